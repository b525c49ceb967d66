package com.ai.bss.scenarioLibrary;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 场景资产库商业模块启动类
 */
@SpringBootApplication(scanBasePackages={"com.ai"})
public class ScenarioLibraryApp {

    public static void main(String[] args) {
        SpringApplication.run(ScenarioLibraryApp.class, args);
    }
}
