/*
 * Manages scenario records and their links to devices and screens through Spring Data
 * repositories. Save and update write the scenario row first. Then, when a device list is
 * supplied, they replace its device links by deleting every link for the scenario id and saving
 * new ones. Reads fill display-only fields: a state label derived from the state code, and a BU
 * name looked up through the characteristic value service. Release, cancel and delete take a
 * comma-separated id string. Cancel reuses release with the state forced to "0", and delete
 * removes each scenario before its device and screen links.
 */
package com.ai.bss.scenarioLibrary.service.impl;

import com.ai.abc.exception.BaseException;
import com.ai.bss.characteristic.spec.model.CharacteristicSpecValue;
import com.ai.bss.characteristic.spec.service.CharacteristicSpecValueService;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.scenarioLibrary.model.Device;
import com.ai.bss.scenarioLibrary.model.Scenario;
import com.ai.bss.scenarioLibrary.model.ScenarioDeviceRel;
import com.ai.bss.scenarioLibrary.model.ScenarioScreenRel;
import com.ai.bss.scenarioLibrary.repository.ScenarioDeviceRelRepository;
import com.ai.bss.scenarioLibrary.repository.ScenarioRepository;
import com.ai.bss.scenarioLibrary.repository.ScenarioScreenRelRepository;
import com.ai.bss.scenarioLibrary.service.DeviceService;
import com.ai.bss.scenarioLibrary.service.ScenarioService;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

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
public class ScenarioServiceImpl implements ScenarioService {

    private final static Logger log = LoggerFactory.getLogger(ScenarioServiceImpl.class);

    @Autowired
    ScenarioRepository scenarioRepository;
    @Autowired
    DeviceService deviceService;
    @Autowired
    ScenarioDeviceRelRepository scenarioDeviceRelRepository;
    @Autowired
    ScenarioScreenRelRepository scenarioScreenRelRepository;
    @Autowired
    CharacteristicSpecValueService characteristicSpecValueService;

    //保存场景库，并绑定设备
    @Override
    @Transactional
    public Scenario saveScenario(Scenario scenario) {
        // The device list is read before the local reference is replaced by the save result. A
        // null list leaves existing links untouched, while an empty list deletes them all and
        // saves none.
        List<Device> deviceList = scenario.getDeviceList();
        // Every new scenario starts in state "0", whatever state the caller sent; findScenario and
        // the page query show this code with the unpublished label.
        scenario.setScenarioState("0"); //添加场景时
        scenario = scenarioRepository.save(scenario);
        // The id is taken from the saved result, and the links below are keyed on it.
        Long scenarioId = scenario.getScenarioId();
        if (deviceList != null) {
            //删除关联关系
            List<ScenarioDeviceRel> scenarioDeviceRelList = scenarioDeviceRelRepository.findByScenarioId(scenarioId);
            // Links are replaced wholesale rather than merged, so a device dropped from the input
            // loses its link: existing links {1,2} with input devices [2,3] end as {2,3}.
            scenarioDeviceRelRepository.deleteAll(scenarioDeviceRelList);
            //存入关联关系
            Long deviceId = 0L;
            ScenarioDeviceRel scenarioDeviceRel = null;
            scenarioDeviceRelList = new ArrayList();
            Device device1 = null;
            for (Device device : deviceList) {
                deviceId = device.getDeviceId();
                // Only ids that deviceService resolves to a device get a link. Unknown ids are
                // skipped without error, so input [5, 99] with no device 99 saves one link.
                device1 = deviceService.findDevice(deviceId);
                if (device1 != null) {
                    scenarioDeviceRel = new ScenarioDeviceRel();
                    scenarioDeviceRel.setDeviceId(deviceId);
                    scenarioDeviceRel.setScenarioId(scenarioId);
                    scenarioDeviceRelList.add(scenarioDeviceRel);
                }
            }

            // All new links are saved in one batch inside the method's transaction, after the old
            // ones were deleted.
            scenarioDeviceRelRepository.saveAll(scenarioDeviceRelList);
        }
        return scenario;
    }

