/*
 * Draws a hand image over a parent view and points its fingertip at the centre of a target view.
 * The constructor adds a full-size Group to the parent whose only child is the hidden hand, sized
 * at 20% of the group's width on both sides. moveTo takes the target's centre in window
 * coordinates, subtracts the fingertip offset and writes the result into the hand's exact-pixel
 * position. A layout listener calls moveTo again with the last target after every layout, so the
 * hand follows the target as views move.
 */
package com.brilavan;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.brilavan.socialwidgets.R;

public class PhoneHand {
    private final ImageView m_hand;
    /**
     * Last target given to moveTo; while it is null, the hand stays where it is.
     */
    private View m_target;
    /**
     * Reused buffer that holds the target's window position and then the computed hand position.
     */
    private final int[] m_targetPos = new int[2];

    public PhoneHand(View parent) {
        Group g = new Group(parent.getContext());
        g.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after every layout, because the target's position and the hand's own size,
                // which sets the fingertip offset, are only known once laid out.
                PhoneHand.this.moveTo(PhoneHand.this.m_target);
            }
        });
        ((ViewGroup) parent).addView(g, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Group.LayoutParams params = new Group.LayoutParams(0, 0);
        params.width_type = Group.LayoutParams.SIZE_PARENT_WIDTH;
        // The height also uses the parent's width, so the hand stays square.
        params.height_type = Group.LayoutParams.SIZE_PARENT_WIDTH;
        params.width_value = 20.0f;
        params.height_value = 20.0f;
        // Exact pixels, so moveTo can store the computed coordinates directly.
        params.x_type = Group.LayoutParams.SIZE_EXACT_PIXELS;
        params.y_type = Group.LayoutParams.SIZE_EXACT_PIXELS;
        params.x_value = 0.0f;
        params.y_value = 0.0f;
        params.anchor = Group.LayoutParams.ANCHOR_LEFT_TOP;
        this.m_hand = new ImageView(g.getContext());
        this.m_hand.setImageResource(R.drawable.touch_hand_single_tap);
        this.m_hand.setScaleType(ImageView.ScaleType.FIT_XY);
        this.m_hand.setVisibility(View.GONE);
        g.addView(this.m_hand, params);
    }

    public void setVisible(boolean visible) {
        this.m_hand.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImage(int resId) {
        this.m_hand.setImageResource(resId);
    }

    public void moveTo(View target) {
        this.m_target = target;
        if (target != null) {
            target.getLocationInWindow(this.m_targetPos);
            this.m_targetPos[0] += (int) (target.getWidth() * 0.5f);
            this.m_targetPos[1] += (int) (target.getHeight() * 0.5f);
            // Offset of the fingertip within the hand image
            int offX = (int) (0.3476f * this.m_hand.getWidth());
            // Example: a 200x200 hand gets offsets 69 and 30.
            int offY = (int) (0.1542f * this.m_hand.getHeight());
            this.m_targetPos[0] -= offX;
            this.m_targetPos[1] -= offY;
            Group.LayoutParams params = (Group.LayoutParams) this.m_hand.getLayoutParams();
            // setLayoutParams requests a new layout, which fires the global layout listener and
            // calls moveTo again. Setting the params only when they change keeps that from looping
            // without end.
            if (params.x_value != this.m_targetPos[0] || params.y_value != this.m_targetPos[1]) {
                params.x_value = this.m_targetPos[0];
                params.y_value = this.m_targetPos[1];
                this.m_hand.setLayoutParams(params);
            }
        }
    }
}
