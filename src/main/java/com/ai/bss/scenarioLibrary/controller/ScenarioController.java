/*
 * Serves scenario endpoints under the shared /scenarioLibrary prefix to page, read, create, edit,
 * delete, release and cancel the release of Scenario records. Each handler passes the JSON body to
 * ScenarioService and wraps the result, or an empty success, with ResponseResult.sucess. The list
 * endpoint alone takes a RequestParams envelope and converts its paging fields into a PageInfo.
 * @EnableMethodBaseException marks the list, lookup, save, update and release handlers but not
 * delete or cancel-release.
 */
package com.ai.bss.scenarioLibrary.controller;

import com.ai.bss.infrastructure.annotations.EnableMethodBaseException;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.protocol.RequestParams;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.scenarioLibrary.model.Scenario;
import com.ai.bss.scenarioLibrary.service.ScenarioService;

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
 * 场景控制器
 */
@Controller
@RequestMapping("/scenarioLibrary")
public class ScenarioController {

    private static final Logger log= LoggerFactory.getLogger(ScenarioController.class);
    /**
     * Page size used when the client sends none.
     */
    private static final int DEFAULT_PAGE_SIZE= 10;

    @Autowired
    ScenarioService scenarioService;

    /**
     * 场景列表
     *
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @EnableMethodBaseException
    @RequestMapping(value = "/findScenarioList", method = RequestMethod.POST)
    public ResponseResult findScenarioList(@RequestBody RequestParams<Scenario> scenarioRequestParams){
        Scenario scenario= scenarioRequestParams.getBusinessParams();
        // The client sends 1-based pages and PageInfo needs a 0-based index, so page 2 becomes 1.
        // No page number gives index 0.
        int pageNumber= scenarioRequestParams.getPageNumber() == null ? 0 : scenarioRequestParams.getPageNumber() - 1;
        int pageSize= scenarioRequestParams.getPageSize() == null ? DEFAULT_PAGE_SIZE : scenarioRequestParams.getPageSize();
        PageInfo page= new PageInfo(pageNumber, pageSize);
        List<Scenario> scenarioList= scenarioService.findScenarioListForPage(scenario, page);
        // The total is read after the service call, so it is the count the service stored in this
        // PageInfo during the query.
        return ResponseResult.sucess(page.getTotalNumber(), scenarioList);
    }


    /**
     * 查看单个场景详情
     *
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @EnableMethodBaseException
    @RequestMapping(value = "/findScenario", method = RequestMethod.POST)
    public ResponseResult findScenario(@RequestBody(required= false) Scenario scenario){
        // A missing body is tolerated here: a null Scenario sends a null scenarioId to
        // findScenario, and the service decides the outcome.
        return ResponseResult.sucess(scenarioService.findScenario(scenario == null ? null : scenario.getScenarioId()));
    }
    
    /**
     * 新建场景
     *
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @EnableMethodBaseException
    @RequestMapping(value = "/saveScenario", method = RequestMethod.POST)
    public ResponseResult saveScenario(@RequestBody(required= false) Scenario scenario){
        // The result of saveScenario is returned as the response data.
        return ResponseResult.sucess(scenarioService.saveScenario(scenario));
    }

    /**
     * 编辑场景
     *
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @EnableMethodBaseException
    @RequestMapping(value = "/updateScenario", method = RequestMethod.POST)
    public ResponseResult updateScenario(@RequestBody(required= false) Scenario scenario){
        // The object returned by updateScenario is sent back to the client.
        return ResponseResult.sucess(scenarioService.updateScenario(scenario));
    }

    /**
     * 删除场景
     *
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @RequestMapping(value = "/deleteScenario", method = RequestMethod.POST)
    public ResponseResult deleteScenario(@RequestBody(required= false) Scenario scenario){
        // Delete passes the whole posted Scenario, not just its id, and responds with an empty
        // success.
        scenarioService.deleteScenario(scenario);
        return ResponseResult.sucess();
    }

    /**
     * 发布场景
     *
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @EnableMethodBaseException
    @RequestMapping(value = "/releaseScenario", method = RequestMethod.POST)
    public ResponseResult releaseScenario(@RequestBody(required= false) Scenario scenario){
        // Returns only an empty success once the service has released the posted Scenario.
        scenarioService.releaseScenario(scenario);
        return ResponseResult.sucess();
    }

    /**
     * 取消发布场景
     *
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @RequestMapping(value = "/cancelReleaseScenario", method = RequestMethod.POST)
    public ResponseResult cancelReleaseScenario(@RequestBody(required= false) Scenario scenario){
        // Receives the full posted Scenario and answers with an empty success after the service
        // returns.
        scenarioService.cancelReleaseScenario(scenario);
        return ResponseResult.sucess();
    }

}
