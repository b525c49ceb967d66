/*
 * Manages screens and their link to a scenario through a join table. Creating a screen saves it
 * with state "0" and, if a scenario id is given, one link. Update copies five fields onto the
 * stored screen. Delete, release and cancel take a comma-separated id string, and cancel reuses
 * release with state "0". findScreen takes the scenario id from the first link found. The paged
 * listing builds a native SQL join across the screen, link and scenario tables, maps columns onto
 * Screen by alias, and counts the total by wrapping the same SQL.
 */
package com.ai.bss.scenarioLibrary.service.impl;

import com.ai.abc.exception.BaseException;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.util.CheckSqlInjection;
import com.ai.bss.scenarioLibrary.model.ScenarioScreenRel;
import com.ai.bss.scenarioLibrary.model.Screen;
import com.ai.bss.scenarioLibrary.repository.ScenarioScreenRelRepository;
import com.ai.bss.scenarioLibrary.repository.ScreenRepository;
import com.ai.bss.scenarioLibrary.service.ScreenService;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.commons.lang.StringUtils;
import org.hibernate.SQLQuery;
import org.hibernate.transform.Transformers;
import org.hibernate.type.StandardBasicTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ScreenServiceImpl implements ScreenService {

    private final static Logger log = LoggerFactory.getLogger(ScreenServiceImpl.class);

    @Autowired
    ScreenRepository screenRepository;
    @Autowired
    ScenarioScreenRelRepository scenarioScreenRelRepository;
    @Autowired
    EntityManager entityManager;

    //保存大屏，并绑定场景
    @Override
    @Transactional
    public Screen saveScreen(Screen screen) {
        // The scenario id is read before the save replaces the local reference. It is then set
        // again from the saved link so the returned screen carries it.
        Long scenarioId = screen.getScenarioId();
        // New screens always start in state "0", whatever state the input had.
        screen.setScreenState("0");
        screen = screenRepository.save(screen);
        if (scenarioId != null) {
            ScenarioScreenRel scenarioScreenRel = new ScenarioScreenRel();
            //存入关联关系
            scenarioScreenRel.setScenarioId(scenarioId);
            scenarioScreenRel.setScreenId(screen.getScreenId());
            scenarioScreenRel = scenarioScreenRelRepository.save(scenarioScreenRel);
            screen.setScenarioId(scenarioScreenRel.getScenarioId());
        }
        return screen;
    }

    //修改大屏
    @Override
    @Transactional
    public Screen updateScreen(Screen screen) {
        // An id is required. Unlike scenario update, a screen missing from storage is saved from
        // the input as given.
        if (screen == null || screen.getScreenId() == null) {
            throw new BaseException("参数 ScreenId 不能为空！");
        }
        Screen screenOld = this.findScreen(screen.getScreenId());
        if (screenOld == null) {
            screenOld = screen;
        } else {
            // All five fields are copied even when null or empty, so omitted fields replace the
            // stored values; updateScenario, in contrast, keeps stored values for empty input.
            screenOld.setScreenDescription(screen.getScreenDescription());
            screenOld.setScreenImage(screen.getScreenImage());
            screenOld.setScreenName(screen.getScreenName());
            screenOld.setScreenState(screen.getScreenState());
            screenOld.setScreenUrl(screen.getScreenUrl());
        }
        return screenRepository.save(screenOld);
    }

    //删除大屏，并删除关联关系
    @Override
    @Transactional
    public void deleteScreen(Screen screen) {
        if (screen == null || StringUtils.isEmpty(screen.getScreenIds())) {
            throw new BaseException("请选择要删除的大屏");
        }
        String screenIds = screen.getScreenIds();
        // Empty pieces are skipped and a non-numeric one throws NumberFormatException. For each
        // screen found, its scenario links are deleted at once, and the screen rows are removed
        // together at the end.
        String screenId_array[] = screenIds.split(",");
        Screen screen1 = null;
        List<Screen> screenList = new ArrayList<>();
        for (int i = 0; i < screenId_array.length; i++) {
            if (StringUtils.isEmpty(screenId_array[i])) {
                continue;
            }
            screen1 = this.findScreen(Long.parseLong(screenId_array[i]));
            if (screen1 != null) {
                List<ScenarioScreenRel> scenarioScreenRelList = scenarioScreenRelRepository.findByScreenId(screen1.getScreenId());
                if (scenarioScreenRelList != null) {
                    scenarioScreenRelRepository.deleteAll(scenarioScreenRelList);
                }
                screenList.add(screen1);
            }
        }
        screenRepository.deleteAll(screenList);
    }

    @Override
    @Transactional
    public List<String> releaseScreen(Screen screen) {
        if (screen == null || StringUtils.isEmpty(screen.getScreenIds())) {
            throw new BaseException("请选择要发布的大屏");
        }
        String screenIds = screen.getScreenIds();
        String screenId_array[] = screenIds.split(",");
        // An empty state defaults to "1"; cancelReleaseScreen presets "0" so the same loop
        // unpublishes.
        if (StringUtils.isEmpty(screen.getScreenState())) {
            screen.setScreenState("1"); //发布
        }
        Screen screen1 = null;
        List<Screen> screenList = new ArrayList<>();
        for (int i = 0; i < screenId_array.length; i++) {
            if (StringUtils.isEmpty(screenId_array[i])) {
                continue;
            }
            // Unknown ids are skipped, so the returned URL list can be shorter than the id list.
            screen1 = this.findScreen(Long.parseLong(screenId_array[i]));
            if (screen1 != null) {
                screen1.setScreenState(screen.getScreenState());
                screenList.add(screen1);
            }
        }
        //发布大屏
        screenList = screenRepository.saveAll(screenList);
        //返回大屏地址
        List<String> screenUrls = new ArrayList<>();
        for (Screen screen2 : screenList) {
            // A null URL becomes an empty string, keeping one entry per saved screen, in save
            // order.
            screenUrls.add(screen2.getScreenUrl() == null ? "" : screen2.getScreenUrl());
        }
        return screenUrls;
    }

    @Override
    @Transactional
    public void cancelReleaseScreen(Screen screen) {
        if (screen == null || StringUtils.isEmpty(screen.getScreenIds())) {
            throw new BaseException("请选择要取消发布的大屏");
        }
        // Setting the state on the caller's object before delegating stops releaseScreen from
        // defaulting it to "1". The URL list it returns is discarded.
        screen.setScreenState("0");
        this.releaseScreen(screen);
    }

    @Override
    public Screen findScreen(Long screenId) {
        Screen screen = null;
        try {
            if (screenId == null) {
                return screen;
            }
            Optional<Screen> optionalScreen = screenRepository.findById(screenId);
            screen = optionalScreen.isPresent() ? optionalScreen.get() : null;
            if (screen != null) {
                // A null or "0" state gets the unpublished label and any other code the published
                // one, the same rule the scenario service uses.
                screen.setScreenStateDisplay(screen.getScreenState() == null || screen.getScreenState().equals("0") ? "未发布" : "已发布");
                List<ScenarioScreenRel> scenarioScreenRelList = scenarioScreenRelRepository.findByScreenId(screen.getScreenId());
                if (scenarioScreenRelList == null || scenarioScreenRelList.size() == 0) {
                    return screen;
                }
                // Only the first link is used. A screen with no link is returned without its
                // scenarioId being set here.
                ScenarioScreenRel scenarioScreenRel = scenarioScreenRelList.get(0);
                screen.setScenarioId(scenarioScreenRel.getScenarioId());
            } else {
                return null;
            }
        } catch (Exception e) {
            throw new BaseException(e.getMessage());
        }
        return screen;
    }

    @Override
    public List<Screen> findScreens(Screen screen) {
        // The argument is not used; every screen is returned.
        return screenRepository.findAll();
    }

    @Override
    public List<Screen> findScreenListForPage(Screen screen, PageInfo page) {

        // The filter object is passed to CheckSqlInjection.checkObject before its fields are
        // concatenated into the SQL. A null filter fails no later than the first field read below.
        CheckSqlInjection.checkObject(screen);
        //依据sql关联场景，大屏，得到大屏
        StringBuilder sqlValue = new StringBuilder(
                "SELECT  scr.screen_id screenId,scr.screen_name screenName,scr.screen_image screenImage,scr.screen_description screenDescription, scr.screen_url screenUrl ,scr.screen_state screenState,CASE scr.screen_state WHEN '1' THEN '已发布' ELSE '未发布' END screenStateDisplay,scr.CREATE_DATE createDate," +
                        "sc.scenario_id scenarioId,\n" +
                        "sc.scenario_name scenarioName  ");
        //关联三个表
        StringBuilder sqlFrom = new StringBuilder("FROM t_demo_screen scr left join t_demo_scenario_screen_rel rel on rel.screen_id  = scr.screen_id left join t_demo_scenario sc on rel.scenario_id  = sc.scenario_id   ");
        // " where 1=1 " lets every optional condition start with "and", whichever ones are
        // present.
        StringBuilder sqlParam = new StringBuilder(" where 1=1 ");

        //拼接查询条件
        if (screen.getScenarioId() != null) {
            // For example, scenarioId 7, name "lab" and state "1" append: and sc.scenario_id = 7,
            // and scr.screen_name like '%lab%', and scr.screen_state = '1'.
            sqlParam.append("and   sc.scenario_id  = ").append(screen.getScenarioId()).append(" ");
        }
        if (!StringUtils.isEmpty(screen.getScreenName())) {
            sqlParam.append("and scr.screen_name  like '%").append(screen.getScreenName()).append("%' ");
        }
        if (!StringUtils.isEmpty(screen.getScreenState())) {
            sqlParam.append("and scr.screen_state  = '").append(screen.getScreenState()).append("' ");
        }

        // Newest screens come first; the ordering is part of the string that countTotal also
        // wraps.
        sqlParam.append("order by  scr.CREATE_DATE  desc ");

        String sqlStr = sqlValue.append(sqlFrom).append(sqlParam).toString();
        Query query = entityManager.createNativeQuery(sqlStr);
        // Each SELECT alias is registered with an explicit type, and aliasToBean sets the Screen
        // property of the same name. Any alias change must therefore match a Screen property.
        query.unwrap(SQLQuery.class)
                .addScalar("screenId", StandardBasicTypes.LONG)
                .addScalar("screenName", StandardBasicTypes.STRING)
                .addScalar("screenUrl", StandardBasicTypes.STRING)
                .addScalar("screenImage", StandardBasicTypes.STRING)
                .addScalar("screenDescription", StandardBasicTypes.STRING)
                .addScalar("createDate", StandardBasicTypes.TIMESTAMP)
                .addScalar("screenState", StandardBasicTypes.STRING)
                .addScalar("screenStateDisplay", StandardBasicTypes.STRING)
                .addScalar("scenarioId", StandardBasicTypes.LONG)
                .addScalar("scenarioName", StandardBasicTypes.STRING)
                .setResultTransformer(Transformers.aliasToBean(Screen.class));

        if (page != null) {
            // The offset is pageSize times pageNumber, so pageNumber is zero-based: page 2 of size
            // 10 starts at row 20. With no PageInfo, every row is returned and no total is
            // computed.
            query.setFirstResult(page.getPageSize() * page.getPageNumber());
            query.setMaxResults(page.getPageSize());
            Long count = countTotal(sqlStr);
            page.setTotalNumber(count);
        }

        List<Screen> list = query.getResultList();
        if (list == null || list.size() == 0) {
            // An empty result returns null rather than an empty list, so callers must check for
            // null.
            return null;
        }
        return list;
    }

    private Long countTotal(String sqlStr) {
        // The whole listing SQL, including its ORDER BY, becomes the derived table t1, so the
        // count uses exactly the same filters: 23 matching screens give 23 whatever the page size.
        StringBuilder sql = new StringBuilder("select count(1) num from (" + sqlStr + ") t1");
        Query query = entityManager.createNativeQuery(sql.toString());
        query.unwrap(SQLQuery.class).addScalar("num", StandardBasicTypes.LONG);
        return (Long) query.getSingleResult();
    }
}
