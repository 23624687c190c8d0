/*
 * Backs an expandable list of up to three groups (friend requests, messages and notifications),
 * each a Graph API JSON response whose "data" array supplies the children. updateGroups builds the
 * parallel m_groups and m_groupTypes lists from the non-empty responses. Every group or child
 * lookup indexes into those lists, so a position's type picks both its view builder and its intent
 * builder. Avatars and mutual-friend counts are fetched in the background into synchronized maps,
 * and each finished fetch posts notifier to the UI thread so the list redraws with the new data.
 * Message paging swaps in a new page of m_messages and rebuilds the groups, and onDestroy stops
 * the image thread pool.
 */
package com.brilavan.socialwidgets.fb;

import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.brilavan.L;
import com.brilavan.socialwidgets.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the controls in the group headers, which are wired up in
 * the group view builders and dispatched in onClick.
 */
public class PickerListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
	/**
	 * These values are also the group and child view types reported to the list, so they must stay
	 * within 0 to getGroupTypeCount() - 1.
	 */
	public static final int TYPE_FRIEND_REQUEST = 0;
	public static final int TYPE_MESSAGE = 1;
	public static final int TYPE_NOTIFICATION = 2;
	
	/**
	 * Marks an id in m_mutualFriends whose request is still running; a real count is an array
	 * length, so it is never negative and cannot collide with this.
	 */
	private static final int GETTING_MUTUALS = -1;

	private final ExpandableListActivity m_activity;
	private final JSONObject m_friendRequests;
	/**
	 * Not final because a successful doPaging replaces it with the newly fetched page.
	 */
	private JSONObject m_messages;
	private final JSONObject m_notifications;
	private final String m_userId;
	private final Session m_session;
	private final boolean m_pending;
	private final Animation m_blink;
	
	/**
	 * Kept index-aligned with m_groupTypes; both lists are rebuilt together by updateGroups and
	 * replaced as a whole rather than edited in place.
	 */
	private List<JSONObject> m_groups;
	private List<Integer> m_groupTypes;
	
	/**
	 * Soft references let the VM reclaim bitmaps under memory pressure; getUserImage drops any
	 * cleared entry and queues a new download.
	 */
	private final Map<String, SoftReference<Bitmap>> m_imgCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Holds an id from the moment its FetchImage task starts running until it finishes;
	 * getUserImage returns null for these ids instead of queueing another download.
	 */
	private final Set<String> m_imgsInProgress = new HashSet<String>();
	/**
	 * Maps a user id to its mutual-friend count, or to GETTING_MUTUALS while the request runs; an
	 * id is absent before the first request and again after a failed one.
	 */
	private final Map<String, Integer> m_mutualFriends = new HashMap<String, Integer>();
	
	/**
	 * Five worker threads download avatars in parallel; the pool lives until onDestroy shuts it
	 * down.
	 */
	private final ExecutorService m_executor = Executors.newFixedThreadPool(5);
	
	/**
	 * Non-null only while a paging request is in flight; the messages header disables its prev and
	 * next buttons during that time.
	 */
	private RequestAsyncTask m_pagingRequest;
	/**
	 * Zero-based page counter; the header shows it plus one.
	 */
	private int m_messagesPage;
	
	public PickerListAdapter(ExpandableListActivity activity, JSONObject friends, JSONObject messages, JSONObject notifs, boolean pending, String userId, Session session) throws JSONException {
		super();
		
		m_activity = activity;
		m_friendRequests = friends;
		m_messages = messages;
		m_notifications = notifs;
		m_userId = userId;
		m_session = session;
		m_pending = pending;
		
		m_blink = AnimationUtils.loadAnimation(activity, R.anim.fb_pending_blink);
		
		// The groups must exist before the list asks for counts; a response present but lacking
		// "data" makes this throw JSONException out of the constructor.
		updateGroups();		
	}
	
	private void updateGroups() throws JSONException {
		// Each anonymous ArrayList fills itself in an instance initializer. The three conditions
		// must match those in the second list so the indexes line up. For example, with no friend
		// requests, 2 messages and 3 notifications, m_groups becomes [messages, notifications] and
		// m_groupTypes becomes [1, 2].
		m_groups = Collections.unmodifiableList(new ArrayList<JSONObject>() {{
			if (m_friendRequests != null && m_friendRequests.getJSONArray("data").length() > 0) {
				add(m_friendRequests);
			}
			if (m_messages != null && m_messages.getJSONArray("data").length() > 0) {
				add(m_messages);
			}
			if (m_notifications != null && m_notifications.getJSONArray("data").length() > 0) {
				add(m_notifications);
			}
		}});
		
		m_groupTypes = Collections.unmodifiableList(new ArrayList<Integer>() {{
			if (m_friendRequests != null && m_friendRequests.getJSONArray("data").length() > 0) {
				add(TYPE_FRIEND_REQUEST);
			}
			if (m_messages != null && m_messages.getJSONArray("data").length() > 0) {
				add(TYPE_MESSAGE);
			}
			if (m_notifications != null && m_notifications.getJSONArray("data").length() > 0) {
				add(TYPE_NOTIFICATION);
			}
		}});
	}

	/**
	 * A position outside the "data" array makes org.json throw, and that exception reaches the
	 * caller as an IllegalArgumentException.
	 */
	public JSONObject getChild(int groupPosition, int childPosition) {
		JSONObject res = null;
		try {
			res = getGroup(groupPosition).getJSONArray("data").getJSONObject(childPosition);
		} catch (JSONException e) {
			onJSONDataError(e);
		}
		return res;
	}

	/**
	 * Numbers children after all the group ids (0 to count - 1) by adding the sizes of the earlier
	 * groups. For example, with 2 groups holding 3 and 4 children, child 1 of group 1 gets 2 + 3 +
	 * 1 = 6.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		int res = getGroupCount();
		for (int i = 0; i < groupPosition; i++) {
			res += getChildrenCount(i);
		}
		return res + childPosition;
	}

	/**
	 * Returns the cached bitmap, or null so the caller shows a placeholder. A cache miss queues a
	 * FetchImage, and when that task finishes it triggers a redraw that calls this method again
	 * and finds the bitmap.
	 */
	private Bitmap getUserImage(String id) {
		synchronized (m_imgsInProgress) {
			if (m_imgsInProgress.contains(id)) {
				return null;
			}
		}
		synchronized (m_imgCache) {
			final SoftReference<Bitmap> imgr = m_imgCache.get(id);
			Bitmap res = null;
			if (imgr != null) {
				res = imgr.get();
				if (res != null) {
					return res;
				}
				// The soft reference was cleared by the collector, so the stale entry goes and a
				// fresh download is queued below with a null result.
				m_imgCache.remove(id);
			}
			m_executor.execute(new FetchImage(id));
			return res;
		}
	}
	
	/**
	 * Returns the known count or GETTING_MUTUALS. The first call for an id stores the sentinel
	 * before starting the request, so redraws in the meantime do not start another. The callback
	 * removes the sentinel and stores the length of the response's "data" array only on success;
	 * for example, 7 entries store 7. After a failure the id stays absent, and the next redraw
	 * retries.
	 */
	private int fetchMutualFriends(final String id) {
		synchronized (m_mutualFriends) {
			Integer muts = m_mutualFriends.get(id);
			if (muts == null) {
				m_mutualFriends.put(id, GETTING_MUTUALS);
				Request.executeGraphPathRequestAsync(m_session, "me/mutualfriends/" + id, new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						synchronized (m_mutualFriends) {
							 m_mutualFriends.remove(id);
						}
						if (response.getError() == null) {
							try {
								final JSONArray mutuals = response.getGraphObject().getInnerJSONObject().getJSONArray("data");
								synchronized (m_mutualFriends) {
									m_mutualFriends.put(id, mutuals.length());
								}
								// A redraw is posted only on success; on failure the row keeps
								// showing the loading text until something else refreshes the
								// list.
								m_activity.runOnUiThread(notifier);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							response.getError().getException().printStackTrace();
						}
					}
				});
				return GETTING_MUTUALS;
			}
			return muts;
		}
	}
	
	/**
	 * Interrupts running downloads and rejects new ones. After this, any getUserImage call that
	 * misses the cache would throw RejectedExecutionException from execute, so the list must not
	 * be drawn again.
	 */
	public void onDestroy() {
		m_executor.shutdownNow();
	}
	
	/**
	 * Turns checked JSON failures into an unchecked exception, so each accessor below ends in a
	 * throw on malformed data rather than returning its null default.
	 */
	private void onJSONDataError(JSONException e) {
		throw new IllegalArgumentException("JSON error in data: " + e.getMessage());
	}

	private String getFriendName(JSONObject friend) {
		String res = null;
		try {
			res = friend.getJSONObject("from").getString("name");
		} catch (JSONException e) {
			onJSONDataError(e);
		}
		return res;
	}

	/**
	 * Unlike getFriendName, a missing "from" yields null instead of an exception.
	 */
	private String getFriendId(JSONObject friend) {
		String res = null;
		try {
			if (friend.has("from")) {
				res = friend.getJSONObject("from").getString("id");
			}
		} catch (JSONException e) {
			onJSONDataError(e);
		}
		return res;
	}

	/**
	 * Collects the recipients in "to"."data", skipping the signed-in user. For example, recipients
	 * [me, A, B] yield [A, B].
	 */
	private FacebookUser[] getMessageUsers(JSONObject message) {
		try {
			if (message.has("to") && message.getJSONObject("to").has("data")) {
				final JSONArray data = message.getJSONObject("to").getJSONArray("data");
				List<FacebookUser> names = new ArrayList<FacebookUser>();
				for (int i = 0; i < data.length(); i++) {
					FacebookUser user = new FacebookUser(data.getJSONObject(i).getString("name"),
							data.getJSONObject(i).getString("id"));
					if (!user.id.equals(m_userId)) {
						names.add(user);
					}
				}
				return names.toArray(new FacebookUser[0]);
			} else {
				// A message without "to", or whose "to" has no "data", yields no users.
				return new FacebookUser[0];
			}
		} catch (JSONException e) {
			onJSONDataError(e);
		}
		return null;
	}

	/**
	 * Joins the names with ", ", for example [A, B, C] gives "A, B, C". An empty array yields
	 * null, which getMessageView shows as the invalid-user label.
	 */
	private String concatNames(FacebookUser[] users) {
		if (users.length == 0) {
			return null;
		} else {
			StringBuilder str = new StringBuilder();
			for (int i = 0; i < users.length - 1; i++) {
				str.append(users[i].name);
				str.append(", ");
			}
			str.append(users[users.length - 1].name);
			return str.toString();
		}
	}

	/**
	 * Uses the first comment's text. The result is null when there is no "comments" key, and an
	 * empty string when the comment list is empty or its first entry has no "message".
	 */
	private String getMessageBody(JSONObject message) {
		String res = null;
		try {
			if (message.has("comments")) {
				final JSONArray data = message.getJSONObject("comments").getJSONArray("data");
				if (data.length() > 0 && data.getJSONObject(0).has("message")) {
					res = data.getJSONObject(0).getString("message");
				} else {
					res = "";
				}
			}
		} catch (JSONException e) {
			onJSONDataError(e);
		}
		return res;
	}

	private String getNotificationFromName(JSONObject notification) {
		String res = null;
		try {
			res = notification.getJSONObject("from").getString("name");
		} catch (JSONException e) {
			onJSONDataError(e);
		}
		return res;
	}

	private String getNotificationFromId(JSONObject notification) {
		String res = null;
		try {
			res = notification.getJSONObject("from").getString("id");
		} catch (JSONException e) {
			onJSONDataError(e);
		}
		return res;
	}

	private String getNotificationTitle(JSONObject notification) {
		String res = null;
		try {
			res = notification.getString("title");
		} catch (JSONException e) {
			onJSONDataError(e);
		}
		return res;
	}
	
	/**
	 * A recycled convertView is reused as is; because of the view types, it always comes from this
	 * same layout, so its tag holder matches.
	 */
	private View getFriendRequestView(int groupPosition, int childPosition, View convertView) {
		if (convertView == null) {
			convertView = View.inflate(m_activity, R.layout.fb_picker_list_child_friend, null);
		}
		HolderFriend holderF = HolderFriend.get(convertView);
		JSONObject friend = getChild(groupPosition, childPosition);
		Bitmap avatar = getUserImage(getFriendId(friend));
		if (avatar != null) {
			holderF.avatar.setImageBitmap(avatar);
		} else {
			holderF.avatar.setImageResource(R.drawable.fb_unknown_user);
		}
		holderF.name.setText(getFriendName(friend));
		final int mutual = fetchMutualFriends(getFriendId(friend));
		// While the count loads the row shows the loading string; otherwise "##" in the template
		// is replaced by the count, so 7 gives the template with "7" in its place.
		if (mutual == GETTING_MUTUALS) {
			holderF.mutual.setText(R.string.loading);
		} else {
			holderF.mutual.setText(m_activity.getText(R.string.fb_picker_list_child_friend_mutual).toString().replace("##", String.valueOf(mutual)));
		}
		return convertView;
	}
	
	/**
	 * Picks the avatar by recipient count: a group icon for more than one, that user's picture for
	 * exactly one, and the unknown-user placeholder for none or while the picture downloads.
	 */
	private View getMessageView(int groupPosition, int childPosition, View convertView) {
		if (convertView == null) {
			convertView = View.inflate(m_activity, R.layout.fb_picker_list_child_message, null);
		}
		HolderMessage holderM = HolderMessage.get(convertView);
		FacebookUser[] users = getMessageUsers(getChild(groupPosition, childPosition));
		if (users.length > 1) {
			holderM.avatar.setImageResource(R.drawable.fb_multiple_users);
		} else if (users.length == 1) {
			Bitmap avatar = getUserImage(users[0].id);
			if (avatar != null) {
				holderM.avatar.setImageBitmap(avatar);
			} else {
				holderM.avatar.setImageResource(R.drawable.fb_unknown_user);
			}
		} else {
			holderM.avatar.setImageResource(R.drawable.fb_unknown_user);
		}
		String names = concatNames(users);
		if (names != null) {
			holderM.name.setText(names);
			holderM.name.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		} else {
			holderM.name.setText(R.string.fb_invalid_user);
			holderM.name.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
		}
		holderM.body.setText(getMessageBody(getChild(groupPosition, childPosition)));
		return convertView;
	}
	
	private View getNotificationView(int groupPosition, int childPosition, View convertView) {
		if (convertView == null) {
			convertView = View.inflate(m_activity, R.layout.fb_picker_list_child_notification, null);
		}
		HolderNotification holderN = HolderNotification.get(convertView);
		Bitmap avatar = getUserImage(getNotificationFromId(getChild(groupPosition, childPosition)));
		if (avatar != null) {
			holderN.avatar.setImageBitmap(avatar);
		} else {
			holderN.avatar.setImageResource(R.drawable.fb_unknown_user);
		}
		holderN.name.setText(getNotificationFromName(getChild(groupPosition, childPosition)));
		holderN.title.setText(getNotificationTitle(getChild(groupPosition, childPosition)));
		return convertView;
	}

	/**
	 * Every child shares its group's type, so this dispatch picks the row layout for the whole
	 * group.
	 */
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View res;
		switch (getChildType(groupPosition, childPosition)) {
		case TYPE_FRIEND_REQUEST:
			res = getFriendRequestView(groupPosition, childPosition, convertView);
			break;
			
		case TYPE_MESSAGE:
			res = getMessageView(groupPosition, childPosition, convertView);
			break;
			
		case TYPE_NOTIFICATION:
			res = getNotificationView(groupPosition, childPosition, convertView);
			break;
			
		default:
			res = null;
			break;
		}
		return res;
	}

	public int getChildrenCount(int groupPosition) {
		int res = 0;
		try {
			res = getGroup(groupPosition).getJSONArray("data").length();
		} catch (JSONException e) {
			onJSONDataError(e);
		}
		return res;
	}

	/**
	 * childPosition is ignored because a child's type is its group's type.
	 */
	public int getChildType(int groupPosition, int childPosition) {
		return m_groupTypes.get(groupPosition);
	}
	
	/**
	 * Must equal the number of TYPE_ constants so that recycled child views are only handed back
	 * to rows of the same layout.
	 */
	public int getChildTypeCount() {
		return 3;
	}

	public int getGroupType(int groupPosition) {
		return m_groupTypes.get(groupPosition);
	}
	
	public int getGroupTypeCount() {
		return 3;
	}
	
	public JSONObject getGroup(int groupPosition) {
		return m_groups.get(groupPosition);
	}

	public int getGroupCount() {
		return m_groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * The badge shows "summary"."unread_count"; a missing summary or count gives 0 through optInt,
	 * which hides the badge and disables the icon.
	 */
	private View getFriendsGroupView(int groupPosition, boolean isExpanded, View convertView) {
		if (convertView == null) {
			convertView = View.inflate(m_activity, R.layout.fb_picker_list_friends_group, null);
		}
		HolderFriendsGroup holder = HolderFriendsGroup.get(convertView);
		final JSONObject summary = m_friendRequests.optJSONObject("summary");
		int unread = 0;
		if (summary != null) {
			unread = summary.optInt("unread_count"); 
		}
		if (unread > 0) {
			holder.count.setText(String.valueOf(unread));
			holder.count.setVisibility(View.VISIBLE);
			holder.icon.setEnabled(true);
		} else {
			holder.count.setText("");
			holder.count.setVisibility(View.INVISIBLE);
			holder.icon.setEnabled(false);			
		}
		return convertView;
	}
	
	/**
	 * Besides the unseen badge, this header carries the paging controls. They are visible only
	 * while the group is expanded and enabled only when no paging request is in flight. Clicks on
	 * the container, prev and next all come back to onClick.
	 */
	private View getMessagesGroupView(int groupPosition, boolean isExpanded, View convertView) {
		if (convertView == null) {
			convertView = View.inflate(m_activity, R.layout.fb_picker_list_messages_group, null);
		}
		HolderMessagesGroup holder = HolderMessagesGroup.get(convertView);
		final JSONObject summary = m_messages.optJSONObject("summary");
		int unseen = 0;
		if (summary != null) {
			unseen = summary.optInt("unseen_count"); 
		}
		if (unseen > 0) {
			holder.count.setText(String.valueOf(unseen));
			holder.count.setVisibility(View.VISIBLE);
			holder.icon.setEnabled(true);
		} else {
			holder.count.setText("");
			holder.count.setVisibility(View.INVISIBLE);
			holder.icon.setEnabled(false);			
		}
		if (isExpanded) {
			holder.prev.setEnabled(m_pagingRequest == null);
			holder.next.setEnabled(m_pagingRequest == null);
			holder.prev.setVisibility(View.VISIBLE);
			holder.next.setVisibility(View.VISIBLE);
			// The page number is shown one-based, so the first page reads "1".
			holder.page.setText(String.valueOf(m_messagesPage + 1));
			holder.page.setVisibility(View.VISIBLE);
		} else {
			holder.prev.setEnabled(false);
			holder.next.setEnabled(false);
			holder.prev.setVisibility(View.GONE);
			holder.next.setVisibility(View.GONE);
			holder.page.setVisibility(View.GONE);
		}
		holder.prev.setOnClickListener(this);
		holder.next.setOnClickListener(this);
		holder.container.setOnClickListener(this);
		return convertView;
	}
	
	private View getNotificationsGroupView(int groupPosition, boolean isExpanded, View convertView) {
		if (convertView == null) {
			convertView = View.inflate(m_activity, R.layout.fb_picker_list_notifications_group, null);
		}
		HolderNotificationsGroup holder = HolderNotificationsGroup.get(convertView);
		final JSONObject summary = m_notifications.optJSONObject("summary");
		int unseen = 0;
		if (summary != null) {
			unseen = summary.optInt("unseen_count"); 
		}
		if (unseen > 0) {
			holder.count.setText(String.valueOf(unseen));
			holder.count.setVisibility(View.VISIBLE);
			holder.icon.setEnabled(true);
		} else {
			holder.count.setText("");
			holder.count.setVisibility(View.INVISIBLE);
			holder.icon.setEnabled(false);			
		}
		// When there are pending notifications, a blinking icon appears; tapping it opens the
		// explanatory dialog from onPendingNotificationsClicked.
		if (m_pending) {
			holder.pending.setVisibility(View.VISIBLE);
			holder.pending.startAnimation(m_blink);
			holder.pending.setOnClickListener(this);
		} else {
			holder.pending.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Returns the first group index with that type, or -1 when that group is absent.
	 */
	private int findGroupByType(int type) {
		for (int i = 0; i < getGroupCount(); i++) {
			if (getGroupType(i) == type) {
				return i;
			}
		}
		return -1;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View res;
		switch (getGroupType(groupPosition)) {
		case TYPE_FRIEND_REQUEST:
			res = getFriendsGroupView(groupPosition, isExpanded, convertView);
			break;
			
		case TYPE_MESSAGE:
			res = getMessagesGroupView(groupPosition, isExpanded, convertView);
			break;
			
		case TYPE_NOTIFICATION:
			res = getNotificationsGroupView(groupPosition, isExpanded, convertView);
			break;
			
		default:
			res = null;
			break;
		}
		return res;
	}
	
	/**
	 * Ids are derived from positions and group sizes, which shift whenever updateGroups drops or
	 * adds a group.
	 */
	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private Intent getFriendIntent(int groupPosition, int childPosition) {
		String scheme = "fb://requests/";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
		return intent;
	}
	
	private Intent getMessageIntent(int groupPosition, int childPosition) {
		FacebookUser[] users = getMessageUsers(getChild(groupPosition, childPosition));
		
		String scheme = "fb://messaging/";
		if (users.length == 1) {
			scheme += users[0].id;
		}		
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
		return intent;
	}
	
	private Intent getNotificationIntent(int groupPosition, int childPosition) {
		String scheme = "fb://notifications/";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
		return intent;
	}

	public Intent getChildIntent(int groupPosition, int childPosition) {
		Intent res;
		switch (getChildType(groupPosition, childPosition)) {
		case TYPE_FRIEND_REQUEST:
			res = getFriendIntent(groupPosition, childPosition);
			break;
			
		case TYPE_MESSAGE:
			res = getMessageIntent(groupPosition, childPosition);
			break;
			
		case TYPE_NOTIFICATION:
			res = getNotificationIntent(groupPosition, childPosition);
			break;
			
		default:
			res = null;
			break;
		}
		return res;
	}

	/**
	 * Each holder looks up its child views once and stores itself in the view's tag; get returns
	 * that stored holder on later binds. The cast in get works only because recycled views always
	 * arrive from the layout of the same type.
	 */
	private static class HolderMessagesGroup {
		ImageView icon;
		TextView count;
		ImageButton prev;
		ImageButton next;
		View container;
		TextView page;

		HolderMessagesGroup(View parent) {
			icon = (ImageView) parent.findViewById(R.id.fb_picker_list_messages_group_img);
			count = (TextView) parent.findViewById(R.id.fb_picker_list_messages_group_count);
			prev = (ImageButton) parent.findViewById(R.id.fb_picker_list_messages_group_prev);
			next = (ImageButton) parent.findViewById(R.id.fb_picker_list_messages_group_next);
			container = parent.findViewById(R.id.fb_picker_list_messages_group_container);
			page = (TextView) parent.findViewById(R.id.fb_picker_list_messages_page);			
			
			parent.setTag(this);
		}

		static HolderMessagesGroup get(View parent) {
			Object tag = parent.getTag();
			if (tag == null) {
				return new HolderMessagesGroup(parent);
			} else {
				return (HolderMessagesGroup) tag;
			}
		}
	}

	private static class HolderNotificationsGroup {
		ImageView icon;
		TextView count;
		ImageView pending;

		HolderNotificationsGroup(View parent) {
			icon = (ImageView) parent.findViewById(R.id.fb_picker_list_notifications_group_img);
			count = (TextView) parent.findViewById(R.id.fb_picker_list_notifications_group_count);
			pending = (ImageView) parent.findViewById(R.id.fb_picker_list_notifications_group_pending);
			
			parent.setTag(this);
		}

		static HolderNotificationsGroup get(View parent) {
			Object tag = parent.getTag();
			if (tag == null) {
				return new HolderNotificationsGroup(parent);
			} else {
				return (HolderNotificationsGroup) tag;
			}
		}
	}

	private static class HolderFriendsGroup {
		ImageView icon;
		TextView count;

		HolderFriendsGroup(View parent) {
			icon = (ImageView) parent.findViewById(R.id.fb_picker_list_friends_group_img);
			count = (TextView) parent.findViewById(R.id.fb_picker_list_friends_group_count);
			
			parent.setTag(this);
		}

		static HolderFriendsGroup get(View parent) {
			Object tag = parent.getTag();
			if (tag == null) {
				return new HolderFriendsGroup(parent);
			} else {
				return (HolderFriendsGroup) tag;
			}
		}
	}

	private static class HolderMessage {
		ImageView avatar;
		TextView name;
		TextView body;

		HolderMessage(View parent) {
			avatar = (ImageView) parent.findViewById(R.id.fb_picker_list_child_message_avatar);
			name = (TextView) parent.findViewById(R.id.fb_picker_list_child_message_name);
			body = (TextView) parent.findViewById(R.id.fb_picker_list_child_message_body);

			parent.setTag(this);
		}

		static HolderMessage get(View parent) {
			Object tag = parent.getTag();
			if (tag == null) {
				return new HolderMessage(parent);
			} else {
				return (HolderMessage) tag;
			}
		}
	}
	
	private static class HolderNotification {
		ImageView avatar;
		TextView name;
		TextView title;
		
		HolderNotification(View parent) {
			avatar = (ImageView) parent.findViewById(R.id.fb_picker_list_child_notification_avatar);
			name = (TextView) parent.findViewById(R.id.fb_picker_list_child_notification_name);
			title = (TextView) parent.findViewById(R.id.fb_picker_list_child_notification_title);
			
			parent.setTag(this);
		}
		
		static HolderNotification get(View parent) {
			Object tag = parent.getTag();
			if (tag == null) {
				return new HolderNotification(parent);
			} else {
				return (HolderNotification) tag;
			}
		}
	}
	
	private static class HolderFriend {
		ImageView avatar;
		TextView name;
		TextView mutual;
		
		HolderFriend(View parent) {
			avatar = (ImageView) parent.findViewById(R.id.fb_picker_list_child_friend_avatar);
			name = (TextView) parent.findViewById(R.id.fb_picker_list_child_friend_name);
			mutual = (TextView) parent.findViewById(R.id.fb_picker_list_child_friend_mutual);
			
			parent.setTag(this);
		}
		
		static HolderFriend get(View parent) {
			Object tag = parent.getTag();
			if (tag == null) {
				return new HolderFriend(parent);
			} else {
				return (HolderFriend) tag;
			}
		}
	}

	/**
	 * An immutable pair of a Graph user's display name and id, used by the message rows and
	 * message intents.
	 */
	private static class FacebookUser {
		final String name;
		final String id;

		FacebookUser(String n, String i) {
			name = n;
			id = i;
		}
	}

	/**
	 * Downloads a user's small profile picture from the public Graph picture endpoint, decodes it
	 * and caches it softly. The finally block always clears the in-progress mark and posts a
	 * redraw, even on failure. A failed download leaves no cache entry, so the next redraw queues
	 * it again. If decoding returns null, a reference to null is cached; getUserImage then removes
	 * it and refetches.
	 */
	private class FetchImage implements Runnable {
		/**
		 * Shadows the adapter's m_userId: inside this task it is the id of the picture's owner,
		 * not the signed-in user's id.
		 */
		private final String m_userId;
		public FetchImage(String userId) {
			m_userId = userId;
		}
		public void run() {
			InputStream input = null;
			synchronized (m_imgsInProgress) {
				m_imgsInProgress.add(m_userId);
			}
			try {
				URL url = new URL("http://graph.facebook.com/" + m_userId + "/picture?type=small");
				input = url.openStream();
				Bitmap img = BitmapFactory.decodeStream(input);
				synchronized (m_imgCache) {
					m_imgCache.put(m_userId, new SoftReference<Bitmap>(img));
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				synchronized (m_imgsInProgress) {
					m_imgsInProgress.remove(m_userId);	
				}
				m_activity.runOnUiThread(notifier);
			}
		}
	}

	/**
	 * Shared by the avatar and mutual-friend callbacks and posted with runOnUiThread, because
	 * adapter change notifications must run on the UI thread.
	 */
	private final Runnable notifier = new Runnable() {
		public void run() {
			notifyDataSetChanged();
		}
	};
	
	/**
	 * Routes header clicks by view id; clicks from any other view are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fb_picker_list_notifications_group_pending:
			onPendingNotificationsClicked();
			break;
			
		case R.id.fb_picker_list_messages_group_prev:
			onPrevMessagesClicked();
			break;
			
		case R.id.fb_picker_list_messages_group_next:
			onNextMessagesClicked();
			break;
			
		case R.id.fb_picker_list_messages_group_container:
			onMessagesGroupClicked();
			break;
		}
	}

	private void onPendingNotificationsClicked() {
		new AlertDialog.Builder(m_activity)
		.setTitle(R.string.fb_picker_list_pending_title)
		.setMessage(R.string.fb_picker_list_pending_message)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setPositiveButton(R.string.dialog_ok, null)
		.show();
	}
	
	/**
	 * Does nothing unless the current page has "paging". Otherwise it cancels any earlier paging
	 * request, then reissues the "next" or "previous" URL's path and query through the session.
	 * Both buttons are disabled until the callback re-enables them. They are found by id in the
	 * activity, which returns the first matching view. A reply without "paging" is treated as the
	 * end of the list and only shows a toast, leaving the current page in place.
	 */
	private void doPaging(final String dir, final int currPage) {
		if (m_messages.has("paging")) {
			if (m_pagingRequest != null) {
				m_pagingRequest.cancel(true);
				m_pagingRequest = null;
			}
			try {
				final Uri page = Uri.parse(m_messages.getJSONObject("paging").getString(dir));
				final Request request = Request.newGraphPathRequest(m_session, page.getPath(), new Request.Callback() {
					public void onCompleted(final Response response) {
						m_pagingRequest = null;
						final View btnPrev = m_activity.findViewById(R.id.fb_picker_list_messages_group_prev);
						final View btnNext = m_activity.findViewById(R.id.fb_picker_list_messages_group_next);
						if (btnPrev != null) {
							btnPrev.setEnabled(true);
						}
						if (btnNext != null) {
							btnNext.setEnabled(true);
						}
						if (response.getError() == null) {
							final JSONObject messages = response.getGraphObject().getInnerJSONObject();
							if (messages.has("paging")) {
								m_messages = messages;
								try {
									// Uses the page captured when the button was clicked: "next"
									// from page 0 gives 1, and "previous" from page 1 gives 0.
									m_messagesPage = currPage + ("next".equals(dir) ? 1 : -1);
									updateGroups();
									// The message group can appear, disappear or move after
									// updateGroups, so the list is invalidated rather than merely
									// refreshed.
									notifyDataSetInvalidated();
								} catch (JSONException e) {
									onJSONDataError(e);
								}
							} else {
								Toast.makeText(m_activity, "next".equals(dir) ? R.string.fb_last_page : R.string.fb_first_page, Toast.LENGTH_SHORT).show();
							}
						} else {
							L.e(response.getError().getErrorMessage());
						}
					}
				});
				final Bundle parameters = new Bundle();
				// the session supplies its own access token
				for (String par: page.getQueryParameterNames()) {
					if (!"access_token".equals(par)) {
						parameters.putString(par, page.getQueryParameter(par));
					}
				}
				request.setParameters(parameters);
				final View btnPrev = m_activity.findViewById(R.id.fb_picker_list_messages_group_prev);
				final View btnNext = m_activity.findViewById(R.id.fb_picker_list_messages_group_next);
				if (btnPrev != null) {
					btnPrev.setEnabled(false);
				}
				if (btnNext != null) {
					btnNext.setEnabled(false);
				}
				// The task is stored so the header can disable its buttons and so a later click
				// can cancel this request.
				m_pagingRequest = request.executeAsync();
			} catch (JSONException e) {
				onJSONDataError(e);
			}
		}
	}
	
	private void onPrevMessagesClicked() {
		doPaging("previous", m_messagesPage);
	}
	
	private void onNextMessagesClicked() {
		doPaging("next", m_messagesPage);
	}

	/**
	 * The header container consumes its own clicks, so expansion is toggled here. The messages
	 * group exists whenever its header was clicked, so findGroupByType does not return -1 on this
	 * path.
	 */
	private void onMessagesGroupClicked() {
		final int group = findGroupByType(TYPE_MESSAGE);
		if (m_activity.getExpandableListView().isGroupExpanded(group)) {
			m_activity.getExpandableListView().collapseGroup(group);
		} else {
			m_activity.getExpandableListView().expandGroup(group);
		}
	}
}
