/*
 * Drives the Bubble activity through HomeScreen: it opens the bubble from a widget area or from
 * the app icon, checks where its window sits next to the tapped widget, and checks what each
 * adapter's rows show for the Graph sample data. Most tests open the bubble with openFromWidget,
 * then read the list, the window attributes, toasts or the shown dialogs. The small helpers reach
 * the ListView, its adapter, a freshly built row and a LinearLayout weight, so that each assertion
 * fits on one line.
 */
package com.brilavan.socialwidgets.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brilavan.socialwidgets.App;
import com.brilavan.socialwidgets.R;
import com.facebook.Session;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.HomeScreen;

public class BubbleTest extends AppFixture {

	/**
	 * Places a widget, taps the named area with the given bounds, and returns whatever activity
	 * the tap brought to the top, cast to Bubble.
	 */
	private Bubble openFromWidget(String area, Rect bounds) {
		m_home.placeWidget();
		m_home.tap(area, bounds);
		return (Bubble) m_home.top();
	}

	private static ListView list(Bubble bubble) {
		return (ListView) bubble.findViewById(R.id.fb_bubble_list);
	}

	private static BubbleAdapter adapter(Bubble bubble) {
		return (BubbleAdapter) list(bubble).getAdapter();
	}

	/**
	 * Passing a null convertView builds a fresh row each time, so the row always reflects the
	 * adapter's current data and never a recycled view.
	 */
	private static View row(Bubble bubble, int position) {
		return adapter(bubble).getView(position, null, list(bubble));
	}

	private static float weight(Bubble bubble, int id) {
		return ((LinearLayout.LayoutParams) bubble.findViewById(id).getLayoutParams()).weight;
	}

	@Test
	public void widgetTapOpensTheBubbleBelowATopWidgetAndAboveALowOne() {
		// The widget's bottom edge is at 120, so the bubble opens below it: y is 120 and the
		// height is the screen height minus 120. The widget's centre x is (0 + 80) / 2 = 40, so
		// the left background weight is 1 - 40/width and the right one is 40/width, which sum to
		// 1.
		Bubble bubble = openFromWidget("fb_widget_messages", new Rect(0, 40, 80, 120));
		int width = bubble.getWindow().getDecorView().getWidth();
		int height = bubble.getResources().getDisplayMetrics().heightPixels;
		assertTrue(adapter(bubble) instanceof BubbleMessagesAdapter);
		// A bubble opened from a widget has no warning view at all, so the lookup returns null.
		assertNull(bubble.findViewById(R.id.fb_bubble_warning));
		WindowManager.LayoutParams params = bubble.getWindow().getAttributes();
		assertEquals(120, params.y);
		assertEquals(height - 120, params.height);
		assertEquals(1 - 40f / width, weight(bubble, R.id.fb_bubble_bg_left), 0.001f);
		assertEquals(40f / width, weight(bubble, R.id.fb_bubble_bg_right), 0.001f);

		m_home.tap("home", null);
		// This widget spans width - 80 to width with its top at 350, so the bubble opens above it
		// with y 0 and height 350. The centre x is width - 40, so the left weight is 1 - (width -
		// 40)/width, which works out to 40/width.
		m_home.tap("fb_widget_notifications", new Rect(width - 80, 350, width, 430));
		bubble = (Bubble) m_home.top();
		assertTrue(adapter(bubble) instanceof BubbleNotificationsAdapter);
		params = bubble.getWindow().getAttributes();
		assertEquals(0, params.y);
		assertEquals(350, params.height);
		assertEquals(40f / width, weight(bubble, R.id.fb_bubble_bg_left), 0.001f);
		// The pointer row follows the list in the layout for a bubble above the widget.
		LinearLayout root = (LinearLayout) bubble.findViewById(R.id.fb_bubble_root);
		assertSame(root.getChildAt(root.getChildCount() - 1), bubble.findViewById(R.id.fb_bubble_bg_left).getParent());
	}

	@Test
	public void appIconOpensTheFullBubbleWithTheWarningWhoseTipNeverStacks() {
		m_home.tap("launch", null);
		Bubble bubble = (Bubble) m_home.top();
		assertEquals(View.VISIBLE, bubble.findViewById(R.id.fb_bubble_warning).getVisibility());
		// With no widget placed, the tip comes up by itself; the warning opens no second one.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		m_home.tap("fb_bubble_warning", null);
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		((AddWidgetTip) bubble.getSupportFragmentManager().findFragmentByTag("addWidgetTip")).dismiss();
		// After the dismissed tip is gone, the warning may show a new one, which makes two shown
		// dialogs in total.
		m_home.settle();
		m_home.tap("fb_bubble_warning", null);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertNotNull(bubble.getSupportFragmentManager().findFragmentByTag("addWidgetTip"));
	}

