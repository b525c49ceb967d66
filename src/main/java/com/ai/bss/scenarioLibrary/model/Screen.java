/*
 * Persists a display screen in t_demo_screen: name, image, description, URL, publication state and
 * creation time. Its scenario is not a column here but a ScenarioScreenRel row. For that reason
 * scenarioId and scenarioName are @Transient carriers rather than mapped fields. screenIds and
 * screenStateDisplay are likewise request and view fields that never reach the table.
 */
package com.ai.bss.scenarioLibrary.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.CreationTimestamp;

/**
 * 大屏; screenState is '0' unpublished and '1' published. The scenario it belongs to is kept in t_demo_scenario_screen_rel.
 */
@Entity
@Table(name = "t_demo_screen")
public class Screen {

    /**
     * Generated by the database on insert and null before the first save.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long screenId;

    private String screenName;

    private String screenImage;

    private String screenDescription;

    private String screenUrl;

    private String screenState;

    /**
     * Hibernate sets it once when the row is inserted. updatable = false keeps it out of UPDATE
     * statements, so a value passed to setCreateDate on an existing screen is not written.
     */
    @CreationTimestamp
    @Column(updatable = false)
    private Date createDate;

    /**
     * Not stored; comma-separated screen ids for batch operations.
     */
    @Transient
    private String screenIds;

    /**
     * Not stored; display text for screenState.
     */
    @Transient
    private String screenStateDisplay;

    /**
     * Not stored; the owning scenario's id, whose persistent form is a ScenarioScreenRel row.
     */
    @Transient
    private Long scenarioId;

    /**
     * Not stored; the owning scenario's name for display.
     */
    @Transient
    private String scenarioName;

    public Long getScreenId() {
        return screenId;
    }

    public void setScreenId(Long screenId) {
        this.screenId = screenId;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenImage() {
        return screenImage;
    }

    public void setScreenImage(String screenImage) {
        this.screenImage = screenImage;
    }

    public String getScreenDescription() {
        return screenDescription;
    }

    public void setScreenDescription(String screenDescription) {
        this.screenDescription = screenDescription;
    }

    public String getScreenUrl() {
        return screenUrl;
    }

    public void setScreenUrl(String screenUrl) {
        this.screenUrl = screenUrl;
    }

    public String getScreenState() {
        return screenState;
    }

    public void setScreenState(String screenState) {
        this.screenState = screenState;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getScreenIds() {
        return screenIds;
    }

    public void setScreenIds(String screenIds) {
        this.screenIds = screenIds;
    }

    public String getScreenStateDisplay() {
        return screenStateDisplay;
    }

    public void setScreenStateDisplay(String screenStateDisplay) {
        this.screenStateDisplay = screenStateDisplay;
    }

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
}
