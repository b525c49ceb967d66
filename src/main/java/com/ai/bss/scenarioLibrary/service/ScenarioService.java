package com.ai.bss.scenarioLibrary.service;

import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.scenarioLibrary.model.Scenario;

import java.util.List;

/**
 * Scenario operations; findScenario may load related data while findScenarioSimple loads only the
 * scenario's own fields.
 */
public interface ScenarioService {

    /**
     * 保存Scenario数据
     *
     * @param scenario
     * @return Scenario
     * @ai.operation 保存Scenario请求
     * @ai.param Scenario 保存Scenario请求数据实体
     * @ai.return Scenario
     */
    public Scenario saveScenario(Scenario scenario);

    /**
     * 修改Scenario数据
     *
     * @param scenario
     * @return Scenario
     * @ai.operation 修改Scenario请求
     * @ai.param Scenario 修改Scenario请求数据实体
     * @ai.return Scenario
     */
    public Scenario updateScenario(Scenario scenario);

    /**
     * 删除Scenario数据
     *
     * @param scenario
     * @ai.operation 删除Scenario请求
     * @ai.param Scenario 删除Scenario请求数据实体
     * @ai.return 无
     */
    public void deleteScenario(Scenario scenario);

    /**
     * 查找Scenario数据
     *
     * @param scenarioId
     * @return Scenario
     * @ai.operation 查找Scenario请求
     * @ai.param Scenario 查找Scenario id
     * @ai.return Scenario实际请求实体
     */
    public Scenario findScenario(Long scenarioId);

    /**
     * 查找Scenario数据(只查本身属性数据，不查关联数据)
     *
     * @param scenarioId
     * @return Scenario
     * @ai.operation 查找Scenario请求
     * @ai.param Scenario 查找Scenario id
     * @ai.return Scenario实际请求实体
     */
    public Scenario findScenarioSimple(Long scenarioId);

    /**
     * 根据多个ScenarioId查找Scenario
     *
     * @param scenario
     * @return List<Scenario>
     * @ai.operation 查找Scenario请求
     * @ai.param List<Scenario> 查找Scenario ids
     * @ai.return List<Scenario>实际请求实体列表
     */
    public List<Scenario> findScenarios(Scenario scenario);

    /**
     * 分页查找Scenario
     *
     * @param scenario
     * @return List<Scenario>
     * @ai.operation 查找Scenario请求
     * @ai.param Scenario 查找条件
     * @ai.return List<Scenario>实际请求实体列表
     */
    public List<Scenario> findScenarioListForPage(Scenario scenario, PageInfo pageInfo);

    /**
     * 发布场景
     * @param scenario
     */
    List<Scenario> releaseScenario(Scenario scenario);

    /**
     * 撤销发布场景
     * @param scenario
     */
    void cancelReleaseScenario(Scenario scenario);
}
