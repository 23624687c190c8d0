// Stand-in for the phone's home screen, a host program that Robolectric lacks. It places the app's
// widget the way a launcher does, starts the activities and services that the app asks for, plays
// the user's taps and prints what is on screen. The README's start command runs it:
//   mvn test -Dtest=HomeScreen -Dtaps=STEP,STEP,... [-Dgraph.data=FILE] [-Dwidget=none]
// With -Dwidget=none no widget is placed (a first run). A step is "launch" (the app's icon), "back",
// "home", "row:N" (a tap on row N, from 0, of the list in the open dialog or the top activity),
// "swipe:N" (a finger dragging that row sideways across half the list), or a view named by its id's
// name (or by its text, for a view without an id): on the widget when the home screen shows, else in
// the dialog shown over the top activity or in that activity ("android:button1" is a dialog's
// positive button).
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brilavan.socialwidgets.R;
import com.brilavan.socialwidgets.fb.AppWidgetProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays a launcher for the app under Robolectric: it places the widget, turns each step into a
 * click, touch or back press, runs the main looper until quiet while starting the activities and
 * services the app queued, and prints the screen after each step. It keeps one list of activities
 * instead of Android's tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen {
    /** Where this home screen places the widget: across the top of the screen. */
    public static final Rect WIDGET_TOP = new Rect(0, 40, 320, 120);

    private final Application m_app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> m_stack = new ArrayList<ActivityController<?>>();
    private final List<ServiceController<?>> m_services = new ArrayList<ServiceController<?>>();
    private final List<String> m_outside = new ArrayList<String>();
    private int m_widgetId;
    private int m_toasts;

    @Test
    public void run() throws Exception {
        GraphServer server = GraphServer.start(System.getProperty("graph.data", "stubs/graph-data.json"));
        try {
            if ("none".equals(System.getProperty("widget"))) {
                print("start, no widget placed");
            } else {
                placeWidget();
                print("widget placed");
            }
            for (String step : System.getProperty("taps", "").split(",")) {
                if (step.trim().isEmpty())
                    continue;
                tap(step.trim(), WIDGET_TOP);
                print(step.trim());
            }
        } finally {
            server.stop();
        }
    }

    /** Binds a widget id to the provider and sends it APPWIDGET_ENABLED and APPWIDGET_UPDATE. */
    public int placeWidget() {
        m_widgetId = shadowOf(AppWidgetManager.getInstance(m_app)).createWidget(AppWidgetProvider.class, R.layout.fb_widget);
        ComponentName provider = new ComponentName(m_app, AppWidgetProvider.class);
        // Both broadcasts go out on every call, while a phone's host sends APPWIDGET_ENABLED only
        // for the provider's first instance.
        m_app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
        m_app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { m_widgetId }));
        settle();
        return m_widgetId;
    }

    /** The placed widget's view, or null when none is placed. */
    public View widget() {
        return m_widgetId == 0 ? null : shadowOf(AppWidgetManager.getInstance(m_app)).getViewFor(m_widgetId);
    }

    /** The top activity, or null on the home screen. */
    public Activity top() {
        return m_stack.isEmpty() ? null : (Activity) m_stack.get(m_stack.size() - 1).get();
    }

    /** The intents that the app sent outside itself (other apps, choosers), in order. */
    public List<String> outside() {
        return m_outside;
    }

    /** Plays one step; a widget tap passes widgetBounds on as the source bounds. */
    public void tap(String step, Rect widgetBounds) {
        if ("launch".equals(step)) {
            m_app.startActivity(m_app.getPackageManager().getLaunchIntentForPackage(m_app.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if ("back".equals(step)) {
            // Calls the activity directly; on a phone the back key first cancels a cancelable
            // dialog shown over it.
            top().onBackPressed();
        } else if ("home".equals(step)) {
            // Finishes every activity, whereas a phone's home key only stops them and keeps the
            // task.
            for (ActivityController<?> controller : m_stack)
                ((Activity) controller.get()).finish();
        } else if (top() == null) {
            if (widget() == null)
                throw new IllegalStateException("No widget is placed to tap " + step);
            View view = find(widget(), step);
            view.performClick();
            settle(widgetBounds);
            return;
        } else if (step.startsWith("row:") || step.startsWith("swipe:")) {
            Dialog dialog = dialog();
            ListView list = dialog != null ? findList(dialog.getWindow().getDecorView()) : null;
            list = list != null ? list : findList(top().getWindow().getDecorView());
            int position = Integer.parseInt(step.substring(step.indexOf(':') + 1));
            list.setSelection(position);
            settle();
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            if (step.startsWith("row:")) {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            } else {
                float y = row.getTop() + row.getHeight() / 2f, x = 5, to = x + list.getWidth() / 2f;
                long now = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, to, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, to, y, 0));
            }
        } else {
            Dialog dialog = dialog();
            View view = dialog != null ? find(dialog.getWindow().getDecorView(), step) : null;
            (view != null ? view : find(top().getWindow().getDecorView(), step)).performClick();
        }
        settle();
    }

    public void settle() {
        settle(null);
    }

    /**
     * Lets the main looper and the app's network threads finish, starting on the way what the app
     * asks Android to start, until nothing has happened for a while.
     */
    public void settle(Rect sourceBounds) {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 300) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(m_app).getNextStartedService()) != null) {
                busy = true;
                startService(intent);
            }
            while ((intent = shadowOf(m_app).getNextStartedActivity()) != null) {
                busy = true;
                // Every activity started while settling gets the whole widget's rectangle, whereas
                // a phone gives only the click's intent the tapped view's bounds.
                if (sourceBounds != null)
                    intent.setSourceBounds(sourceBounds);
                startActivity(intent);
            }
            for (int i = m_stack.size() - 1; i >= 0; i--) {
                Activity activity = (Activity) m_stack.get(i).get();
                if (activity.isFinishing()) {
                    busy = true;
                    m_stack.remove(i).pause().stop().destroy();
                    if (i > 0 && i == m_stack.size())
                        m_stack.get(i - 1).resume();
                }
            }
            if (busy)
                quietSince = System.currentTimeMillis();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void startService(Intent intent) {
        for (ServiceController<?> service : m_services) {
            if (service.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                // A running service gets start id 1 each time, while Android raises the start id
                // with every start.
                service.withIntent(intent).startCommand(0, 1);
                return;
            }
        }
        try {
            Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(android.app.Service.class);
            m_services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private void startActivity(Intent intent) {
        ComponentName component = intent.getComponent();
        // Implicit and foreign intents are only recorded, never resolved, so one the app could
        // handle, or one nothing handles (ActivityNotFoundException on a phone), looks alike here.
        if (component == null || !component.getPackageName().equals(m_app.getPackageName())) {
            m_outside.add(intent.getAction() + " " + (Intent.ACTION_CHOOSER.equals(intent.getAction())
                    ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent.getDataString()));
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            ActivityInfo info = m_app.getPackageManager().getActivityInfo(component, 0);
            // Only a manifest singleTop launch mode reuses the top activity; intent flags such as
            // NEW_TASK, CLEAR_TOP or SINGLE_TOP are ignored.
            if (top() != null && top().getClass() == type && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
                m_stack.get(m_stack.size() - 1).newIntent(intent);
                return;
            }
            if (top() != null)
                m_stack.get(m_stack.size() - 1).pause();
            m_stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The newest dialog shown over the top activity, or null. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context context = shown.get(i).getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity))
                context = ((ContextWrapper) context).getBaseContext();
            if (shown.get(i).isShowing() && context == top())
                return shown.get(i);
        }
        return null;
    }

    private static ListView findList(View view) {
        if (view instanceof ListView && view.isShown())
            return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    private View find(View root, String name) {
        int id = name.startsWith("android:")
                ? m_app.getResources().getIdentifier(name.substring(8), "id", "android")
                : m_app.getResources().getIdentifier(name, "id", m_app.getPackageName());
        View view = id != 0 ? root.findViewById(id) : null;
        return view != null ? view : findByText(root, name);
    }

    /** The shown text view (a button, say) whose text is text, outside lists. */
    public static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown())
            return view;
        if (view instanceof ViewGroup && !(view instanceof AbsListView))
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    private void print(String step) {
        System.out.println("== after " + step);
        for (String intent : m_outside)
            System.out.println("  opened outside the app: " + intent);
        m_outside.clear();
        if (m_toasts < ShadowToast.shownToastCount())
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        m_toasts = ShadowToast.shownToastCount();
        Dialog dialog = dialog();
        if (top() == null && widget() == null) {
            System.out.println("  home screen, no widget placed");
            return;
        } else if (top() == null) {
            View widget = widget();
            boolean problem = widget.findViewById(R.id.fb_widget_progress_bar_wrapper).getVisibility() == View.VISIBLE;
            System.out.println("  home screen, widget" + (problem ? " with its problem overlay (tap to sign in)" : ":"));
            if (!problem)
                for (int[] part : new int[][] { { R.id.fb_widget_friends_count, R.id.fb_widget_friends_img },
                        { R.id.fb_widget_messages_count, R.id.fb_widget_messages_img },
                        { R.id.fb_widget_notifications_count, R.id.fb_widget_notifications_img } })
                    System.out.println("    " + m_app.getResources().getResourceEntryName(part[0]).split("_")[2] + ": "
                            + ((TextView) widget.findViewById(part[0])).getText()
                            + " (icon " + (widget.findViewById(part[1]).isEnabled() ? "enabled" : "disabled") + ")");
            return;
        }
        System.out.println("  activity " + top().getClass().getSimpleName() + ":");
        texts(top().getWindow().getDecorView(), "    ");
        if (dialog != null) {
            System.out.println("  dialog on top:");
            texts(dialog.getWindow().getDecorView(), "    ");
        }
    }

    private static void texts(View view, String indent) {
        if (!view.isShown())
            return;
        if (view instanceof ListView) {
            Adapter adapter = ((ListView) view).getAdapter();
            System.out.println(indent + "list of " + (adapter == null ? 0 : adapter.getCount()) + " rows");
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, (ViewGroup) view);
                StringBuilder line = new StringBuilder();
                rowTexts(row, line);
                System.out.println(indent + "  - " + line.toString().trim());
            }
        } else if (view instanceof CheckBox) {
            System.out.println(indent + (((CheckBox) view).isChecked() ? "[x] " : "[ ] ") + ((CheckBox) view).getText());
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0)
                System.out.println(indent + (view.isClickable() ? "[" + text + "]" : text));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    private static void rowTexts(View view, StringBuilder line) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            line.append(((TextView) view).getText()).append(" | ");
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                rowTexts(((ViewGroup) view).getChildAt(i), line);
    }
}
