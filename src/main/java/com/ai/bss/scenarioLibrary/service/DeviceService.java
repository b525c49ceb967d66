package com.ai.bss.scenarioLibrary.service;

import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.scenarioLibrary.model.Device;
import com.ai.bss.scenarioLibrary.model.DeviceData;

import java.util.List;

/**
 * Device operations, including online and offline state changes and toggling automatic data
 * sending.
 */
public interface DeviceService {

    /**
     * 保存Device数据
     *
     * @param device
     * @return Device
     * @ai.operation 保存Device请求
     * @ai.param Device 保存Device请求数据实体
     * @ai.return Device
     */
    public Device saveDevice(Device device);

    /**
     * 修改Device数据
     *
     * @param device
     * @return Device
     * @ai.operation 修改Device请求
     * @ai.param Device 修改Device请求数据实体
     * @ai.return Device
     */
    public Device updateDevice(Device device);

    /**
     * 删除Device数据
     *
     * @param device
     * @ai.operation 删除Device请求
     * @ai.param Device 删除Device请求数据实体
     * @ai.return 无
     */
    public void deleteDevice(Device device);

    /**
     * 设备上线
     *
     * @param device
     */
    public void onLineDevice(Device device);

    /**
     * 设备下线
     *
     * @param device
     */
    public void offLineDevice(Device device);

    /**
     * 查找Device数据
     *
     * @param deviceId
     * @return Device
     * @ai.operation 查找Device请求
     * @ai.param Device 查找Device id
     * @ai.return Device实际请求实体
     */
    public Device findDevice(Long deviceId);

    /**
     * 根据多个DeviceId查找Device
     *
     * @param device
     * @return List<Device>
     * @ai.operation 查找Device请求
     * @ai.param List<Device> 查找Device ids
     * @ai.return List<Device>实际请求实体列表
     */
    public List<Device> findDevices(Device device);

    /**
     * Returns devices whose state is online, served from the repository cache when present.
     */
    public List<Device> findOnlineDevices();

    /**
     * 分页查找Device
     *
     * @param device
     * @return List<Device>
     * @ai.operation 查找Device请求
     * @ai.param Device 查找条件
     * @ai.return List<Device>实际请求实体列表
     */
    public List<Device> findDeviceListForPage(Device device, PageInfo pageInfo);

    /**
     * 查询场景关联的Device列表
     * @param device
     * @param pageInfo
     * @return
     */
    public List<Device> findDeviceListByScenarioIdForPage(Device device, PageInfo pageInfo);

    /**
     * 获取设备数据
     * @param deviceData
     * @param page
     * @return
     */
    ResponseResult findDeviceDataForEs(DeviceData deviceData, PageInfo page);

    /**
     * 开启设备数据自发
     */
    void startAutoSendDeviceData();

    /**
     * 停止设备数据自发
     */
    void stopAutoSendDeviceData();

}
