/*
 * Runs a scripted tutorial on a mock phone screen: it switches between home, all-apps, apps-tab
 * and widgets-tab views and moves a PhoneHand pointer with a matching gesture image to show the
 * next step. The constructor sets the starting visibility, wires click listeners to the show
 * methods, attaches a PhoneWidgetsAdapter to the widgets pager and starts a clock ticker. When the
 * pager reaches its last page, the adapter's widget gets a touch handler that turns a long press
 * into a drag across the home screen. The getters look each view up by id through the root on
 * every call and keep no state.
 */
package com.brilavan;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.brilavan.socialwidgets.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhoneLayout {

    private final View m_root;
    /**
     * Built from the hand's own root view and owned here; every show method and pager callback
     * repositions it.
     */
    private final PhoneHand m_hand;

    public PhoneLayout(View phoneRoot, View handRoot) {

        m_root = phoneRoot;

        m_hand = new PhoneHand(handRoot);


        // Start on home with the apps tab selected; the hand is placed at the end of the
        // constructor.
        getHome().setVisibility(View.VISIBLE);
        getAllApps().setVisibility(View.GONE);
        getHighlightTabApps().setVisibility(View.VISIBLE);
        getHighlightTabWidgets().setVisibility(View.GONE);
        getAppsGrid().setVisibility(View.VISIBLE);
        getWidgetsPager().setVisibility(View.GONE);

        getIconAllApps().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllApps();
            }
        });
        getSelectTabApps().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppsTab();
            }
        });
        getSelectTabWidgets().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWidgetsTab();
            }
        });

        // The page listener reads this adapter back by casting getAdapter(), so replacing it with
        // another adapter type would throw ClassCastException there.
        getWidgetsPager().setAdapter(new PhoneWidgetsAdapter(m_root.getContext()));
        getWidgetsPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {

                PhoneWidgetsAdapter adapter = ((PhoneWidgetsAdapter) getWidgetsPager().getAdapter());

                // Only the last page (index 2 with the adapter's count of 3) holds the draggable
                // widget; the widget is null until that page has been instantiated, and then the
                // swipe hint below is shown instead.
                if (i == adapter.getCount() - 1) {
                    final View widget = adapter.getWidget();

                    if (widget != null) {
                        m_hand.setVisible(true);
                        m_hand.moveTo(widget);
                        m_hand.setImage(R.drawable.touch_hand_hold_timer);

                        // A fresh listener, with fresh drag state, replaces the previous one each
                        // time the last page is selected.
                        widget.setOnTouchListener(new View.OnTouchListener() {

                            // Copy of the widget's params taken when a long press starts, put back
                            // on ACTION_UP or ACTION_CANCEL so the widget returns to its slot;
                            // stays null until the first long press, so an early release changes
                            // nothing.
                            Group.LayoutParams widgetOrigParams;

                            {
                                // Registered from the instance initializer, so it is in place as
                                // soon as the touch listener is built. It switches the params to
                                // an absolute left-top pixel position at the widget's current spot
                                // so ACTION_MOVE can offset it, and jumps to the home screen so
                                // the widget is dragged over it.
                                widget.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        dragStart[0] = v.getLeft();
                                        dragStart[1] = v.getTop();
                                        Group.LayoutParams params = (Group.LayoutParams)v.getLayoutParams();
                                        widgetOrigParams = new Group.LayoutParams(params);
                                        params.anchor = Group.LayoutParams.ANCHOR_LEFT_TOP;
                                        params.y_type = Group.LayoutParams.SIZE_EXACT_PIXELS;
                                        params.x_type = Group.LayoutParams.SIZE_EXACT_PIXELS;
                                        params.x_value = v.getLeft();
                                        params.y_value = v.getTop();
                                        v.setLayoutParams(params);
                                        dragging = true;
                                        showHomeScreen();
                                        return true;
                                    }
                                });
                            }

                            // touching runs from ACTION_DOWN to UP or CANCEL; dragging becomes
                            // true only once the long click has fired.
                            boolean touching, dragging;
                            float touchStartX, touchStartY;
                            int[] dragStart = new int[2];

                            @Override
                            public boolean onTouch(final View v, final MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        touching = true;
                                        // Read now: the event is recycled after dispatch.
                                        final float rawX = event.getRawX(), rawY = event.getRawY();
                                        // The long press is emulated here because onTouch returns
                                        // true and consumes the events, so the view's own
                                        // long-click detection never runs; if the finger is still
                                        // down after the system long-press timeout, the down
                                        // position becomes the drag origin and performLongClick
                                        // calls the listener above.
                                        v.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (touching) {
                                                    touchStartX = rawX;
                                                    touchStartY = rawY;
                                                    v.performLongClick();
                                                }
                                            }
                                        }, ViewConfiguration.getLongPressTimeout());
                                        break;
                                    case MotionEvent.ACTION_CANCEL:
                                    case MotionEvent.ACTION_UP:
                                        dragging = false;
                                        touching = false;
                                        if (widgetOrigParams != null) {
                                            v.setLayoutParams(widgetOrigParams);
                                        }
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        if (dragging) {
                                            // Offsets are in raw screen coordinates from the down
                                            // position: a widget at left 40 touched at raw x 200
                                            // and moved to raw x 260 gets x_value 40 + 60 = 100.
                                            float dx = event.getRawX() - touchStartX;
                                            float dy = event.getRawY() - touchStartY;
                                            Group.LayoutParams params = (Group.LayoutParams) v.getLayoutParams();
                                            params.x_value = dragStart[0] + (int) dx;
                                            params.y_value = dragStart[1] + (int) dy;
                                            v.setLayoutParams(params);
                                        }
                                        break;
                                }

                                // Consuming every event keeps the widget's own click handling from
                                // seeing any of them.
                                return true;
                            }
                        });

                        return;
                    }
                }

                // Any other page, or the last page before its widget exists, shows the swipe-left
                // hint over the pager.
                m_hand.setVisible(true);
                m_hand.moveTo(getWidgetsPager());
                m_hand.setImage(R.drawable.touch_hand_swipe_left);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The hand is hidden while the pager moves and shown again once it settles, at the
                // spot onPageSelected chose.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                    case ViewPager.SCROLL_STATE_SETTLING:
                        m_hand.setVisible(false);
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        m_hand.setVisible(true);
                        break;
                }
            }
        });


        getHomeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHomeScreen();
            }
        });

        // Reposts itself every 1000 ms, so a minute change shows within a second, until the clock
        // leaves its window.
        getClock().post(new Runnable() {
            // One formatter reused by every tick; posted runnables run on the UI thread, so it is
            // never used concurrently.
            DateFormat format = new SimpleDateFormat("HH:mm");
            @Override
            public void run() {
                getClock().setText(format.format(new Date()));
                if (getClock().getWindowToken() != null)
                    getClock().postDelayed(this, 1000);
            }
        });

        // First hint: tap the all-apps icon.
        m_hand.setVisible(true);
        m_hand.moveTo(getIconAllApps());
        m_hand.setImage(R.drawable.touch_hand_single_tap);
    }

    /**
     * Reached from the home button and from the start of a widget drag; tab visibility is left as
     * it is and the hint returns to the all-apps icon.
     */
    public void showHomeScreen() {
        getHome().setVisibility(View.VISIBLE);
        getAllApps().setVisibility(View.GONE);
        m_hand.moveTo(getIconAllApps());
        m_hand.setImage(R.drawable.touch_hand_single_tap);
    }
    public void showAllApps() {
        getHome().setVisibility(View.GONE);
        getAllApps().setVisibility(View.VISIBLE);
        // Points the hand at the widgets tab, the next tutorial step.
        m_hand.moveTo(getSelectTabWidgets());
        m_hand.setImage(R.drawable.touch_hand_single_tap);
    }

    /**
     * Changes visibility only; the hand stays where it was.
     */
    public void showAppsTab() {
        getHighlightTabApps().setVisibility(View.VISIBLE);
        getHighlightTabWidgets().setVisibility(View.GONE);
        getAppsGrid().setVisibility(View.VISIBLE);
        getWidgetsPager().setVisibility(View.GONE);
    }

    public void showWidgetsTab() {
        getHighlightTabApps().setVisibility(View.GONE);
        getHighlightTabWidgets().setVisibility(View.VISIBLE);
        getAppsGrid().setVisibility(View.GONE);
        getWidgetsPager().setVisibility(View.VISIBLE);
        m_hand.moveTo(getWidgetsPager());
        m_hand.setImage(R.drawable.touch_hand_swipe_left);
    }

    /**
     * Each getter calls findViewById on every use and gets null if the id is absent under the
     * root; getWidgetsPager and getClock also cast, so a view of another type there throws
     * ClassCastException.
     */
    public View getHome() {
        return m_root.findViewById(R.id.phone_fragment_home);
    }

    public View getAllApps() {
        return m_root.findViewById(R.id.phone_fragment_all_apps);
    }

    public View getIconAllApps() {
        return m_root.findViewById(R.id.phone_fragment_ic_all_apps);
    }

    public View getSelectTabApps() {
        return m_root.findViewById(R.id.phone_fragment_select_tab_apps);
    }

    public View getHighlightTabApps() {
        return m_root.findViewById(R.id.phone_fragment_highlight_tab_apps);
    }

    public View getSelectTabWidgets() {
        return m_root.findViewById(R.id.phone_fragment_select_tab_widgets);
    }

    public View getHighlightTabWidgets() {
        return m_root.findViewById(R.id.phone_fragment_highlight_tab_widgets);
    }

    public ViewPager getWidgetsPager() {
        return (ViewPager) m_root.findViewById(R.id.phone_fragment_pager_widgets);
    }

    public View getAppsGrid() {
        return m_root.findViewById(R.id.phone_fragment_apps_grid);
    }

    public TextView getClock() {
        return (TextView) m_root.findViewById(R.id.phone_status_clock);
    }

    public View getHomeButton() {
        return m_root.findViewById(R.id.phone_home_button);
    }
}
