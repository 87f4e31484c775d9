/*
 * Sends requests through IOUtils and JSONParser and checks the method, raw query, Content-Type and
 * body that each one really sent. The server is created before each test and stopped after it, so
 * each test gets its own port in base. Also covered are multipart bodies, null results on a
 * refused connection or a non-JSON reply, and date and time formatting.
 */
package aber.com.aber.info;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's HTTP helpers against a local server that echoes each request as JSON. */
@RunWith(RobolectricTestRunner.class)
public class IOUtilsTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back into base after the server
        // starts.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // The whole request body is read before replying, so the echo holds all of it.
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            String reply;
            try {
                // The path /text answers with plain text so that the parser's failure can be
                // tested; every other path echoes. String.valueOf turns a missing query or header
                // into the text "null".
                reply = exchange.getRequestURI().getPath().equals("/text") ? "not json" : new JSONObject()
                        .put("method", exchange.getRequestMethod())
                        .put("query", String.valueOf(exchange.getRequestURI().getRawQuery()))
                        .put("type", String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")))
                        .put("body", body.toString("UTF-8")).toString();
            } catch (Exception e) {
                // JSONObject.put declares a checked exception that the handler lambda cannot
                // throw, so it is wrapped.
                throw new RuntimeException(e);
            }
            byte[] out = reply.getBytes("UTF-8");
            // Sending the exact length lets the client read the reply to its end.
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static List<NameValuePair> params() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", "7"));
        // The space and the ampersand test the form encoding: a space becomes + and & becomes %26.
        params.add(new BasicNameValuePair("search_text", "a b&c"));
        return params;
    }

    @Test
    public void postsTheParamsAsAnEncodedForm() throws Exception {
        JSONObject sent = new JSONObject(IOUtils.getPostURLResponse(params(), base + "follow", null, null));
        assertEquals("POST", sent.getString("method"));
        assertEquals("application/x-www-form-urlencoded", sent.getString("type"));
        assertEquals("user_id=7&search_text=a+b%26c", sent.getString("body"));
    }

    @Test
    public void jsonParserSendsAQueryForGetAndAFormForPost() {
        JSONObject get = new JSONParser().makeHttpRequest(base + "GET_COUNTRY", "GET", params());
        assertEquals("GET", get.optString("method"));
        assertEquals("user_id=7&search_text=a+b%26c", get.optString("query"));

        // The feed appends its own page number to the URL and posts the rest.
        JSONObject post = new JSONParser().makeHttpRequest(base + "get_most_recent_questions?page=2", "POST", params());
        assertEquals("POST", post.optString("method"));
        // For a POST, the page=2 written into the URL stays in the query and the params go in the
        // body; for a GET, the params form the query.
        assertEquals("page=2", post.optString("query"));
        assertEquals("user_id=7&search_text=a+b%26c", post.optString("body"));
    }

    @Test
    public void postsMultipartWithTheFile() throws Exception {
        JSONObject sent = new JSONObject(IOUtils.getMultipartPostURLResponse(params(), base + "update_profile",
                "JPEGBYTES".getBytes("UTF-8"), "a.jpeg", null, null));
        String type = sent.getString("type");
        assertTrue(type, type.startsWith("multipart/form-data; boundary="));
        // The boundary is everything after the first '=' in the Content-Type. It is used to check
        // where each part ends.
        String boundary = type.substring(type.indexOf('=') + 1);
        String body = sent.getString("body");
        assertTrue(body, body.contains("name=\"user_id\"\r\n\r\n7\r\n--" + boundary));
        assertTrue(body, body.contains("name=\"search_text\"\r\n\r\na b&c\r\n"));
        assertTrue(body, body.contains("filename=\"a.jpeg\""));
        // The file bytes come last, followed by the boundary with two trailing dashes, which
        // closes a multipart body.
        assertTrue(body, body.contains("\r\n\r\nJPEGBYTES\r\n--" + boundary + "--"));
    }

    @Test
    public void givesNullWhenTheRequestOrTheParsingFails() throws Exception {
        // Binding port 0 and then closing the socket leaves a local port with nothing listening,
        // so connections to it are refused.
        ServerSocket free = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        String refused = "http://127.0.0.1:" + free.getLocalPort() + "/api/follow";
        free.close();
        assertNull(IOUtils.getPostURLResponse(params(), refused, null, null));
        assertNull(IOUtils.getMultipartPostURLResponse(params(), refused, null, "a.jpeg", null, null));
        assertNull(new JSONParser().makeHttpRequest(refused, "POST", params()));
        // The /text reply is not JSON, so makeHttpRequest must give null instead of throwing.
        assertNull(new JSONParser().makeHttpRequest(base.replace("/api/", "/text"), "GET", params()));
    }

    @Test
    public void formatsTheServersDateAndTime() {
        assertEquals("05 Mar 2018", IOUtils.getChangedDate("2018-03-05"));
        assertEquals("02:30 PM", IOUtils.timeFormatAM_PM("14:30:00"));
        // The hour 00 shows as 12 AM and noon as 12 PM. Seconds are dropped, not rounded: 00:05:59
        // gives 12:05.
        assertEquals("12:05 AM", IOUtils.timeFormatAM_PM("00:05:59"));
        assertEquals("12:00 PM", IOUtils.timeFormatAM_PM("12:00:00"));
    }
}
