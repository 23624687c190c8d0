// Stand-in for the Facebook Android SDK 3.x Session (not served). Sign-in is a sign-in service, so
// this is a plain stand-in: opening signs the user in at once and grants the permissions asked,
// with no login screen. Token and permissions are cached in the app's SharedPreferences.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Session {
    private static final String CACHE = "com.facebook.Session.cache";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PERMISSIONS = "permissions";

    private static Session s_active;

    private final Context m_context;
    private final List<StatusCallback> m_callbacks = new ArrayList<StatusCallback>();
    private final List<String> m_permissions = new ArrayList<String>();
    private SessionState m_state = SessionState.CREATED;
    private String m_token;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        final Activity activity;
        List<String> permissions = Collections.emptyList();
        StatusCallback callback;

        public OpenRequest(Activity activity) {
            this.activity = activity;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static class NewPermissionsRequest {
        final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }
    }

    Session(Context context) {
        m_context = context.getApplicationContext();
    }

    public static Session getActiveSession() {
        return s_active;
    }

    public static void setActiveSession(Session session) {
        s_active = session;
    }

    /** Signs in at once; the callback hears OPENED on the main looper after this returns. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        // allowLoginUI is ignored. The SDK opens with read permissions: it shows a login screen
        // when that is allowed, and otherwise opens only from a cached token. This stub always
        // opens a new session for publish, with no screen.
        Session session = new Session(activity);
        setActiveSession(session);
        session.openForPublish(new OpenRequest(activity).setCallback(callback));
        return session;
    }

    /** Reopens the cached token and permissions without any UI; null when nothing is cached. */
    public static Session openActiveSessionFromCache(Context context) {
        Session session = new Session(context);
        SharedPreferences cache = session.cache();
        String token = cache.getString(KEY_TOKEN, null);
        if (token == null)
            return null;
        session.m_token = token;
        String permissions = cache.getString(KEY_PERMISSIONS, "");
        if (permissions.length() > 0)
            session.m_permissions.addAll(Arrays.asList(permissions.split(",")));
        session.m_state = SessionState.OPENED;
        setActiveSession(session);
        return session;
    }

    public void openForPublish(OpenRequest request) {
        if (m_state != SessionState.CREATED)
            throw new UnsupportedOperationException("Cannot open a session in state " + m_state);
        if (request.callback != null)
            addCallback(request.callback);
        // The token is a random UUID made on the device, not one the Graph issued; GraphServer
        // accepts any non-empty token.
        m_token = UUID.randomUUID().toString();
        grant(request.permissions, SessionState.OPENED);
    }

    public void requestNewReadPermissions(NewPermissionsRequest request) {
        requestNewPermissions(request);
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        requestNewPermissions(request);
    }

    private void requestNewPermissions(NewPermissionsRequest request) {
        if (!isOpened())
            throw new UnsupportedOperationException("Session is not open");
        // Granted at once with no dialog, where the SDK asks the user, who may refuse.
        grant(request.permissions, SessionState.OPENED_TOKEN_UPDATED);
    }

    private void grant(List<String> permissions, SessionState state) {
        for (String permission : permissions)
            if (!m_permissions.contains(permission))
                m_permissions.add(permission);
        cache().edit().putString(KEY_TOKEN, m_token)
                .putString(KEY_PERMISSIONS, TextUtils.join(",", m_permissions)).commit();
        setState(state);
    }

    public void closeAndClearTokenInformation() {
        cache().edit().clear().commit();
        m_token = null;
        m_permissions.clear();
        setState(SessionState.CLOSED);
    }

    /** The stand-in starts no login activity, so no result is ever its own. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void addCallback(StatusCallback callback) {
        synchronized (m_callbacks) {
            if (!m_callbacks.contains(callback))
                m_callbacks.add(callback);
        }
    }

    public void removeCallback(StatusCallback callback) {
        synchronized (m_callbacks) {
            m_callbacks.remove(callback);
        }
    }

    public boolean isOpened() {
        return m_state.isOpened();
    }

    public SessionState getState() {
        return m_state;
    }

    public List<String> getPermissions() {
        return Collections.unmodifiableList(new ArrayList<String>(m_permissions));
    }

    String getAccessToken() {
        return m_token;
    }

    private SharedPreferences cache() {
        return m_context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
    }

    // Callbacks hear the new state on the main looper after the call returns; each may remove
    // itself or add others while they run.
    private void setState(final SessionState state) {
        m_state = state;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<StatusCallback> callbacks;
                synchronized (m_callbacks) {
                    callbacks = new ArrayList<StatusCallback>(m_callbacks);
                }
                for (StatusCallback callback : callbacks)
                    callback.call(Session.this, state, null);
            }
        });
    }
}
