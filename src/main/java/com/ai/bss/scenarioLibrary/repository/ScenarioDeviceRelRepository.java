/*
 * Spring Data JPA repository for link rows between scenarios and devices. Derived queries on
 * scenarioId or deviceId read the links from either side and return every matching row.
 */
package com.ai.bss.scenarioLibrary.repository;

import com.ai.bss.scenarioLibrary.model.ScenarioDeviceRel;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ScenarioDeviceRelRepository
		extends JpaRepository<ScenarioDeviceRel, Serializable>, JpaSpecificationExecutor<ScenarioDeviceRel> {
	/**
	 * 根据scenarioId查询设备列表
	 * @param scenarioId
	 * @return
	 */
	List<ScenarioDeviceRel> findByScenarioId(Long scenarioId);

	/**
	 * 根据deviceId查询场景列表
	 * @param deviceId
	 * @return
	 */
	List<ScenarioDeviceRel> findByDeviceId(Long deviceId);
}
