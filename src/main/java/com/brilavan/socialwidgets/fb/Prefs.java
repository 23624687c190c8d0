/*
 * Keeps the signed-in user's id and name, plus the flag that opts out of the add-widget tip, in
 * one private SharedPreferences file. Each setter writes with commit(), which blocks until the
 * write is done, so a read right after it sees the new value.
 */
package com.brilavan.socialwidgets.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.model.GraphUser;

/**
 * The app's stored settings: the signed-in user and whether the add-widget tip is opted out.
 */
public class Prefs {
	private static final String PREFS_NAME			= "com.brilavan.socialwidgets.fb.Prefs";
	private static final String KEY_USER_ID		= "user_id";
	private static final String KEY_USER_NAME		= "user_name";
	private static final String KEY_DONT_SHOW_WIDGET_ALERT	= "dont_show_widget_alert";

	private final SharedPreferences m_prefs;

	public Prefs(Context context) {
		m_prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Id and name go into one editor and one commit, so both are stored together or neither is.
	 */
	public void setUser(GraphUser user) {
		m_prefs.edit()
			.putString(KEY_USER_ID, user.getId())
			.putString(KEY_USER_NAME, user.getName())
			.commit();
	}

	/**
	 * Null when no user is stored.
	 */
	public String getUserId() {
		return m_prefs.getString(KEY_USER_ID, null);
	}

	public String getUserName() {
		// Unlike the id, a missing name reads as an empty string rather than null, so it can be
		// shown without a null check.
		return m_prefs.getString(KEY_USER_NAME, "");
	}

	public boolean getDontShowWidgetAlert() {
		// The flag defaults to false, so the tip shows until the user opts out.
		return m_prefs.getBoolean(KEY_DONT_SHOW_WIDGET_ALERT, false);
	}

	public void setDontShowWidgetAlert(boolean dontShow) {
		m_prefs.edit().putBoolean(KEY_DONT_SHOW_WIDGET_ALERT, dontShow).commit();
	}
}