	@Test
	public void friendRowsShowNamesThenMutualFriendsOnceLoaded() throws Exception {
		// The bubble's own adapter has its mutual-friend counts loaded by the time its rows are
		// read.
		Bubble bubble = openFromWidget("fb_widget_friends", HomeScreen.WIDGET_TOP);
		BubbleFriendsAdapter shown = (BubbleFriendsAdapter) adapter(bubble);
		assertEquals(3, shown.getCount());
		assertEquals("Bob Brown", text(row(bubble, 0), R.id.fb_picker_list_child_friend_name));
		assertEquals("Mutual friends: 2", text(row(bubble, 0), R.id.fb_picker_list_child_friend_mutual));

		// A second adapter over the same data and user id "100" shows a row before its
		// mutual-friend request answers; after settle the row shows the count.
		BubbleFriendsAdapter fresh = new BubbleFriendsAdapter(bubble, shown.m_data, "100", App.i().getSession());
		assertEquals("Loading…", text(fresh.getView(1, null, list(bubble)), R.id.fb_picker_list_child_friend_mutual));
		m_home.settle();
		assertEquals("Mutual friends: 1", text(fresh.getView(1, null, list(bubble)), R.id.fb_picker_list_child_friend_mutual));
	}

	@Test
	public void messageRowsLeaveTheUserOutAndPageUpToTheLastPage() throws Exception {
		// A page holds ten threads. User "100" is left out of each thread's names, and the other
		// participants are joined with ", ".
		Bubble bubble = openFromWidget("fb_widget_messages", HomeScreen.WIDGET_TOP);
		assertEquals(10, adapter(bubble).getCount());
		assertEquals("Eve Black", text(row(bubble, 0), R.id.fb_picker_list_child_message_name));
		assertEquals("See you at noon", text(row(bubble, 0), R.id.fb_picker_list_child_message_body));
		assertEquals("Finn Gray, Gus Blue", text(row(bubble, 1), R.id.fb_picker_list_child_message_name));

		// The next page holds the last two threads. A thread whose participants cannot be read
		// shows "Invalid user" in italics.
		m_home.tap(">", null);
		assertEquals(2, adapter(bubble).getCount());
		assertEquals("Bob Brown, Eve Black", text(row(bubble, 0), R.id.fb_picker_list_child_message_name));
		TextView invalid = (TextView) row(bubble, 1).findViewById(R.id.fb_picker_list_child_message_name);
		assertEquals("Invalid user", invalid.getText().toString());
		assertEquals(Typeface.ITALIC, invalid.getTypeface().getStyle());

		// Paging past the last page keeps the same two rows and shows a toast, and the next button
		// stays enabled.
		m_home.tap(">", null);
		assertEquals("This is the last page", ShadowToast.getTextOfLatestToast());
		assertEquals(2, adapter(bubble).getCount());
		assertTrue(bubble.findViewById(R.id.fb_picker_list_messages_group_next).isEnabled());

		// A thread without "to" shows the invalid user too.
		BubbleMessagesAdapter noTo = new BubbleMessagesAdapter(bubble,
				new JSONObject("{\"data\": [{\"id\": \"t13\"}]}"), "100", App.i().getSession());
		assertEquals("Invalid user", text(noTo.getView(0, null, list(bubble)), R.id.fb_picker_list_child_message_name));
	}

	@Test
	public void swipingANotificationAwayMarksItReadAndReloads() {
		Bubble bubble = openFromWidget("fb_widget_notifications", HomeScreen.WIDGET_TOP);
		assertEquals(1, adapter(bubble).getCount());
		assertEquals(View.VISIBLE, row(bubble, 0).findViewById(R.id.fb_picker_list_child_notification_new).getVisibility());

		// Swiping row 0 away marks the notification read, which the toast confirms, and starts the
		// reload checked below.
		m_home.tap("swipe:0", null);

		assertEquals("Marked as read", ShadowToast.getTextOfLatestToast());
		// Nothing unseen any more: the reload brings the ten newest, read ones included.
		assertEquals(3, adapter(bubble).getCount());
		for (int i = 0; i < 3; i++)
			assertEquals(View.GONE, row(bubble, i).findViewById(R.id.fb_picker_list_child_notification_new).getVisibility());
	}

