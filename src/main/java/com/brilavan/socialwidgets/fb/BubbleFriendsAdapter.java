/*
 * Builds the rows of a friend list. Each row shows the sender's avatar or a placeholder, the
 * sender's name, and a count of mutual friends. Counts come from a per-id cache. The first lookup
 * for an id stores a loading marker and starts an async Graph request for "me/mutualfriends/<id>".
 * When that request succeeds, the callback stores the real count and posts the inherited notifier
 * to the UI thread so the rows are drawn again. Tapping any row opens the friend requests screen.
 */
package com.brilavan.socialwidgets.fb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.brilavan.socialwidgets.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BubbleFriendsAdapter extends BubbleAdapter {
	/**
	 * Maps a friend id to its mutual friend count, or to GETTING_MUTUALS while its request is
	 * running. The UI thread and the request callback both use it, so every access locks on the
	 * map itself.
	 */
	private final Map<String,Integer> m_mutualFriends;
	/**
	 * Marks a pending request. It can't clash with a real count, because counts are array lengths
	 * and so are never negative.
	 */
	private final static int GETTING_MUTUALS = -1;

	public BubbleFriendsAdapter(
			Activity activity,
			JSONObject data,
			String userId,
			Session session) throws JSONException {
		super(activity, data, userId, session);

		m_mutualFriends = new HashMap<String,Integer>();
	}

	@Override
	public Intent getChildIntent(int position) {
		//opens the friend requests screen of the fb app
		String data = "fb://requests/";

		// The position is ignored, so every row gives the same intent.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
		return intent;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(m_activity, R.layout.fb_picker_list_child_friend, null);
		}

		// A recycled row already carries its holder in its tag, so the child views are looked up
		// only once per inflated row.
		HolderFriend holderF = HolderFriend.get(view);

		JSONObject item = getItem(position);
		Bitmap img = getUserImage(getFriendId(item));
		if (img != null) {
			holderF.avatar.setImageBitmap(img);
		}
		else {
			holderF.avatar.setImageResource(R.drawable.fb_unknown_user);
		}
		
		holderF.name.setText(getFriendName(item));
		
		int nMutual = fetchMutualFriends(getFriendId(item));
		// Any other value is a real count. For example, 3 turns each "##" in the template string
		// into "3".
		if (nMutual == GETTING_MUTUALS)
			holderF.mutual.setText(R.string.loading);
		else
			holderF.mutual.setText(m_activity.getText(R.string.fb_picker_list_child_friend_mutual).toString().replace("##", String.valueOf(nMutual)));

		return view;
	}

	private String getFriendName(JSONObject friend) {
		try {
			// Reads the name from the "from" object. On malformed data the error hook is called
			// and the row gets a null name.
			return friend.getJSONObject("from").getString("name");
		} catch (JSONException e) {
			onJSONDataError(e);
			return null;
		}
	}

	private String getFriendId(JSONObject friend) {
		try {
			// Unlike getFriendName, a missing "from" key returns null quietly, without calling the
			// error hook.
			if (friend.has("from"))
				return friend.getJSONObject("from").getString("id");
		} catch (JSONException e) {
			onJSONDataError(e);
		}

		return null;
	}

	private int fetchMutualFriends(final String id) {
		synchronized(m_mutualFriends) {
			Integer muts = m_mutualFriends.get(id);
			if (muts == null) {
				// The marker is stored before the request starts. While the request runs, later
				// getView calls for this id return the marker instead of starting a second
				// request.
				m_mutualFriends.put(id, GETTING_MUTUALS);
				Request.executeGraphPathRequestAsync(
						m_session,
						"me/mutualfriends/" + id,
						new Request.Callback() {
							@Override
							public void onCompleted(Response response) {
								synchronized(m_mutualFriends) {
									// The marker is removed first. If the request fails, the id
									// has no entry left, so the next getView for it starts a new
									// request.
									m_mutualFriends.remove(id);
								}
								
								JSONArray friends;
								if (response.getError() == null) {
									try {
										friends = response.getGraphObject().getInnerJSONObject().getJSONArray("data");

										synchronized(m_mutualFriends) {
											// The count is the length of the "data" array. For
											// example, 12 entries store 12.
											m_mutualFriends.put(id, friends.length());
										}
										
										m_activity.runOnUiThread(notifier);
									}
									catch (JSONException e) {
										e.printStackTrace();
										return;
									}
								}
								else
									response.getError().getException().printStackTrace();
							}
						});

				// The caller shows the loading text until the callback has stored a count.
				return GETTING_MUTUALS;
			}
			
			return muts;
		}
	}
	
	private static class HolderFriend {
		ImageView avatar;
		TextView name;
		TextView mutual;

		HolderFriend(View view) {
			avatar = (ImageView) view.findViewById(R.id.fb_picker_list_child_friend_avatar);
			name = (TextView) view.findViewById(R.id.fb_picker_list_child_friend_name);
			mutual = (TextView) view.findViewById(R.id.fb_picker_list_child_friend_mutual);

			// Stores the holder in the tag so that get() can return it when the view is reused.
			view.setTag(this);
		}

		static HolderFriend get(View view) {
			Object tag = view.getTag();
			return (tag == null) ? new HolderFriend(view) : (HolderFriend)tag;
		}
	}
}
