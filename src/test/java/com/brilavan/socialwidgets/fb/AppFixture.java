package com.brilavan.socialwidgets.fb;

import android.view.View;
import android.widget.TextView;

import com.facebook.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GraphServer;
import standin.HomeScreen;

/**
 * Each test runs the app as its manifest joins it, with the Graph stand-in serving the sample data
 * (2 unread friend requests, 3 unseen threads, 1 unread notification) and the home-screen
 * stand-in as the host that starts what the app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {
	protected GraphServer m_graph;
	protected HomeScreen m_home;

	@Before
	public void startGraph() throws Exception {
		// The SDK's active session is static and outlives a test's application.
		Session.setActiveSession(null);
		m_graph = GraphServer.start("stubs/graph-data.json");
		m_home = new HomeScreen();
	}

	@After
	public void stopGraph() {
		m_graph.stop();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
