/*
 * Manages alarm configurations on top of AlarmConfigRepository: create, partial update, batch
 * delete, paged search and publishing. Batch operations take a comma-separated id string from
 * getAlarmIds and resolve each id through findAlarmConfig, skipping ids with no row. They then
 * save or delete the collected list in one repository call. Publication is held in the configState
 * string, '0' for unpublished and '1' for published, and cancelReleaseAlarmConfig reuses
 * releaseAlarmConfig with the state preset to '0'. Paged search adds a scenario name from
 * ScenarioService and a device-type label from CharacteristicSpecValueService to each row.
 */
package com.ai.bss.scenarioLibrary.service.impl;

import com.ai.abc.exception.BaseException;
import com.ai.bss.characteristic.spec.service.CharacteristicSpecValueService;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.scenarioLibrary.model.AlarmConfig;
import com.ai.bss.scenarioLibrary.model.Scenario;
import com.ai.bss.scenarioLibrary.repository.AlarmConfigRepository;
import com.ai.bss.scenarioLibrary.service.AlarmConfigService;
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
public class AlarmConfigServiceImpl implements AlarmConfigService {
    private static final Logger log = LoggerFactory.getLogger(AlarmConfigServiceImpl.class);
    @Autowired
    AlarmConfigRepository alarmConfigRepository;

    /**
     * Used only by the paged search, to turn each row's scenario id into a scenario name.
     */
    @Autowired
    ScenarioService scenarioService;
    /**
     * Turns a row's deviceType code into its display text in the paged search.
     */
    @Autowired
    CharacteristicSpecValueService characteristicSpecValueService;

    @Override
    @Transactional
    public AlarmConfig saveAlarmConfig(AlarmConfig alarmConfig) {
        // New configs start unpublished, because any state supplied by the caller is overwritten
        // before the insert.
        alarmConfig.setConfigState("0");
        return  alarmConfigRepository.save(alarmConfig);
    }

    @Override
    @Transactional
    public AlarmConfig updateAlarmConfig(AlarmConfig alarmConfig) {
        // An id is required because the update loads the stored row and copies fields onto it.
        if (alarmConfig == null || alarmConfig.getAlarmId() == null) {
            throw  new BaseException("参数 AlarmId 不能为空！");
        }
        // 查找原来的信息
        AlarmConfig alarmConfigOld = findAlarmConfig(alarmConfig.getAlarmId());
        // When no row has this id, the request's fields are copied onto a fresh entity and that
        // entity is saved instead.
        if (alarmConfigOld == null) {
            alarmConfigOld = new AlarmConfig();
        }
        // 更新可修改的信息
        alarmConfigOld.setAlarmLevel(alarmConfig.getAlarmLevel() == null ? alarmConfigOld.getAlarmLevel() : alarmConfig.getAlarmLevel());
        alarmConfigOld.setAlarmMaxValue(alarmConfig.getAlarmMaxValue() == null ? alarmConfigOld.getAlarmMaxValue() : alarmConfig.getAlarmMaxValue());
        alarmConfigOld.setAlarmMinValue(alarmConfig.getAlarmMinValue() == null ? alarmConfigOld.getAlarmMinValue() : alarmConfig.getAlarmMinValue());
        alarmConfigOld.setAlarmName(alarmConfig.getAlarmName() == null ? alarmConfigOld.getAlarmName() : alarmConfig.getAlarmName());
        alarmConfigOld.setDeviceType(alarmConfig.getDeviceType() == null ? alarmConfigOld.getDeviceType() : alarmConfig.getDeviceType());
        alarmConfigOld.setScenarioId(alarmConfig.getScenarioId() == null ? alarmConfigOld.getScenarioId() : alarmConfig.getScenarioId());
        alarmConfigOld.setScenarioName(alarmConfig.getScenarioName() == null ? alarmConfigOld.getScenarioName() : alarmConfig.getScenarioName());

        // Only the seven fields above are merged, and a null in the request keeps the stored
        // value. So a field cannot be cleared to null here, and configState keeps its stored
        // value.
        return alarmConfigRepository.save(alarmConfigOld);
    }

