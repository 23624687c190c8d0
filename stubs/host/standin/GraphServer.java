// Stand-in for the Facebook Graph API server, which can't be had here. It serves one user's data
// from a JSON file (stubs/graph-data.json, or another file with the same keys) on loopback; the
// app reaches it as http://graph.facebook.com through the JVM's http.proxyHost and http.proxyPort.
// Every answer is computed from the data and the request.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphServer {
    private static final String GRAPH_URL = "http://graph.facebook.com/";

    private final HttpServer m_server;
    private final JSONObject m_data;

    private GraphServer(String dataPath) throws IOException, JSONException {
        m_data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8));
        m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        m_server.createContext("/", this::handle);
        m_server.start();
    }

    /** Starts the server on a free loopback port and points the JVM's HTTP proxy at it. */
    public static GraphServer start(String dataPath) throws IOException, JSONException {
        GraphServer server = new GraphServer(dataPath);
        // The app reaches this server only through these proxy properties, so it answers plain
        // HTTP, whereas the real Graph API is served over HTTPS.
        System.setProperty("http.proxyHost", server.m_server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.m_server.getAddress().getPort()));
        return server;
    }

    public void stop() {
        m_server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            boolean post = "POST".equals(exchange.getRequestMethod());
            if (post)
                params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String[] parts = path.split("/");

            if (parts.length == 2 && "picture".equals(parts[1])) {
                picture(exchange, parts[0]);
                return;
            }
            String token = params.get("access_token");
            // Any non-empty token is accepted; the real Graph API checks the token and answers an
            // invalid one with this same OAuthException code 190.
            if (token == null || token.isEmpty()) {
                error(exchange, 400, "OAuthException", 190, "An active access token must be used to query information about the current user.");
                return;
            }
            JSONObject answer;
            if (post)
                answer = markRead(parts[0], params);
            else if ("me".equals(path))
                answer = user(m_data.getString("me"));
            else if ("me/friendrequests".equals(path))
                answer = friendRequests();
            else if ("me/inbox".equals(path))
                answer = inbox(params, token);
            else if ("me/notifications".equals(path))
                answer = notifications(params);
            else if (parts.length == 3 && "me/mutualfriends".equals(parts[0] + "/" + parts[1]))
                answer = mutualFriends(parts[2]);
            else
                answer = null;
            if (answer == null)
                error(exchange, 404, "GraphMethodException", 100, "Unsupported request: " + exchange.getRequestMethod() + " /" + path);
            else
                send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            error(exchange, 500, "GraphMethodException", 1, "Bad data: " + e.getMessage());
        }
    }

    private JSONObject user(String id) throws JSONException {
        // Only id and name; the Graph's user object carries more fields than these.
        return new JSONObject().put("id", id).put("name", m_data.getJSONObject("users").getString(id));
    }

    private synchronized JSONObject friendRequests() throws JSONException {
        JSONArray requests = m_data.getJSONArray("friendrequests");
        JSONArray data = new JSONArray();
        int unread = 0;
        for (int i = 0; i < requests.length(); i++) {
            JSONObject request = requests.getJSONObject(i);
            data.put(new JSONObject().put("from", user(request.getString("from"))).put("to", user(m_data.getString("me"))));
            if (request.getBoolean("unread"))
                unread++;
        }
        return new JSONObject().put("data", data)
                .put("summary", new JSONObject().put("unread_count", unread).put("total_count", requests.length()));
    }

    private JSONObject mutualFriends(String id) throws JSONException {
        JSONArray ids = m_data.getJSONObject("mutualfriends").optJSONArray(id);
        if (ids == null)
            return null;
        JSONArray data = new JSONArray();
        for (int i = 0; i < ids.length(); i++)
            data.put(user(ids.getString(i)));
        return new JSONObject().put("data", data);
    }

    /** Threads offset .. offset + limit; a page with no threads has no paging. */
    private JSONObject inbox(Map<String, String> params, String token) throws JSONException, IOException {
        JSONArray threads = m_data.getJSONArray("threads");
        int limit = Integer.parseInt(params.getOrDefault("limit", "25"));
        int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
        JSONArray data = new JSONArray();
        int unseen = 0;
        for (int i = 0; i < threads.length(); i++) {
            JSONObject thread = threads.getJSONObject(i);
            if (thread.getBoolean("unseen"))
                unseen++;
            if (i < offset || i >= offset + limit)
                continue;
            JSONArray to = new JSONArray();
            for (int j = 0; j < thread.getJSONArray("to").length(); j++)
                to.put(user(thread.getJSONArray("to").getString(j)));
            JSONArray comments = new JSONArray();
            JSONArray texts = thread.getJSONArray("comments");
            // Newest first: the file lists each thread's comments oldest first.
            for (int j = texts.length() - 1; j >= 0; j--)
                comments.put(new JSONObject().put("message", texts.getString(j)));
            data.put(new JSONObject().put("id", thread.getString("id"))
                    .put("to", new JSONObject().put("data", to))
                    .put("comments", new JSONObject().put("data", comments))
                    .put("unseen", thread.getBoolean("unseen") ? 1 : 0));
        }
        JSONObject answer = new JSONObject().put("data", data).put("summary", new JSONObject().put("unseen_count", unseen));
        if (data.length() > 0)
            answer.put("paging", new JSONObject()
                    .put("previous", inboxUrl(token, limit, offset - limit))
                    .put("next", inboxUrl(token, limit, offset + limit)));
        return answer;
    }

    private static String inboxUrl(String token, int limit, int offset) throws IOException {
        return GRAPH_URL + "me/inbox?access_token=" + URLEncoder.encode(token, "UTF-8") + "&limit=" + limit + "&offset=" + offset;
    }

    /** Newest first; read ones only with include_read; limit 0 gives the summary alone. */
    private synchronized JSONObject notifications(Map<String, String> params) throws JSONException {
        JSONArray all = m_data.getJSONArray("notifications");
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (int i = 0; i < all.length(); i++)
            items.add(all.getJSONObject(i));
        items.sort((a, b) -> b.optString("updated_time").compareTo(a.optString("updated_time")));
        int limit = Integer.parseInt(params.getOrDefault("limit", "10"));
        boolean includeRead = "true".equals(params.get("include_read"));
        JSONArray data = new JSONArray();
        int unseen = 0;
        for (JSONObject item : items) {
            boolean unread = item.getBoolean("unread");
            if (unread)
                unseen++;
            if (data.length() < limit && (unread || includeRead))
                data.put(new JSONObject().put("id", item.getString("id")).put("from", user(item.getString("from")))
                        .put("title", item.getString("title")).put("unread", unread ? 1 : 0)
                        .put("updated_time", item.getString("updated_time")));
        }
        JSONObject summary = new JSONObject().put("unseen_count", unseen);
        if (!items.isEmpty())
            summary.put("updated_time", items.get(0).getString("updated_time"));
        return new JSONObject().put("data", data).put("summary", summary);
    }

    private synchronized JSONObject markRead(String id, Map<String, String> params) throws JSONException {
        JSONArray all = m_data.getJSONArray("notifications");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id) && params.containsKey("unread")) {
                // The change lives only in memory for this run and the data file is not rewritten,
                // whereas the Graph keeps it.
                all.getJSONObject(i).put("unread", Boolean.parseBoolean(params.get("unread")));
                return new JSONObject().put("success", true);
            }
        }
        return null;
    }

    /** A small square in a colour of the user's own. */
    private void picture(HttpExchange exchange, String id) throws IOException {
        if (!m_data.optJSONObject("users").has(id)) {
            send(exchange, 404, "text/plain", "Unknown user".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The Graph answers /picture with a redirect to the user's profile photo; this stub sends
        // a solid 16 by 16 PNG whose hue comes from the id's hash.
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.6f, 0.8f)).getRGB();
        for (int x = 0; x < 16; x++)
            for (int y = 0; y < 16; y++)
                image.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void error(HttpExchange exchange, int status, String type, int code, String message) throws IOException {
        try {
            JSONObject error = new JSONObject().put("message", message).put("type", type).put("code", code);
            send(exchange, status, "application/json", new JSONObject().put("error", error).toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (query == null || query.isEmpty())
            return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }
}
