/*
 * Link row between a scenario and a device. Deleting a device first removes its rows, and the
 * paged by-scenario device list reads them by scenarioId.
 */
package com.ai.bss.scenarioLibrary.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 场景与设备的关联关系
 */
@Entity
@Table(name = "t_demo_scenario_device_rel")
public class ScenarioDeviceRel {

    /**
     * Generated surrogate key with no accessor; rows are looked up by scenarioId or deviceId
     * instead.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long relId;

    private Long scenarioId;

    private Long deviceId;

    public Long getScenarioId() {
        return scenarioId;
    }

    public void setScenarioId(Long scenarioId) {
        this.scenarioId = scenarioId;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }
}
