// Stand-in for the app's server, which can't be had: plain Java on the JDK's com.sun.net.httpserver.
// It serves http on 127.0.0.1:80 and https on 127.0.0.1:443 (key: stubs/server/stubserver.p12, password
// "changeit"), for every host in stubs/hosts. Endpoints live under /public/api/<name> (see Api.java, which
// lists the response shapes); GET under each picture folder (.../public/users/<file>) serves uploaded files
// and the seed media of stubs/server/media. State is in memory, loaded from stubs/server/seed.json.
// Paths are relative to the working directory, the repo root.
//
// Tests: StubServer.ensureStarted() once, StubServer.reset() in @Before, stop() to end. Standalone: main() runs until killed.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    static final String SEED = "stubs/server/seed.json";
    static final String MEDIA_DIR = "stubs/server/media";
    static final String KEYSTORE = "stubs/server/stubserver.p12";
    static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();

    private static Api api;
    private static HttpServer http;
    private static HttpsServer https;

    /** Starts the server once per JVM, on daemon threads. */
    public static synchronized void ensureStarted() {
        if (api != null) return;
        final Api newApi = new Api(Store.load(SEED));
        final Exception[] failure = new Exception[1];
        // The servers' dispatcher threads inherit the daemon flag of the thread that starts them.
        Thread starter = new Thread(new Runnable() {
            public void run() {
                try {
                    start(newApi);
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (failure[0] != null) throw new RuntimeException("The stub server cannot start", failure[0]);
        api = newApi;
    }

    /** Reloads the seed state and forgets the uploaded files. */
    public static synchronized void reset() {
        ensureStarted();
        api.reset(Store.load(SEED));
    }

    /** Test hook: the app version that getUpdateVersionUrl reports from now on, as after a new release. */
    public static synchronized void setAppVersion(String version) {
        ensureStarted();
        api.setAppVersion(version);
    }

    /** Test hook: the one-time code last mailed to this address by forgot (its reply doesn't hold it), or null. */
    public static synchronized String mailedCode(String email) {
        ensureStarted();
        return api.mailedCode(email);
    }

    /** Stops both servers; a later ensureStarted() starts them again from the seed. */
    public static synchronized void stop() {
        if (api == null) return;
        http.stop(0);
        https.stop(0);
        api = null;
    }

    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("Stub server on http://127.0.0.1:80 and https://127.0.0.1:443 (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    private static void start(Api a) throws Exception {
        HttpHandler handler = new Handler(a);
        // One server per machine can hold the ports: while another run's server has them, wait (up to 15 min).
        long giveUp = System.currentTimeMillis() + 15 * 60 * 1000L;
        while (true) {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
                break;
            } catch (BindException e) {
                if (http != null) http.stop(0);
                http = null;
                if (System.currentTimeMillis() > giveUp) throw e;
                System.err.println("Stub server: ports 80/443 are busy (another server running?), waiting");
                Thread.sleep(2000);
            }
        }
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool(daemonThreads()));
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", handler);
        https.setExecutor(Executors.newCachedThreadPool(daemonThreads()));
        http.start();
        https.start();
    }

    private static java.util.concurrent.ThreadFactory daemonThreads() {
        return new java.util.concurrent.ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        };
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(KEYSTORE))) {
            ks.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** One request: its host, the endpoint name, the merged query and form fields, and any file parts. */
    static class Request {
        String host;
        String name;
        Map<String, String> params = new LinkedHashMap<>();
        List<Part> files = new ArrayList<>();

        String get(String key) {
            return params.get(key);
        }
    }

    static class Part {
        String fieldName, fileName, contentType;
        byte[] data;
    }

    private static class Handler implements HttpHandler {
        private final Api api;

        Handler(Api api) {
            this.api = api;
        }

        public void handle(HttpExchange ex) throws IOException {
            try {
                String path = ex.getRequestURI().getRawPath();
                int users = path.indexOf("/public/users/");
                if (path.startsWith("/public/api/")) {
                    Request req = parse(ex, path.substring("/public/api/".length()));
                    send(ex, 200, "application/json; charset=UTF-8", api.handle(req).getBytes(StandardCharsets.UTF_8));
                } else if (users >= 0 && "GET".equalsIgnoreCase(ex.getRequestMethod())) {
                    String file = URLDecoder.decode(path.substring(users + "/public/users/".length()), "UTF-8");
                    byte[] data = api.file(file);
                    if (data == null) data = mediaFile(file);
                    if (data == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                    else send(ex, 200, contentType(file), data);
                } else {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        }
    }

    private static byte[] mediaFile(String name) throws IOException {
        if (name.isEmpty() || name.contains("/") || name.contains("\\")) return null;
        Path p = Paths.get(MEDIA_DIR, name);
        return Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
    }

    static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request parse(HttpExchange ex, String name) throws IOException {
        Request req = new Request();
        req.name = name;
        String host = ex.getRequestHeaders().getFirst("Host");
        req.host = host == null ? "app.example" : host;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            parseMultipart(body, boundary(type), req);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    private static String boundary(String contentType) {
        for (String piece : contentType.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) b = b.substring(1, b.length() - 1);
                return b;
            }
        }
        throw new IllegalArgumentException("multipart without boundary");
    }

    private static void parseMultipart(byte[] body, String boundary, Request req) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || headersEnd > end) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] data = new byte[Math.max(0, end - (headersEnd + 4))];
            System.arraycopy(body, headersEnd + 4, data, 0, data.length);
            Part part = new Part();
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    part.fieldName = headerParam(line, "name");
                    part.fileName = headerParam(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring("content-type:".length()).trim();
                }
            }
            part.data = data;
            if (part.fileName != null) req.files.add(part);
            else if (part.fieldName != null) req.params.put(part.fieldName, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String headerParam(String line, String key) {
        for (String piece : line.split(";")) {
            String p = piece.trim();
            if (p.startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
