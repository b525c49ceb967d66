/*
 * Starts the Spring Boot application with component scanning over all of com.ai, which also picks
 * up classes outside this package such as com.ai.bss.ScreenLibrary, and enables Spring's
 * annotation-driven caching.
 */
package com.ai.bss.scenarioLibrary;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;

/**
 * 场景资产库商业模块启动类
 */
@SpringBootApplication(scanBasePackages={"com.ai"})
@EnableCaching
public class ScenarioLibraryApp {

    public static void main(String[] args) {
        SpringApplication.run(ScenarioLibraryApp.class, args);
    }
}
