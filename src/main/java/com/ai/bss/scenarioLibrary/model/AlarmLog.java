/*
 * Persists one raised alarm in t_demo_alarm_log, copying the config's name and level and pointing
 * at the config, device and scenario by id.
 */
package com.ai.bss.scenarioLibrary.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 告警日志: an alarm raised by an alarm config (alarmId) on a device of a scenario.
 */
@Entity
@Table(name = "t_demo_alarm_log")
public class AlarmLog {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long logId;

    private String alarmName;

    private String alarmLevel;

    /**
     * Stored as text although Device.deviceId is a Long; listing by scenario drops logs whose
     * device is not linked to that scenario.
     */
    private String deviceId;

    /**
     * Holds an AlarmConfig.alarmId as text; listing by scenario keeps only logs whose config
     * belongs to that scenario.
     */
    private String alarmId;

    private String scenarioId;

    public Long getLogId() {
        return logId;
    }

    public void setLogId(Long logId) {
        this.logId = logId;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getAlarmLevel() {
        return alarmLevel;
    }

    public void setAlarmLevel(String alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getScenarioId() {
        return scenarioId;
    }

    public void setScenarioId(String scenarioId) {
        this.scenarioId = scenarioId;
    }
}
