/*
 * Spring Data JPA repository for AlarmLog rows, with only the inherited CRUD, paging and
 * specification queries.
 */
package com.ai.bss.scenarioLibrary.repository;

import com.ai.bss.scenarioLibrary.model.AlarmLog;

import java.io.Serializable;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface AlarmLogRepository extends JpaRepository<AlarmLog, Serializable>,
        JpaSpecificationExecutor<AlarmLog> {

}
