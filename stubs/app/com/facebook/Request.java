// Stand-in for the Facebook Android SDK 3.x Request (not served): a small Graph client that does
// real HTTP against http://graph.facebook.com/<path>, with the parameters and the session's access
// token. Callbacks run on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
    /**
     * Plain HTTP, where the SDK calls the Graph over HTTPS.
     */
    private static final String GRAPH_URL = "http://graph.facebook.com/";

    private final Session m_session;
    private final String m_path;
    private final Callback m_callback;
    private Bundle m_parameters = new Bundle();
    private HttpMethod m_method = HttpMethod.GET;

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private Request(Session session, String path, Callback callback) {
        m_session = session;
        m_path = path.startsWith("/") ? path.substring(1) : path;
        m_callback = callback;
    }

    public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
        return new Request(session, graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
        m_parameters = parameters;
    }

    public void setHttpMethod(HttpMethod method) {
        m_method = method;
    }

    public static Response executeAndWait(Request request) {
        return request.execute();
    }

    public RequestAsyncTask executeAsync() {
        return new RequestAsyncTask(this).start();
    }

    public static RequestAsyncTask executeGraphPathRequestAsync(Session session, String graphPath, Callback callback) {
        return newGraphPathRequest(session, graphPath, callback).executeAsync();
    }

    public static RequestAsyncTask executeMeRequestAsync(Session session, final GraphUserCallback callback) {
        return executeGraphPathRequestAsync(session, "me", new Callback() {
            @Override
            public void onCompleted(Response response) {
                GraphUser user = null;
                if (response.getError() == null)
                    user = new GraphUser(response.getGraphObject().getInnerJSONObject());
                callback.onCompleted(user, response);
            }
        });
    }

    /** Hands the response to the callback on the main thread. */
    void deliver(final Response response, final RequestAsyncTask task) {
        if (m_callback == null)
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!task.isCancelled())
                    m_callback.onCompleted(response);
            }
        });
    }

    Response execute() {
        try {
            StringBuilder query = new StringBuilder();
            for (String key : m_parameters.keySet())
                append(query, key, String.valueOf(m_parameters.get(key)));
            String token = m_session == null ? null : m_session.getAccessToken();
            if (token != null)
                append(query, "access_token", token);

            HttpURLConnection connection;
            if (m_method == HttpMethod.POST) {
                connection = (HttpURLConnection) new URL(GRAPH_URL + m_path).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            } else {
                connection = (HttpURLConnection) new URL(GRAPH_URL + m_path + "?" + query).openConnection();
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            JSONObject body = new JSONObject(read(in));
            JSONObject error = body.optJSONObject("error");
            if (error != null)
                return new Response(null, new FacebookRequestError(error.optString("message"), null));
            return new Response(body, null);
        } catch (IOException e) {
            return new Response(null, new FacebookRequestError(e.getMessage(), e));
        } catch (JSONException e) {
            return new Response(null, new FacebookRequestError(e.getMessage(), e));
        }
    }

    private static void append(StringBuilder query, String key, String value) throws IOException {
        if (query.length() > 0)
            query.append('&');
        query.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            bytes.write(buffer, 0, n);
        in.close();
        return bytes.toString("UTF-8");
    }
}
