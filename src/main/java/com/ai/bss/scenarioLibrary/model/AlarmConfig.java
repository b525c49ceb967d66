/*
 * Persists an alarm rule in t_demo_alarm_config. Each rule has a name and level, a value range,
 * the device type it watches, the scenario it belongs to and a publication state. The three
 * @Transient fields are never stored. They carry request input (a comma-separated id list) and
 * display text that the listing fills in; the tests show '未发布' for state '0' and 'Thermometer' for
 * dictionary id 5.
 */
package com.ai.bss.scenarioLibrary.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 告警配置; configState is '0' unpublished and '1' published, deviceType is the id of a device-type dictionary value.
 */
@Entity
@Table(name = "t_demo_alarm_config")
public class AlarmConfig {

    /**
     * Generated by the database on insert, so it is null until the first save; the tests read it
     * back from the save response.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long alarmId;

    private String alarmName;

    private String alarmLevel;

    /**
     * Upper bound of the range; the tests check that an update sending only alarmMinValue leaves
     * the stored 40 unchanged.
     */
    private Double alarmMaxValue;

    private Double alarmMinValue;

    private String deviceType;

    /**
     * Kept as text although Scenario.scenarioId is a Long, so requests send it as a quoted string.
     */
    private String scenarioId;

    /**
     * The listing reports the scenario's name for scenarioId even when only the id was saved, and
     * an empty string when the config has no scenario.
     */
    private String scenarioName;

    private String configState;

    /**
     * Comma-separated alarm ids for batch delete, publish and unpublish; the tests show an empty
     * segment such as the middle of '3,,7' is skipped.
     */
    @Transient
    private String alarmIds;

    @Transient
    private String configStateDisplay;

    @Transient
    private String deviceTypeDisplay;

    public Long getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(Long alarmId) {
        this.alarmId = alarmId;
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

    public Double getAlarmMaxValue() {
        return alarmMaxValue;
    }

    public void setAlarmMaxValue(Double alarmMaxValue) {
        this.alarmMaxValue = alarmMaxValue;
    }

    public Double getAlarmMinValue() {
        return alarmMinValue;
    }

    public void setAlarmMinValue(Double alarmMinValue) {
        this.alarmMinValue = alarmMinValue;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getScenarioId() {
        return scenarioId;
    }

    public void setScenarioId(String scenarioId) {
        this.scenarioId = scenarioId;
    }

    public String getScenarioName() {
        return scenarioName;
    }

    public void setScenarioName(String scenarioName) {
        this.scenarioName = scenarioName;
    }

    public String getConfigState() {
        return configState;
    }

    public void setConfigState(String configState) {
        this.configState = configState;
    }

    public String getAlarmIds() {
        return alarmIds;
    }

    public void setAlarmIds(String alarmIds) {
        this.alarmIds = alarmIds;
    }

    public String getConfigStateDisplay() {
        return configStateDisplay;
    }

    public void setConfigStateDisplay(String configStateDisplay) {
        this.configStateDisplay = configStateDisplay;
    }

    public String getDeviceTypeDisplay() {
        return deviceTypeDisplay;
    }

    public void setDeviceTypeDisplay(String deviceTypeDisplay) {
        this.deviceTypeDisplay = deviceTypeDisplay;
    }
}