    //修改场景库，并绑定设备
    @Override
    @Transactional
    public Scenario updateScenario(Scenario scenario) {
        // An id is required because update merges the input into the stored row instead of
        // inserting a new one.
        if (scenario == null || scenario.getScenarioId() == null) {
            throw new BaseException("参数 ScenarioId 不能为空！");
        }
        //只修改输入的字段(其余字段保持
        Scenario scenarioOld = findScenario(scenario.getScenarioId());
        // findScenario has already loaded the devices and display fields into scenarioOld. A
        // failed lookup surfaces as BaseException, while a missing row comes back as null and is
        // rejected here.
        if (scenarioOld == null) {
            throw new BaseException("场景不存在！");
        }

        List<Device> deviceList = scenario.getDeviceList();

        // Each of these five fields keeps its stored value when the input is null or empty, so
        // update cannot clear a field to empty. The state is not changed here; release and cancel
        // set it.
        scenarioOld.setScenarioName(StringUtils.isEmpty(scenario.getScenarioName()) ? scenarioOld.getScenarioName() : scenario.getScenarioName());
        scenarioOld.setBu(StringUtils.isEmpty(scenario.getBu()) ? scenarioOld.getBu() : scenario.getBu());
        scenarioOld.setScenarioDescription(StringUtils.isEmpty(scenario.getScenarioDescription()) ? scenarioOld.getScenarioDescription() : scenario.getScenarioDescription());
        scenarioOld.setScenarioImage(StringUtils.isEmpty(scenario.getScenarioImage()) ? scenarioOld.getScenarioImage() : scenario.getScenarioImage());
        scenarioOld.setScenarioLabel(StringUtils.isEmpty(scenario.getScenarioLabel()) ? scenarioOld.getScenarioLabel() : scenario.getScenarioLabel());
        scenario = scenarioRepository.save(scenarioOld);
        Long scenarioId = scenario.getScenarioId();
        if (deviceList != null) {
            //删除关联关系
            List<ScenarioDeviceRel> scenarioDeviceRelList = scenarioDeviceRelRepository.findByScenarioId(scenarioId);
            scenarioDeviceRelRepository.deleteAll(scenarioDeviceRelList);
            //存入关联关系
            Long deviceId = 0L;
            ScenarioDeviceRel scenarioDeviceRel = null;
            scenarioDeviceRelList = new ArrayList();
            // Unlike saveScenario, each supplied id is linked without a device lookup.
            for (Device device : deviceList) {
                scenarioDeviceRel = new ScenarioDeviceRel();

                deviceId = device.getDeviceId();
                scenarioDeviceRel.setDeviceId(deviceId);
                scenarioDeviceRel.setScenarioId(scenarioId);
                scenarioDeviceRelList.add(scenarioDeviceRel);
            }

            scenarioDeviceRelRepository.saveAll(scenarioDeviceRelList);
        }
        return scenario;
    }

    //删除场景库，并删除关联关系
    @Override
    public void deleteScenario(Scenario scenario) {
        // Ids arrive as one comma-separated string. For "3,,7", scenarios 3 and 7 are deleted and
        // the empty piece is skipped, while a non-numeric piece makes Long.parseLong throw
        // NumberFormatException.
        if (scenario == null || StringUtils.isEmpty(scenario.getScenarioIds())) {
            throw new BaseException("请选择要删除的场景");
        }
        String scenarioIds = scenario.getScenarioIds();
        String scenarioId_array[] = scenarioIds.split(",");
        for (int i = 0; i < scenarioId_array.length; i++) {
            if (!StringUtils.isEmpty(scenarioId_array[i])) {
                this.deleteScenarioOne(Long.parseLong(scenarioId_array[i]));
            }
        }
        return;
    }

