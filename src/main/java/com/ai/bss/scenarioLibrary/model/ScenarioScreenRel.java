/*
 * Link row recording which scenario a screen belongs to; Screen carries that scenario only in its
 * transient scenarioId and scenarioName.
 */
package com.ai.bss.scenarioLibrary.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 场景与大屏的关联关系
 */
@Entity
@Table(name = "t_demo_scenario_screen_rel")
public class ScenarioScreenRel {

    /**
     * Generated surrogate key with no accessor; the pair of ids is the meaningful content.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long relId;

    private Long scenarioId;

    private Long screenId;

    public Long getScenarioId() {
        return scenarioId;
    }

    public void setScenarioId(Long scenarioId) {
        this.scenarioId = scenarioId;
    }

    public Long getScreenId() {
        return screenId;
    }

    public void setScreenId(Long screenId) {
        this.screenId = screenId;
    }
}
