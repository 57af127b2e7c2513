/*
 * Tests HttpRequest against a local AdServer: how GET and POST place params and body, how status
 * errors and truncated bodies throw, and how async requests report to their callback on the main
 * looper. setUp starts the server, whose base URL ends with the api path, and clears its record of
 * requests.
 */
package com.calvoria.ij.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvoria.ij.ad.AdSelector;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HttpRequestTest {

    private String base;

    @Before
    public void setUp() throws Exception {
        base = AdServer.start();
        // Clears the recorded requests so each test sees only its own.
        AdServer.clear();
    }

    /**
     * Throws if the list is empty, so use it only after a post was recorded.
     */
    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void getPutsParamsInTheQueryInOrderAndReadsTheBodyLineByLine() throws Exception {
        HttpResponse response = HttpRequest.create(new HttpRequest.RequestBuilder()
                .setUrl(base + "V3_Medium")
                .addHeader("Accept", "application/json")
                .addParam("PositionType", "-1")
                .addParam("MediumCode", "yzytx01")).executeSync();
        // the app's own configuration fetch may reach the server too
        assertTrue(AdServer.requests().contains("GET /api/V3_Medium?PositionType=-1&MediumCode=yzytx01"));
        assertEquals(200, response.getStatusCode());
        // The body is read line by line and rejoined with CRLF, so even the last line ends in it.
        assertTrue(response.getBody().endsWith("\r\n"));
        // The served body is the same JSON array that AdSelector takes, with a GroupIndex group.
        AdSelector selector = new AdSelector(new JSONArray(response.getBody()));
        assertNotNull(selector.pickBanner(1, "GroupIndex"));

        // no params: the "?" is dropped; an error status throws and names the status
        assertThrows(IOException.class, () -> HttpRequest.create(new HttpRequest.RequestBuilder()
                .setUrl(base + "V2_Medium")).executeSync());
        // Even though the call throws, the request still went out, with no trailing "?".
        assertTrue(AdServer.requests().contains("GET /api/V2_Medium"));
        IOException missing = assertThrows(IOException.class, () -> HttpRequest.create(new HttpRequest.RequestBuilder()
                .setUrl(base + "Missing")).executeSync());
        assertTrue(missing.getMessage().contains("404"));
        // An empty URL is refused when it is set, before any request is built.
        assertThrows(IllegalArgumentException.class, () -> new HttpRequest.RequestBuilder().setUrl(""));
    }

    @Test
    public void postWritesParamsThenBodyAndAsyncAnswersOnTheCallback() throws Exception {
        HttpRequest.create(new HttpRequest.RequestBuilder().setUrl(base + "Logs").setMethod(HttpMethod.POST)
                .addParam("a", "1").addParam("b", "2").setBody("{\"x\":1}")).executeSync();
        // Params are written first, joined by &, and the body follows with no separator.
        assertEquals("a=1&b=2{\"x\":1}", last(AdServer.posts("Logs")));

        // Slot 0 takes the success body, and slot 1 marks the failing call's error.
        final String[] result = new String[2];
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onError(Throwable throwable) {
                result[1] = "error";
            }

            @Override
            public void onComplete(HttpResponse response) {
                result[0] = response.getBody();
            }
        };
        HttpRequest total = HttpRequest.createWithCallback(new HttpRequest.RequestBuilder().setUrl(base + "Total")
                .setMethod(HttpMethod.POST).setBody("{\"y\":2}"), callback);
        // a request made in between, as the configuration fetch does, leaves this one its callback
        HttpRequest.create(new HttpRequest.RequestBuilder().setUrl(base + "Logs"));
        total.executeAsync();
        HttpRequest.createWithCallback(new HttpRequest.RequestBuilder().setUrl(base + "Missing").setMethod(HttpMethod.POST)
                .setBody("{}"), callback).executeAsync();
        // Polls up to 500 times every 10 ms, about 5 s, idling the main looper each time so
        // callbacks posted there run.
        for (int i = 0; i < 500 && (result[0] == null || result[1] == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AdServer.posts("Total").contains("{\"y\":2}"));
        assertEquals("{\"code\":0,\"count\":1}\r\n", result[0]);
        assertEquals("error", result[1]);
    }

    @Test
    public void aBodyCutOffMidwayThrows() throws Exception {
        // Port 0 picks a free port on loopback with a backlog of 1; try-with-resources closes the
        // server after the assertion.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    // One read consumes the request so the canned reply follows it.
                    socket.getInputStream().read(new byte[4096]);
                    // one chunk of five bytes announced, two sent, then the connection closes
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nab".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            // The body stops at 2 of the 5 announced chunk bytes, which must throw rather than
            // return a short body.
            assertThrows(IOException.class, () -> HttpRequest.create(new HttpRequest.RequestBuilder()
                    .setUrl("http://127.0.0.1:" + server.getLocalPort() + "/api/V3_Medium")).executeSync());
        }
    }
}
