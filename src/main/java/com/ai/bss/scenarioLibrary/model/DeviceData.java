/*
 * A plain reading document, not a JPA entity: the service writes it to Elasticsearch as JSON and
 * reads search hits back into it with the same ObjectMapper.
 */
package com.ai.bss.scenarioLibrary.model;

/**
 * 设备数据: one reading of one device, kept in Elasticsearch; dataTime is in epoch milliseconds.
 */
public class DeviceData {

    private Long deviceId;

    private String deviceType;

    /**
     * Generated readings fall between 0 and 100 with two decimals.
     */
    private Double dataValue;

    /**
     * Search results are sorted on this field, newest first.
     */
    private Long dataTime;

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public Double getDataValue() {
        return dataValue;
    }

    public void setDataValue(Double dataValue) {
        this.dataValue = dataValue;
    }

    public Long getDataTime() {
        return dataTime;
    }

    public void setDataTime(Long dataTime) {
        this.dataTime = dataTime;
    }
}