    @Override
    @Transactional
    public void deleteAlarmConfig(AlarmConfig alarmConfig) {
        // Only a null id string is rejected. An empty string splits into one empty element, which
        // is skipped, so deleteAll gets an empty list.
        if (alarmConfig == null || alarmConfig.getAlarmIds() == null) {
            throw new BaseException("请选择要删除的告警配置");
        }
        String alarmIds = alarmConfig.getAlarmIds();
        // Example: "3,,7" splits into "3", "" and "7"; the empty entry is skipped and ids 3 and 7
        // are looked up. A non-numeric entry makes Long.parseLong throw NumberFormatException out
        // of the method.
        String[] alarmIdArray = alarmIds.split(",");
        List<AlarmConfig> alarmConfigList = new ArrayList<>();
        for(int i = 0; i < alarmIdArray.length; i++){
            if(!StringUtils.isEmpty(alarmIdArray[i])){
                // The parameter variable is reused for each loaded row, and ids with no stored row
                // are dropped from the list.
                alarmConfig  = findAlarmConfig(Long.parseLong(alarmIdArray[i]));
                if(alarmConfig!=null){
                    alarmConfigList.add(alarmConfig);
                }
            }
        }
        // All found rows are removed in one repository call inside this transaction.
        alarmConfigRepository.deleteAll(alarmConfigList);

    }

    @Override
    public AlarmConfig findAlarmConfig(Long alarmId) {
        AlarmConfig alarmConfig = null;
        try {
            // A null id yields null without touching the repository.
            if (alarmId == null) {
                return alarmConfig;
            }
            Optional<AlarmConfig> optionalAlarmConfig = alarmConfigRepository.findById(alarmId);
            alarmConfig = optionalAlarmConfig.isPresent() ? optionalAlarmConfig.get() : null;
            return alarmConfig;
        } catch (Exception e) {
            // Any repository failure is rethrown as BaseException carrying only the original
            // message.
            throw new BaseException(e.getMessage());
        }
    }

    @Override
    public List<AlarmConfig> findAlarmConfigs(AlarmConfig alarmConfig) {
        // The argument is not used. The result is every row whose configState is '1', as filtered
        // by the repository query.
        return  alarmConfigRepository.findByConfigState();
    }

    @Override
    public List<AlarmConfig> findAlarmConfigsByScenarioId(String scenarioId) {
        // scenarioId is matched as a string, the same type AlarmConfig stores it in.
        return alarmConfigRepository.findByScenarioId(scenarioId);
    }

