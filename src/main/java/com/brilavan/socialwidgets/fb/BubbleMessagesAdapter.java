/*
 * Builds the rows of a message-thread list and pages through the threads. Each row lists the
 * participants other than the current user. One participant gets their avatar, several get a group
 * icon, and none gets the unknown-user icon with an italic invalid-user label. The body is the
 * text of the first comment. The prev and next click handlers call doPaging. It follows the
 * matching link in the current data's "paging" object and disables both paging buttons until the
 * response arrives. On success it replaces the adapter data and moves the page number.
 */
package com.brilavan.socialwidgets.fb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.brilavan.L;
import com.brilavan.socialwidgets.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BubbleMessagesAdapter extends BubbleAdapter {
	/**
	 * Page offset from the starting data. Each successful next adds 1 and each previous subtracts
	 * 1; as an int field it starts at 0.
	 */
	private int 			 m_messagesPage;
	/**
	 * The paging request in flight, or null. A new paging call cancels it first, so a later click
	 * replaces an earlier one.
	 */
	private RequestAsyncTask m_pagingRequest;

	public BubbleMessagesAdapter(
			Activity activity,
			JSONObject data,
			String userId,
			Session session) throws JSONException {
		super(activity, data, userId, session);
	}

	@Override
	public Intent getChildIntent(int position) {
		FacebookUser[] users = getMessageUsers(getItem(position));
		String data = "fb://messaging/";
		if (users.length == 1) {
			data += users[0].id;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
		return intent;
	}

	private FacebookUser[] getMessageUsers(JSONObject message) {
		try {
			// Participants are read from "to" then "data". If either key is missing, the result is
			// empty.
			if (message.has("to") && message.getJSONObject("to").has("data")) {
				JSONArray users = message.getJSONObject("to").getJSONArray("data");
				List<FacebookUser> names = new ArrayList<FacebookUser>();
				for (int i = 0; i < users.length(); i++) {
					FacebookUser fbu = new FacebookUser(
							users.getJSONObject(i).getString("name"),
							users.getJSONObject(i).getString("id"));

					// For example, a thread between the current user and one other person gives an
					// array holding only that other person.
					if (!fbu.id.equals(m_userId)) //omitting the current user
						names.add(fbu);
				}

				return names.toArray(new FacebookUser[0]);
			}
			else
				return new FacebookUser[0];
		} catch (JSONException e) {
			onJSONDataError(e);
			// A single malformed entry empties the whole result instead of leaving a partial list.
			return new FacebookUser[0];
		}
	}

	private String concatNames(FacebookUser[] users) {
		// Returning null makes getView show the invalid-user label.
		if (users.length == 0)
			return null;
		StringBuilder sb = new StringBuilder();
		// The loop stops before the last user, so no separator trails the list. For example, Ann,
		// Bo and Cy become "Ann, Bo, Cy".
		for (int i = 0; i < users.length - 1; i++) {
			sb.append(users[i].name);
			sb.append(", ");
		}

		sb.append(users[users.length - 1].name);

		return sb.toString();
	}

	private String getMessageBody(JSONObject message) {
		try {
			// Returns null when there are no comments. Returns an empty string when the first
			// comment has no "message" or the array is empty.
			if (!message.has("comments"))
				return null;

			JSONArray comments = message.getJSONObject("comments").getJSONArray("data");
			if (comments.length() > 0 && comments.getJSONObject(0).has("message"))
				return comments.getJSONObject(0).getString("message");

			return "";
		} catch (JSONException e) {
			onJSONDataError(e);
			return null;
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(m_activity, R.layout.fb_picker_list_child_message, null);
		}

		HolderMessage holderM = HolderMessage.get(view);

		FacebookUser[] users = getMessageUsers(getItem(position));
		if (users.length > 1) {
			holderM.avatar.setImageResource(R.drawable.fb_multiple_users);
		}
		else if (users.length == 1) {
			Bitmap img = getUserImage(users[0].id);
			if (img != null) {
				holderM.avatar.setImageBitmap(img);
			}
			else {
				holderM.avatar.setImageResource(R.drawable.fb_unknown_user);
			}
		}
		else {
			holderM.avatar.setImageResource(R.drawable.fb_unknown_user);
		}

		String names = concatNames(users);
		if (names != null) {
			holderM.name.setText(names);
			// The typeface is set in both branches because a recycled row may still be italic from
			// an invalid-user row.
			holderM.name.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		}
		else {
			holderM.name.setText(R.string.fb_invalid_user);
			holderM.name.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
		}

		holderM.body.setText(getMessageBody(getItem(position)));

		return view;
	}

	private static class HolderMessage {
		ImageView avatar;
		TextView name;
		TextView body;

		HolderMessage(View view) {
			avatar = (ImageView)view.findViewById(R.id.fb_picker_list_child_message_avatar);
			name = (TextView)view.findViewById(R.id.fb_picker_list_child_message_name);
			body = (TextView)view.findViewById(R.id.fb_picker_list_child_message_body);

			view.setTag(this);
		}

		static HolderMessage get(View view) {
			Object tag = view.getTag();
			return (tag == null) ? new HolderMessage(view) : (HolderMessage)tag;
		}
	}

	private void doPaging(final String what, final int pageNumber) {
		// Without a "paging" object nothing happens, and the buttons keep their state.
		if (!m_data.has("paging"))
			return;

		if (m_pagingRequest != null) {
			m_pagingRequest.cancel(true);
			m_pagingRequest = null;
		}

		try {
			//paging URL carries both path & query
			Uri uri = Uri.parse(m_data.getJSONObject("paging").getString(what));
			Request pagingRequest = Request.newGraphPathRequest(m_session, uri.getPath(), new Request.Callback() {
				public void onCompleted(Response response) {
					// Cleared first so the next click doesn't try to cancel a request that has
					// finished.
					m_pagingRequest = null;

					View prev = m_activity.findViewById(R.id.fb_picker_list_messages_group_prev);
					View next = m_activity.findViewById(R.id.fb_picker_list_messages_group_next);
					
					// Both buttons are enabled again whether the request succeeded or failed.
					if (prev != null)
						prev.setEnabled(true);
					
					if (next != null)
						next.setEnabled(true);

					FacebookRequestError error = response.getError();

					if (error == null) {
						JSONObject data = response.getGraphObject().getInnerJSONObject();
						// A response without "paging" counts as past the end. The data and page
						// stay unchanged and a toast names the last or first page.
						if (data.has("paging")) {
							//its not empty
							m_data = data;
							// The page number is the value captured at click time. For example, 2
							// becomes 3 for "next" and 1 for "previous".
							m_messagesPage = pageNumber + ("next".equals(what) ? 1 : -1);
							notifyDataSetInvalidated();
						}
						else {
							Toast.makeText(m_activity,
									"next".equals(what) ? R.string.fb_last_page : R.string.fb_first_page,
									Toast.LENGTH_SHORT).show();
						}
					}
					else {
						// On an error only the message is logged, and the current data stays in
						// place.
						L.e(error.getErrorMessage());
					}
				}
			});

			Bundle parameters = new Bundle();
			for (String key : uri.getQueryParameterNames()) {
				if (!"access_token".equals(key)) //the access token is left out
					parameters.putString(key, uri.getQueryParameter(key));
			}

			//disable both buttons after one click
			View prev = m_activity.findViewById(R.id.fb_picker_list_messages_group_prev);
			View next = m_activity.findViewById(R.id.fb_picker_list_messages_group_next);
			if (prev != null)
				prev.setEnabled(false);

			if (next != null)
				next.setEnabled(false);

			// Every query parameter except the token is copied, so the request repeats the link's
			// own query.
			pagingRequest.setParameters(parameters);
			// The returned task is kept so that a later paging call can cancel it.
			m_pagingRequest = pagingRequest.executeAsync();
		} catch (JSONException e) {
			onJSONDataError(e);
		}
	}

	public void onPrevMessagesClicked() {
		// Passes the current page. The callback adjusts the page only once the response confirms
		// there is more data.
		doPaging("previous", m_messagesPage);
	}

	public void onNextMessagesClicked() {
		doPaging("next", m_messagesPage);
	}
}
