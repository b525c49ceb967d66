/*
 * Tests the device calls: filtered and per-scenario lists, create, show and edit, delete, and the
 * online and offline switch. Each test builds its devices through saveDevice and checks the
 * answers and table counts. Calls made without ids are expected to throw BaseException out of the
 * controller, seen through postFailing.
 */
package com.ai.bss.scenarioLibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ai.abc.exception.BaseException;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

public class DeviceJobsTest extends ApiTestSupport {

    @Test
    public void listsDevicesFiltered() throws Exception {
        long online = saveDevice("thermo north", "7");
        saveDevice("thermo south", "7");
        saveDevice("thermo gate", "8");
        // Bringing this device online sets its state to "1", so the state "0" filter below leaves
        // thermo south as the only type 7 match.
        post("/scenarioLibrary/onLineDevice", "{'deviceIds':'" + online + "'}");

        JsonNode answer = post("/scenarioLibrary/findDeviceList", "{'businessParams':{'deviceName':'thermo','deviceType':'7','deviceState':'0'}}");
        assertEquals(1, answer.get("total").asLong());
        assertEquals("thermo south", answer.at("/data/0/deviceName").asText());
        // All three names match. With 2 per page and 1-based pages, page 2 holds only the third
        // device saved, thermo gate.
        answer = post("/scenarioLibrary/findDeviceList", "{'businessParams':{'deviceName':'thermo'},'pageNumber':2,'pageSize':2}");
        assertEquals(3, answer.get("total").asLong());
        assertEquals("thermo gate", answer.at("/data/0/deviceName").asText());
    }

    @Test
    public void listsTheDevicesOfOneScenarioPaged() throws Exception {
        long first = saveDevice("a", "1");
        long second = saveDevice("b", "1");
        saveDevice("unbound", "1");
        long scenarioId = saveScenario("{'scenarioName':'Port','deviceList':[{'deviceId':" + first + "},{'deviceId':" + second + "}]}");

        JsonNode answer = post("/scenarioLibrary/findDeviceListByScenario",
                "{'businessParams':{'scenarioId':" + scenarioId + "},'pageNumber':2,'pageSize':1}");
        assertEquals(2, answer.get("total").asLong());
        assertEquals("b", answer.at("/data/0/deviceName").asText());
        // An unknown scenario gives an empty list with total 0, not an error.
        assertEquals(0, post("/scenarioLibrary/findDeviceListByScenario", "{'businessParams':{'scenarioId':99999}}").get("total").asLong());
    }

    @Test
    public void createsShowsAndEditsDevice() throws Exception {
        // The deviceState "1" sent here is not kept; the new device is expected to start at "0".
        JsonNode saved = post("/scenarioLibrary/saveDevice", "{'deviceName':'meter','deviceType':'3','deviceState':'1'}").get("data");
        assertEquals("0", saved.get("deviceState").asText());
        long deviceId = saved.get("deviceId").asLong();

        // Only the name is sent, and the type read back below is still "3", so fields left out of
        // an update keep their values.
        post("/scenarioLibrary/updateDevice", "{'deviceId':" + deviceId + ",'deviceName':'power meter'}");
        JsonNode device = post("/scenarioLibrary/findDevice", "{'deviceId':" + deviceId + "}").get("data");
        assertEquals("power meter", device.get("deviceName").asText());
        assertEquals("3", device.get("deviceType").asText());
        assertTrue(post("/scenarioLibrary/findDevice", "{'deviceId':99999}").get("data").isNull());
        // Without a deviceId the update throws BaseException, which this call does not turn into a
        // failed answer.
        assertTrue(postFailing("/scenarioLibrary/updateDevice", "{'deviceName':'x'}") instanceof BaseException);
    }

    @Test
    public void deletesDevicesWithTheirScenarioBindings() throws Exception {
        long deviceId = saveDevice("a", "1");
        long kept = saveDevice("b", "1");
        saveScenario("{'scenarioName':'Port','deviceList':[{'deviceId':" + deviceId + "},{'deviceId':" + kept + "}]}");

        post("/scenarioLibrary/deleteDevice", "{'deviceIds':'" + deviceId + "'}");
        assertEquals(1, count("t_demo_device"));
        // Deleting device a removes its binding to the scenario, while b's binding remains.
        assertEquals(1, count("t_demo_scenario_device_rel"));
        assertTrue(post("/scenarioLibrary/findDevice", "{'deviceId':" + deviceId + "}").get("data").isNull());
        assertTrue(postFailing("/scenarioLibrary/deleteDevice", "{}") instanceof BaseException);
    }

    @Test
    public void bringsDevicesOnlineAndOffline() throws Exception {
        long first = saveDevice("a", "1");
        long second = saveDevice("b", "1");

        // deviceIds is one comma-separated string. Here both devices go online, then the second
        // goes back to "0".
        post("/scenarioLibrary/onLineDevice", "{'deviceIds':'" + first + "," + second + "'}");
        post("/scenarioLibrary/offLineDevice", "{'deviceIds':'" + second + "'}");
        assertEquals("1", post("/scenarioLibrary/findDevice", "{'deviceId':" + first + "}").at("/data/deviceState").asText());
        assertEquals("0", post("/scenarioLibrary/findDevice", "{'deviceId':" + second + "}").at("/data/deviceState").asText());
        assertTrue(postFailing("/scenarioLibrary/onLineDevice", "{}") instanceof BaseException);
    }
}
