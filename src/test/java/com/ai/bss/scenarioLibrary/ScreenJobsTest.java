/*
 * Tests the screen calls: the filtered list with the scenario name, refusal of unsafe filter text,
 * create, show, edit, delete and publishing. Screens are made through saveScreen, which binds each
 * one to a scenario saved first. Publishing answers the screens' URLs, and an empty publish comes
 * back as a failed answer.
 */
package com.ai.bss.scenarioLibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ai.abc.exception.BaseException;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

public class ScreenJobsTest extends ApiTestSupport {

    /**
     * Returns the new screen's id, or 0 when the answer has no data.screenId.
     */
    private long saveScreen(String name, String url, long scenarioId) throws Exception {
        return post("/scenarioLibrary/saveScreen", "{'screenName':'" + name + "','screenUrl':'" + url + "','scenarioId':" + scenarioId + "}")
                .at("/data/screenId").asLong();
    }

    @Test
    public void listsScreensWithTheirScenarioFiltered() throws Exception {
        long port = saveScenario("{'scenarioName':'Port'}");
        long mall = saveScenario("{'scenarioName':'Mall'}");
        saveScreen("Port wall", "u1", port);
        long published = saveScreen("Port desk", "u2", port);
        saveScreen("Mall wall", "u3", mall);
        // Publishing Port desk takes it out of the state "0" filter used below.
        post("/scenarioLibrary/releaseScreen", "{'screenIds':'" + published + "'}");

        JsonNode answer = post("/scenarioLibrary/findScreenList",
                "{'businessParams':{'scenarioId':" + port + ",'screenName':'wall','screenState':'0'},'pageNumber':1}");
        assertEquals(1, answer.get("total").asLong());
        assertEquals("Port wall", answer.at("/data/0/screenName").asText());
        assertEquals("Port", answer.at("/data/0/scenarioName").asText());
        assertEquals("未发布", answer.at("/data/0/screenStateDisplay").asText());
        // Without the scenario filter both walls match, and total reports 2 even though a page of
        // size 1 holds one.
        assertEquals(2, post("/scenarioLibrary/findScreenList", "{'businessParams':{'screenName':'wall'},'pageSize':1}").get("total").asLong());
    }

    @Test
    public void refusesUnsafeFilterText() throws Exception {
        // In the JSON sent, the value reads x\" or 1=1, which decodes to x" or 1=1. The backslash
        // keeps the quote inside the string once post has swapped the quotes, and the bare quote
        // in the decoded name gets the list call refused with BaseException.
        Throwable refused = postFailing("/scenarioLibrary/findScreenList", "{'businessParams':{'screenName':'x\\\" or 1=1'}}");
        assertTrue(refused instanceof BaseException);
    }

    @Test
    public void createsShowsAndEditsScreen() throws Exception {
        long scenarioId = saveScenario("{'scenarioName':'Port'}");
        long screenId = saveScreen("wall", "http://screen/1", scenarioId);

        // The update sends no scenarioId, yet the screen shown afterwards keeps its scenario, and
        // its createDate is filled in.
        post("/scenarioLibrary/updateScreen", "{'screenId':" + screenId + ",'screenName':'big wall','screenUrl':'http://screen/2'}");
        JsonNode screen = post("/scenarioLibrary/findScreen", "{'screenId':" + screenId + "}").get("data");
        assertEquals("big wall", screen.get("screenName").asText());
        assertEquals("http://screen/2", screen.get("screenUrl").asText());
        assertEquals(scenarioId, screen.get("scenarioId").asLong());
        assertFalse(screen.get("createDate").isNull());
    }

    @Test
    public void deletesScreensWithTheirBindings() throws Exception {
        long scenarioId = saveScenario("{'scenarioName':'Port'}");
        long first = saveScreen("a", "u1", scenarioId);
        long second = saveScreen("b", "u2", scenarioId);

        // Deleting the screens removes their scenario bindings but leaves the scenario itself.
        post("/scenarioLibrary/deleteScreen", "{'screenIds':'" + first + "," + second + "'}");
        assertEquals(0, count("t_demo_screen"));
        assertEquals(0, count("t_demo_scenario_screen_rel"));
        assertEquals(1, count("t_demo_scenario"));
    }

    @Test
    public void publishingAnswersUrlsAndUnpublishes() throws Exception {
        long scenarioId = saveScenario("{'scenarioName':'Port'}");
        long first = saveScreen("a", "http://screen/a", scenarioId);
        long second = saveScreen("b", "http://screen/b", scenarioId);

        JsonNode urls = post("/scenarioLibrary/releaseScreen", "{'screenIds':'" + first + "," + second + "'}").get("data");
        // The answer's data is the array of the published screens' URLs, here in the order the ids
        // were given.
        assertEquals("[\"http://screen/a\",\"http://screen/b\"]", urls.toString());
        // Cancelling one screen leaves the other one published.
        post("/scenarioLibrary/cancelReleaseScreen", "{'screenIds':'" + first + "'}");
        assertEquals("未发布", post("/scenarioLibrary/findScreen", "{'screenId':" + first + "}").at("/data/screenStateDisplay").asText());
        assertEquals("已发布", post("/scenarioLibrary/findScreen", "{'screenId':" + second + "}").at("/data/screenStateDisplay").asText());
        JsonNode answer = post("/scenarioLibrary/releaseScreen", "{}");
        assertFalse(answer.get("success").asBoolean());
        assertEquals("请选择要发布的大屏", answer.get("message").asText());
    }
}
