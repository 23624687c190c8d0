/*
 * Widget configuration screen that also manages the Facebook login. Only the newest instance stays
 * open, because onCreate finishes any earlier one. The screen shows a reason string passed in the
 * intent and an account button whose label and click action follow the login state: a confirmed
 * log-out, or a session request through SessionEstablisher. SessionEstablisher's callbacks update
 * the button. finish() redraws the widget and returns its id when one was supplied, and it starts
 * the poll service in every case.
 */
package com.brilavan.socialwidgets.fb;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.facebook.Session;
import com.brilavan.L;
import com.brilavan.socialwidgets.App;
import com.brilavan.socialwidgets.R;

public class AppWidgetConfigure extends Activity implements SessionEstablisher.Listener {

	/**
	 * Most recently created instance; each onCreate finishes the previous one.
	 */
	private static AppWidgetConfigure s_instance	= null;

	/**
	 * Elapsed-realtime timestamp of the last close-button press; it stays -1 until the first
	 * press.
	 */
	public static long		s_destroyTime			= -1;
	public static final String	EXTRA_REASON		= "com.brilavan.socialwidgets.fb.AppWidgetConfigure.EXTRA_REASON";
	
	private SessionEstablisher m_establisher;
	private int m_widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	/**
	 * Set to false when a newer instance replaces this one, so this instance's onDestroy does not
	 * clear the newer s_instance.
	 */
	private boolean m_isTopInstance;
	
	private Button m_viewLinkWithAccount;
	
	private final View.OnClickListener m_clickLoggedIn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(AppWidgetConfigure.this)
				.setTitle(R.string.fb_alert_log_out_title)
				.setMessage(R.string.fb_alert_log_out_message)
				.setPositiveButton(R.string.fb_alert_log_out_positive, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Closes the session and clears its token, then clears both the SDK's
						// active session and App's session. The button is reset to logged-out even
						// when there was no session.
						Session session = App.i().getSession();
						if(session != null) {
							session.closeAndClearTokenInformation();
							Session.setActiveSession(null);
							App.i().setSession(null, null);
						}
					
						setLoggedIn(false);
					}
				})
				.setNegativeButton(R.string.fb_alert_log_out_negative, null)
				.show();
		}
	};

	private final View.OnClickListener m_clickLoggedOut = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showFacebookLogin();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(s_instance != null) {
			// The flag is cleared before finish, so the old instance's later onDestroy leaves
			// s_instance pointing at this one.
			s_instance.m_isTopInstance	= false;
			s_instance.finish();
		}
		m_isTopInstance = true;
		s_instance = this;

		Bundle extras = getIntent().getExtras();
		if(extras != null)
			m_widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		
		m_establisher = new SessionEstablisher(this, this);
		
		setContentView(R.layout.fb_widget_configure);
		
		m_viewLinkWithAccount = (Button)findViewById(R.id.fb_widget_configure_account);
		
		TextView reason = (TextView)findViewById(R.id.fb_widget_configure_reason);
		reason.setText(getIntent().getStringExtra(EXTRA_REASON));
		
		SessionEstablisher.dryRun();
		
		// The initial button state comes from the session App already holds.
		setLoggedIn(App.i().isSessionGood());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(m_isTopInstance)
			s_instance = null;
	}
	
	private void setLoggedIn(boolean loggedIn) {
		// The "##" placeholder in the logged-in text is replaced by the stored user name.
		m_viewLinkWithAccount.setText(loggedIn ?
				getString(R.string.fb_logged_in).replace("##", new Prefs(this).getUserName()) :
				getString(R.string.fb_logged_out));
		m_viewLinkWithAccount.setOnClickListener(loggedIn ? m_clickLoggedIn : m_clickLoggedOut);
	}
	
	@SuppressWarnings("unused")
	public void onApplyClicked(View v) {
		
	}
	
	@Override
	public void finish() {
		// The widget is redrawn and RESULT_OK returned only when the intent carried a widget id.
		// The poll service is started in every case.
		if(m_widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			updateWidget();

			Intent intent = new Intent();
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, m_widgetId);
			setResult(RESULT_OK, intent);
		}
		
		App.i().startFBService();
		
		super.finish();
	}
	
	@SuppressWarnings("unused")
	public void onCloseClicked(View v) {
		s_destroyTime = SystemClock.elapsedRealtime();
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the login activity's result to the active Facebook session.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
	
	@Override
	public void onSessionEstablished(Session session) {
		setLoggedIn(true);
	}

	@Override
	public void onSessionError(String error) {
		L.t("Session error: " + error);
		setLoggedIn(false);
	}

	private void showFacebookLogin() {
		m_establisher.establishSession();
	}
	
	private void updateWidget() {
		// Pushes the bare widget layout with no counts set; counts arrive later through
		// AppWidgetProvider's ACTION_UPDATE handling.
		RemoteViews updateViews = new RemoteViews(getPackageName(), R.layout.fb_widget);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		appWidgetManager.updateAppWidget(m_widgetId, updateViews);
	}
	
}
