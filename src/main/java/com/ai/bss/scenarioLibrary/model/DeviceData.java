package com.ai.bss.scenarioLibrary.model;

/**
 * 设备数据: one reading of one device, kept in Elasticsearch.
 */
public class DeviceData {
}
