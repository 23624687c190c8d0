/*
 * Builds a PickerListAdapter from three Graph responses inside a bare ExpandableListActivity. It
 * checks the adapter's group headers, rows and links, the pending-notifications dialog and message
 * paging. The session comes from SessionEstablisher with empty listeners; settle lets the sign-in
 * finish, and then App.i().getSession() holds the session. graph runs one blocking Graph request
 * and returns its raw JSON.
 */
package com.brilavan.socialwidgets.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ExpandableListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.brilavan.socialwidgets.App;
import com.brilavan.socialwidgets.R;
import com.facebook.Request;
import com.facebook.Session;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PickerListAdapterTest extends AppFixture {

	/**
	 * The parameters come as name, value pairs, so the array length must be even.
	 */
	private static JSONObject graph(Session session, String path, String... parameters) {
		Request request = Request.newGraphPathRequest(session, path, null);
		Bundle bundle = new Bundle();
		for (int i = 0; i < parameters.length; i += 2)
			bundle.putString(parameters[i], parameters[i + 1]);
		request.setParameters(bundle);
		return Request.executeAndWait(request).getGraphObject().getInnerJSONObject();
	}

	@Test
	public void threeFeedsGiveThreeGroupsWithCountsRowsLinksPendingAndMessagePaging() throws Exception {
		// The adapter's caller hands in an ExpandableListActivity.
		ExpandableListActivity activity = Robolectric.buildActivity(ExpandableListActivity.class).setup().get();
		new SessionEstablisher(activity, new SessionEstablisher.Listener() {
			public void onSessionEstablished(Session session) {
			}

			public void onSessionError(String error) {
			}
		}).establishSession();
		m_home.settle();
		Session session = App.i().getSession();
		// The inbox is asked for ten threads per page, and the notifications feed includes read
		// ones, so the feed has more rows than its unseen count.
		PickerListAdapter adapter = new PickerListAdapter(activity,
				graph(session, "me/friendrequests"),
				graph(session, "me/inbox", "limit", "10"),
				graph(session, "me/notifications", "include_read", "true"),
				true, "100", session);
		activity.setListAdapter(adapter);
		ExpandableListView list = activity.getExpandableListView();

		// The headers show the summary counts 2, 3 and 1, while the rows hold every item returned:
		// three friend requests, the ten threads of the first inbox page, and three notifications
		// including read ones.
		assertEquals(3, adapter.getGroupCount());
		assertEquals("2", text(adapter.getGroupView(0, false, null, list), R.id.fb_picker_list_friends_group_count));
		assertEquals("3", text(adapter.getGroupView(1, false, null, list), R.id.fb_picker_list_messages_group_count));
		assertEquals("1", text(adapter.getGroupView(2, false, null, list), R.id.fb_picker_list_notifications_group_count));
		assertEquals(3, adapter.getChildrenCount(0));
		assertEquals(10, adapter.getChildrenCount(1));
		assertEquals(3, adapter.getChildrenCount(2));
		assertEquals("Carol White", text(adapter.getChildView(0, 1, false, null, list), R.id.fb_picker_list_child_friend_name));
		assertEquals("Finn Gray, Gus Blue", text(adapter.getChildView(1, 1, false, null, list), R.id.fb_picker_list_child_message_name));
		assertEquals("fb://messaging/204", adapter.getChildIntent(1, 0).getDataString());
		assertEquals("fb://notifications/", adapter.getChildIntent(2, 0).getDataString());

		// The pending button in the notifications header opens a dialog titled "Pending
		// notifications".
		adapter.getGroupView(2, false, null, list).findViewById(R.id.fb_picker_list_notifications_group_pending).performClick();
		assertEquals("Pending notifications", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		View header = adapter.getGroupView(1, false, null, list);
		// Tapping the messages header expands group 1, and the header then shows page 1. "Next"
		// fetches page 2, which holds two threads, after settle.
		header.findViewById(R.id.fb_picker_list_messages_group_container).performClick();
		assertTrue(list.isGroupExpanded(1));
		header = adapter.getGroupView(1, true, null, list);
		assertEquals("1", text(header, R.id.fb_picker_list_messages_page));
		header.findViewById(R.id.fb_picker_list_messages_group_next).performClick();
		m_home.settle();
		assertEquals(2, adapter.getChildrenCount(1));
		assertEquals("2", text(adapter.getGroupView(1, true, null, list), R.id.fb_picker_list_messages_page));

		// A thread without "to" shows the invalid user.
		PickerListAdapter noTo = new PickerListAdapter(activity, null,
				new JSONObject("{\"data\": [{\"id\": \"t13\"}]}"), null, false, "100", session);
		assertEquals("Invalid user", text(noTo.getChildView(0, 0, false, null, list), R.id.fb_picker_list_child_message_name));
	}
}
