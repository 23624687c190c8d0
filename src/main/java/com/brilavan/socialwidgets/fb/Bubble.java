/*
 * Shows a popup activity, placed next to the widget that launched it, that lists friend requests,
 * messages or notifications fetched from the Facebook Graph API. onCreate waits for the first
 * global layout to learn the window size. resizeWindow then picks a layout from the intent's
 * source bounds, wires the list, and either loads data or asks SessionEstablisher for a session;
 * onSessionEstablished later loads using the current intent. loadData fetches on a background
 * thread and swaps in a BubbleAdapter subclass, chosen by the intent action, on the UI thread. The
 * tab buttons rewrite the action on the activity's own intent, so later refreshes and session
 * callbacks reload the same tab.
 */
package com.brilavan.socialwidgets.fb;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.android.swipedismiss.SwipeDismissListViewTouchListener;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.brilavan.L;
import com.brilavan.socialwidgets.App;
import com.brilavan.socialwidgets.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SessionEstablisher.Listener so that a login started here ends in onSessionEstablished
 * or onSessionError.
 */
public class Bubble extends FragmentActivity implements SessionEstablisher.Listener {
  private SessionEstablisher m_establisher;
  private ListView m_list;
  /**
   * Decor view size in pixels, filled on the first global layout. resizeWindow divides by m_width
   * and compares against half of m_height, so both are zero until that layout has happened.
   */
  private int m_width;
  private int m_height;
  
  /**
   * Overlay view added through the WindowManager while a login is in progress and the activity is
   * paused; null whenever no overlay is attached.
   */
  private View m_loggingToast;
  
  /**
   * These values serve as intent actions that loadData uses to pick the tab, and also as boolean
   * extras set by the tab buttons; any action other than the first two falls through to
   * notifications.
   */
  public final static String EXTRA_FRIENDS = "com.brilavan.socialwidgets.fb.Bubble.friends";
  public final static String EXTRA_MESSAGES = "com.brilavan.socialwidgets.fb.Bubble.messages";
  public final static String EXTRA_NOTIFICATIONS = "com.brilavan.socialwidgets.fb.Bubble.notifications";
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    WindowManager.LayoutParams params = this.getWindow().getAttributes();
    // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it, so the
    // popup does not block the screen around it.
    params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
    this.getWindow().setAttributes(params);
    
    m_establisher = new SessionEstablisher(this, this);
    
