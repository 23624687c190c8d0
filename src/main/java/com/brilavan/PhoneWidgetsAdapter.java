/*
 * Supplies the three pages of the widgets pager, each inflated from the same layout with six
 * widget slots filled with a label and a pseudo-random launcher icon. instantiateItem wraps each
 * page view in a Page that serves as the pager's key, which isViewFromObject and destroyItem
 * unwrap. Building the last page hides four slots and records slot 1 in m_widget, which getWidget
 * hands to PhoneLayout as the drag target.
 */
package com.brilavan;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavan.socialwidgets.R;

import java.util.Random;

public class PhoneWidgetsAdapter extends PagerAdapter {

    private final Context m_context;
    /**
     * Slot 1 of the most recently built last page; null until that page is first instantiated, and
     * not cleared when it is destroyed.
     */
    private View m_widget;

    public PhoneWidgetsAdapter(Context context) {
        m_context = context;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object instanceof Page && ((Page)object).view == view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Page page = (Page)object;
        container.removeView(page.view);

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, then added to the pager filling it in both directions.
        View layout = View.inflate(m_context, R.layout.phone_widgets_page, null);
        Page page = new Page(layout, position);
        container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    public View getWidget() {
        return m_widget;
    }

    /**
     * Inner class so its constructor can call getCount and write m_widget.
     */
    public class Page {

        final View view;
        final int position;
        final Random random;

        Page(View view, int position) {
            this.view = view;
            this.position = position;
            // Seeding with the position gives a page the same icon sequence every time it is
            // rebuilt, so a page swiped away and back looks unchanged.
            random = new Random(position);
            if (position == getCount() - 1) {
                // On the last page only slot 0 gets a label and icon; slot 1 keeps its layout
                // content and becomes the draggable widget, and slots 2 to 5 are hidden.
                getText(0).setText("Some widget");
                getImage(0).setImageResource(getRandomImage());
                m_widget = getWidget(1);
                for(int i = 2; i < 6; ++i) {
                    getWidget(i).setVisibility(View.GONE);
                }
            } else {
                for(int i = 0; i < 6; ++i) {
                    getText(i).setText("Some widget");
                    getImage(i).setImageResource(getRandomImage());
                }
            }
        }

        /**
         * Returns null for any index outside 0 to 5, so getImage and getText need an index in that
         * range.
         */
        View getWidget(int i) {
            View iw = null;
            switch(i) {
                case 0:iw = view.findViewById(R.id.phone_widgets_page_item_0); break;
                case 1:iw = view.findViewById(R.id.phone_widgets_page_item_1); break;
                case 2:iw = view.findViewById(R.id.phone_widgets_page_item_2); break;
                case 3:iw = view.findViewById(R.id.phone_widgets_page_item_3); break;
                case 4:iw = view.findViewById(R.id.phone_widgets_page_item_4); break;
                case 5:iw = view.findViewById(R.id.phone_widgets_page_item_5); break;
            }
            return iw;
        }
        ImageView getImage(int i) {
            return (ImageView) getWidget(i).findViewById(R.id.phone_widget_item_image);
        }
        TextView getText(int i) {
            return (TextView) getWidget(i).findViewById(R.id.phone_widget_item_text);
        }

        int getRandomImage() {
            int res = 0;
            // nextInt(8) yields 0 to 7, and each value maps to one of the eight icons.
            switch(random.nextInt(8)) {
                case 0: res = R.drawable.phone_ic_launcher_browser; break;
                case 1: res = R.drawable.phone_ic_launcher_phone; break;
                case 2: res = R.drawable.phone_ic_launcher_shortcut_contact; break;
                case 3: res = R.drawable.phone_ic_launcher_smsmms; break;
                case 4: res = R.drawable.phone_ic_launcher_calculator; break;
                case 5: res = R.drawable.phone_ic_launcher_calendar; break;
                case 6: res = R.drawable.phone_ic_launcher_mail; break;
                case 7: res = R.drawable.phone_ic_launcher_camera; break;
            }
            return res;
        }
    }
}
