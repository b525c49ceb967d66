/*
 * Exercises the alarm config and alarm log endpoints end to end through inherited helpers that
 * post JSON, capture failures, count rows and seed data. Each test builds its own scenarios,
 * devices, configs and logs. It then checks listing filters, display fields, partial updates,
 * batch id handling and the error paths for missing ids.
 */
package com.ai.bss.scenarioLibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ai.abc.exception.BaseException;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

public class AlarmJobsTest extends ApiTestSupport {

    /**
     * Every config made here has level '2', upper bound 40 and device type '5'; the generated id
     * is read from /data/alarmId.
     */
    private long saveAlarmConfig(String name, long scenarioId) throws Exception {
        return post("/alarmConfig/saveAlarmConfig", "{'alarmName':'" + name + "','alarmLevel':'2','alarmMaxValue':40,'deviceType':'5','scenarioId':'" + scenarioId + "'}")
                .at("/data/alarmId").asLong();
    }

    private void saveAlarmLog(String name, String level, long deviceId, long alarmId, long scenarioId) throws Exception {
        post("/alarmLog/saveAlarmLog", "{'alarmName':'" + name + "','alarmLevel':'" + level + "','deviceId':'" + deviceId
                + "','alarmId':'" + alarmId + "','scenarioId':'" + scenarioId + "'}");
    }

    @Test
    public void listsAlarmConfigsWithScenarioStateAndDeviceTypeNames() throws Exception {
        // Seeds dictionary id 5 as 'Thermometer' so the listing can resolve deviceTypeDisplay for
        // the configs below.
        jdbcTemplate.update("INSERT INTO t_characteristic_spec_value VALUES (?, ?)", 5, "Thermometer");
        long scenarioId = saveScenario("{'scenarioName':'Port'}");
        saveAlarmConfig("too hot", scenarioId);
        saveAlarmConfig("too cold", scenarioId);

        // 'hot' matches 'too hot' but not 'too cold', so exactly one of the two level-2 configs is
        // counted.
        JsonNode answer = post("/alarmConfig/findAlarmConfigList", "{'businessParams':{'alarmName':'hot','alarmLevel':'2'}}");
        assertEquals(1, answer.get("total").asLong());
        assertEquals("Port", answer.at("/data/0/scenarioName").asText());
        assertEquals("未发布", answer.at("/data/0/configStateDisplay").asText());
        assertEquals("Thermometer", answer.at("/data/0/deviceTypeDisplay").asText());

        // A config saved without a scenario is listed with an empty scenario name.
        post("/alarmConfig/saveAlarmConfig", "{'alarmName':'unplaced','alarmLevel':'2'}");
        answer = post("/alarmConfig/findAlarmConfigList", "{'businessParams':{'alarmName':'unplaced'}}");
        assertEquals(1, answer.get("total").asLong());
        assertEquals("", answer.at("/data/0/scenarioName").asText());
    }

    @Test
    public void createsShowsAndEditsAlarmConfig() throws Exception {
        long alarmId = saveAlarmConfig("hot", 1);
        // Sends only alarmId and alarmMinValue, so the checks below prove the saved upper bound
        // and state survive the partial update.
        post("/alarmConfig/updateAlarmConfig", "{'alarmId':" + alarmId + ",'alarmMinValue':-5}");

        JsonNode config = post("/alarmConfig/findAlarmConfig", "{'alarmId':" + alarmId + "}").get("data");
        assertEquals(40.0, config.get("alarmMaxValue").asDouble(), 0);
        assertEquals(-5.0, config.get("alarmMinValue").asDouble(), 0);
        // A new config starts unpublished.
        assertEquals("0", config.get("configState").asText());
        // Without alarmId the update fails with a BaseException.
        assertTrue(postFailing("/alarmConfig/updateAlarmConfig", "{'alarmName':'x'}") instanceof BaseException);
    }

