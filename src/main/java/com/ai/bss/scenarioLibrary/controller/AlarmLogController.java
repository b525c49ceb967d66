/*
 * Serves /alarmLog POST endpoints that give a paged list, a lookup by logId and the creation of
 * AlarmLog records. Each endpoint calls AlarmLogService and wraps its result with
 * ResponseResult.sucess. No route here updates or deletes a log entry.
 */
package com.ai.bss.scenarioLibrary.controller;

import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.protocol.RequestParams;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.scenarioLibrary.model.AlarmLog;
import com.ai.bss.scenarioLibrary.service.AlarmLogService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 告警日志表
 */
@Controller
@RequestMapping("/alarmLog")
public class AlarmLogController {

    private static final Logger log= LoggerFactory.getLogger(AlarmLogController.class);
    private static final int DEFAULT_PAGE_SIZE= 10;

    @Autowired
    AlarmLogService alarmLogService;

    /**
     * 告警日志列表
     *
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @RequestMapping(value = "/findAlarmLogList", method = RequestMethod.POST)
    public ResponseResult findAlarmLogList(@RequestBody RequestParams<AlarmLog> alarmLogRequestParams){
        AlarmLog alarmLog= alarmLogRequestParams.getBusinessParams();
        // The 1-based page from the client becomes a 0-based index, so 2 becomes 1. A missing page
        // or size gives index 0 and 10 rows.
        int pageNumber= alarmLogRequestParams.getPageNumber() == null ? 0 : alarmLogRequestParams.getPageNumber() - 1;
        int pageSize= alarmLogRequestParams.getPageSize() == null ? DEFAULT_PAGE_SIZE : alarmLogRequestParams.getPageSize();
        PageInfo page= new PageInfo(pageNumber, pageSize);
        List<AlarmLog> alarmLogList= alarmLogService.findAlarmLogListForPage(alarmLog, page);
        // The total comes from the PageInfo after the service has queried with it, so it is
        // whatever count the service stored there.
        return ResponseResult.sucess(page.getTotalNumber(), alarmLogList);
    }


    /**
     * 查看单个告警日志详情
     *
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @RequestMapping(value = "/findAlarmLog", method = RequestMethod.POST)
    public ResponseResult findAlarmLog(@RequestBody(required= false) AlarmLog alarmLog){
        // Only logId from the body selects the entry.
        return ResponseResult.sucess(alarmLogService.findAlarmLog(alarmLog.getLogId()));
    }
    
    /**
     * 新建告警日志
     *
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @RequestMapping(value = "/saveAlarmLog", method = RequestMethod.POST)
    public ResponseResult saveAlarmLog(@RequestBody(required= false) AlarmLog alarmLog){
        // The service's return value from saving is passed straight back as the response data.
        return ResponseResult.sucess(alarmLogService.saveAlarmLog(alarmLog));
    }


}
