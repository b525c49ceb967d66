package com.ai.bss.scenarioLibrary.service;

import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.scenarioLibrary.model.Screen;

import java.util.List;

/**
 * Screen operations, including publishing a screen configuration, which returns a list of strings.
 */
public interface ScreenService {

    /**
     * 保存Screen数据
     *
     * @param screen
     * @return Screen
     * @ai.operation 保存Screen请求
     * @ai.param Screen 保存Screen请求数据实体
     * @ai.return Screen
     */
    public Screen saveScreen(Screen screen);

    /**
     * 修改Screen数据
     *
     * @param screen
     * @return Screen
     * @ai.operation 修改Screen请求
     * @ai.param Screen 修改Screen请求数据实体
     * @ai.return Screen
     */
    public Screen updateScreen(Screen screen);

    /**
     * 删除Screen数据
     *
     * @param screen
     * @ai.operation 删除Screen请求
     * @ai.param Screen 删除Screen请求数据实体
     * @ai.return 无
     */
    public void deleteScreen(Screen screen);

    /**
     * 发布屏幕配置
     * @param screen
     * @return
     */
    List<String> releaseScreen(Screen screen);

    /**
     * 撤销发布屏幕配置
     * @param screen
     */
    void cancelReleaseScreen(Screen screen);

    /**
     * 查找Screen数据
     *
     * @param screenId
     * @return Screen
     * @ai.operation 查找Screen请求
     * @ai.param Screen 查找Screen id
     * @ai.return Screen实际请求实体
     */
    public Screen findScreen(Long screenId);

    /**
     * 根据多个ScreenId查找Screen
     *
     * @param screen
     * @return List<Screen>
     * @ai.operation 查找Screen请求
     * @ai.param List<Screen> 查找Screen ids
     * @ai.return List<Screen>实际请求实体列表
     */
    public List<Screen> findScreens(Screen screen);

    /**
     * 分页查找Screen
     *
     * @param screen
     * @return List<Screen>
     * @ai.operation 查找Screen请求
     * @ai.param Screen 查找条件
     * @ai.return List<Screen>实际请求实体列表
     */
    public List<Screen> findScreenListForPage(Screen screen, PageInfo pageInfo);

}