    @Test
    public void deletesAlarmConfigs() throws Exception {
        long first = saveAlarmConfig("a", 1);
        long second = saveAlarmConfig("b", 1);
        saveAlarmConfig("kept", 1);

        // The doubled comma leaves an empty id between the two, which must be skipped; two of the
        // three rows go, leaving 'kept'.
        post("/alarmConfig/deleteAlarmConfig", "{'alarmIds':'" + first + ",," + second + "'}");
        assertEquals(1, count("t_demo_alarm_config"));
        assertTrue(postFailing("/alarmConfig/deleteAlarmConfig", "{}") instanceof BaseException);
    }

    @Test
    public void publishesAndUnpublishesAlarmConfigs() throws Exception {
        long alarmId = saveAlarmConfig("hot", 1);
        post("/alarmConfig/releaseAlarmConfig", "{'alarmIds':'" + alarmId + "'}");
        assertEquals("1", post("/alarmConfig/findAlarmConfig", "{'alarmId':" + alarmId + "}").at("/data/configState").asText());

        post("/alarmConfig/cancelReleaseAlarmConfig", "{'alarmIds':'" + alarmId + "'}");
        assertEquals("0", post("/alarmConfig/findAlarmConfig", "{'alarmId':" + alarmId + "}").at("/data/configState").asText());
        // The two actions handle missing ids differently: release answers success=false with its
        // message, while cancel raises a BaseException with a different message.
        JsonNode answer = post("/alarmConfig/releaseAlarmConfig", "{}");
        assertFalse(answer.get("success").asBoolean());
        assertEquals("请选择要发布的告警配置", answer.get("message").asText());
        assertEquals("参数 alarmIds 不能为空", postFailing("/alarmConfig/cancelReleaseAlarmConfig", "{}").getMessage());
    }

    @Test
    public void recordsAndShowsAlarmLog() throws Exception {
        JsonNode saved = post("/alarmLog/saveAlarmLog", "{'alarmName':'hot','alarmLevel':'2','deviceId':'3','alarmId':'4','scenarioId':'5'}");
        long logId = saved.at("/data/logId").asLong();

        JsonNode log = post("/alarmLog/findAlarmLog", "{'logId':" + logId + "}").get("data");
        assertEquals("hot", log.get("alarmName").asText());
        assertEquals("3", log.get("deviceId").asText());
    }

    @Test
    public void listsAlarmLogsNarrowedToTheScenariosDevicesAndConfigs() throws Exception {
        long device = saveDevice("in", "5");
        long otherDevice = saveDevice("out", "5");
        // Only 'in' is linked to the scenario; 'out' stays unlinked.
        long scenarioId = saveScenario("{'scenarioName':'Port','deviceList':[{'deviceId':" + device + "}]}");
        long alarmId = saveAlarmConfig("hot", scenarioId);
        // This config belongs to the next scenario id, so its logs must not count for scenarioId.
        long otherAlarmId = saveAlarmConfig("cold", scenarioId + 1);
        saveAlarmLog("hot", "2", device, alarmId, scenarioId);
        saveAlarmLog("hot", "1", device, alarmId, scenarioId);
        saveAlarmLog("hot", "2", otherDevice, alarmId, scenarioId);
        saveAlarmLog("cold", "2", device, otherAlarmId, scenarioId);

        // Of the four logs, the one on 'out' fails the device link and the 'cold' one fails the
        // config's scenario. That leaves the two 'hot' logs on 'in', at levels 2 and 1.
        JsonNode answer = post("/alarmLog/findAlarmLogList", "{'businessParams':{'scenarioId':'" + scenarioId + "'}}");
        assertEquals(2, answer.get("total").asLong());
        // The partial name 'ho', level '2' and the device together leave only the first log.
        answer = post("/alarmLog/findAlarmLogList",
                "{'businessParams':{'alarmName':'ho','alarmLevel':'2','deviceId':'" + device + "'}}");
        assertEquals(1, answer.get("total").asLong());
        assertEquals(alarmId, answer.at("/data/0/alarmId").asLong());
    }
}
