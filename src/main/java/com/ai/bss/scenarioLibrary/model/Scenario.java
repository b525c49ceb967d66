/*
 * Persists a demo scenario in t_demo_scenario: name, publication state, BU dictionary id, label,
 * image and description. Four @Transient fields carry request input and view data that are never
 * stored. They are a comma-separated id list for batch actions, the display text of the state, the
 * BU's name, and the scenario's devices. The tests save a scenario with a deviceList of device
 * ids, and those devices then count as linked when alarm logs are filtered by scenario.
 */
package com.ai.bss.scenarioLibrary.model;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 演示场景; scenarioState is '0' unpublished and '1' published, bu is the id of a BU dictionary value.
 */
@Entity
@Table(name = "t_demo_scenario")
public class Scenario {

    /**
     * Generated on insert; the link entities refer to it as a Long, while alarm configs and logs
     * hold it as text.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long scenarioId;

    private String scenarioName;

    private String scenarioState;

    private String bu;

    private String scenarioLabel;

    private String scenarioImage;

    private String scenarioDescription;

    /**
     * Not stored; comma-separated scenario ids for batch operations.
     */
    @Transient
    private String scenarioIds;

    @Transient
    private String scenarioStateDisplay;

    @Transient
    private String buName;

    /**
     * Not mapped as a relation; membership is kept as ScenarioDeviceRel rows, and the tests pass
     * entries holding only a deviceId.
     */
    @Transient
    private List<Device> deviceList;

    public Long getScenarioId() {
        return scenarioId;
    }

    public void setScenarioId(Long scenarioId) {
        this.scenarioId = scenarioId;
    }

    public String getScenarioName() {
        return scenarioName;
    }

    public void setScenarioName(String scenarioName) {
        this.scenarioName = scenarioName;
    }

    public String getScenarioState() {
        return scenarioState;
    }

    public void setScenarioState(String scenarioState) {
        this.scenarioState = scenarioState;
    }

    public String getBu() {
        return bu;
    }

    public void setBu(String bu) {
        this.bu = bu;
    }

    public String getScenarioLabel() {
        return scenarioLabel;
    }

    public void setScenarioLabel(String scenarioLabel) {
        this.scenarioLabel = scenarioLabel;
    }

    public String getScenarioImage() {
        return scenarioImage;
    }

    public void setScenarioImage(String scenarioImage) {
        this.scenarioImage = scenarioImage;
    }

    public String getScenarioDescription() {
        return scenarioDescription;
    }

    public void setScenarioDescription(String scenarioDescription) {
        this.scenarioDescription = scenarioDescription;
    }

    public String getScenarioIds() {
        return scenarioIds;
    }

    public void setScenarioIds(String scenarioIds) {
        this.scenarioIds = scenarioIds;
    }

    public String getScenarioStateDisplay() {
        return scenarioStateDisplay;
    }

    public void setScenarioStateDisplay(String scenarioStateDisplay) {
        this.scenarioStateDisplay = scenarioStateDisplay;
    }

    public String getBuName() {
        return buName;
    }

    public void setBuName(String buName) {
        this.buName = buName;
    }

    public List<Device> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<Device> deviceList) {
        this.deviceList = deviceList;
    }
}
