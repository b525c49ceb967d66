/*
 * Spring Data JPA repository for AlarmConfig rows. It adds CRUD, specification queries, lookup by
 * scenario id and a filter on the publication state.
 */
package com.ai.bss.scenarioLibrary.repository;

import com.ai.bss.scenarioLibrary.model.AlarmConfig;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface AlarmConfigRepository extends JpaRepository<AlarmConfig, Serializable>,
        JpaSpecificationExecutor<AlarmConfig> {

    List<AlarmConfig> findByScenarioId(String scenarioId);

    /**
     * The JPQL here decides the result: only rows whose configState is the string '1'. The method
     * name is not parsed into a query.
     */
    @Query(value ="from AlarmConfig where configState = '1' ")
    List<AlarmConfig> findByConfigState();
}
