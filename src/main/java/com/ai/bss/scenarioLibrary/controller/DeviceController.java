/*
 * Serves device endpoints under the shared /scenarioLibrary prefix: paged device lists, optionally
 * limited by scenario, paged reads of device data from ES, single-device create, read, update and
 * delete, taking a device online or offline, and starting or stopping a device-data generation
 * service. Every handler delegates to DeviceService. The three paged handlers share the same
 * 1-based-to-0-based page conversion and default size of 10. Only the two device-list handlers
 * build their response here; the ES handler returns the service's own ResponseResult.
 */
package com.ai.bss.scenarioLibrary.controller;

import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.protocol.RequestParams;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.scenarioLibrary.model.Device;
import com.ai.bss.scenarioLibrary.model.DeviceData;
import com.ai.bss.scenarioLibrary.service.DeviceService;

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
 * 设备控制器
 */
@Controller
@RequestMapping("/scenarioLibrary")
public class DeviceController {

    private static final Logger log= LoggerFactory.getLogger(DeviceController.class);
    /**
     * Default number of rows per page for all three paged endpoints.
     */
    private static final int DEFAULT_PAGE_SIZE= 10;

    @Autowired
    DeviceService deviceService;

    /**
     * 设备列表
     *
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @RequestMapping(value = "/findDeviceList", method = RequestMethod.POST)
    public ResponseResult findDeviceList(@RequestBody RequestParams<Device> deviceRequestParams){
        Device device= deviceRequestParams.getBusinessParams();
        // A page number of 1 maps to index 0 and 4 maps to 3; a missing page number means index 0.
        int pageNumber= deviceRequestParams.getPageNumber() == null ? 0 : deviceRequestParams.getPageNumber() - 1;
        int pageSize= deviceRequestParams.getPageSize() == null ? DEFAULT_PAGE_SIZE : deviceRequestParams.getPageSize();
        PageInfo page= new PageInfo(pageNumber, pageSize);
        List<Device> deviceList= deviceService.findDeviceListForPage(device, page);
        // The total is read after the service has run its query with this PageInfo, so it is the
        // count the service stored there.
        return ResponseResult.sucess(page.getTotalNumber(), deviceList);
    }

  /**
   * 根据场景查找设备列表
   *
   * @return com.ai.bss.infrastructure.protocol.ResponseResult
   */
  @ResponseBody
  @RequestMapping(value = "/findDeviceListByScenario", method = RequestMethod.POST)
  public ResponseResult findDeviceListByScenarioIdForPage(@RequestBody RequestParams<Device> deviceRequestParams) {
    // The whole Device from the envelope is the filter; the scenario-based selection happens
    // inside findDeviceListByScenarioIdForPage.
    Device device = deviceRequestParams.getBusinessParams();
    int pageNumber = deviceRequestParams.getPageNumber() == null ? 0 : deviceRequestParams.getPageNumber() - 1;
    int pageSize = deviceRequestParams.getPageSize() == null ? DEFAULT_PAGE_SIZE : deviceRequestParams.getPageSize();
    PageInfo page = new PageInfo(pageNumber, pageSize);
    List<Device> deviceList = deviceService.findDeviceListByScenarioIdForPage(device, page);
    // As in the plain list, the total is the one the service stored in this PageInfo during the
    // query.
    return ResponseResult.sucess(page.getTotalNumber(), deviceList);
  }

    /**
     * 从ES查询设备数据
     *
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @RequestMapping(value = "/findDeviceDataForEs", method = RequestMethod.POST)
    public ResponseResult findDeviceDataForEs(@RequestBody RequestParams<DeviceData> deviceRequestParams){
        DeviceData deviceData= deviceRequestParams.getBusinessParams();
        // Same paging rule as the device lists: page 3 becomes index 2, and a missing size gives
        // 10 rows.
        int pageNumber= deviceRequestParams.getPageNumber() == null ? 0 : deviceRequestParams.getPageNumber() - 1;
        int pageSize= deviceRequestParams.getPageSize() == null ? DEFAULT_PAGE_SIZE : deviceRequestParams.getPageSize();
        PageInfo page= new PageInfo(pageNumber, pageSize);
        // The service builds the entire ResponseResult, total included, so PageInfo's total is not
        // read here.
        return deviceService.findDeviceDataForEs(deviceData, page);
    }


    /**
     * 查看单个设备详情
     *
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @RequestMapping(value = "/findDevice", method = RequestMethod.POST)
    public ResponseResult findDevice(@RequestBody(required= false) Device device){
        // Only deviceId from the posted body decides which device is returned.
        return ResponseResult.sucess(deviceService.findDevice(device.getDeviceId()));
    }

    /**
     * 新建设备
     *
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @RequestMapping(value = "/saveDevice", method = RequestMethod.POST)
    public ResponseResult saveDevice(@RequestBody(required= false) Device device){
        // Whatever saveDevice returns is sent back as the response data.
        return ResponseResult.sucess(deviceService.saveDevice(device));
    }

    /**
     * 编辑设备
     *
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @RequestMapping(value = "/updateDevice", method = RequestMethod.POST)
    public ResponseResult updateDevice(@RequestBody(required= false) Device device){
        return ResponseResult.sucess(deviceService.updateDevice(device));
    }

    /**
     * 删除设备
     *
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @RequestMapping(value = "/deleteDevice", method = RequestMethod.POST)
    public ResponseResult deleteDevice(@RequestBody(required= false) Device device){
        // The full posted Device goes to the service, and an empty success follows once it
        // returns.
        deviceService.deleteDevice(device);
        return ResponseResult.sucess();
    }

    /**
     * 设备 上线
     *
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @RequestMapping(value = "/onLineDevice", method = RequestMethod.POST)
    public ResponseResult onLineDevice(@RequestBody(required= false) Device device){
        // Online and offline each pass the whole posted Device and return no data, only an empty
        // success.
        deviceService.onLineDevice(device);
        return ResponseResult.sucess();
    }

    /**
     * 设备 下线
     *
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @RequestMapping(value = "/offLineDevice", method = RequestMethod.POST)
    public ResponseResult offLineDevice(@RequestBody(required= false) Device device){
        deviceService.offLineDevice(device);
        return ResponseResult.sucess();
    }

    /**
     * 开启场景资产库设备数据生成服务
     *
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @RequestMapping("/startAutoSendDeviceData")
    public ResponseResult startAutoSendDeviceData() {
        // The mapping sets no HTTP method, so any verb reaches this handler. It takes no body and
        // answers with a fixed text message saying the generation service was started.
        deviceService.startAutoSendDeviceData();
        return ResponseResult.sucess("开启场景资产库设备数据生成服务");
    }

    /**
     * 停止场景资产库设备数据生成服务
     *
     * @return com.ai.bss.infrastructure.protocol.ResponseResult
     */
    @ResponseBody
    @RequestMapping("/stopAutoSendDeviceData")
    public ResponseResult stopAutoSendDeviceData() {
        // Like the start route, this accepts any HTTP method. It returns a fixed text message
        // saying the generation service was stopped.
        deviceService.stopAutoSendDeviceData();
        return ResponseResult.sucess("停止场景资产库设备数据生成服务");
    }
}
