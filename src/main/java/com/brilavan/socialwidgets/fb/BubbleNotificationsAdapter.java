/*
 * Builds the rows of a notification list. Each row shows an unread marker, the sender's avatar or
 * a placeholder, the sender's name, and the notification title. The field accessors read the
 * notification JSON. On malformed data they call the inherited error hook and return null, or
 * false for the unread flag. Tapping any row opens the notifications screen. The constructor also
 * stores a pending flag and loads a blink animation from resources.
 */
package com.brilavan.socialwidgets.fb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Session;
import com.brilavan.socialwidgets.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BubbleNotificationsAdapter extends BubbleAdapter {
	private final boolean m_pending;
	private final Animation m_blink;

	public BubbleNotificationsAdapter(
			Activity activity,
			JSONObject data,
			boolean pending,
			String userId,
			Session session) throws JSONException {
		super(activity, data, userId, session);

		m_pending = pending;

		m_blink = AnimationUtils.loadAnimation(activity, R.anim.fb_pending_blink);
	}

	@Override
	public Intent getChildIntent(int position) {
		//opens the notifications screen of the fb app
		String data = "fb://notifications/";

		// The position is ignored, so every row gives the same intent.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
		return intent;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(m_activity, R.layout.fb_picker_list_child_notification, null);
		}

		// A recycled row already carries its holder in its tag, so the child views are looked up
		// only once per inflated row.
		HolderNotification holderN = HolderNotification.get(view);

		// Every row sets the marker, so a recycled row never keeps a stale marker. GONE leaves no
		// space for it on read rows.
		holderN.isNew.setVisibility(getNotificationUnread(getItem(position)) ? View.VISIBLE : View.GONE);

		Bitmap img = getUserImage(getNotificationFromId(getItem(position)));
		if (img != null) {
			holderN.avatar.setImageBitmap(img);
		}
		else {
			holderN.avatar.setImageResource(R.drawable.fb_unknown_user);
		}

		holderN.name.setText(getNotificationFromName(getItem(position)));
		holderN.title.setText(getNotificationTitle(getItem(position)));

		return view;
	}

	public String getNotificationFromName(JSONObject notification) {
		try {
			// The sender's name and id both come from the "from" object. If it is missing, the
			// name is null and the error hook is called.
			return notification.getJSONObject("from").getString("name");
		} catch (JSONException e) {
			onJSONDataError(e);
			return null;
		}
	}

	public String getNotificationFromId(JSONObject notification) {
		try {
			return notification.getJSONObject("from").getString("id");
		} catch (JSONException e) {
			onJSONDataError(e);
			return null;
		}
	}

	public String getNotificationTitle(JSONObject notification) {
		try {
			return notification.getString("title");
		} catch (JSONException e) {
			onJSONDataError(e);
			return null;
		}
	}

	/**
	 * Reads the notification's own "id", which is separate from the sender id inside "from".
	 */
	public String getNotificationId(JSONObject notification) {
		try {
			return notification.getString("id");
		} catch (JSONException e) {
			onJSONDataError(e);
			return null;
		}
	}

	public boolean getNotificationUnread(JSONObject notification) {
		try {
			// Only the text "1" counts as unread. A numeric 1 also matches, because getString
			// returns it as text; "0" or any other value means read.
			return "1".equalsIgnoreCase(notification.getString("unread"));
		} catch (JSONException e) {
			onJSONDataError(e);
			return false;
		}
	}

	private static class HolderNotification {
		ImageView isNew;
		ImageView avatar;
		TextView name;
		TextView title;

		HolderNotification(View view) {
			isNew = (ImageView) view.findViewById(R.id.fb_picker_list_child_notification_new);
			avatar = (ImageView) view.findViewById(R.id.fb_picker_list_child_notification_avatar);
			name = (TextView) view.findViewById(R.id.fb_picker_list_child_notification_name);
			title = (TextView) view.findViewById(R.id.fb_picker_list_child_notification_title);

			// Stores the holder in the tag so that get() can return it when the view is reused.
			view.setTag(this);
		}

		static HolderNotification get(View view) {
			Object tag = view.getTag();
			// An untagged view is a newly inflated one. Building its holder also tags the view.
			return (tag == null) ? new HolderNotification(view) : (HolderNotification)tag;
		}
	}
}
