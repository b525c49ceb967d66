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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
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

    //保存设备，新设备为下线状态
    @Override
    @Transactional
    public Device saveDevice(Device device) {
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
        if (deviceOld == null) {
            deviceOld = device;
        } else {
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
        Pageable pageable = new PageRequest(page.getPageNumber(), page.getPageSize());
        Page<Device> devicePage = deviceRepository.findAll(specification, pageable);
        page.setTotalNumber(devicePage.getTotalElements()); //返回分页信息
        return devicePage.getContent();
    }

    @Override
    public ResponseResult findDeviceDataForEs(DeviceData deviceData, PageInfo page) {
        throw new UnsupportedOperationException("device data comes with the Elasticsearch work");
    }

    @Override
    public void startAutoSendDeviceData() {
        throw new UnsupportedOperationException("device data comes with the Elasticsearch work");
    }

    @Override
    public void stopAutoSendDeviceData() {
        throw new UnsupportedOperationException("device data comes with the Elasticsearch work");
    }
}
