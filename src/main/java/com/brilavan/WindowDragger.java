/*
 * Turns an activity window into a floating, movable panel: the constructor makes it translucent,
 * untitled and non-modal, and later calls place it by percentages of the display size.
 * setPosition, setSize and the state setters only store values; update() converts them to pixels
 * and applies them, so it has to be called after they change. A view passed to setDragger moves
 * the window with the finger and writes the new position back as percentages. The save and restore
 * methods carry the stored fields across recreation, and restored values take effect at the next
 * update().
 */
package com.brilavan;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowDragger {

    private final Window   m_window;
    private final Display  m_display;
    /**
     * Position and size in percent of the display's width (x, width) or height (y, height), not in
     * pixels.
     */
    private float m_x, m_y, m_width, m_height;
    private boolean m_minimized;
    private boolean m_maximized;
    private String m_tag;
    /**
     * Filled once in the constructor, so every later conversion uses the sizes read then.
     */
    private final DisplayMetrics m_displayMetrics = new DisplayMetrics();

    private static final String KEY_X = "WindowDragger.KEY_X";
    private static final String KEY_Y = "WindowDragger.KEY_Y";
    private static final String KEY_WIDTH = "WindowDragger.KEY_WIDTH";
    private static final String KEY_HEIGHT = "WindowDragger.KEY_HEIGHT";
    private static final String KEY_MINIMIZED = "WindowDragger.KEY_MINIMIZED";
    private static final String KEY_MAXIMIZED = "WindowDragger.KEY_MAXIIZED";
    private static final String KEY_TAG = "WindowDragger.KEY_TAG";

    public WindowDragger(Window window) {
        m_window = window;

        m_display = window.getWindowManager().getDefaultDisplay();

        m_display.getMetrics(m_displayMetrics);

        // Setup window
        window.setFormat(PixelFormat.TRANSLUCENT);
        // requestFeature must run before the window's content is set, so this object has to be
        // created before setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the window go to whatever lies behind it instead of being blocked.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public WindowDragger setPosition(float x, float y) {
        m_x = x;
        m_y = y;
        return this;
    }

    public WindowDragger setSize(float width, float height) {
        m_width = width;
        m_height = height;
        return this;
    }

    public WindowDragger setMinimized() {
        m_minimized = true;
        m_maximized = false;
        return this;
    }

    public WindowDragger setMaximized() {
        m_minimized = false;
        m_maximized = true;
        return this;
    }

    public WindowDragger setRestored() {
        m_minimized = false;
        m_maximized = false;
        return this;
    }

    public boolean isMinimized() {
        return m_minimized;
    }

    public boolean isMaximized() {
        return m_maximized;
    }

    public WindowDragger update() {
        WindowManager.LayoutParams params = m_window.getAttributes();

        // m_x of 25 on a 1080-pixel-wide display gives x = 270; with the LEFT|TOP gravity set
        // below, x and y are offsets from the top-left corner.
        params.x = (int)(m_x * 0.01f * m_displayMetrics.widthPixels);
        params.y = (int)(m_y * 0.01f * m_displayMetrics.heightPixels);

        if (isMinimized()) {
            // Minimized keeps the stored position but uses a fixed 92 by 36 dp size; it is checked
            // first, so it wins if both flags were restored as true.
            params.width = (int) pixels(92);
            params.height = (int) pixels(36);
        } else if (isMaximized()) {
            // Maximized fills the display from the top-left corner, leaving 30 dp of height
            // unused.
            params.y = 0;
            params.x = 0;
            params.width = m_displayMetrics.widthPixels;
            params.height = m_displayMetrics.heightPixels - (int) pixels(30);
        } else {
            params.width = (int)(m_width * 0.01f * m_displayMetrics.widthPixels);
            params.height = (int) (m_height * 0.01f * m_displayMetrics.heightPixels);
        }

        params.gravity = Gravity.LEFT | Gravity.TOP;
        m_window.setAttributes(params);

        return this;
    }

    public void setDragger(View dragger) {
        dragger.setOnTouchListener(new View.OnTouchListener() {

            float startX, startY;
            int   dialogX, dialogY;
            boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Keeps the first origin if another down arrives while a drag is already
                        // running.
                        if (!dragging) {
                            dragging = true;
                            startX = event.getRawX();
                            startY = event.getRawY();
                            dialogX = m_window.getAttributes().x;
                            dialogY = m_window.getAttributes().y;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (dragging) {
                            dragging = false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (dragging) {
                            // A maximized window ignores moves, though the events are still
                            // consumed.
                            if (!isMaximized()) {
                                float dx = event.getRawX() - startX;
                                float dy = event.getRawY() - startY;
                                WindowManager.LayoutParams params = m_window.getAttributes();
                                params.x = dialogX + (int) dx;
                                params.y = dialogY + (int) dy;
                                // Clamped so the window stays fully on screen: on a 1080-pixel
                                // display a 540-pixel-wide window dragged to x 700 stops at x 540.
                                if (params.x < 0)
                                    params.x = 0;
                                else if (params.x > m_displayMetrics.widthPixels - params.width)
                                    params.x = m_displayMetrics.widthPixels - params.width;

                                if (params.y < 0)
                                    params.y = 0;
                                else if (params.y > m_displayMetrics.heightPixels - params.height)
                                    params.y = m_displayMetrics.heightPixels - params.height;
                                m_window.setAttributes(params);
                                // Storing the clamped position back as percentages (540 of 1080
                                // gives 50) keeps it for the next update() and for saved state; a
                                // drag never changes width or height.
                                m_x = 100f * params.x / m_displayMetrics.widthPixels;
                                m_y = 100f * params.y / m_displayMetrics.heightPixels;
                            }
                        }
                        break;
                }

                return true;
            }
        });
    }

    // Converts dip to pixels using the display metrics
    private float pixels(float dip) {
        // dip is truncated to an int before conversion, so 1.5 dp is treated as 1.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (int)dip, m_displayMetrics);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putFloat(KEY_X, m_x);
        outState.putFloat(KEY_Y, m_y);
        outState.putFloat(KEY_WIDTH, m_width);
        outState.putFloat(KEY_HEIGHT, m_height);
        outState.putBoolean(KEY_MINIMIZED, m_minimized);
        outState.putBoolean(KEY_MAXIMIZED, m_maximized);
        outState.putString(KEY_TAG, m_tag);
    }

    public WindowDragger onRestoreInstanceState(Bundle savedInstanceState) {
        // A null bundle leaves the current values untouched; keys absent from a non-null bundle
        // read back as 0, false or null.
        if (savedInstanceState != null) {
            m_x = savedInstanceState.getFloat(KEY_X);
            m_y = savedInstanceState.getFloat(KEY_Y);
            m_width = savedInstanceState.getFloat(KEY_WIDTH);
            m_height = savedInstanceState.getFloat(KEY_HEIGHT);
            m_minimized = savedInstanceState.getBoolean(KEY_MINIMIZED);
            m_maximized = savedInstanceState.getBoolean(KEY_MAXIMIZED);
            m_tag = savedInstanceState.getString(KEY_TAG);
        }
        return this;
    }
}
