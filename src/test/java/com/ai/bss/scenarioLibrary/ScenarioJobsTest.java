/*
 * Tests the scenario calls: the filtered list with state and BU display names, show, create, edit,
 * delete and publishing. BU names come from rows inserted straight into
 * t_characteristic_spec_value. Some calls report a bad request as an answer with success false and
 * a message, while deleteScenario lets BaseException escape. Each test checks such a case through
 * the matching helper.
 */
package com.ai.bss.scenarioLibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

public class ScenarioJobsTest extends ApiTestSupport {

    @Test
    public void listsScenariosFilteredWithStateAndBuNames() throws Exception {
        // Values are positional: the id, then the display text. BU "11" then shows as Smart City.
        jdbcTemplate.update("INSERT INTO t_characteristic_spec_value VALUES (?, ?)", 11, "Smart City");
        saveScenario("{'scenarioName':'Harbour park','bu':'11','scenarioLabel':'city,water'}");
        saveScenario("{'scenarioName':'Harbour mall','bu':'11','scenarioLabel':'retail'}");
        saveScenario("{'scenarioName':'Factory','bu':'12','scenarioLabel':'city'}");

        // Only Harbour park passes all four filters: Harbour mall lacks the city label, and
        // Factory has another name and another BU.
        JsonNode answer = post("/scenarioLibrary/findScenarioList",
                "{'businessParams':{'scenarioName':'Harbour','scenarioState':'0','bu':'11','scenarioLabel':'city'}}");
        assertEquals(1, answer.get("total").asLong());
        assertEquals("Harbour park", answer.at("/data/0/scenarioName").asText());
        // State "0" is shown with the unpublished display text.
        assertEquals("未发布", answer.at("/data/0/scenarioStateDisplay").asText());
        assertEquals("Smart City", answer.at("/data/0/buName").asText());
    }

    @Test
    public void pageNumberIsOneBasedAndTotalCountsAllRows() throws Exception {
        for (String name : new String[]{"a", "b", "c"}) {
            saveScenario("{'scenarioName':'" + name + "'}");
        }
        // There are three rows, two per page, and pages are 1-based. Page 2 holds only c, yet
        // total still counts all 3.
        JsonNode answer = post("/scenarioLibrary/findScenarioList", "{'pageNumber':2,'pageSize':2}");
        assertEquals(3, answer.get("total").asLong());
        assertEquals(1, answer.get("data").size());
        assertEquals("c", answer.at("/data/0/scenarioName").asText());
    }

    @Test
    public void showsScenarioWithDevicesAndBuName() throws Exception {
        jdbcTemplate.update("INSERT INTO t_characteristic_spec_value VALUES (?, ?)", 21, "Logistics");
        long deviceId = saveDevice("gate", "1");
        long scenarioId = saveScenario("{'scenarioName':'Port','bu':'21','deviceList':[{'deviceId':" + deviceId + "}]}");

        JsonNode scenario = post("/scenarioLibrary/findScenario", "{'scenarioId':" + scenarioId + "}").get("data");
        assertEquals("Logistics", scenario.get("buName").asText());
        assertEquals("gate", scenario.at("/deviceList/0/deviceName").asText());
    }

    @Test
    public void createBindsOnlyExistingDevicesAndEditRebinds() throws Exception {
        long first = saveDevice("first", "1");
        long second = saveDevice("second", "1");
        // Device 99999 does not exist and is skipped, so only one binding row is written.
        long scenarioId = saveScenario("{'scenarioName':'Lab','deviceList':[{'deviceId':" + first + "},{'deviceId':99999}]}");
        assertEquals(1, count("t_demo_scenario_device_rel"));

        // The edit sends no scenarioName, which stays Lab. Its deviceList replaces the binding to
        // first with a binding to second.
        JsonNode updated = post("/scenarioLibrary/updateScenario",
                "{'scenarioId':" + scenarioId + ",'scenarioLabel':'new','deviceList':[{'deviceId':" + second + "}]}");
        assertEquals("Lab", updated.at("/data/scenarioName").asText());
        assertEquals("new", updated.at("/data/scenarioLabel").asText());
        JsonNode devices = post("/scenarioLibrary/findDeviceListByScenario", "{'businessParams':{'scenarioId':" + scenarioId + "}}");
        assertEquals(1, devices.get("total").asLong());
        assertEquals(second, devices.at("/data/0/deviceId").asLong());
    }

    @Test
    public void editWithoutIdAnswersFailedResult() throws Exception {
        // Unlike deleteScenario, a missing id here comes back as success false with a message, not
        // as an exception.
        JsonNode answer = post("/scenarioLibrary/updateScenario", "{'scenarioName':'x'}");
        assertFalse(answer.get("success").asBoolean());
        assertEquals("参数 ScenarioId 不能为空！", answer.get("message").asText());
    }

    @Test
    public void deleteRemovesScenariosWithTheirDeviceAndScreenBindings() throws Exception {
        long deviceId = saveDevice("kept", "1");
        long first = saveScenario("{'scenarioName':'one','deviceList':[{'deviceId':" + deviceId + "}]}");
        long second = saveScenario("{'scenarioName':'two'}");
        post("/scenarioLibrary/saveScreen", "{'screenName':'wall','scenarioId':" + first + "}");

        // Both ids go in one comma-separated string. The scenarios' device and screen bindings are
        // removed too, while the device itself stays.
        post("/scenarioLibrary/deleteScenario", "{'scenarioIds':'" + first + "," + second + "'}");
        assertEquals(0, count("t_demo_scenario"));
        assertEquals(0, count("t_demo_scenario_device_rel"));
        assertEquals(0, count("t_demo_scenario_screen_rel"));
        assertEquals(1, count("t_demo_device"));
        // An empty delete escapes as an exception, whose message is checked.
        assertEquals("请选择要删除的场景", postFailing("/scenarioLibrary/deleteScenario", "{}").getMessage());
    }

    @Test
    public void publishesAndUnpublishes() throws Exception {
        long scenarioId = saveScenario("{'scenarioName':'Show'}");
        post("/scenarioLibrary/releaseScenario", "{'scenarioIds':'" + scenarioId + "'}");
        assertEquals("已发布", post("/scenarioLibrary/findScenario", "{'scenarioId':" + scenarioId + "}").at("/data/scenarioStateDisplay").asText());

        // Cancelling sets the state back to "0".
        post("/scenarioLibrary/cancelReleaseScenario", "{'scenarioIds':'" + scenarioId + "'}");
        assertEquals("0", post("/scenarioLibrary/findScenario", "{'scenarioId':" + scenarioId + "}").at("/data/scenarioState").asText());
        // An empty release is answered with a failed result, not an exception.
        JsonNode answer = post("/scenarioLibrary/releaseScenario", "{}");
        assertFalse(answer.get("success").asBoolean());
        assertEquals("请选择要发布的场景", answer.get("message").asText());
    }
}
