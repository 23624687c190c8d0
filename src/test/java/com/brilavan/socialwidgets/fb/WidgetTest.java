/*
 * Checks the widget as drawn from update broadcasts and along the poll path from sign-in to the
 * counts. An update goes to AppWidgetProvider.ACTION_UPDATE with a widget id and either three
 * counts or a problem flag. settle delivers the broadcast before the widget's views are read.
 */
package com.brilavan.socialwidgets.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.brilavan.socialwidgets.App;
import com.brilavan.socialwidgets.R;

import org.junit.Test;

import standin.HomeScreen;

public class WidgetTest extends AppFixture {

	@Test
	public void updateShowsPositiveCountsEnabledAndTheProblemOverlayOpensConfigure() {
		// A second widget: its overlay opens configure for its own id, not the first one's.
		m_home.placeWidget();
		int id = m_home.placeWidget();
		// The counts 3, 0 and -1 show the rule: only a positive count shows a number and an
		// enabled icon, while 0 and -1 both give empty text and a disabled icon.
		App.i().sendBroadcast(new Intent(AppWidgetProvider.ACTION_UPDATE)
				.putExtra(AppWidgetProvider.EXTRA_WIDGET_ID, id)
				.putExtra(AppWidgetProvider.EXTRA_FRIENDS, 3)
				.putExtra(AppWidgetProvider.EXTRA_MESSAGES, 0)
				.putExtra(AppWidgetProvider.EXTRA_NOTIFS, -1));
		m_home.settle();

		View widget = m_home.widget();
		assertEquals(View.GONE, widget.findViewById(R.id.fb_widget_progress_bar_wrapper).getVisibility());
		assertEquals("3", text(widget, R.id.fb_widget_friends_count));
		assertTrue(widget.findViewById(R.id.fb_widget_friends_img).isEnabled());
		assertEquals("", text(widget, R.id.fb_widget_messages_count));
		assertFalse(widget.findViewById(R.id.fb_widget_messages_img).isEnabled());
		assertEquals("", text(widget, R.id.fb_widget_notifications_count));
		assertFalse(widget.findViewById(R.id.fb_widget_notifications_img).isEnabled());

		// The problem flag shows the overlay and makes the counts container INVISIBLE.
		App.i().sendBroadcast(new Intent(AppWidgetProvider.ACTION_UPDATE)
				.putExtra(AppWidgetProvider.EXTRA_WIDGET_ID, id)
				.putExtra(AppWidgetProvider.EXTRA_PROBLEM, true));
		m_home.settle();
		assertEquals(View.VISIBLE, widget.findViewById(R.id.fb_widget_progress_bar_wrapper).getVisibility());
		assertEquals(View.INVISIBLE, widget.findViewById(R.id.fb_widget_container).getVisibility());

		m_home.tap("fb_widget_progress_bar_wrapper", HomeScreen.WIDGET_TOP);
		assertTrue(m_home.top() instanceof AppWidgetConfigure);
		assertEquals(id, m_home.top().getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
	}

	@Test
	public void pollWithoutSessionFlagsTheProblemThenSignedInPollShowsTheCounts() {
		m_home.placeWidget();
		View widget = m_home.widget();
		// A new widget starts with the overlay shown, because no session has been established.
		assertEquals(View.VISIBLE, widget.findViewById(R.id.fb_widget_progress_bar_wrapper).getVisibility());

		// Signing in through configure and then closing it replaces the overlay with the sample
		// counts 2, 3 and 1.
		m_home.tap("fb_widget_progress_bar_wrapper", HomeScreen.WIDGET_TOP);
		m_home.tap("fb_widget_configure_account", null);
		m_home.tap("fb_widget_configure_close", null);

		assertEquals(View.GONE, widget.findViewById(R.id.fb_widget_progress_bar_wrapper).getVisibility());
		assertEquals("2", text(widget, R.id.fb_widget_friends_count));
		assertEquals("3", text(widget, R.id.fb_widget_messages_count));
		assertEquals("1", text(widget, R.id.fb_widget_notifications_count));
	}
}
