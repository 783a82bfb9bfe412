// Stand-in for the app's backend server (CPService main, ImageUpload, /pic), used by the tests and the start.
// A small in-process HTTP server on 127.0.0.1 with in-memory state seeded from data.json.
package stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private BackendServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/CPService/main", this::main);
        http.createContext("/CPService/ImageUpload", this::upload);
        http.createContext("/pic/", this::pic);
        store.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts a server on a free port, seeded from data.json. */
    public static BackendServer start() {
        try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
            if (in == null) throw new IllegalStateException("stub/backend/data.json not on the classpath");
            JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            BackendServer server = new BackendServer(new Store(data));
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public String serverUrl() { return store.baseUrl + "/CPService/main"; }

    public String imageUploadUrl() { return store.baseUrl + "/CPService/ImageUpload"; }

    public String picBaseUrl() { return store.baseUrl + "/pic"; }

    /** The last SMS code "sent" to this phone, or null. */
    public String sentCode(String phone) { return store.sentCode(phone); }

    /** The suggestions the customer with this CUST_ID has left. */
    public List<String> suggestions(String custId) { return store.suggestions(custId); }

    /** Test-only: the app version the stand-in announces (data.json's appVersion.systemVersion). */
    public void setAppVersion(String systemVersion) { store.setAppVersion(systemVersion); }

    private void main(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        reply(ex, 200, "application/json;charset=UTF-8", store.handle(body).getBytes(StandardCharsets.UTF_8));
    }

    /** multipart/form-data with a part named "file": kept in memory under its file name. */
    private void upload(HttpExchange ex) throws IOException {
        byte[] bytes = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundaryMatcher = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        String saved = null;
        if (boundaryMatcher.find()) {
            String raw = new String(bytes, StandardCharsets.ISO_8859_1); // one char per byte
            for (String part : raw.split(Pattern.quote("--" + boundaryMatcher.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0 || !part.substring(0, split).contains("name=\"file\"")) continue;
                Matcher nameMatcher = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, split));
                String name = nameMatcher.find() ? nameMatcher.group(1) : "upload";
                name = new String(name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                name = name.substring(name.lastIndexOf('/') + 1);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                saved = name;
            }
        }
        String json = saved == null
                ? "{\"head\":{\"resCode\":\"9999\",\"resDesc\":\"没有文件\"},\"body\":{}}"
                : "{\"head\":{\"resCode\":\"0000\",\"resDesc\":\"上传成功\"},\"body\":{\"fileName\":\"" + saved + "\"}}";
        reply(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private void pic(HttpExchange ex) throws IOException {
        String name = URLDecoder.decode(ex.getRequestURI().getRawPath().substring("/pic/".length()), StandardCharsets.UTF_8);
        byte[] data = files.get(name);
        if (data == null) {
            reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        reply(ex, 200, type, data);
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
