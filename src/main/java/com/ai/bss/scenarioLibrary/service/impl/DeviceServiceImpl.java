/*
 * Manages devices in the relational database and simulated device readings in Elasticsearch. CRUD
 * and paging go through DeviceRepository with JPA Specifications. Batch delete, online and offline
 * share findDevicesByIds, which turns a comma-separated id string into loaded devices; delete also
 * clears each device's ScenarioDeviceRel rows. A single-thread scheduler is started and stopped
 * through synchronized methods that guard autoSendTask. It periodically writes one random reading
 * per online device in a bulk index request, and findDeviceDataForEs pages those readings back
 * newest first.
 */
package com.ai.bss.scenarioLibrary.service.impl;

import com.ai.abc.exception.BaseException;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.scenarioLibrary.model.Device;
import com.ai.bss.scenarioLibrary.model.DeviceData;
import com.ai.bss.scenarioLibrary.model.ScenarioDeviceRel;
import com.ai.bss.scenarioLibrary.repository.DeviceRepository;
import com.ai.bss.scenarioLibrary.repository.ScenarioDeviceRelRepository;
import com.ai.bss.scenarioLibrary.service.DeviceService;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang.StringUtils;
import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.support.IndicesOptions;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.common.xcontent.XContentType;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.sort.SortBuilders;
import org.elasticsearch.search.sort.SortOrder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DeviceServiceImpl implements DeviceService {

    private final static Logger log = LoggerFactory.getLogger(DeviceServiceImpl.class);

    @Autowired
    DeviceRepository deviceRepository;
    @Autowired
    ScenarioDeviceRelRepository scenarioDeviceRelRepository;
    @Autowired
    RestHighLevelClient restHighLevelClient;
    @Autowired
    ObjectMapper objectMapper;

    /**
     * Index name used both for bulk writes and for searches, so the generator and the reader stay
     * on the same index.
     */
    @Value("${scenario-library.device-data.index}")
    String deviceDataIndex;
    /**
     * Milliseconds between the end of one generation run and the start of the next, since the task
     * uses fixed delay rather than fixed rate.
     */
    @Value("${scenario-library.device-data.interval}")
    long autoSendInterval;

    /**
     * One thread means generation runs never overlap; the executor lives as long as the bean and
     * is reused across stop and start.
     */
    private final ScheduledExecutorService autoSendExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Non-null exactly while generation is scheduled; read and written only inside the
     * synchronized start and stop methods.
     */
    private ScheduledFuture<?> autoSendTask;

    //保存设备，新设备为下线状态
    @Override
    @Transactional
    public Device saveDevice(Device device) {
        // Overrides any state the caller sent; onLineDevice or updateDevice change it afterwards.
        device.setDeviceState("0");
        return deviceRepository.save(device);
    }

    //修改设备(只修改输入的字段)
    @Override
    @Transactional
    public Device updateDevice(Device device) {
        if (device == null || device.getDeviceId() == null) {
            throw new BaseException("参数 DeviceId 不能为空！");
        }
        Device deviceOld = this.findDevice(device.getDeviceId());
        // An id with no row falls through to saving the input itself, with whatever fields it
        // carries.
        if (deviceOld == null) {
            deviceOld = device;
        } else {
            // Null or empty fields keep the stored value, so this method can change a field but
            // never clear it to empty; the loaded instance is modified and saved.
            deviceOld.setDeviceName(StringUtils.isEmpty(device.getDeviceName()) ? deviceOld.getDeviceName() : device.getDeviceName());
            deviceOld.setDeviceType(StringUtils.isEmpty(device.getDeviceType()) ? deviceOld.getDeviceType() : device.getDeviceType());
            deviceOld.setDeviceState(StringUtils.isEmpty(device.getDeviceState()) ? deviceOld.getDeviceState() : device.getDeviceState());
        }
        return deviceRepository.save(deviceOld);
    }

    //删除设备，并删除与场景的关联关系
    @Override
    @Transactional
    public void deleteDevice(Device device) {
        List<Device> deviceList = this.findDevicesByIds(device, "请选择要删除的设备");
        for (Device device1 : deviceList) {
            // Link rows go first, inside the same transaction, so no ScenarioDeviceRel is left
            // pointing at a removed device.
            scenarioDeviceRelRepository.deleteAll(scenarioDeviceRelRepository.findByDeviceId(device1.getDeviceId()));
        }
        deviceRepository.deleteAll(deviceList);
    }

    @Override
    @Transactional
    public void onLineDevice(Device device) {
        this.changeDeviceState(this.findDevicesByIds(device, "请选择要上线的设备"), "1");
    }

    @Override
    @Transactional
    public void offLineDevice(Device device) {
        this.changeDeviceState(this.findDevicesByIds(device, "请选择要下线的设备"), "0");
    }

    /**
     * Sets the state on every loaded device and writes them in one saveAll; an empty list writes
     * nothing.
     */
    private void changeDeviceState(List<Device> deviceList, String deviceState) {
        for (Device device : deviceList) {
            device.setDeviceState(deviceState);
        }
        deviceRepository.saveAll(deviceList);
    }

    //按逗号分隔的 deviceIds 查找设备，跳过空值和不存在的设备
    private List<Device> findDevicesByIds(Device device, String message) {
        if (device == null || StringUtils.isEmpty(device.getDeviceIds())) {
            throw new BaseException(message);
        }
        List<Device> deviceList = new ArrayList<>();
        // Splitting '3,,7' yields '3', '' and '7', and the remaining parts are parsed as longs. A
        // non-numeric part such as 'x' therefore throws NumberFormatException, and the result may
        // be empty if no id has a row.
        for (String deviceId : device.getDeviceIds().split(",")) {
            if (StringUtils.isEmpty(deviceId)) {
                continue;
            }
            Device device1 = this.findDevice(Long.parseLong(deviceId));
            if (device1 != null) {
                deviceList.add(device1);
            }
        }
        return deviceList;
    }

    @Override
    public Device findDevice(Long deviceId) {
        // A null id short-circuits to null instead of reaching the repository.
        if (deviceId == null) {
            return null;
        }
        return deviceRepository.findByDeviceId(deviceId);
    }

    @Override
    public List<Device> findDevices(Device device) {
        return deviceRepository.findAll();
    }

    @Override
    public List<Device> findOnlineDevices() {
        return deviceRepository.findOnlineDevices();
    }

    @Override
    public List<Device> findDeviceListForPage(final Device device, PageInfo page) {
        Specification<Device> specification = new Specification<Device>() {
            @Override
            public Predicate toPredicate(Root<Device> root, CriteriaQuery<?> criteriaQuery, CriteriaBuilder criteriaBuilder) {
                List<Predicate> list = new ArrayList<>();
                //根据设备名称
                if (device != null && !StringUtils.isEmpty(device.getDeviceName())) {
                    list.add(criteriaBuilder.like(root.get("deviceName"), "%" + device.getDeviceName() + "%"));
                }
                //根据设备类型
                if (device != null && !StringUtils.isEmpty(device.getDeviceType())) {
                    list.add(criteriaBuilder.equal(root.get("deviceType"), device.getDeviceType()));
                }
                //根据状态
                if (device != null && !StringUtils.isEmpty(device.getDeviceState())) {
                    list.add(criteriaBuilder.equal(root.get("deviceState"), device.getDeviceState()));
                }
                // With no filters set the array is empty, and and() of nothing matches every row,
                // so the page then covers all devices.
                Predicate[] p = new Predicate[list.size()];
                return criteriaBuilder.and(list.toArray(p));
            }
        };
        return this.findDevicePage(specification, page);
    }

    @Override
    public List<Device> findDeviceListByScenarioIdForPage(Device device, PageInfo page) {
        final List<Long> deviceIdList = new ArrayList<>();
        if (device != null && device.getScenarioId() != null) {
            for (ScenarioDeviceRel scenarioDeviceRel : scenarioDeviceRelRepository.findByScenarioId(device.getScenarioId())) {
                deviceIdList.add(scenarioDeviceRel.getDeviceId());
            }
        }
        // No scenarioId or no linked devices returns an empty page with total 0 without querying
        // devices, which also avoids an IN clause over an empty list.
        if (deviceIdList.isEmpty()) {
            page.setTotalNumber(0);
            return Collections.emptyList();
        }
        Specification<Device> specification = new Specification<Device>() {
            @Override
            public Predicate toPredicate(Root<Device> root, CriteriaQuery<?> criteriaQuery, CriteriaBuilder criteriaBuilder) {
                return root.get("deviceId").in(deviceIdList);
            }
        };
        return this.findDevicePage(specification, page);
    }

    private List<Device> findDevicePage(Specification<Device> specification, PageInfo page) {
        // PageInfo's page number becomes the zero-based PageRequest index; the total written back
        // into page lets the caller build paging controls.
        Pageable pageable = new PageRequest(page.getPageNumber(), page.getPageSize());
        Page<Device> devicePage = deviceRepository.findAll(specification, pageable);
        page.setTotalNumber(devicePage.getTotalElements()); //返回分页信息
        return devicePage.getContent();
    }

    //从ES查询设备数据，按时间倒序分页
    @Override
    public ResponseResult findDeviceDataForEs(DeviceData deviceData, PageInfo page) {
        // Without a deviceId all readings match; with one, a term query narrows them.
        // unmappedType("long") lets the sort run before any reading has mapped dataTime. from is
        // pageNumber * pageSize, so page 2 of size 10 starts at hit 20. trackTotalHits(true) makes
        // the reported total exact instead of capped.
        SearchSourceBuilder searchSource = new SearchSourceBuilder()
                .query(deviceData == null || deviceData.getDeviceId() == null ? QueryBuilders.matchAllQuery()
                        : QueryBuilders.termQuery("deviceId", deviceData.getDeviceId()))
                .sort(SortBuilders.fieldSort("dataTime").order(SortOrder.DESC).unmappedType("long"))
                .from(page.getPageNumber() * page.getPageSize())
                .size(page.getPageSize())
                .trackTotalHits(true);
        //尚未生成过数据时索引不存在，按空结果返回
        SearchRequest searchRequest = new SearchRequest(deviceDataIndex).source(searchSource)
                .indicesOptions(IndicesOptions.lenientExpandOpen());
        try {
            SearchResponse searchResponse = restHighLevelClient.search(searchRequest, RequestOptions.DEFAULT);
            List<DeviceData> deviceDataList = new ArrayList<>();
            // Each hit's source JSON is mapped back into DeviceData with the same ObjectMapper
            // that wrote it.
            for (SearchHit hit : searchResponse.getHits().getHits()) {
                deviceDataList.add(objectMapper.readValue(hit.getSourceAsString(), DeviceData.class));
            }
            return ResponseResult.sucess(searchResponse.getHits().getTotalHits().value, deviceDataList);
        } catch (IOException e) {
            // A failed search or an unreadable hit surfaces as a BaseException carrying the
            // cause's message.
            throw new BaseException("查询设备数据失败: " + e.getMessage());
        }
    }

    //开启设备数据生成：每隔一段时间为每个在线设备写入一条数据，已开启时不再重复开启
    @Override
    public synchronized void startAutoSendDeviceData() {
        // Scheduling only when no task exists makes repeated calls harmless; an initial delay of 0
        // writes the first batch at once.
        if (autoSendTask == null) {
            autoSendTask = autoSendExecutor.scheduleWithFixedDelay(this::sendDeviceData, 0, autoSendInterval, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public synchronized void stopAutoSendDeviceData() {
        if (autoSendTask != null) {
            // cancel(false) lets a batch already running finish; clearing the field allows a later
            // start to schedule again.
            autoSendTask.cancel(false);
            autoSendTask = null;
        }
    }

    @PreDestroy
    void shutdownAutoSend() {
        // Stops the scheduler thread together with the bean, interrupting a batch in progress.
        autoSendExecutor.shutdownNow();
    }

    private void sendDeviceData() {
        // Catching everything matters because an exception escaping a fixed-delay task cancels all
        // of its later runs.
        try {
            List<Device> deviceList = this.findOnlineDevices();
            // Returning early avoids sending a BulkRequest with no items, which the client rejects
            // in validation.
            if (deviceList.isEmpty()) {
                return;
            }
            BulkRequest bulkRequest = new BulkRequest();
            for (Device device : deviceList) {
                DeviceData deviceData = new DeviceData();
                deviceData.setDeviceId(device.getDeviceId());
                deviceData.setDeviceType(device.getDeviceType());
                // nextDouble(100) gives a value in [0, 100); scaling by 100, rounding and dividing
                // keeps two decimals. For example, 37.4562 becomes 3745.62, then 3746, then 37.46,
                // and a draw of 99.996 rounds up to 100.0.
                deviceData.setDataValue(Math.round(ThreadLocalRandom.current().nextDouble(100) * 100) / 100.0);
                // Each device reads the clock separately, so timestamps within one batch can
                // differ by a few milliseconds.
                deviceData.setDataTime(System.currentTimeMillis());
                bulkRequest.add(new IndexRequest(deviceDataIndex).source(objectMapper.writeValueAsString(deviceData), XContentType.JSON));
            }
            restHighLevelClient.bulk(bulkRequest, RequestOptions.DEFAULT);
        } catch (Exception e) {
            //一次失败不影响后续的生成
            log.error("设备数据生成失败:" + e.getMessage());
        }
    }
}