	@Test
	public void toolbarSwitchesTabsOpensLinksSupportAndSettings() {
		Bubble bubble = openFromWidget("fb_widget_messages", HomeScreen.WIDGET_TOP);
		// Tapping a thread row starts an outside VIEW intent with the thread's link, which
		// HomeScreen records as its action followed by its data.
		m_home.tap("row:0", null);
		assertEquals("android.intent.action.VIEW fb://messaging/204", m_home.outside().get(0));

		m_home.tap("Friends", null);
		assertTrue(adapter(bubble) instanceof BubbleFriendsAdapter);
		m_home.tap("Notifications", null);
		assertTrue(adapter(bubble) instanceof BubbleNotificationsAdapter);

		// Share opens Support on top of the bubble; after going back, Settings opens the configure
		// screen, whose reason line names the click.
		m_home.tap("Share", null);
		assertTrue(m_home.top() instanceof Support);
		m_home.tap("back", null);
		m_home.tap("Settings", null);
		assertEquals("Clicked on settings", text(m_home.top().getWindow().getDecorView(), R.id.fb_widget_configure_reason));
	}

	@Test
	public void graphErrorLeavesTheListEmptyAndRefreshSignedOutOpensConfigureWithTheReason() {
		Bubble bubble = openFromWidget("fb_widget_messages", HomeScreen.WIDGET_TOP);
		Session session = App.i().getSession();
		// The session is now closed with no token, so the reload that follows fails.
		session.closeAndClearTokenInformation();
		// Requests of a session without a token get the Graph's OAuthException.
		bubble.onSessionEstablished(session);
		// The failed reload leaves the bubble on top with an empty list instead of sending the
		// user to sign in.
		m_home.settle();
		assertSame(bubble, m_home.top());
		assertEquals(0, adapter(bubble).getCount());

		// Refresh while signed out opens the configure screen, whose reason line gives the click
		// and the session state.
		m_home.tap("Refresh", null);
		assertEquals("Clicked on refresh. Session state is CLOSED",
				text(m_home.top().getWindow().getDecorView(), R.id.fb_widget_configure_reason));
	}

	@Test
	public void tipNeverBoxPersistsAndLearnWalksTheHandFromAllAppsToTheWidgetsTab() {
		m_home.tap("launch", null);
		View tip = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The "never" box stores the opt-out in Prefs at once.
		m_home.tap("fb_add_widget_tip_footer_never", null);
		assertTrue(new Prefs(App.i()).getDontShowWidgetAlert());

		// "Learn" flips the tip to its second child, a phone walkthrough whose status clock shows
		// the time as two digits, a colon and two digits.
		m_home.tap("fb_add_widget_tip_footer_learn", null);
		assertEquals(1, ((ViewFlipper) tip.findViewById(R.id.fb_add_widget_tip_flipper)).getDisplayedChild());
		assertTrue(text(tip, R.id.phone_status_clock).matches("\\d\\d:\\d\\d"));
		// The hand is the image in the overlay that the walkthrough adds over the dialog.
		ViewGroup overlay = (ViewGroup) ((ViewGroup) tip).getChildAt(((ViewGroup) tip).getChildCount() - 1);
		View hand = overlay.getChildAt(0);
		assertFingertipOn(hand, tip.findViewById(R.id.phone_fragment_ic_all_apps));

		// Tapping the all-apps icon opens the all-apps view and moves the hand onto the widgets
		// tab.
		m_home.tap("phone_fragment_ic_all_apps", null);
		assertEquals(View.VISIBLE, tip.findViewById(R.id.phone_fragment_all_apps).getVisibility());
		assertFingertipOn(hand, tip.findViewById(R.id.phone_fragment_select_tab_widgets));
	}

	/**
	 * Takes the fingertip as the point at 0.3476 of the hand image's width and 0.1542 of its
	 * height from its top-left corner. That point must fall within one pixel of the target's
	 * centre in window coordinates.
	 */
	private static void assertFingertipOn(View hand, View target) {
		int[] at = new int[2];
		target.getLocationInWindow(at);
		assertEquals(at[0] + target.getWidth() / 2, hand.getLeft() + (int) (0.3476f * hand.getWidth()), 1);
		assertEquals(at[1] + target.getHeight() / 2, hand.getTop() + (int) (0.1542f * hand.getHeight()), 1);
	}
}
