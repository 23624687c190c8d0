/*
 * Lays out children by percentages or exact units, placing each one at an anchor point. Each
 * child's Group.LayoutParams holds a SIZE_* type and a value for width, height, x, y and text
 * size. LayoutParams.getSize turns each pair into pixels from the group's measured size, the
 * display size or the density. onMeasure takes the full size it is offered and measures each child
 * to at most its computed box, setting TextView text sizes along the way. onLayout computes the
 * same boxes again and places each child so that the chosen anchor of its box sits at its (x, y).
 */
package com.brilavan;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilavan.socialwidgets.R;

public class Group extends ViewGroup {
    /**
     * Kept for the resource lookups in getSize and for inflating LayoutParams from XML.
     */
    private final Context m_context;

    public Group(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.m_context = context;
    }

    public Group(Context context) {
        super(context);
        this.m_context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int hMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        int h = View.MeasureSpec.getSize(heightMeasureSpec);
        // Percentage sizes need a real parent size, so both specs must carry one.
        if (wMode == View.MeasureSpec.UNSPECIFIED || hMode == View.MeasureSpec.UNSPECIFIED) {
            throw new IllegalArgumentException("Dimensions must be provided");
        }
        // This must come before the loop: the getSize calls below read this view's measured width
        // and height.
        setMeasuredDimension(w, h);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null) {
                // Children added through ViewGroup.addView with other params are converted via
                // checkLayoutParams and generateLayoutParams, so this cast holds for them.
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (lp == null) {
                    // Missing params fall back to full-size, top-left defaults for this pass only.
                    // They are not stored on the child.
                    lp = generateDefaultLayoutParams();
                }
                // Example: width type SIZE_PARENT_WIDTH with value 50 in an 800x600 group gives
                // 400 px.
                int childW = LayoutParams.getSize(this.m_context, this, lp.width_type, lp.width_value);
                int childH = LayoutParams.getSize(this.m_context, this, lp.height_type, lp.height_value);
                if (child instanceof TextView) {
                    // With the defaults, text is 20% of the parent's height.
                    int textSize = LayoutParams.getSize(this.m_context, this, lp.text_size_type, lp.text_size_value);
                    ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                // A child may measure smaller than its box. onLayout still places it with the full
                // computed box.
                child.measure(View.MeasureSpec.makeMeasureSpec(childW, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(childH, View.MeasureSpec.AT_MOST));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Sizes are recomputed the same way as in onMeasure, not read back from the child's
        // measured size.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (lp == null) {
                    lp = generateDefaultLayoutParams();
                }
                int childW = LayoutParams.getSize(this.m_context, this, lp.width_type, lp.width_value);
                int childH = LayoutParams.getSize(this.m_context, this, lp.height_type, lp.height_value);
                // x and y count from this group's own top-left corner, because child.layout takes
                // coordinates relative to the parent; l, t, r and b are not used.
                int childX = LayoutParams.getSize(this.m_context, this, lp.x_type, lp.x_value);
                int childY = LayoutParams.getSize(this.m_context, this, lp.y_type, lp.y_value);
                // The halves truncate, so the centred anchors lose a pixel on odd sizes. For
                // example, width 101 at x 200 with ANCHOR_CENTER spans 150 to 250.
                int halfW = (int) (0.5f * childW);
                int halfH = (int) (0.5f * childH);
                // Position the child so that its anchor point lies at (childX, childY)
                switch (lp.anchor) {
                    // Any other anchor value leaves that child without a layout call.
                    case LayoutParams.ANCHOR_LEFT_TOP:
                        child.layout(childX, childY, childX + childW, childY + childH);
                        break;
                    case LayoutParams.ANCHOR_MID_TOP:
                        child.layout(childX - halfW, childY, childX + halfW, childY + childH);
                        break;
                    case LayoutParams.ANCHOR_RIGHT_TOP:
                        child.layout(childX - childW, childY, childX, childY + childH);
                        break;
                    case LayoutParams.ANCHOR_RIGHT_MID:
                        child.layout(childX - childW, childY - halfH, childX, childY + halfH);
                        break;
                    case LayoutParams.ANCHOR_RIGHT_BOTTOM:
                        // Example: a 100x40 box anchored here at (300, 200) spans 200,160 to
                        // 300,200.
                        child.layout(childX - childW, childY - childH, childX, childY);
                        break;
                    case LayoutParams.ANCHOR_MID_BOTTOM:
                        child.layout(childX - halfW, childY - childH, childX + halfW, childY);
                        break;
                    case LayoutParams.ANCHOR_LEFT_BOTTOM:
                        child.layout(childX, childY - childH, childX + childW, childY);
                        break;
                    case LayoutParams.ANCHOR_LEFT_MID:
                        child.layout(childX, childY - halfH, childX + childW, childY + halfH);
                        break;
                    case LayoutParams.ANCHOR_CENTER:
                        child.layout(childX - halfW, childY - halfH, childX + halfW, childY + halfH);
                        break;
                }
            }
        }
        invalidate();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only Group params are accepted as they are; any other kind is converted by
        // generateLayoutParams.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Full size at the top left, from the private constructor.
        return new LayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Used when children are inflated from XML, so the custom attributes are read.
        return new LayoutParams(this.m_context, attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Copies the Group fields when the source already is Group params; any other source gets
        // the defaults.
        return new LayoutParams(p);
    }

