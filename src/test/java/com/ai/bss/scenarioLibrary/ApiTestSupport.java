/*
 * Base class for the API tests: each test drives the controllers through MockMvc and checks rows
 * with JdbcTemplate. Before every test the listed tables are emptied and every cache is cleared,
 * so no test sees another's data. The helper post sends JSON and parses the answer as a tree.
 * saveDevice and saveScenario build on post to return the new id, and postFailing unwraps the
 * exception a controller lets escape.
 */
package com.ai.bss.scenarioLibrary;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cache.CacheManager;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.web.util.NestedServletException;

/**
 * Runs the whole program against its own test database, emptied before each test, and its own
 * device-data index. JSON bodies are
 * written with ' for ".
 */
@RunWith(SpringRunner.class)
@SpringBootTest(properties = {"spring.datasource.url=jdbc:mariadb://localhost:3306/scenario_library_test?createDatabaseIfNotExist=true",
        "scenario-library.device-data.index=scenario_library_device_data_test", "scenario-library.device-data.interval=200"})
@AutoConfigureMockMvc
public abstract class ApiTestSupport {

    // Every table a test may fill; a table left off this list keeps its rows between tests and can
    // upset counts such as count("t_demo_device").
    private static final String[] TABLES = {"t_demo_scenario", "t_demo_screen", "t_demo_device", "t_demo_scenario_device_rel",
            "t_demo_scenario_screen_rel", "t_demo_alarm_config", "t_demo_alarm_log", "t_characteristic_spec_value"};

    @Autowired
    MockMvc mockMvc;
    @Autowired
    JdbcTemplate jdbcTemplate;
    @Autowired
    CacheManager cacheManager;

    @Before
    public void emptyTables() {
        for (String table : TABLES) {
            jdbcTemplate.execute("DELETE FROM " + table);
        }
        for (String cacheName : cacheManager.getCacheNames()) {
            // Caches are cleared as well, so a value cached in an earlier test is not served for
            // rows this test has deleted.
            cacheManager.getCache(cacheName).clear();
        }
    }

    protected JsonNode post(String url, String json) throws Exception {
        // The body is read whatever the status, so a failed ResponseResult comes back normally. An
        // exception the controller does not handle surfaces from perform, wrapped in
        // NestedServletException.
        String answer = mockMvc.perform(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON)
                .content(json.replace('\'', '"'))).andReturn().getResponse().getContentAsString();
        return new ObjectMapper().readTree(answer);
    }

    /** The exception a call without @EnableMethodBaseException lets out. */
    protected Throwable postFailing(String url, String json) throws Exception {
        try {
            post(url, json);
        } catch (NestedServletException e) {
            return e.getCause();
        }
        // Reached when post returned normally, which includes an answer that is a failed
        // ResponseResult rather than a thrown exception.
        throw new AssertionError(url + " did not fail");
    }

    protected long count(String table) {
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM " + table, Long.class);
    }

    protected long saveDevice(String name, String type) throws Exception {
        // If the answer has no data.deviceId, at() gives a missing node and asLong() yields 0
        // rather than failing.
        return post("/scenarioLibrary/saveDevice", "{'deviceName':'" + name + "','deviceType':'" + type + "'}")
                .at("/data/deviceId").asLong();
    }

    protected long saveScenario(String json) throws Exception {
        return post("/scenarioLibrary/saveScenario", json).at("/data/scenarioId").asLong();
    }
}
