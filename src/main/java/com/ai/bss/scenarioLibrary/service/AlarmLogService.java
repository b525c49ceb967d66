package com.ai.bss.scenarioLibrary.service;

import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.scenarioLibrary.model.AlarmLog;

import java.util.List;

/**
 * 告警日志服务层
 */
public interface AlarmLogService {

    /**
     * 保存AlarmLog数据
     *
     * @param alarmLog
     * @return AlarmLog
     * @ai.operation 保存AlarmLog请求
     * @ai.param AlarmLog 保存AlarmLog请求数据实体
     * @ai.return AlarmLog
     */
    public AlarmLog saveAlarmLog(AlarmLog alarmLog);

    /**
     * 查找AlarmLog数据
     *
     * @param alarmLogId
     * @return AlarmLog
     * @ai.operation 查找AlarmLog请求
     * @ai.param AlarmLog 查找AlarmLog id
     * @ai.return AlarmLog实际请求实体
     */
    public AlarmLog findAlarmLog(Long alarmLogId);

    /**
     * 查找AlarmLog
     *
     * @param alarmLog
     * @return List<AlarmLog>
     * @ai.operation 查找AlarmLog请求
     * @ai.param List<AlarmLog> 查找AlarmLog ids
     * @ai.return List<AlarmLog>实际请求实体列表
     */
    public List<AlarmLog> findAlarmLogs(AlarmLog alarmLog);

    /**
     * 分页查询AlarmLog
     *
     * @param alarmLog
     * @return List<AlarmLog>
     * @ai.operation 查找AlarmLog请求
     * @ai.param AlarmLog 查找条件
     * @ai.return List<AlarmLog>实际请求实体列表
     */
    public List<AlarmLog> findAlarmLogListForPage(AlarmLog alarmLog, PageInfo pageInfo);


}