    /**
     * Per-child placement. Each *_type field holds a SIZE_* constant that says how the matching
     * *_value float is read. Percentage types treat the value as a percent, so 100 means the whole
     * reference length.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Anchor constants name which point of the child's box onLayout puts at (x, y). They are
         * numbered clockwise from the top left, with the centre last.
         */
        public static final int ANCHOR_CENTER = 8;
        public static final int ANCHOR_LEFT_BOTTOM = 6;
        public static final int ANCHOR_LEFT_MID = 7;
        public static final int ANCHOR_LEFT_TOP = 0;
        public static final int ANCHOR_MID_BOTTOM = 5;
        public static final int ANCHOR_MID_TOP = 1;
        public static final int ANCHOR_RIGHT_BOTTOM = 4;
        public static final int ANCHOR_RIGHT_MID = 3;
        public static final int ANCHOR_RIGHT_TOP = 2;
        /**
         * Size types: 0 and 1 are absolute units, 2 to 5 are percents of the group's measured
         * size, and 6 to 9 are percents of the display size. MIN and MAX use the shorter or the
         * longer side.
         */
        public static final int SIZE_DISPLAY_HEIGHT = 7;
        public static final int SIZE_DISPLAY_MAX = 9;
        public static final int SIZE_DISPLAY_MIN = 8;
        public static final int SIZE_DISPLAY_WIDTH = 6;
        public static final int SIZE_EXACT_DIPS = 1;
        public static final int SIZE_EXACT_PIXELS = 0;
        public static final int SIZE_PARENT_HEIGHT = 3;
        public static final int SIZE_PARENT_MAX = 5;
        public static final int SIZE_PARENT_MIN = 4;
        public static final int SIZE_PARENT_WIDTH = 2;
        public int anchor;
        public float height_value;
        public float width_value;
        public int z_order;
        public int width_type;
        public int height_type;
        public float text_size_value;
        public int text_size_type;
        public int x_type;
        public int y_type;
        public float x_value;
        public float y_value;

        /**
         * Used by generateDefaultLayoutParams. The base width and height are 0, and Group never
         * reads them.
         */
        private LayoutParams() {
            super(0, 0);
            loadDefaults();
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // The defaults equal loadDefaults: full parent width and height, top-left anchor at
            // the origin, text at 20% of parent height.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Group_LayoutParams);
            this.width_value = a.getFloat(R.styleable.Group_LayoutParams_width_value, 100.0f);
            this.height_value = a.getFloat(R.styleable.Group_LayoutParams_height_value, 100.0f);
            this.width_type = a.getInteger(R.styleable.Group_LayoutParams_width_type, SIZE_PARENT_WIDTH);
            this.height_type = a.getInteger(R.styleable.Group_LayoutParams_height_type, SIZE_PARENT_HEIGHT);
            this.anchor = a.getInteger(R.styleable.Group_LayoutParams_anchor, ANCHOR_LEFT_TOP);
            this.x_value = a.getFloat(R.styleable.Group_LayoutParams_x_value, 0.0f);
            this.y_value = a.getFloat(R.styleable.Group_LayoutParams_y_value, 0.0f);
            this.x_type = a.getInteger(R.styleable.Group_LayoutParams_x_type, SIZE_PARENT_WIDTH);
            this.y_type = a.getInteger(R.styleable.Group_LayoutParams_y_type, SIZE_PARENT_HEIGHT);
            this.z_order = a.getInteger(R.styleable.Group_LayoutParams_z_order, 0);
            this.text_size_value = a.getFloat(R.styleable.Group_LayoutParams_text_size_value, 20.0f);
            this.text_size_type = a.getInteger(R.styleable.Group_LayoutParams_text_size_type, SIZE_PARENT_HEIGHT);
            // After recycling, the TypedArray goes back to the system and must not be read again.
            a.recycle();
        }