    /**
     * An unknown id returns quietly, so a batch continues past it. The scenario row is deleted
     * first, and a failure while removing its device or screen links is logged, not rethrown, so
     * the call still returns normally.
     */
    private void deleteScenarioOne(Long scenarioId) {
        Scenario scenario = this.findScenarioSimple(scenarioId);
        if (scenario == null) {
            return;
        }
        scenarioRepository.deleteById(scenario.getScenarioId());

        //删除场景关联的设备和大屏
        try {
            List<ScenarioDeviceRel> scenarioDeviceRelList = scenarioDeviceRelRepository.findByScenarioId(scenarioId);
            scenarioDeviceRelRepository.deleteAll(scenarioDeviceRelList);

            List<ScenarioScreenRel> scenarioScreenRelList = scenarioScreenRelRepository.findByScenarioId(scenarioId);
            scenarioScreenRelRepository.deleteAll(scenarioScreenRelList);
        } catch (Exception e) {
            log.error("级联删除关联表失败");
        }

        return;
    }

    //查询场景库，并查询关联设备
    @Override
    public Scenario findScenario(Long scenarioId) {
        Scenario scenario = null;
        try {
            if (scenarioId != null) {
                Optional<Scenario> optionalScenario = scenarioRepository.findById(scenarioId);
                scenario = optionalScenario.isPresent() ? optionalScenario.get() : null;
                if(scenario == null){
                    return scenario;
                }
                // A null or "0" state gets the unpublished label and any other code the published
                // one, so "1" shows as published.
                scenario.setScenarioStateDisplay(scenario.getScenarioState() == null || scenario.getScenarioState().equals("0") ? "未发布" : "已发布");
                scenario.setBuName(characteristicSpecValueService.getCharacteristicSpecValueDisplay(scenario.getBu()));
                List<ScenarioDeviceRel> scenarioDeviceRelList = scenarioDeviceRelRepository.findByScenarioId(scenario.getScenarioId());
                if (scenarioDeviceRelList != null) {
                    Device device = null;
                    List<Device> deviceList = new ArrayList();
                    for (ScenarioDeviceRel scenarioDeviceRel : scenarioDeviceRelList) {
                        // Each link is resolved through deviceService, and the result is added as
                        // returned, in the order of the links.
                        device = deviceService.findDevice(scenarioDeviceRel.getDeviceId());
                        deviceList.add(device);

                    }
                    scenario.setDeviceList(deviceList);
                }
            }
        } catch (Exception e) {
            throw new BaseException(e.getMessage());
        }
        return scenario;
    }

    //查询场景库，不查询关联设备
    @Override
    public Scenario findScenarioSimple(Long scenarioId) {
        Scenario scenario = null;
        try {
            if (scenarioId != null) {
                Optional<Scenario> optionalScenario = scenarioRepository.findById(scenarioId);
                scenario = optionalScenario.isPresent() ? optionalScenario.get() : null;

            }
        } catch (Exception e) {
            throw new BaseException(e.getMessage());
        }
        return scenario;
    }

    @Override
    public List<Scenario> findScenarios(Scenario scenario) {
        // The argument is not used; every scenario is returned unfiltered.
        return scenarioRepository.findAll();
    }

