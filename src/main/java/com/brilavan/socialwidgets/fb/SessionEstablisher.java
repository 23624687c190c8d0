/*
 * Obtains a Facebook session that holds every permission in permsAll and hands it to the App
 * singleton and a Listener. dryRun does this silently from the SDK cache, and establishSession
 * does it interactively. The interactive path opens the session, then asks for the read
 * permissions, then the manage ones. Each step runs in a status callback that unregisters itself
 * before moving on. Outcomes end in onSessionEstablished or onSessionError, and both clear the
 * establishing flag before the listener runs.
 */
package com.brilavan.socialwidgets.fb;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.brilavan.L;
import com.brilavan.socialwidgets.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SessionEstablisher {
	/**
	 * Receives the outcome of establishSession; onSessionError gets either the SDK exception
	 * message or a fixed text.
	 */
	public interface Listener {
		void onSessionEstablished(Session session);
		void onSessionError(String error);
	}
		
	public static final List<String> permsRead = Collections.unmodifiableList(new ArrayList<String>() {{
		add("read_requests");
		add("read_mailbox");
	}});
	
	public static final List<String> permsManage = Collections.unmodifiableList(new ArrayList<String>() {{
		add("manage_notifications");
		add("read_friendlists");
	}});
	
	/**
	 * Built from the two lists above, so it must stay declared after them. Static initializers run
	 * in textual order, and moving it up would make addAll see null and fail class initialization.
	 */
	public static final List<String> permsAll = Collections.unmodifiableList(new ArrayList<String>() {{
		addAll(permsRead);
		addAll(permsManage);
	}});

	private final Listener m_listener;
	private final Activity m_activity;
	/**
	 * Volatile so that isEstablishing, read from another thread, sees the latest write.
	 */
	private volatile boolean m_isEstablishing;

	/**
	 * Non-interactive check that never shows login UI. It returns true when App already holds a
	 * good session. Otherwise it tries the SDK's cached session and adopts it only if
	 * isSessionGood passes.
	 */
	public static boolean dryRun() {
		if (!App.i().isSessionGood()) {
			Session session = Session.openActiveSessionFromCache(App.i());
			if (isSessionGood(session))
				App.i().setSession(session, null);
			else
				return false;
		}
		return true;
	}
	
	public SessionEstablisher(Activity activity, Listener listener) {
		m_activity = activity;
		m_listener = listener;
	}

	/**
	 * Only the true transition pushes the problem state to the widgets; clearing the flag does not
	 * touch them.
	 */
	private void setEstablishing(boolean e) {
		m_isEstablishing = e;
		if (e)
			AppWidgetProvider.updateWidgetsProblem(true);
	}
	
	/**
	 * Only clears the flag; the request code, result code and data are not used.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		setEstablishing(false);
	}

	public void establishSession() {
	    final Session.StatusCallback cb = new Session.StatusCallback() {
	        @Override
	        public void call(final Session session, SessionState state, Exception exception) {
	            if (session.isOpened()) {
	                session.removeCallback(this);
	                // Missing permissions are asked for in two rounds, read first and then manage,
	                // the latter requested as publish permissions. Each round adds its own
	                // callback before making its request, so the state change caused by that
	                // request reaches it.
	                if (!session.getPermissions().containsAll(permsAll)) {
	                	// Read permissions first, then the publish (manage) ones
	                	Session.NewPermissionsRequest requestRead = new Session.NewPermissionsRequest(m_activity, permsRead);
	                	session.addCallback(new Session.StatusCallback() {
	                        @Override
	                        public void call(Session sessionr, SessionState state, Exception exception) {
	        	            if (sessionr.isOpened()) {
	        	                sessionr.removeCallback(this);
	        	                // Rechecked after the read round; if all of permsAll are now
	        	                // present, the manage round is skipped.
	        	                if (!sessionr.getPermissions().containsAll(permsAll)) {
	        	                	Session.NewPermissionsRequest requestManage = new Session.NewPermissionsRequest(m_activity, permsManage);
	        	                	sessionr.addCallback(new Session.StatusCallback() {
			                            @Override
			                            public void call(Session sessionm, SessionState state, Exception exception) {
			                            	if (sessionm.isOpened()) {
			                                   sessionm.removeCallback(this);
			        	                       onSessionEstablished(sessionm);
			                            	}
			                        		if (exception != null) {
			                        			sessionm.removeCallback(this);
				                                onSessionError(exception.getMessage());
			                        		}
			                            }
									});
			        	                // If the request throws, the whole flow restarts from
			        	                // establishSession after 1000 ms, posted on the activity's
			        	                // decor view; a failure to post is ignored.
			        	                try {
			        	                	sessionr.requestNewPublishPermissions(requestManage);
			        	                }
			        	                catch (Exception e) {
			        	                	// Retry the whole flow a second later
			        	                	try {
												m_activity.getWindow().getDecorView().postDelayed(new Runnable() {
													@Override
													public void run() {
														SessionEstablisher.this.establishSession();
													}
												}, 1000);
											} catch (Exception e1) {
											}
			        	                }
	        	                }
	        	                else
	        	                	onSessionEstablished(sessionr);
	        	            }
	        	            else
		                		if (exception != null) {
		                			sessionr.removeCallback(this);
	                                onSessionError(exception.getMessage());
		                		}
	                        }
					});
	                	try {
	                		session.requestNewReadPermissions(requestRead);
	                	}
	                    catch (Exception e) {
	                    	// Retry the whole flow a second later
	                    	try {
	                			m_activity.getWindow().getDecorView().postDelayed(new Runnable() {
									
									@Override
									public void run() {
										SessionEstablisher.this.establishSession();
									}
								}, 1000);
							} catch (Exception e1) {
							}
	                    }
	                }
	                else
	                	onSessionEstablished(session);
	            }
	            else
            		if (exception != null) {
            			// A not-open state without an exception keeps the callback registered for
            			// the next state change; only an exception ends the flow here.
            			session.removeCallback(this);
            			onSessionError(exception.getMessage());
            		}
	        }
	    };
	    setEstablishing(true);
		Session session = Session.getActiveSession();
		// With no session, an already open one or a failed login, openActiveSession is used and
		// may show the login UI. Any other state, such as CREATED or CREATED_TOKEN_LOADED, reopens
		// the existing session asking for permsManage directly.
		if (session == null || session.getState() == SessionState.OPENED || session.getState() == SessionState.OPENED_TOKEN_UPDATED ||
				session.getState() == SessionState.CLOSED_LOGIN_FAILED)
			Session.openActiveSession(m_activity, true, cb);
		else
	        try {
				session.openForPublish(new Session.OpenRequest(m_activity)
				        .setPermissions(permsManage)
				        .setCallback(cb));
	        }
	        catch (Exception e) {
	        	// Opening can throw for a session in an unsuitable state; the listener then gets a
	        	// fixed message, not the exception text.
	        	e.printStackTrace();
	        	onSessionError("Can't login to Facebook");
	        }
	}
	
	public boolean isEstablishing() {
		return m_isEstablishing;
	}
	
	/**
	 * Makes the session the SDK's active one before storing it in App. The Graph "me" request runs
	 * only when Prefs has no stored user id, so on the cached-id path App receives a null user.
	 */
	private void onSessionEstablished(final Session session) {
        Session.setActiveSession(session);

		String userId = new Prefs(App.i()).getUserId();
		if (userId != null) {
			App.i().setSession(session, null);
			setEstablishing(false);
            m_listener.onSessionEstablished(session);
		} else {
            // The listener is told only after this async request succeeds; a request error goes to
            // onSessionError instead, which clears App's session.
            Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
	                @Override
	                public void onCompleted(GraphUser user, Response response) {
	                    if (response.getError() == null) {
	                        App.i().setSession(session, user);
	                    	setEstablishing(false);
	                        m_listener.onSessionEstablished(session);
	                    } else {
	                    	onSessionError(response.getError().getErrorMessage());
	            		}
	                }
	            });
		}
	}

	/**
	 * Clears the flag and the App session before notifying, so the listener never sees a stale
	 * session in App.
	 */
	private void onSessionError(String error) {
    	L.e("Session error: " + error);
    	setEstablishing(false);
    	App.i().setSession(null, null);
    	m_listener.onSessionError(error);
    }

	/**
	 * Short-circuits in order, so the permissions of a null or closed session are never read.
	 */
	public static boolean isSessionGood(Session session) {
		return session != null && session.isOpened() && session.getPermissions().containsAll(permsAll);
	}

	/**
	 * Tests the same conditions as isSessionGood in the same order and names the first that fails.
	 * For example, an open session holding only the two read permissions yields "Permissions are:
	 * " followed by those two names.
	 */
	public static String sessionReason(Session session) {
		return session == null ? "Session is null" : 
			(!session.isOpened() ? ("Session state is " + session.getState()) :
				(!session.getPermissions().containsAll(permsAll) ? ("Permissions are: " + Arrays.toString(session.getPermissions().toArray())) :
					"Session is healthy"));
	}
}
