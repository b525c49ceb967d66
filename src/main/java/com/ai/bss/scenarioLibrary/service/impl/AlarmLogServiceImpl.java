/*
 * Spring service that saves, loads and pages alarm log records through AlarmLogRepository. Saving
 * and lookup by id are thin wrappers over the repository. The paged search works in two phases.
 * When a scenario id is given, it first collects that scenario's device ids from scenario-device
 * relations and its alarm ids from the scenario's alarm configs. It then builds a JPA
 * Specification that ANDs the optional field filters with IN restrictions on those ids. Finally it
 * runs one paged query and writes the total row count back into the caller's PageInfo.
 */
package com.ai.bss.scenarioLibrary.service.impl;

import com.ai.abc.exception.BaseException;
import com.ai.bss.characteristic.spec.service.CharacteristicSpecValueService;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.scenarioLibrary.model.AlarmConfig;
import com.ai.bss.scenarioLibrary.model.AlarmLog;
import com.ai.bss.scenarioLibrary.model.ScenarioDeviceRel;
import com.ai.bss.scenarioLibrary.repository.AlarmLogRepository;
import com.ai.bss.scenarioLibrary.repository.ScenarioDeviceRelRepository;
import com.ai.bss.scenarioLibrary.service.AlarmConfigService;
import com.ai.bss.scenarioLibrary.service.AlarmLogService;
import com.ai.bss.scenarioLibrary.service.ScenarioService;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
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
public class AlarmLogServiceImpl implements AlarmLogService {

    private static final Logger log = LoggerFactory.getLogger(AlarmLogServiceImpl.class);

    @Autowired
    AlarmLogRepository alarmLogRepository;
    @Autowired
    ScenarioService scenarioService;
    @Autowired
    AlarmConfigService alarmConfigService;
    @Autowired
    ScenarioDeviceRelRepository scenarioDeviceRelRepository;
    @Autowired
    CharacteristicSpecValueService characteristicSpecValueService;

    @Override
    @Transactional
    public AlarmLog saveAlarmLog(AlarmLog alarmLog) {
        // Callers should use the returned entity, since Spring Data's save may return a different
        // instance from the one passed in.
        return alarmLogRepository.save(alarmLog);
    }


    /**
     * Returns null both for a null id and for an id with no row. Any exception from the lookup is
     * rethrown as a BaseException that carries only the original message.
     */
    @Override
    public AlarmLog findAlarmLog(Long logId) {
        AlarmLog result = null;
        try {
            if (logId == null)
                return result;

            Optional<AlarmLog> optionalAlarmLog = alarmLogRepository.findById(logId);
            result = !optionalAlarmLog.isPresent() ? null : optionalAlarmLog.get();
            if (result != null) {
                return result;
            }
        } catch (Exception e) {
            throw new BaseException(e.getMessage());
        }
        return null;
    }

    /**
     * Runs an unfiltered findAll, so every stored log is returned.
     */
    @Override
    public List<AlarmLog> findAlarmLogs(final AlarmLog alarmLog) {

        return alarmLogRepository.findAll();
    }

    @Override
    public List<AlarmLog> findAlarmLogListForPage(final AlarmLog alarmLog, PageInfo page) {

        // These lists are final so the anonymous Specification below can read them. They stay
        // empty unless a scenario id is given, and an empty list adds no IN restriction.
        final List<String> deviceIdList = new ArrayList<>();
        final List<String> alarmConfigIdList = new ArrayList<>();
        if (alarmLog != null && !StringUtils.isEmpty(alarmLog.getScenarioId())) {
            // Long.parseLong throws NumberFormatException for a non-numeric scenario id, and
            // nothing here catches it.
            List<ScenarioDeviceRel> scenarioDeviceRelList = scenarioDeviceRelRepository.findByScenarioId(Long.parseLong(alarmLog.getScenarioId()));
            if (scenarioDeviceRelList != null && scenarioDeviceRelList.size() != 0) {
                for (ScenarioDeviceRel scenarioDeviceRel : scenarioDeviceRelList) {
                    // Ids are turned into strings by concatenation to match the String-typed paths
                    // compared below, so 42 becomes "42".
                    deviceIdList.add(scenarioDeviceRel.getDeviceId() + "");
                }
            }
            List<AlarmConfig> alarmConfigList = alarmConfigService.findAlarmConfigsByScenarioId(alarmLog.getScenarioId());

            if (alarmConfigList != null && alarmConfigList.size() != 0) {
                for (AlarmConfig alarmConfig : alarmConfigList) {
                    alarmConfigIdList.add(alarmConfig.getAlarmId() + "");
                }
            }
        }
        // The repository calls toPredicate when it builds both the page query and the count query,
        // so the captured lists must not change after this point.
        Specification<AlarmLog> specification = new Specification<AlarmLog>() {

            @Override
            public Predicate toPredicate(Root<AlarmLog> root, CriteriaQuery<?> criteriaQuery, CriteriaBuilder criteriaBuilder) {

                List<Predicate> list = new ArrayList<>();

                if (alarmLog != null && !StringUtils.isEmpty(alarmLog.getAlarmName())) {
                    // The name is wrapped in % on both sides, so "temp" matches any alarmName
                    // containing "temp".
                    list.add(criteriaBuilder.like(root.get("alarmName"), "%" + alarmLog.getAlarmName() + "%"));
                }
                if (alarmLog != null && !StringUtils.isEmpty(alarmLog.getAlarmLevel())) {
                    list.add(criteriaBuilder.equal(root.get("alarmLevel"), alarmLog.getAlarmLevel()));
                }
                if (alarmLog != null && !StringUtils.isEmpty(alarmLog.getDeviceId())) {
                    list.add(criteriaBuilder.equal(root.get("deviceId"), alarmLog.getDeviceId()));
                }
                if (alarmLog != null && !StringUtils.isEmpty(alarmLog.getScenarioId())) {
                    list.add(criteriaBuilder.equal(root.get("scenarioId"), alarmLog.getScenarioId()));
                }
                // restrict to the devices and alarm configs of the scenario
                if (deviceIdList != null && deviceIdList.size() != 0) {
                    // A log must match one of the scenario's device ids and, separately, one of
                    // its alarm ids. If the scenario has no device relations, this restriction is
                    // skipped and only the scenarioId equality above applies.
                    final Path<String> path = root.get("deviceId");
                    CriteriaBuilder.In in = criteriaBuilder.in(path);
                    for (String deviceIdStr : deviceIdList) {
                        in.value(deviceIdStr);
                    }
                    list.add(in);
                }
                if (alarmConfigIdList != null && alarmConfigIdList.size() != 0) {
                    final Path<String> path = root.get("alarmId");
                    CriteriaBuilder.In in = criteriaBuilder.in(path);
                    for (String alarmId : alarmConfigIdList) {
                        in.value(alarmId);
                    }
                    list.add(in);
                }
                Predicate[] p = new Predicate[list.size()];
                // With no filters at all, and() of an empty array is a true conjunction, so every
                // row matches.
                return criteriaBuilder.and(list.toArray(p));
            }
        };
        // The page number is passed straight to PageRequest, which counts from zero, so the
        // PageInfo number must be zero-based.
        Pageable pageable = new PageRequest(page.getPageNumber(), page.getPageSize());
        Page<AlarmLog> alarmLogPage = alarmLogRepository.findAll(specification, pageable);
        // The count covers all matching rows across every page, while the returned list holds only
        // the current page.
        page.setTotalNumber(alarmLogPage.getTotalElements());
        return alarmLogPage.getContent();

    }

}
