// Stand-in for the swipe-dismiss ListView touch listener (outside code, not served), written from
// Bubble's calls: a row dragged sideways past a third of the list's width, or flung sideways, is
// dismissed and reported to the callback; while the list scrolls, no swipe starts.
package com.example.android.swipedismiss;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

public class SwipeDismissListViewTouchListener implements View.OnTouchListener {
    private final ListView m_list;
    private final OnDismissCallback m_callback;
    private final int m_slop;
    private final int m_minFling;
    private boolean m_paused;
    private float m_downX, m_downY;
    private int m_position = ListView.INVALID_POSITION;
    private View m_row;
    private boolean m_swiping;
    private VelocityTracker m_velocity;

    public interface OnDismissCallback {
        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }

    public SwipeDismissListViewTouchListener(ListView listView, OnDismissCallback callback) {
        m_list = listView;
        m_callback = callback;
        ViewConfiguration config = ViewConfiguration.get(listView.getContext());
        m_slop = config.getScaledTouchSlop();
        m_minFling = config.getScaledMinimumFlingVelocity() * 16;
    }

    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                m_paused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (m_paused)
                    return false;
                m_downX = event.getRawX();
                m_downY = event.getRawY();
                m_position = m_list.pointToPosition((int) event.getX(), (int) event.getY());
                m_row = m_position == ListView.INVALID_POSITION ? null
                        : m_list.getChildAt(m_position - m_list.getFirstVisiblePosition());
                if (m_row != null) {
                    m_velocity = VelocityTracker.obtain();
                    m_velocity.addMovement(event);
                }
                return false;

            case MotionEvent.ACTION_MOVE:
                if (m_row == null || m_paused)
                    return false;
                m_velocity.addMovement(event);
                float dx = event.getRawX() - m_downX;
                if (!m_swiping && Math.abs(dx) > m_slop && Math.abs(dx) > Math.abs(event.getRawY() - m_downY)) {
                    m_swiping = true;
                    m_list.requestDisallowInterceptTouchEvent(true);
                }
                if (m_swiping) {
                    m_row.setTranslationX(dx);
                    return true;
                }
                return false;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (m_row == null)
                    return false;
                boolean dismiss = false;
                if (m_swiping && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    m_velocity.addMovement(event);
                    m_velocity.computeCurrentVelocity(1000);
                    float moved = event.getRawX() - m_downX;
                    float vx = m_velocity.getXVelocity();
                    // The public listener needs a drag past half the row's width, or a fling that
                    // stays under a top speed and is faster sideways than vertically. This stub
                    // takes a drag past a third of the list's width, or any fast enough sideways
                    // fling.
                    dismiss = Math.abs(moved) > m_list.getWidth() / 3
                            || (Math.abs(vx) >= m_minFling && Math.signum(vx) == Math.signum(moved));
                }
                boolean swiped = m_swiping;
                // The public listener slides a dismissed row off and collapses it before calling
                // onDismiss; here the row snaps back and the callback runs at once.
                m_row.setTranslationX(0);
                m_velocity.recycle();
                m_velocity = null;
                m_row = null;
                m_swiping = false;
                if (dismiss)
                    m_callback.onDismiss(m_list, new int[] { m_position });
                m_position = ListView.INVALID_POSITION;
                return swiped;
        }
        return false;
    }
}
