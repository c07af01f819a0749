// Stand-in for the app's cloud services (online parameters, comment threads, update check, video search).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudService {
    private static final int PORT = 18080;
    // Kept in a system property so that copies of this class in other class loaders
    // (e.g. another Robolectric sandbox) can still switch the folder of the one server.
    private static final String DATA_DIR_PROPERTY = "stubs.cloud.dir";
    private static final Map<String, List<JSONObject>> COMMENTS = new HashMap<String, List<JSONObject>>();
    private static HttpServer server;

    private CloudService() {
    }

    public static synchronized void start(File dataDir) {
        System.setProperty(DATA_DIR_PROPERTY, dataDir.getAbsolutePath());
        if (server != null) {
            return;
        }
        try {
            final HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.createContext("/", CloudService::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "cloud-stub");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread inherits the daemon flag of the thread that starts the server.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (BindException e) {
            // Already bound in this JVM (by a copy of this class in another class loader).
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start(new File(args.length > 0 ? args[0] : "stubs/cloud"));
        System.out.println("Cloud stub on http://127.0.0.1:" + PORT);
        while (true) {
            Thread.sleep(Long.MAX_VALUE);
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        int code = 200;
        String body;
        try {
            if ("/config".equals(path)) {
                body = readData("config.json");
            } else if ("/update".equals(path)) {
                body = readData("update.json");
            } else if ("/videos".equals(path)) {
                body = searchVideos(query.get("q"));
            } else if ("/comments".equals(path) && "POST".equals(exchange.getRequestMethod())) {
                Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                body = addComment(form.get("key"), form.get("user"), form.get("content"));
                if (body == null) {
                    code = 400;
                    body = "{\"error\":\"key and content are required\"}";
                }
            } else if ("/comments".equals(path)) {
                body = listComments(query.get("key"));
            } else {
                body = null;
            }
            if (body == null && code == 200) {
                code = 404;
                body = "{\"error\":\"not found\"}";
            }
        } catch (Exception e) {
            code = 500;
            body = JSONObject.quote("" + e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String readData(String name) throws IOException {
        File file = new File(System.getProperty(DATA_DIR_PROPERTY, "stubs/cloud"), name);
        if (!file.isFile()) {
            return null;
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String searchVideos(String q) throws IOException, JSONException {
        String data = readData("videos.json");
        if (data == null) {
            return null;
        }
        String[] words = q == null ? new String[0] : q.trim().split("\\s+");
        JSONArray all = new JSONArray(data);
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject video = all.getJSONObject(i);
            String title = video.optString("title");
            boolean match = true;
            for (String word : words) {
                if (!title.contains(word)) {
                    match = false;
                }
            }
            if (match) {
                found.put(video);
            }
        }
        return found.toString();
    }

    private static String addComment(String key, String user, String content) throws JSONException {
        if (key == null || content == null || content.isEmpty()) {
            return null;
        }
        JSONObject entry = new JSONObject();
        entry.put("user", user == null ? "" : user);
        entry.put("content", content);
        entry.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        synchronized (COMMENTS) {
            List<JSONObject> thread = COMMENTS.get(key);
            if (thread == null) {
                thread = new ArrayList<JSONObject>();
                COMMENTS.put(key, thread);
            }
            thread.add(0, entry);
        }
        return entry.toString();
    }

    private static String listComments(String key) {
        JSONArray result = new JSONArray();
        synchronized (COMMENTS) {
            List<JSONObject> thread = COMMENTS.get(key);
            if (thread != null) {
                for (JSONObject entry : thread) {
                    result.put(entry);
                }
            }
        }
        return result.toString();
    }

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> result = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return result;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return result;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