    final View decor = this.getWindow().getDecorView();
    // The window size is unknown until the decor has been laid out, so the content is built only
    // inside this callback.
    decor.getViewTreeObserver().addOnGlobalLayoutListener(
      new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
          // The listener is removed at once so that later layouts, including those caused by
          // setContentView in resizeWindow, do not run the resize again.
          decor.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          m_width = decor.getWidth();
          m_height = decor.getHeight();
          
          resizeWindow(getIntent().getSourceBounds());
        }
    });
    // Offers the add-widget tip when no widget instance exists, unless the user has opted out.
    Prefs prefs = new Prefs(App.i());
    if (!prefs.getDontShowWidgetAlert()) {
      int[] ids = AppWidgetProvider.getWidgetIds();
      if (ids == null || ids.length == 0) {
        DialogFragment newFragment = new AddWidgetTip();
        newFragment.show(getSupportFragmentManager(), "addWidgetTip");
      }
    }
  }
  
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes later getIntent calls, such as in onSessionEstablished and the refresh
    // button, see the new action.
    setIntent(intent);
    resizeWindow(intent.getSourceBounds());
    showData(intent);
  }
  
  /**
   * Chooses one of three layouts from the launching bounds and sizes the window so the bubble
   * lines up with the widget. Example: with m_height 1280, bounds top 200 and bottom 400 give midY
   * 300, which is below 640, so the window starts at y 400 with height 880. Bounds top 900 and
   * bottom 1100 give midY 1000, so the window starts at y 0 with height 900.
   */
  private void resizeWindow(Rect bounds) {
    if (bounds != null) {
      float midY = (bounds.top + bounds.bottom) * 0.5f;
      if (midY < m_height * 0.5f) {
        this.setContentView(R.layout.fb_bubble_up);
    
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.y = bounds.bottom;
        params.height = m_height - params.y;
        this.getWindow().setAttributes(params);
        
        float midX = (bounds.left + bounds.right) * 0.5f;
        LinearLayout.LayoutParams paramsL = (LinearLayout.LayoutParams)
            findViewById(R.id.fb_bubble_bg_left).getLayoutParams();
        // The two background weights always sum to 1 and split the width at the widget's centre.
        // With m_width 720 and midX 180, left gets 0.75 and right gets 0.25.
        paramsL.weight = 1.0f - midX / m_width;
        findViewById(R.id.fb_bubble_bg_left).setLayoutParams(paramsL);
        
        LinearLayout.LayoutParams paramsR = (LinearLayout.LayoutParams)
            findViewById(R.id.fb_bubble_bg_right).getLayoutParams();
        paramsR.weight = midX / m_width;
        findViewById(R.id.fb_bubble_bg_right).setLayoutParams(paramsR);
      }
      else {
        this.setContentView(R.layout.fb_bubble_down);
        
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.height = bounds.top;
        params.y = 0;
        this.getWindow().setAttributes(params);
        
        float midX = (bounds.left + bounds.right) * 0.5f;
        LinearLayout.LayoutParams paramsL = (LinearLayout.LayoutParams)
            findViewById(R.id.fb_bubble_bg_left).getLayoutParams();
        paramsL.weight = 1.0f - midX / m_width;
        findViewById(R.id.fb_bubble_bg_left).setLayoutParams(paramsL);
        // This branch also sets the fb_bubble_*_below drawables; the other branch leaves the
        // backgrounds as its layout defines them.
        findViewById(R.id.fb_bubble_bg_left).setBackgroundResource(R.drawable.fb_bubble_left_below);
        
        LinearLayout.LayoutParams paramsR = (LinearLayout.LayoutParams)
            findViewById(R.id.fb_bubble_bg_right).getLayoutParams();
        paramsR.weight = midX / m_width;
        findViewById(R.id.fb_bubble_bg_right).setLayoutParams(paramsR);
        findViewById(R.id.fb_bubble_bg_right).setBackgroundResource(R.drawable.fb_bubble_right_below);
      }
    }
    else {
      // With no source bounds, the plain layout is used, and its warning is visible only when no
      // widget exists.
      this.setContentView(R.layout.fb_bubble);
      View warning = findViewById(R.id.fb_bubble_warning);
      int[] ids = AppWidgetProvider.getWidgetIds();
      if (ids == null || ids.length == 0)
        warning.setVisibility(View.VISIBLE);
      else
        warning.setVisibility(View.GONE);
      warning.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Fragment prev = getSupportFragmentManager().findFragmentByTag("addWidgetTip");
          // Checking the tag keeps repeated clicks from stacking several tip dialogs.
          if (prev == null) {
            DialogFragment newFragment = new AddWidgetTip();
            newFragment.show(getSupportFragmentManager(), "addWidgetTip");
          }
        }
      });
    }
    // Every layout branch must contain fb_bubble_list, because setContentView replaced the earlier
    // views and m_list is looked up again here.
    m_list = (ListView)findViewById(R.id.fb_bubble_list);
    m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BubbleAdapter adapter = getListAdapter();
        if (adapter != null) {
          try {
            // Each adapter subclass maps a row to the intent it opens; a missing target activity
            // is only printed.
            startActivity(adapter.getChildIntent(position));
          } catch (ActivityNotFoundException e) {
            e.printStackTrace();
          }
        }
      }
    });
    
    // With a good session the data loads at once; otherwise establishSession runs, and
    // onSessionEstablished loads the data later.
    if (App.i().isSessionGood())
      onSessionEstablished(App.i().getSession());
    else
      m_establisher.establishSession();
  }
  
  private void showData(Intent intent) {
    if (App.i().isSessionGood())
      loadData(intent, App.i().getSession());
    else
      m_establisher.establishSession();
  }
  
  /**
   * Adds or removes an overlay saying that login is in progress. The overlay goes to the
   * application's WindowManager as TYPE_TOAST and is neither focusable nor touchable, so it stays
   * on screen while the login flow pauses this activity. The null checks make both calls
   * idempotent: adding twice, or removing when nothing is shown, does nothing.
   */
  private void setLoggingInToast(boolean set) {
    if (set && m_loggingToast == null) {
      WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
          WindowManager.LayoutParams.WRAP_CONTENT,
          WindowManager.LayoutParams.TYPE_TOAST,
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
          PixelFormat.TRANSLUCENT);
      params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      
      WindowManager wm = (WindowManager)App.i().getSystemService(Context.WINDOW_SERVICE);
      m_loggingToast = View.inflate(App.i(), R.layout.custom_toast, null);
      ((TextView)m_loggingToast.findViewById(android.R.id.message)).setText(R.string.fb_picker_list_logging);
      wm.addView(m_loggingToast, params);
    }
    else if (!set && m_loggingToast != null) {
      WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
      wm.removeView(m_loggingToast);
      m_loggingToast = null;
    }
  }
  @Override
  protected void onPause() {
    super.onPause();
    // Pausing while a session is being established, for example when the login screen covers the
    // popup, shows the overlay.
    if (m_establisher.isEstablishing())
      setLoggingInToast(true);
  }
  
  @Override
  protected void onPostResume() {
    super.onPostResume();
    // On return the overlay is hidden only if establishment has finished; otherwise it stays.
    if (!m_establisher.isEstablishing())
      setLoggingInToast(false);
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Shuts down the adapter's image thread pool and drops any overlay, so neither outlives the
    // activity.
    removeAdapter();
    setLoggingInToast(false);
  }

  @Override
  protected void onActivityResult(
      int requestCode, int resultCode, Intent data) {
    // The result goes to the active Facebook session first. The establisher is told only when the
    // session accepted it, and nothing happens when there is no active session.
    if (Session.getActiveSession() != null)
      if (Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data))
        m_establisher.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  public void onSessionEstablished(Session session) {
    loadData(this.getIntent(), session);
  }

  @Override
  public void onSessionError(String reason) {
    // Errors are only passed to L.t; no retry is made here.
    L.t("Session error: " + reason);
  }
  
  /**
   * Lets the old adapter stop its image fetches before the list drops it.
   */
  private void removeAdapter() {
    BubbleAdapter adapter = getListAdapter();
    if (adapter != null)
      adapter.onDestroy();
    setListAdapter(null);
  }
  
  /**
   * The swipe-to-dismiss listeners are cleared on every call, so only the notifications tab, which
   * sets them again after this call, supports swiping.
   */
  private void setListAdapter(BubbleAdapter adapter) {
    m_list.setOnTouchListener(null);
    m_list.setOnScrollListener(null);
    m_list.setAdapter(adapter);
  }
  
  private BubbleAdapter getListAdapter() {
    return (BubbleAdapter)m_list.getAdapter();
  }
  
  /**
   * The Graph calls block, so the tab named by the intent's action is fetched on a new thread, and
   * the adapter is then installed on the UI thread. The list is cleared before the fetch and again
   * just before the new adapter is set. A JSONException from an adapter constructor is printed and
   * leaves the list empty. A null object from a failed request is passed on to the adapter as is.
   */
  private void loadData(final Intent intent, final Session session) {
    removeAdapter();
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          if (EXTRA_FRIENDS.equals(intent.getAction())) {
            JSONObject fr = loadFriendRequests(session);
            
            final BubbleFriendsAdapter ad = new BubbleFriendsAdapter(Bubble.this, fr,
                new Prefs(App.i()).getUserId(), session);
            
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                // Repeated on the UI thread because another load may have installed an adapter
                // during this fetch; that adapter is destroyed here rather than left running.
                removeAdapter();
                setListAdapter(ad);
              }
            });
          } else if (EXTRA_MESSAGES.equals(intent.getAction())) {
            JSONObject ms = loadMessages(session);
            
            final BubbleMessagesAdapter ad = new BubbleMessagesAdapter(Bubble.this, ms,
                new Prefs(App.i()).getUserId(), session);
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                removeAdapter();
                setListAdapter(ad);
              }
            });
          } else {
            // Set by loadNotifications when the newest notification's time differs from the
            // summary's, then passed to the adapter.
            AtomicBoolean pending = new AtomicBoolean(false);
            JSONObject nt = loadNotifications(session, pending);
            
            final BubbleNotificationsAdapter ad = new BubbleNotificationsAdapter(Bubble.this, nt,
                pending.get(), new Prefs(App.i()).getUserId(), session);
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                removeAdapter();
                setListAdapter(ad);
                
                // Create a ListView-specific touch listener. ListViews are given special treatment because
                // by default they handle touches for their list items... i.e. they're in charge of drawing
                // the pressed state (the list selector), handling list item clicks, etc.
                SwipeDismissListViewTouchListener touchListener =
                        new SwipeDismissListViewTouchListener(
                                m_list,
                                new SwipeDismissListViewTouchListener.OnDismissCallback() {
                                    @Override
                                    public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                                      // Each dismissed row is marked read by a POST of
                                      // unread=false to its notification's Graph id. Every
                                      // completed request reloads the current tab through
                                      // showData, so dismissing n rows triggers n reloads. Any
                                      // throwable while building the requests is printed, and the
                                      // remaining positions are skipped.
                                      try {
                                        BubbleNotificationsAdapter bna = (BubbleNotificationsAdapter)m_list.getAdapter();
                                        for (int position : reverseSortedPositions) {
                                          JSONObject item = bna.getItem(position);
                                          Request request = Request.newGraphPathRequest(App.i().getSession(), bna.getNotificationId(item), new Request.Callback() {
                                            @Override
                                            public void onCompleted(Response response) {
                                              if (response.getError() == null) {
                                                L.t("Marked as read");
                                              }
                                              else {
                                                L.t("Unable to mark as read: " + response.getError().getErrorMessage());
                                              }
                                              showData(getIntent());
                                            }
                                          });
                                          Bundle parameters = new Bundle();
                                          parameters.putString("unread", "false");
                                          request.setParameters(parameters);
                                          request.setHttpMethod(HttpMethod.POST);
                                          request.executeAsync();
                                        }
                                      } catch (final Throwable e) {
                                        e.printStackTrace();
                                      }
                                    }
                                });
                        m_list.setOnTouchListener(touchListener);
                        // Setting this scroll listener is required to ensure that during ListView scrolling,
                        // we don't look for swipes.
                        m_list.setOnScrollListener(touchListener.makeScrollListener());
              }
            });
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }).start();
  }

  /**
   * Blocks on the Graph request, so it must run off the UI thread. It returns the raw response
   * object, or null after logging when the request fails.
   */
  private JSONObject loadFriendRequests(Session session) {
    JSONObject object = null;
	  Response response = Request.executeAndWait(
	    Request.newGraphPathRequest(session, "me/friendrequests", null));
	  if (response.getError() == null) {
	    object = response.getGraphObject().getInnerJSONObject();
    } else {
      L.p("FR error: " + response.getError().getErrorMessage());
    }
	  return object;
	}
  
  /**
   * Asks for up to 10 inbox threads, each with only its recipients, one comment and the unseen
   * flag; returns null after logging on failure.
   */
  private JSONObject loadMessages(Session session) {
    JSONObject object = null;
    Request request = Request.newGraphPathRequest(session, "me/inbox", null);
    Bundle parameters = new Bundle();
    parameters.putString("limit", "10");
    parameters.putString("fields", "to,comments.limit(1),unseen");
    request.setParameters(parameters);
    Response response = Request.executeAndWait(request);
    if (response.getError() == null) {
      object = response.getGraphObject().getInnerJSONObject();
    } else {
      L.p("MS error: " + response.getError().getErrorMessage());
    }
    return object;
  }
 
  
  /**
   * Makes two blocking requests. The first, with limit 0, reads only the summary's unseen_count
   * and updated_time. The second asks for that many notifications, including read ones, or for 10
   * when the count is zero, negative or unreadable: unseen_count 3 gives limit 3, and 0 gives
   * limit 10. pending is set when the first returned item's updated_time differs from the
   * summary's. Returns null after logging if either request fails.
   */
  private JSONObject loadNotifications(Session session, AtomicBoolean pending) {
    JSONObject notifs = null;
    int unseen_count = 0;
    String updated_time = null;
    Request request = Request.newGraphPathRequest(session, "me/notifications", null);
    Bundle parameters = new Bundle();
    parameters.putString("limit", "0");
    request.setParameters(parameters);
    Response response = Request.executeAndWait(request);
    if (response.getError() == null) {
      request = Request.newGraphPathRequest(session, "me/notifications", null);
      parameters = new Bundle();
      try {
        unseen_count = response.getGraphObject().getInnerJSONObject().getJSONObject("summary").getInt("unseen_count");
        updated_time = response.getGraphObject().getInnerJSONObject().getJSONObject("summary").getString("updated_time");
      } catch (JSONException e) { }
      if (unseen_count <= 0) unseen_count = 10;
      parameters.putString("limit", String.valueOf(unseen_count));
      parameters.putString("include_read", "true");
      request.setParameters(parameters);
      response = Request.executeAndWait(request);
      if (response.getError() == null) {
        notifs = response.getGraphObject().getInnerJSONObject();
        if (updated_time != null) {
          try {
            // An empty data array throws JSONException here; the exception is printed and pending
            // stays false.
            if (!updated_time.equals(
              notifs.getJSONArray("data").getJSONObject(0).getString("updated_time")))
              pending.set(true);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      } else {
        L.p("N error: " + response.getError().getErrorMessage());
      }
    } else {
      L.p("N error: " + response.getError().getErrorMessage());
    }
    return notifs;
  }

  /**
   * Reloads when the session is good; otherwise opens the configure screen and passes along why
   * the session is not usable.
   */
  public void onRefreshClicked(View unused) {
    if (App.i().isSessionGood())
      showData(this.getIntent());
    else {
      Intent configure = new Intent(this, AppWidgetConfigure.class).putExtra(
          AppWidgetConfigure.EXTRA_REASON, "Clicked on refresh. " + App.i().sessionReason());
      startActivity(configure);
    }
  }
  
  public void onSettingsClicked(View unused) {
    Intent configure = new Intent(this, AppWidgetConfigure.class).putExtra(
        AppWidgetConfigure.EXTRA_REASON, "Clicked on settings");
    startActivity(configure);
  }
  
  public void onShareClicked(View unused) {
    startActivity(new Intent(this, Support.class));
  }
  
  public void onPrevMessagesClicked(View unused) {
    // The paging buttons act only while the list shows messages.
    if (getListAdapter() instanceof BubbleMessagesAdapter)
      ((BubbleMessagesAdapter)getListAdapter()).onPrevMessagesClicked();
  }
  
  public void onNextMessagesClicked(View unused) {
    if (getListAdapter() instanceof BubbleMessagesAdapter)
      ((BubbleMessagesAdapter)getListAdapter()).onNextMessagesClicked();
  }
  
  public void onFriendsClicked(View unused) {
    Intent intent = this.getIntent();
    // Rewrites the activity's own intent in place, so the action that loadData reads persists for
    // refreshes and session callbacks; loadData reads only the action, not the boolean extras.
    intent.setAction(EXTRA_FRIENDS);
    intent.putExtra(EXTRA_FRIENDS, true);
    intent.putExtra(EXTRA_MESSAGES, false);
    intent.putExtra(EXTRA_NOTIFICATIONS, false);
    showData(intent);
  }
  
  public void onMessagesClicked(View unused) {
    Intent intent = this.getIntent();
    intent.setAction(EXTRA_MESSAGES);
    intent.putExtra(EXTRA_FRIENDS, false);
    intent.putExtra(EXTRA_MESSAGES, true);
    intent.putExtra(EXTRA_NOTIFICATIONS, false);
    showData(intent);
  }
  
  public void onNotificationsClicked(View unused) {
    Intent intent = this.getIntent();
    intent.setAction(EXTRA_NOTIFICATIONS);
    intent.putExtra(EXTRA_FRIENDS, false);
    intent.putExtra(EXTRA_MESSAGES, false);
    intent.putExtra(EXTRA_NOTIFICATIONS, true);
    showData(intent);
  }
}
