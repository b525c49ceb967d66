/*
 * Spring Data JPA repository for Scenario rows, with only the inherited CRUD, paging and
 * specification queries.
 */
package com.ai.bss.scenarioLibrary.repository;

import com.ai.bss.scenarioLibrary.model.Scenario;

import java.io.Serializable;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ScenarioRepository extends JpaRepository<Scenario, Serializable>,
		JpaSpecificationExecutor<Scenario>{

}
