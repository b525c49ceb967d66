/*
 * Serves POST endpoints under /scenarioLibrary that list, read, create, update, delete, release
 * and cancel the release of Screen records. Each handler reads the JSON body, hands it to
 * ScreenService and wraps the service result, or an empty success, with ResponseResult.sucess.
 * Only the list endpoint takes a RequestParams envelope and builds a PageInfo from its paging
 * fields; the other endpoints take the Screen itself. DeviceController and ScenarioController use
 * the same /scenarioLibrary prefix, so paths added here must not clash with theirs.
 */
package com.ai.bss.ScreenLibrary.controller;

import com.ai.bss.infrastructure.annotations.EnableMethodBaseException;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.protocol.RequestParams;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.scenarioLibrary.model.Screen;
import com.ai.bss.scenarioLibrary.service.ScreenService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/scenarioLibrary")
public class ScreenController {
    private static final Logger log = LoggerFactory.getLogger(ScreenController.class);
    /**
     * Row count per page when the request gives no page size.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;

    @Autowired
    ScreenService screenService;

    @ResponseBody
    @RequestMapping(value = "/findScreenList", method = RequestMethod.POST)
    public ResponseResult findScreenList(@RequestBody RequestParams<Screen> screenRequestParams) {
        Screen screen = screenRequestParams.getBusinessParams();
        // Clients count pages from 1 and PageInfo counts from 0, so pageNumber 3 becomes index 2.
        // A missing number selects the first page, index 0.
        int pageNumber = screenRequestParams.getPageNumber() == null ? 0 : screenRequestParams.getPageNumber() - 1;
        int pageSize = screenRequestParams.getPageSize() == null ? DEFAULT_PAGE_SIZE : screenRequestParams.getPageSize();
        PageInfo page = new PageInfo(pageNumber, pageSize);
        List<Screen> screenList = screenService.findScreenListForPage(screen, page);
        // The total is read only after the service call, so it is whatever count the service
        // stored in this PageInfo during the query.
        return ResponseResult.sucess(page.getTotalNumber(), screenList);
    }

    @ResponseBody
    @RequestMapping(value = "/findScreen", method = RequestMethod.POST)
    public ResponseResult findScreen(@RequestBody(required = false) Screen screen) {
        // Only screenId is taken from the posted body; no other field affects the lookup.
        return ResponseResult.sucess(screenService.findScreen(screen.getScreenId()));
    }

    @ResponseBody
    @RequestMapping(value = "/saveScreen", method = RequestMethod.POST)
    public ResponseResult saveScreen(@RequestBody(required = false) Screen screen) {
        return ResponseResult.sucess(screenService.saveScreen(screen));
    }

    @ResponseBody
    @RequestMapping(value = "/updateScreen", method = RequestMethod.POST)
    public ResponseResult updateScreen(@RequestBody(required = false) Screen screen) {
        return ResponseResult.sucess(screenService.updateScreen(screen));
    }

    @ResponseBody
    @RequestMapping(value = "/deleteScreen", method = RequestMethod.POST)
    public ResponseResult deleteScreen(@RequestBody(required = false) Screen screen) {
        screenService.deleteScreen(screen);
        return ResponseResult.sucess();
    }

    @ResponseBody
    @EnableMethodBaseException
    @RequestMapping(value = "/releaseScreen", method = RequestMethod.POST)
    public ResponseResult releaseScreen(@RequestBody(required = false) Screen screen) {
        // This is the only handler in this class marked @EnableMethodBaseException. The list of
        // URL strings the service returns is sent back as the response data.
        List<String> screenUrlList = screenService.releaseScreen(screen);
        return ResponseResult.sucess(screenUrlList);
    }

    @ResponseBody
    @RequestMapping(value = "/cancelReleaseScreen", method = RequestMethod.POST)
    public ResponseResult cancelReleaseScreen(@RequestBody(required = false) Screen screen) {
        screenService.cancelReleaseScreen(screen);
        return ResponseResult.sucess();
    }

}
