/*
 * Covers sign-in from the widget's configure screen and from the account dialog. It checks the
 * granted permissions, the stored user, logout confirmation, silently reopening a cached session,
 * sign-in errors and the logging-in overlay. openConfigure places a widget, keeps its id for the
 * result check, and taps the widget's overlay to open AppWidgetConfigure. account reads the
 * account line of any activity.
 */
package com.brilavan.socialwidgets.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.brilavan.socialwidgets.App;
import com.brilavan.socialwidgets.R;
import com.facebook.Session;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.HomeScreen;

public class SignInTest extends AppFixture {

	private int m_widgetId;

	private AppWidgetConfigure openConfigure() {
		m_widgetId = m_home.placeWidget();
		m_home.tap("fb_widget_progress_bar_wrapper", HomeScreen.WIDGET_TOP);
		return (AppWidgetConfigure) m_home.top();
	}

	private static String account(Activity activity) {
		return text(activity.getWindow().getDecorView(), R.id.fb_widget_configure_account);
	}

	@Test
	public void configureSignsInWithReadThenManagePermissionsLogsOutAfterConfirmAndClosesWithOk() {
		AppWidgetConfigure configure = openConfigure();
		assertEquals("Log in to Facebook", account(configure));

		// One tap signs in and ends with every permission in permsAll granted. The same session is
		// held by both the SDK and App, and the user's id is stored.
		m_home.tap("fb_widget_configure_account", null);
		Session session = Session.getActiveSession();
		assertTrue(session.getPermissions().containsAll(SessionEstablisher.permsAll));
		assertSame(session, App.i().getSession());
		assertEquals("100", new Prefs(configure).getUserId());
		assertEquals("Logged in as Ann Example", account(configure));

		// While signed in, a tap asks for confirmation first, so the account line only changes
		// once the positive button, android:button1, is pressed.
		m_home.tap("fb_widget_configure_account", null);
		assertEquals("Logged in as Ann Example", account(configure));
		m_home.tap("android:button1", null);
		assertEquals("Log in to Facebook", account(configure));
		assertNull(App.i().getSession());
		// Logging out drops the session but leaves the stored user name in Prefs.
		assertEquals("Ann Example", new Prefs(configure).getUserName());

		// A second configure screen replaces the first.
		App.i().startActivity(new Intent(App.i(), AppWidgetConfigure.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		m_home.settle();
		assertTrue(configure.isFinishing());
		// The replaced screen finishes with RESULT_OK and returns the id of the widget it was
		// configuring.
		assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
		assertEquals(m_widgetId, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
	}

	@Test
	public void dryRunReopensTheCachedSessionWithoutUi() {
		// Both the App's session and the SDK's active session are cleared, so only the cached
		// token is left. dryRun reopens a new, good Session from that token without showing any
		// UI.
		openConfigure();
		m_home.tap("fb_widget_configure_account", null);
		Session signedIn = App.i().getSession();
		App.i().setSession(null, null);
		Session.setActiveSession(null);

		assertTrue(SessionEstablisher.dryRun());
		assertNotSame(signedIn, App.i().getSession());
		assertTrue(App.i().isSessionGood());
	}

	@Test
	public void signInErrorIsToastedAndLeavesTheAccountSignedOut() {
		AppWidgetConfigure configure = openConfigure();
		// With the Graph stopped, the sign-in request fails, which shows a toast and leaves the
		// account signed out.
		m_graph.stop();
		m_home.tap("fb_widget_configure_account", null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Session error: "));
		assertEquals("Log in to Facebook", account(configure));
		assertFalse(App.i().isSessionGood());
	}

	@Test
	public void loggingInOverlayShowsWhileTheBubbleIsCoveredDuringSignIn() throws Exception {
		ActivityController<Bubble> bubble;
		// A Graph that takes the request for /me and does not answer yet.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			bubble = Robolectric.buildActivity(Bubble.class, new Intent(App.i(), Bubble.class)).setup();
			// Pausing the bubble while its sign-in request hangs covers it, and the overlay shows.
			bubble.pause();
			assertTrue(loggingInShown());
		}
		// The Graph is gone: the sign-in ends with an error, and the bubble is uncovered.
		m_home.settle();
		bubble.resume();
		m_home.settle();
		assertFalse(loggingInShown());
	}

	/**
	 * Looks through every window's root view, not only the bubble's, for the overlay text.
	 */
	private static boolean loggingInShown() {
		for (View view : WindowManagerGlobal.getInstance().getWindowViews())
			if (HomeScreen.findByText(view, "Logging in to Facebook…") != null)
				return true;
		return false;
	}

	@Test
	public void accountDialogLogsInAndOutWithTheSdkFragment() {
		App.i().startActivity(new Intent(App.i(), WidgetConfigure.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		m_home.settle();
		View root = m_home.top().getWindow().getDecorView();
		assertEquals("Facebook account", text(root, R.id.dialog_title));
		// The SDK's login fragment inside the dialog signs in and shows the user's name; logging
		// out leaves the SDK's active session not opened.
		m_home.tap("Log in", null);
		assertTrue(HomeScreen.findByText(root, "Logged in as Ann Example") != null);
		m_home.tap("Log out", null);
		assertTrue(HomeScreen.findByText(root, "Not logged in") != null);
		assertFalse(Session.getActiveSession().isOpened());

		// After recreation the restored fragment is the only one in the dialog.
		ActivityController<WidgetConfigure> controller = Robolectric.buildActivity(WidgetConfigure.class).setup().recreate();
		assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.dialog_content)).getChildCount());
	}
}