    @Override
    public List<AlarmConfig> findAlarmConfigListForPage(final AlarmConfig alarmConfig, PageInfo page) {
        // Builds an AND of optional filters: a substring LIKE on alarmName and an exact match on
        // alarmLevel. Each filter is added only when its criterion is non-empty.
        Specification<AlarmConfig> specification = new Specification<AlarmConfig>() {
            public Predicate toPredicate(Root<AlarmConfig> root, CriteriaQuery<?> criteriaQuery, CriteriaBuilder criteriaBuilder) {
                List<Predicate> list = new ArrayList<>();
                // 根据名称模糊匹配名称
                if (alarmConfig != null && !StringUtils.isEmpty(alarmConfig.getAlarmName())) {
                    // The name is wrapped in '%' on both sides, e.g. "temp" becomes "%temp%".
                    list.add(criteriaBuilder.like(root.get("alarmName"), "%" + alarmConfig.getAlarmName() + "%"));
                }
                // 根据告警级别精确匹配
                if (alarmConfig != null && !StringUtils.isEmpty(alarmConfig.getAlarmLevel())) {
                    list.add(criteriaBuilder.equal(root.get("alarmLevel"), alarmConfig.getAlarmLevel()));
                }

                Predicate[] p = new Predicate[list.size()];
                // With no criteria, and() over an empty array is a conjunction that matches every
                // row, so the page covers all configs.
                return criteriaBuilder.and(list.toArray(p));
            }
        };
        // The page number is passed to PageRequest unchanged, and PageRequest counts pages from
        // zero.
        Pageable pageable = new PageRequest(page.getPageNumber(), page.getPageSize());
        Page<AlarmConfig> alarmConfigPage = alarmConfigRepository.findAll(specification, pageable);
        // Each row on the page costs one scenario lookup, with its string scenarioId parsed to
        // Long. Rows with an empty scenarioId get an empty name instead.
        if (alarmConfigPage.getContent() != null ) {
            Scenario scenario;
            for (AlarmConfig alarmConfig1 : alarmConfigPage.getContent()) {
                // 获取所属场景名称
                scenario = StringUtils.isEmpty(alarmConfig1.getScenarioId()) ? null : scenarioService.findScenario(Long.parseLong(alarmConfig1.getScenarioId()));
                alarmConfig1.setScenarioName(scenario ==null ? "" : scenario.getScenarioName());
                // 设置发布状态的显示
                alarmConfig1.setConfigStateDisplay((alarmConfig1.getConfigState()==null || alarmConfig1.getConfigState().equals("0")) ? "未发布" : "已发布");
                // A null state is shown as unpublished and then set to '0' on the returned row, so
                // rows returned here never carry a null state.
                alarmConfig1.setConfigState(alarmConfig1.getConfigState()==null ? "0": alarmConfig1.getConfigState());
                // 设备类型
                alarmConfig1.setDeviceTypeDisplay(characteristicSpecValueService.getCharacteristicSpecValueDisplay(alarmConfig1.getDeviceType()));
            }
        }
        // The total across all pages is written back into the caller's PageInfo, which is how the
        // caller learns the count alongside the page content.
        page.setTotalNumber(alarmConfigPage.getTotalElements());
        return alarmConfigPage.getContent();
    }

    @Override
    @Transactional
    public void releaseAlarmConfig(AlarmConfig alarmConfig){
        // The id string must be non-empty here, unlike delete, which rejects only null.
        if (alarmConfig == null || StringUtils.isEmpty(alarmConfig.getAlarmIds())) {
            throw new BaseException("请选择要发布的告警配置");
        }
        String alarmConfigIds = alarmConfig.getAlarmIds();
        String[] alarmConfigIdArray = alarmConfigIds.split(",");

        // 发布状态，默认为1（发布）
        if (StringUtils.isEmpty(alarmConfig.getConfigState())) {
            // A blank state defaults to '1', so a direct release publishes. A caller that presets
            // '0' keeps it, which is how cancelReleaseAlarmConfig unpublishes.
            alarmConfig.setConfigState("1");
        }
        List<AlarmConfig> alarmConfigList = new ArrayList<>();
        AlarmConfig alarmConfig1 = null;
        for(int i = 0; i < alarmConfigIdArray.length; i++){
            if(!StringUtils.isEmpty(alarmConfigIdArray[i])){
                alarmConfig1  = findAlarmConfig(Long.parseLong(alarmConfigIdArray[i]));
                if(alarmConfig1!=null){
                    // Every found row takes the request's state; e.g. ids "4,9" with a blank state
                    // both become '1'. Missing ids are skipped.
                    alarmConfig1.setConfigState(alarmConfig.getConfigState());
                    alarmConfigList.add(alarmConfig1);
                }
            }
        }
        // One batch save writes all changed rows in this transaction.
        alarmConfigRepository.saveAll(alarmConfigList);

    }

    @Override
    @Transactional
    public void cancelReleaseAlarmConfig(AlarmConfig alarmConfig) {
        if (alarmConfig == null || StringUtils.isEmpty(alarmConfig.getAlarmIds())) {
            throw new BaseException("参数 alarmIds 不能为空");
        }
        // 将配置置为未发布状态
        alarmConfig.setConfigState("0");
        // The '0' set just before survives the blank-state default in releaseAlarmConfig, so this
        // call writes '0' to every listed row. The caller's object is left with configState '0'.
        releaseAlarmConfig(alarmConfig);
    }
}
