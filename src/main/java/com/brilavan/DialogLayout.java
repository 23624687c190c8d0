/*
 * Wires the title bar and buttons of a dialog layout found under a given root view, and gives
 * helpers to fill its content, footer, title and icon. The minimize and maximize buttons toggle
 * the content and footer visibility, switch the WindowDragger's state and then call update on it.
 * The close and dialog buttons both call onCloseClicked, which does nothing until a subclass
 * overrides it. The root must already hold every listed id when the constructor runs, because it
 * looks them all up at once.
 */
package com.brilavan;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavan.socialwidgets.R;

public class DialogLayout {
    private final View m_root;

    /**
     * Each id looked up below must exist under root; otherwise findViewById returns null and
     * setting the listener throws.
     */
    public DialogLayout(final View root, final WindowDragger dragger) {
        this.m_root = root;
        root.findViewById(R.id.dialog_title_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogLayout.this.onCloseClicked();
            }
        });
        root.findViewById(R.id.dialog_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogLayout.this.onCloseClicked();
            }
        });
        // Toggles the dialog: from minimized it restores, otherwise it minimizes.
        root.findViewById(R.id.dialog_title_minimize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restoring from minimized brings content and footer back.
                if (dragger.isMinimized()) {
                    root.findViewById(R.id.dialog_content).setVisibility(View.VISIBLE);
                    root.findViewById(R.id.dialog_footer).setVisibility(View.VISIBLE);
                    dragger.setRestored().update();
                    return;
                }
                // A minimized dialog shows only its title bar.
                root.findViewById(R.id.dialog_content).setVisibility(View.GONE);
                root.findViewById(R.id.dialog_footer).setVisibility(View.GONE);
                dragger.setMinimized().update();
            }
        });
        root.findViewById(R.id.dialog_title_maximize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From maximized it restores. From normal or minimized it maximizes.
                if (dragger.isMaximized()) {
                    root.findViewById(R.id.dialog_content).setVisibility(View.VISIBLE);
                    root.findViewById(R.id.dialog_footer).setVisibility(View.VISIBLE);
                    dragger.setRestored().update();
                    return;
                }
                // Content and footer are shown here too, because a minimized dialog had hidden
                // them.
                root.findViewById(R.id.dialog_content).setVisibility(View.VISIBLE);
                root.findViewById(R.id.dialog_footer).setVisibility(View.VISIBLE);
                dragger.setMaximized().update();
            }
        });
    }

    /**
     * Adds the inflated layout as a child of the content frame, so calling it twice stacks two
     * children.
     */
    public void setContentView(Context context, int layoutId) {
        FrameLayout frame = (FrameLayout) this.m_root.findViewById(R.id.dialog_content);
        View content = View.inflate(context, layoutId, null);
        frame.addView(content);
    }

    /**
     * Same pattern as setContentView, but it targets the footer's content frame.
     */
    public void setFooterContent(Context context, int layoutId) {
        FrameLayout frame = (FrameLayout) this.m_root.findViewById(R.id.dialog_footer_content);
        View content = View.inflate(context, layoutId, null);
        frame.addView(content);
    }

    public View getFooter() {
        return findViewById(R.id.dialog_footer);
    }

    /**
     * Hook for both close buttons; empty by default.
     */
    protected void onCloseClicked() {
    }

    public void setTitle(int resId) {
        ((TextView) this.m_root.findViewById(R.id.dialog_title)).setText(resId);
    }

    public void setTitle(CharSequence text) {
        ((TextView) this.m_root.findViewById(R.id.dialog_title)).setText(text);
    }

    public void setTitleIcon(int resId) {
        ((ImageView) this.m_root.findViewById(R.id.dialog_title_icon)).setImageResource(resId);
    }

    /**
     * Searches only under the root passed to the constructor.
     */
    public View findViewById(int id) {
        return this.m_root.findViewById(id);
    }
}
