// Stand-in for the Facebook Android SDK 3.x Response (not served): the Graph's answer, or its error.
package com.facebook;

import com.facebook.model.GraphObject;

import org.json.JSONObject;

public class Response {
    private final GraphObject m_graphObject;
    private final FacebookRequestError m_error;

    Response(JSONObject body, FacebookRequestError error) {
        m_graphObject = body == null ? null : new GraphObject(body);
        m_error = error;
    }

    public GraphObject getGraphObject() {
        return m_graphObject;
    }

    public FacebookRequestError getError() {
        return m_error;
    }
}
