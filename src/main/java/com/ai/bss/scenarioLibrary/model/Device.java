/*
 * Persists a device in t_demo_device with its name, dictionary type and online state; which
 * scenarios it belongs to is kept in ScenarioDeviceRel rows, not here.
 */
package com.ai.bss.scenarioLibrary.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 设备; deviceState is '1' when online and '0' when offline, deviceType is the id of a device-type dictionary value.
 */
@Entity
@Table(name = "t_demo_device")
public class Device {

    /**
     * Generated on insert; the service treats a null id as "not found" rather than querying.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long deviceId;

    private String deviceName;

    private String deviceType;

    /**
     * Forced to '0' by DeviceServiceImpl.saveDevice; the data generator writes readings only for
     * devices the online query returns.
     */
    private String deviceState;

    /**
     * Not stored; comma-separated ids read by the batch delete, online and offline operations.
     */
    @Transient
    private String deviceIds;

    /**
     * Not stored; the scenario filter for the paged by-scenario device list.
     */
    @Transient
    private Long scenarioId;

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(String deviceState) {
        this.deviceState = deviceState;
    }

    public String getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(String deviceIds) {
        this.deviceIds = deviceIds;
    }

    public Long getScenarioId() {
        return scenarioId;
    }

    public void setScenarioId(Long scenarioId) {
        this.scenarioId = scenarioId;
    }
}
