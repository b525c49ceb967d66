package com.ai.bss.scenarioLibrary.service;

import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.scenarioLibrary.model.AlarmConfig;

import java.util.List;

/**
 * Alarm configs carry a publish state where "0" is unpublished and "1" is published; only
 * published ones are listed by findAlarmConfigs.
 */
public interface AlarmConfigService {

    /**
     * 保存AlarmConfig数据
     *
     * @param alarmConfig
     * @return AlarmConfig
     * @ai.operation 保存AlarmConfig请求
     * @ai.param AlarmConfig 保存AlarmConfig请求数据实体
     * @ai.return AlarmConfig
     */
    public AlarmConfig saveAlarmConfig(AlarmConfig alarmConfig);

    /**
     * 修改AlarmConfig数据
     *
     * @param alarmConfig
     * @return AlarmConfig
     * @ai.operation 修改AlarmConfig请求
     * @ai.param AlarmConfig 修改AlarmConfig请求数据实体
     * @ai.return AlarmConfig
     */
    public AlarmConfig updateAlarmConfig(AlarmConfig alarmConfig);

    /**
     * 删除AlarmConfig数据
     *
     * @param alarmConfig
     * @ai.operation 删除AlarmConfig请求
     * @ai.param AlarmConfig 删除AlarmConfig请求数据实体
     * @ai.return 无
     */
    public void deleteAlarmConfig(AlarmConfig alarmConfig);

    /**
     * 查找AlarmConfig数据
     *
     * @param alarmId
     * @return AlarmConfig
     * @ai.operation 查找AlarmConfig请求
     * @ai.param AlarmConfig 查找AlarmConfig id
     * @ai.return AlarmConfig实际请求实体
     */
    public AlarmConfig findAlarmConfig(Long alarmId);

    /**
     * 查找已发布的AlarmConfig
     *
     * @param alarmConfig
     * @return List<AlarmConfig>
     * @ai.operation 查找AlarmConfig请求
     * @ai.return List<AlarmConfig>实际请求实体列表
     */
    public List<AlarmConfig> findAlarmConfigs(AlarmConfig alarmConfig);

    /**
     * The scenario id is passed as a String to match the AlarmConfig field, unlike the Long ids
     * used elsewhere.
     */
    List<AlarmConfig> findAlarmConfigsByScenarioId(String scenarioId);

    /**
     * 分页查找AlarmConfig
     *
     * @param alarmConfig
     * @return List<AlarmConfig>
     * @ai.operation 查找AlarmConfig请求
     * @ai.param AlarmConfig 查找条件
     * @ai.return List<AlarmConfig>实际请求实体列表
     */
    public List<AlarmConfig> findAlarmConfigListForPage(AlarmConfig alarmConfig, PageInfo pageInfo);

    /**
     * 发布告警配置
     * @param alarmConfig
     */
    void releaseAlarmConfig(AlarmConfig alarmConfig);

    /**
     * 撤销发布告警配置
     * @param alarmConfig
     */
    void cancelReleaseAlarmConfig(AlarmConfig alarmConfig);
}
