/*
 * Spring Data JPA repository for link rows between scenarios and screens. Derived queries on
 * scenarioId or screenId read the links from either side and return every matching row.
 */
package com.ai.bss.scenarioLibrary.repository;

import com.ai.bss.scenarioLibrary.model.ScenarioScreenRel;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ScenarioScreenRelRepository
		extends JpaRepository<ScenarioScreenRel, Serializable>, JpaSpecificationExecutor<ScenarioScreenRel> {
	/**
	 * 根据scenarioId查询屏幕列表
	 * @param scenarioId
	 * @return
	 */
	List<ScenarioScreenRel> findByScenarioId(Long scenarioId);

	/**
	 * 根据screenId查询场景列表
	 * @param screenId
	 * @return
	 */
	List<ScenarioScreenRel> findByScreenId(Long screenId);
}