        /**
         * Every custom field starts at the defaults, so callers set the ones they need afterwards,
         * as PhoneHand does. Group ignores the width and height passed here.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
            loadDefaults();
        }

        /**
         * super copies the base width and height in either case.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                LayoutParams src = (LayoutParams) source;
                this.width_value = src.width_value;
                this.height_value = src.height_value;
                this.width_type = src.width_type;
                this.height_type = src.height_type;
                this.anchor = src.anchor;
                this.x_value = src.x_value;
                this.y_value = src.y_value;
                this.x_type = src.x_type;
                this.y_type = src.y_type;
                this.z_order = src.z_order;
                this.text_size_value = src.text_size_value;
                this.text_size_type = src.text_size_type;
                return;
            }
            loadDefaults();
        }

        /**
         * Rewrites both position types to display percentages, so the point scales with the
         * display. Example: x 540 on a 1080-px-wide display gives x_value 50.
         */
        public void setScreenPosition(Context context, float x, float y) {
            this.x_type = SIZE_DISPLAY_WIDTH;
            this.y_type = SIZE_DISPLAY_HEIGHT;
            this.x_value = (100.0f * x) / context.getResources().getDisplayMetrics().widthPixels;
            this.y_value = (100.0f * y) / context.getResources().getDisplayMetrics().heightPixels;
        }

        /**
         * Also resets z_order and the anchor, so calling it on params already in use discards all
         * their custom placement.
         */
        public void loadDefaults() {
            this.width_value = 100.0f;
            this.height_value = 100.0f;
            this.width_type = SIZE_PARENT_WIDTH;
            this.height_type = SIZE_PARENT_HEIGHT;
            this.anchor = ANCHOR_LEFT_TOP;
            this.x_value = 0.0f;
            this.y_value = 0.0f;
            this.x_type = SIZE_PARENT_WIDTH;
            this.y_type = SIZE_PARENT_HEIGHT;
            this.z_order = 0;
            this.text_size_value = 20.0f;
            this.text_size_type = SIZE_PARENT_HEIGHT;
        }

        // Converts a value of the given SIZE_* type into pixels
        public static int getSize(Context context, View parent, int type, float value) {
            // Results truncate toward zero, and an unknown type gives 0. For example,
            // SIZE_PARENT_WIDTH with value 20 in a 1080-px-wide parent gives 216 px.
            switch (type) {
                case SIZE_EXACT_PIXELS:
                    return (int) value;
                case SIZE_EXACT_DIPS:
                    // Scaled by the display density.
                    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
                case SIZE_PARENT_WIDTH:
                    return (int) (0.01f * value * parent.getMeasuredWidth());
                case SIZE_PARENT_HEIGHT:
                    return (int) (0.01f * value * parent.getMeasuredHeight());
                case SIZE_PARENT_MIN:
                    // Example: value 50 in an 800x600 group gives 300 px, half of the shorter
                    // side.
                    return (int) (0.01f * value * Math.min(parent.getMeasuredWidth(), parent.getMeasuredHeight()));
                case SIZE_PARENT_MAX:
                    return (int) (0.01f * value * Math.max(parent.getMeasuredWidth(), parent.getMeasuredHeight()));
                case SIZE_DISPLAY_WIDTH:
                    // The display cases read the current resources' display metrics, not the
                    // group, so they don't change when the group resizes.
                    return (int) (0.01f * value * context.getResources().getDisplayMetrics().widthPixels);
                case SIZE_DISPLAY_HEIGHT:
                    return (int) (0.01f * value * context.getResources().getDisplayMetrics().heightPixels);
                case SIZE_DISPLAY_MIN:
                    return (int) (0.01f * value * Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels));
                case SIZE_DISPLAY_MAX:
                    return (int) (0.01f * value * Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels));
                default:
                    return 0;
            }
        }
    }
}
