/*
 * Tests the background writing of device readings into the Elasticsearch index and the paged query
 * over them. Each test starts with the index dropped. total() asks the program, through
 * findDeviceDataForEs, how many readings one device has. One test starts generation and polls
 * until readings appear. The other writes readings straight into the index and checks their order
 * and pages.
 */
package com.ai.bss.scenarioLibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.elasticsearch.action.admin.indices.delete.DeleteIndexRequest;
import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.support.WriteRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.indices.CreateIndexRequest;
import org.elasticsearch.client.indices.GetIndexRequest;
import org.elasticsearch.common.xcontent.XContentType;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/** Needs Elasticsearch on localhost:9200 (see stubs/elasticsearch). */
public class DeviceDataJobsTest extends ApiTestSupport {

    @Autowired
    RestHighLevelClient client;
    @Value("${scenario-library.device-data.index}")
    String index;

    /**
     * The index is not among the emptied tables, so it is deleted here; readings from an earlier
     * run would otherwise inflate total().
     */
    @Before
    public void dropIndex() throws Exception {
        if (client.indices().exists(new GetIndexRequest(index), RequestOptions.DEFAULT)) {
            client.indices().delete(new DeleteIndexRequest(index), RequestOptions.DEFAULT);
        }
    }

    private long total(long deviceId) throws Exception {
        return post("/scenarioLibrary/findDeviceDataForEs", "{'businessParams':{'deviceId':" + deviceId + "}}").get("total").asLong();
    }

    @Test
    public void generatesDataForOnlineDevicesUntilStopped() throws Exception {
        long online = saveDevice("online", "1");
        long offline = saveDevice("offline", "1");
        post("/scenarioLibrary/onLineDevice", "{'deviceIds':'" + online + "'}");

        post("/scenarioLibrary/startAutoSendDeviceData", "{}");
        // A second start follows the first at once; the checks below still need readings to arrive
        // and to halt after a single stop.
        post("/scenarioLibrary/startAutoSendDeviceData", "{}");
        // Polls up to 100 times with 200 ms sleeps, about 20 seconds, until the online device has
        // at least 3 readings.
        for (int i = 0; i < 100 && total(online) < 3; i++) {
            Thread.sleep(200);
        }
        post("/scenarioLibrary/stopAutoSendDeviceData", "{}");
        assertTrue(total(online) >= 3);
        assertEquals(0, total(offline));

        // The first wait lets a write already under way land before afterStop is read; the second
        // wait checks that nothing more arrives.
        Thread.sleep(1500);
        long afterStop = total(online);
        Thread.sleep(1500);
        assertEquals(afterStop, total(online));
    }

    @Test
    public void queriesOneDevicesDataNewestFirstPaged() throws Exception {
        // Before the index exists, the query answers a total of 0 rather than failing.
        assertEquals(0, total(1));
        client.indices().create(new CreateIndexRequest(index), RequestOptions.DEFAULT);
        // With IMMEDIATE refresh the documents are searchable as soon as bulk returns.
        BulkRequest bulk = new BulkRequest().setRefreshPolicy(WriteRequest.RefreshPolicy.IMMEDIATE);
        // Device 1 has readings at 1000, 3000 and 2000. Device 2's reading at 4000 is the newest
        // but must not appear. Newest first, page 1 of size 2 holds 3000 and 2000, page 2 holds
        // 1000, and total is 3.
        long[][] readings = {{1, 1000}, {1, 3000}, {2, 4000}, {1, 2000}};
        for (long[] reading : readings) {
            bulk.add(new IndexRequest(index).source("{\"deviceId\":" + reading[0] + ",\"dataValue\":1.5,\"dataTime\":" + reading[1] + "}", XContentType.JSON));
        }
        client.bulk(bulk, RequestOptions.DEFAULT);

        JsonNode first = post("/scenarioLibrary/findDeviceDataForEs", "{'businessParams':{'deviceId':1},'pageNumber':1,'pageSize':2}");
        assertEquals(3, first.get("total").asLong());
        assertEquals(3000, first.at("/data/0/dataTime").asLong());
        assertEquals(2000, first.at("/data/1/dataTime").asLong());
        JsonNode second = post("/scenarioLibrary/findDeviceDataForEs", "{'businessParams':{'deviceId':1},'pageNumber':2,'pageSize':2}");
        assertEquals(1, second.get("data").size());
        assertEquals(1000, second.at("/data/0/dataTime").asLong());
    }
}
