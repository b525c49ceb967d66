/*
 * Serves the /alarmConfig POST endpoints that page through, read, create, edit, delete, release
 * and cancel the release of AlarmConfig records. Each handler unwraps the JSON body, calls
 * AlarmConfigService and wraps the return value, or an empty success, with ResponseResult.sucess.
 * The list endpoint alone takes a RequestParams envelope and turns its paging fields into a
 * PageInfo; the other endpoints take the AlarmConfig directly. The only state the class holds
 * between requests is the injected service.
 */
package com.ai.bss.scenarioLibrary.controller;

import com.ai.bss.infrastructure.annotations.EnableMethodBaseException;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.protocol.RequestParams;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.scenarioLibrary.model.AlarmConfig;
import com.ai.bss.scenarioLibrary.service.AlarmConfigService;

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
 * 告警配置表控制器
 */
@Controller
@RequestMapping("/alarmConfig")
public class AlarmConfigController {

    private static final Logger log= LoggerFactory.getLogger(AlarmConfigController.class);
    /**
     * Page size used when the client sends none.
     */
    private static final int DEFAULT_PAGE_SIZE= 10;

    @Autowired
    AlarmConfigService alarmConfigService;

    /**
     * 告警配置列表
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @RequestMapping(value = "/findAlarmConfigList", method = RequestMethod.POST)
    public ResponseResult findAlarmConfigList(@RequestBody RequestParams<AlarmConfig> alarmConfigRequestParams){
        // The business parameters are the filter for the query and go to the service unchanged,
        // null included.
        AlarmConfig alarmConfig= alarmConfigRequestParams.getBusinessParams();
        // Converts the client's 1-based page to the 0-based index PageInfo expects, so 1 becomes 0
        // and 5 becomes 4. An absent value means index 0.
        int pageNumber= alarmConfigRequestParams.getPageNumber() == null ? 0 : alarmConfigRequestParams.getPageNumber() - 1;
        // An absent size falls back to 10; any size the client sends, for example 50, is used as
        // given.
        int pageSize= alarmConfigRequestParams.getPageSize() == null ? DEFAULT_PAGE_SIZE : alarmConfigRequestParams.getPageSize();
        PageInfo page= new PageInfo(pageNumber, pageSize);
        List<AlarmConfig> alarmConfigList= alarmConfigService.findAlarmConfigListForPage(alarmConfig, page);
        // The total is read after the service call, so it carries the count the service left in
        // this PageInfo.
        return ResponseResult.sucess(page.getTotalNumber(), alarmConfigList);
    }

    /**
     * 查看单个告警配置详情
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @RequestMapping(value = "/findAlarmConfig", method = RequestMethod.POST)
    public ResponseResult findAlarmConfig(@RequestBody(required= false) AlarmConfig alarmConfig){
        // Only alarmId is used for the lookup; the other posted fields play no part.
        return ResponseResult.sucess(alarmConfigService.findAlarmConfig(alarmConfig.getAlarmId()));
    }

    /**
     * 新建告警配置
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @RequestMapping(value = "/saveAlarmConfig", method = RequestMethod.POST)
    public ResponseResult saveAlarmConfig(@RequestBody(required= false) AlarmConfig alarmConfig){
        // Whatever saveAlarmConfig returns becomes the response data.
        return ResponseResult.sucess(alarmConfigService.saveAlarmConfig(alarmConfig));
    }

    /**
     * 编辑告警配置
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @RequestMapping(value = "/updateAlarmConfig", method = RequestMethod.POST)
    public ResponseResult updateAlarmConfig(@RequestBody(required= false) AlarmConfig alarmConfig){
        // The object returned by updateAlarmConfig is sent back as the response data.
        return ResponseResult.sucess(alarmConfigService.updateAlarmConfig(alarmConfig));
    }

    /**
     * 删除告警配置
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @RequestMapping(value = "/deleteAlarmConfig", method = RequestMethod.POST)
    public ResponseResult deleteAlarmConfig(@RequestBody(required= false) AlarmConfig alarmConfig){
        // Delete hands the whole posted object to the service, not just its id, and answers with
        // an empty success once the service returns.
        alarmConfigService.deleteAlarmConfig(alarmConfig);
        return ResponseResult.sucess();
    }
    /**
     * 发布告警配置
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @EnableMethodBaseException
    @RequestMapping(value = "/releaseAlarmConfig", method = RequestMethod.POST)
    public ResponseResult releaseAlarmConfig(@RequestBody(required= false) AlarmConfig alarmConfig){
        // This is the only handler in this class marked @EnableMethodBaseException. It sends no
        // data back, only an empty success.
        alarmConfigService.releaseAlarmConfig(alarmConfig);
        return ResponseResult.sucess();
    }

    /**
     * 取消发布告警配置
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @RequestMapping(value = "/cancelReleaseAlarmConfig", method = RequestMethod.POST)
    public ResponseResult cancelReleaseAlarmConfig(@RequestBody(required= false) AlarmConfig alarmConfig){
        // Receives the full posted AlarmConfig and returns an empty success after the service
        // call.
        alarmConfigService.cancelReleaseAlarmConfig(alarmConfig);
        return ResponseResult.sucess();
    }


}
