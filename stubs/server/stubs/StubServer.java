package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the servers that the app calls, which cannot be had here: the config and ad-setting
 * servers, the two place look-ups, the app's API and its images. It answers on 127.0.0.1:80 (the
 * hosts file beside it points every host the app names there), computing each answer from the
 * request and the data files in stubs/data, or in the folder named by -Dstubs.data. The files are
 * read on every request.
 */
public class StubServer implements HttpHandler {

    /** Starts the server in this JVM; when the port is taken, the server is up already. */
    public static synchronized void start() throws IOException {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.createContext("/", new StubServer());
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        } catch (BindException alreadyUp) {
            // one server serves the whole JVM
        }
    }

    private static File data(String name) {
        return new File(System.getProperty("stubs.data", "stubs/data"), name);
    }

    private static JSONObject table(String name) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(data(name).toPath()), "UTF-8"));
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        try {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            Object answer = null;
            if (path.equals("/api/adsetting")) {
                // an app's entry that is a string, not an object, is sent as it stands, as a busy server's page
                Object app = table("adsetting.json").opt(String.valueOf(query.get("package_name")));
                answer = app instanceof JSONObject ? new JSONObject().put("data", app) : app;
            } else if (path.equals("/iplookup/iplookup.php")) {
                answer = table("sina.json").optJSONObject(caller);
            } else if (path.equals("/service/getIpInfo2.php")) {
                JSONObject place = table("taobao.json").optJSONObject(caller);
                answer = place == null ? new JSONObject().put("code", "1")
                        : new JSONObject().put("code", "0").put("data", place.put("ip", caller));
            } else if (path.equals("/api/articles")) {
                JSONArray found = new JSONArray();
                JSONArray episodes = table("episodes.json").getJSONArray("episodes");
                for (int i = 0; i < episodes.length(); i++) {
                    JSONObject episode = episodes.getJSONObject(i);
                    if (episode.getString("aid").equals(query.get("aid"))
                            && episode.getString("type").equals(query.get("type"))) {
                        found.put(new JSONObject().put("id", episode.getInt("id"))
                                .put("title", episode.getString("title")).put("thumb", episode.getString("thumb")));
                    }
                }
                answer = found;
            } else if (path.equals("/api/videourl")) {
                JSONArray episodes = table("episodes.json").getJSONArray("episodes");
                for (int i = 0; i < episodes.length(); i++) {
                    JSONObject episode = episodes.getJSONObject(i);
                    if (episode.getString("id").equals(query.get("id"))) {
                        answer = new JSONObject().put("url", episode.getString("url"))
                                .put("size", episode.getLong("size")).put("sec", episode.getInt("sec"));
                    }
                }
            } else if (path.startsWith("/images/") && data(path).isFile()) {
                body = Files.readAllBytes(data(path).toPath());
                type = "image/png";
            }
            if (answer != null) {
                body = answer.toString().getBytes("UTF-8");
            }
        } catch (JSONException e) {
            body = null;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            body = "{\"error\": \"not found\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(404, body.length);
        } else {
            exchange.sendResponseHeaders(200, body.length);
        }
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
