/*
 * Holds process-wide state: the single Application instance, reachable through i() once onCreate
 * has run, and the current Facebook Session. Session checks are delegated to SessionEstablisher,
 * and startFBService launches the FBEventsPoll service.
 */
package com.brilavan.socialwidgets;

import android.app.Application;
import android.content.Intent;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.brilavan.CrashTrap;
import com.brilavan.socialwidgets.fb.FBEventsPoll;
import com.brilavan.socialwidgets.fb.Prefs;
import com.brilavan.socialwidgets.fb.SessionEstablisher;

public class App extends Application {

	private static App s_instance		= null;
	
	private Session m_session;

	@Override
	public void onCreate() {
		super.onCreate();
		// Until this assignment runs, i() returns null.
		s_instance = this;
		CrashTrap.activate(this);
	}
	
	public static App i() {
		return s_instance;
	}
	
	public Session getSession() {
		return m_session;
	}
	
	public void setSession(Session session, GraphUser me) {
		m_session = session;
		
		// A null user leaves the stored user untouched, so logging out with setSession(null, null)
		// keeps the saved user name.
		if(me != null)
			new Prefs(this).setUser(me);
	}

	public boolean isSessionGood() {
		return SessionEstablisher.isSessionGood(getSession());
	}
	
	public String sessionReason() {
		return SessionEstablisher.sessionReason(getSession());
	}
	
	public void startFBService() {
		startService(new Intent(this, FBEventsPoll.class));
	}
	
}
