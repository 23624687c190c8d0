/*
 * Draws unread-count widgets. updateWidgets and updateWidgetsProblem send one ACTION_UPDATE
 * broadcast per placed widget id, carrying three counts and a problem flag. onReceive turns each
 * broadcast into fresh RemoteViews for that id and passes every other action to the base class.
 * onUpdate draws nothing, so a widget shows only what these broadcasts set. onEnabled starts the
 * poll service when the first widget is placed.
 */
package com.brilavan.socialwidgets.fb;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.brilavan.socialwidgets.App;
import com.brilavan.socialwidgets.R;

public class AppWidgetProvider extends android.appwidget.AppWidgetProvider {
	
	public static final String ACTION_UPDATE		= "com.brilavan.socialwidgets.fb.UPDATE_DATA";
	private static final String EXTRA_PREFIX		= "com.brilavan.socialwidgets.fb.";
	public static final String EXTRA_WIDGET_ID	= EXTRA_PREFIX + "EXTRA_WIDGET_ID";

	public static final String EXTRA_FRIENDS		= EXTRA_PREFIX + "EXTRA_FRIENDS";
	public static final String EXTRA_MESSAGES		= EXTRA_PREFIX + "EXTRA_MESSAGES";
	public static final String EXTRA_NOTIFS		= EXTRA_PREFIX + "EXTRA_NOTIFS";
	public static final String EXTRA_PROBLEM		= EXTRA_PREFIX + "EXTRA_PROBLEM";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(ACTION_UPDATE.equals(intent.getAction())) {
			// Missing counts default to -1, which displays the same as 0.
			updateCounts(
				AppWidgetManager.getInstance(context),
				intent.getIntExtra(EXTRA_WIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID),
				intent.getIntExtra(EXTRA_FRIENDS, -1),
				intent.getIntExtra(EXTRA_MESSAGES, -1),
				intent.getIntExtra(EXTRA_NOTIFS, -1),
				intent.getBooleanExtra(EXTRA_PROBLEM, false));
		}
		else
			super.onReceive(context, intent);
	}
	
	/**
	 * Left empty: system update requests leave the views unchanged.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		
		App.i().startFBService();
	}

	private void updateCounts(AppWidgetManager awm, int id, int fr, int msg, int notif, boolean problem) {
		RemoteViews views	= new RemoteViews(App.i().getPackageName(), R.layout.fb_widget);
		updateCounts(views, fr, msg, notif);

		// On a problem, the counts are hidden but still take up their space (INVISIBLE). The
		// overlay then opens the configure screen for this widget id, which is also the request
		// code: intents that differ only in extras would share one PendingIntent.
		if(problem) {
			views.setViewVisibility(R.id.fb_widget_progress_bar_wrapper, View.VISIBLE);
			views.setViewVisibility(R.id.fb_widget_container, View.INVISIBLE);

			Intent intent = new Intent(App.i(), AppWidgetConfigure.class);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
			views.setOnClickPendingIntent(R.id.fb_widget_progress_bar_wrapper, PendingIntent.getActivity(App.i(), id, intent, 0));
		}
		else {
			views.setViewVisibility(R.id.fb_widget_progress_bar_wrapper, View.GONE);
			views.setViewVisibility(R.id.fb_widget_container, View.VISIBLE);
		}

		awm.updateAppWidget(id, views);
	}

	private void updateCounts(RemoteViews views, int fr, int msg, int notif) {
		// A count above zero shows its number and enables its icon; 0 or -1 blanks the text, hides
		// it with INVISIBLE and disables the icon. Example: fr=3, msg=0 shows "3" on friends,
		// while messages gets empty, hidden text and a disabled image.
		views.setViewVisibility(R.id.fb_widget_friends_count, fr > 0 ? View.VISIBLE : View.INVISIBLE);
		views.setViewVisibility(R.id.fb_widget_messages_count, msg > 0 ? View.VISIBLE : View.INVISIBLE);
		views.setViewVisibility(R.id.fb_widget_notifications_count, notif > 0 ? View.VISIBLE : View.INVISIBLE);

		views.setBoolean(R.id.fb_widget_friends_img, "setEnabled", fr > 0);
		views.setBoolean(R.id.fb_widget_messages_img, "setEnabled", msg > 0);
		views.setBoolean(R.id.fb_widget_notifications_img, "setEnabled", notif > 0);

		views.setTextViewText(R.id.fb_widget_friends_count, fr > 0 ?
				String.valueOf(fr) : "");
		views.setTextViewText(R.id.fb_widget_messages_count, msg > 0 ?
				String.valueOf(msg) : "");
		views.setTextViewText(R.id.fb_widget_notifications_count, notif > 0 ?
				String.valueOf(notif) : "");
		
		// Each icon opens Bubble with its own action plus a boolean extra naming the section. The
		// distinct actions matter because all three PendingIntents use request code 0, and intents
		// that differ only in extras would collapse into one.
		Intent i = new Intent(App.i(), Bubble.class);
		i.setAction(Bubble.EXTRA_FRIENDS);
		i.putExtra(Bubble.EXTRA_FRIENDS, true);
		views.setOnClickPendingIntent(R.id.fb_widget_friends, PendingIntent.getActivity(App.i(), 0, i, 0));
		
		i = new Intent(App.i(), Bubble.class);
		i.setAction(Bubble.EXTRA_MESSAGES);
		i.putExtra(Bubble.EXTRA_MESSAGES, true);
		views.setOnClickPendingIntent(R.id.fb_widget_messages, PendingIntent.getActivity(App.i(), 0, i, 0));
		
		i = new Intent(App.i(), Bubble.class);
		i.setAction(Bubble.EXTRA_NOTIFICATIONS);
		i.putExtra(Bubble.EXTRA_NOTIFICATIONS, true);
		views.setOnClickPendingIntent(R.id.fb_widget_notifications, PendingIntent.getActivity(App.i(), 0, i, 0));
	}

	/**
	 * Ids of every placed instance of this provider. An empty array makes both update loops below
	 * send nothing.
	 */
	public static int[] getWidgetIds() {
		AppWidgetManager awm	= AppWidgetManager.getInstance(App.i());
		return awm.getAppWidgetIds(new ComponentName(App.i(), AppWidgetProvider.class));
	}

	/**
	 * Sends zero counts with the flag. With problem true the counts are hidden anyway; with false
	 * every widget is cleared to blank counts and disabled icons.
	 */
	public static void updateWidgetsProblem(boolean problem) {
		for(int id : getWidgetIds()) {
			Intent intent	= new Intent(ACTION_UPDATE);
	
			intent.putExtra(EXTRA_WIDGET_ID,	id);
			intent.putExtra(EXTRA_FRIENDS,	0);
			intent.putExtra(EXTRA_MESSAGES,	0);
			intent.putExtra(EXTRA_NOTIFS,		0);
			intent.putExtra(EXTRA_PROBLEM,	problem);
	
			App.i().sendBroadcast(intent);
		}
	}
	
	/**
	 * Every widget receives the same three counts, each in its own broadcast addressed by
	 * EXTRA_WIDGET_ID.
	 */
	public static void updateWidgets(int fr, int msg, int notifs) {
		for(int id : getWidgetIds()) {
			Intent intent	= new Intent(ACTION_UPDATE);
	
			intent.putExtra(EXTRA_WIDGET_ID,	id);
			intent.putExtra(EXTRA_FRIENDS,	fr);
			intent.putExtra(EXTRA_MESSAGES,	msg);
			intent.putExtra(EXTRA_NOTIFS,		notifs);
			intent.putExtra(EXTRA_PROBLEM,	false);
	
			App.i().sendBroadcast(intent);
		}
	}
}
