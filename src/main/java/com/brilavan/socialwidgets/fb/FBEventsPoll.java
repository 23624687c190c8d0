package com.brilavan.socialwidgets.fb;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.brilavan.L;
import com.brilavan.socialwidgets.App;

/**
 * Polls the three counts from the Graph and hands them to the widgets. Each start polls at once,
 * then again every POLL_INTERVAL. Without a good session the widgets show their problem overlay.
 */
public class FBEventsPoll extends Service {
	public static final long POLL_INTERVAL		= 5 * 60 * 1000;

	private final Handler m_handler = new Handler();

	private final Runnable m_poll = new Runnable() {
		@Override
		public void run() {
			poll();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		m_handler.removeCallbacks(m_poll);
		m_handler.post(m_poll);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		m_handler.removeCallbacks(m_poll);
	}

	private void poll() {
		m_handler.postDelayed(m_poll, POLL_INTERVAL);

		if (!SessionEstablisher.dryRun()) {
			AppWidgetProvider.updateWidgetsProblem(true);
			return;
		}

		final Session session = App.i().getSession();
		// The Graph calls block, so they run off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final int fr = readCount(session, "me/friendrequests", "unread_count");
				final int msg = readCount(session, "me/inbox", "unseen_count");
				final int notifs = readCount(session, "me/notifications", "unseen_count");
				m_handler.post(new Runnable() {
					@Override
					public void run() {
						AppWidgetProvider.updateWidgets(fr, msg, notifs);
					}
				});
			}
		}).start();
	}

	/**
	 * Reads summary.field with limit 0. A failed request gives -1, which the widget shows as 0.
	 */
	private static int readCount(Session session, String path, String field) {
		Request request = Request.newGraphPathRequest(session, path, null);
		Bundle parameters = new Bundle();
		parameters.putString("limit", "0");
		request.setParameters(parameters);
		Response response = Request.executeAndWait(request);
		if (response.getError() != null) {
			L.p("Poll error on " + path + ": " + response.getError().getErrorMessage());
			return -1;
		}
		return response.getGraphObject().getInnerJSONObject().optJSONObject("summary").optInt(field, -1);
	}
}