    @Override
    public List<Scenario> findScenarioListForPage(final Scenario scenario, PageInfo page) {
        // Each non-empty field of the filter adds one condition and all are ANDed. With a null
        // filter or no non-empty fields, and() of an empty array is a conjunction that matches
        // every row.
        Specification<Scenario> specification = new Specification<Scenario>() {
            @Override
            public Predicate toPredicate(Root<Scenario> root, CriteriaQuery<?> criteriaQuery, CriteriaBuilder criteriaBuilder) {
                List<Predicate> list = new ArrayList<>();
                //根据场景名称
                if (scenario != null && !StringUtils.isEmpty(scenario.getScenarioName())) {
                    // Name and label match as substrings, so "park" matches "Smart park A"; state
                    // and BU must match exactly.
                    list.add(criteriaBuilder.like(root.get("scenarioName"), "%" + scenario.getScenarioName() + "%"));
                }
                //根据状态
                if (scenario != null && !StringUtils.isEmpty(scenario.getScenarioState())) {
                    list.add(criteriaBuilder.equal(root.get("scenarioState"), scenario.getScenarioState()));
                }
                //根据BU
                if (scenario != null && !StringUtils.isEmpty(scenario.getBu())) {
                    list.add(criteriaBuilder.equal(root.get("bu"), scenario.getBu()));
                }
                //根据标签
                if (scenario != null && !StringUtils.isEmpty(scenario.getScenarioLabel())) {
                    list.add(criteriaBuilder.like(root.get("scenarioLabel"), "%" + scenario.getScenarioLabel() + "%"));
                }

                Predicate[] p = new Predicate[list.size()];
                return criteriaBuilder.and(list.toArray(p));
            }
        };

        // The page number is passed straight to PageRequest, which treats it as a zero-based
        // index: page 2 of size 10 covers rows 20 to 29.
        Pageable pageable = new PageRequest(page.getPageNumber(), page.getPageSize());
        Page<Scenario> scenarioPage = scenarioRepository.findAll(specification, pageable);

        //增加属性说明
        try {
            if (scenarioPage.getContent() != null) {
                CharacteristicSpecValue characteristicSpecValue = null;
                for (Scenario scenario1 : scenarioPage.getContent()) {
                    scenario1.setScenarioStateDisplay(scenario1.getScenarioState() == null || scenario1.getScenarioState().equals("0") ? "未发布" : "已发布");
                    // The BU is looked up by numeric id here. An empty or non-numeric BU becomes
                    // 0, and a null result gives an empty name, while findScenario passes the raw
                    // BU string to a different lookup.
                    characteristicSpecValue = characteristicSpecValueService.acquireCharacteristicSpecValue(Long.parseLong(StringUtils.isEmpty(scenario1.getBu()) || !StringUtils.isNumeric(scenario1.getBu()) ? "0" : scenario1.getBu()));
                    scenario1.setBuName(characteristicSpecValue == null ? "" : characteristicSpecValue.getDisplayValue());
                }
            }
        } catch (Exception e) {
            // A failure on one row stops labelling the remaining rows but is only logged, so the
            // page is still returned.
            log.error("字典值转换错误:" + e.getMessage());
        }

        // The total row count is written back into the caller's PageInfo, while the return value
        // holds only the current page's rows.
        page.setTotalNumber(scenarioPage.getTotalElements()); //返回分页信息
        return scenarioPage.getContent();
    }

    @Override
    @Transactional
    public List<Scenario> releaseScenario(Scenario scenario) {
        if (scenario == null || StringUtils.isEmpty(scenario.getScenarioIds())) {
            throw new BaseException("请选择要发布的场景");
        }
        String scenarioIds = scenario.getScenarioIds();
        String scenarioId_array[] = scenarioIds.split(",");
        // A state supplied by the caller wins and only an empty one defaults to "1";
        // cancelReleaseScenario relies on this by presetting "0".
        if (StringUtils.isEmpty(scenario.getScenarioState())) {
            scenario.setScenarioState("1"); //发布
        }
        List<Scenario> scenarioList = new ArrayList<>();
        Scenario scenario1 = null;
        for (int i = 0; i < scenarioId_array.length; i++) {
            if (StringUtils.isEmpty(scenarioId_array[i])) {
                continue;
            }
            // Ids with no scenario are skipped, and a non-numeric piece throws
            // NumberFormatException before any save happens.
            scenario1 = this.findScenario(Long.parseLong(scenarioId_array[i]));
            if (scenario1 != null) {
                scenario1.setScenarioState(scenario.getScenarioState());
                scenarioList.add(scenario1);
            }
        }
        // All changed scenarios are saved in one call within the transaction, and the saved
        // entities are returned.
        return scenarioRepository.saveAll(scenarioList);
    }

    @Override
    @Transactional
    public void cancelReleaseScenario(Scenario scenario) {
        if (scenario == null || StringUtils.isEmpty(scenario.getScenarioIds())) {
            throw new BaseException("参数 scenarioIds 不能为空");
        }
        // Overwriting the state on the caller's object makes releaseScenario keep "0" instead of
        // defaulting to "1".
        scenario.setScenarioState("0");
        this.releaseScenario(scenario);
    }
}
