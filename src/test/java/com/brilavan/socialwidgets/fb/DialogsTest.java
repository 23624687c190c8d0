/*
 * Builds activities directly with Robolectric, without the shared fixture, to check the movable
 * dialog window, the crash handler and the Support links. nextStarted reduces the next activity
 * the application started to its data URI, or to "chooser" for a chooser intent, so each link is
 * checked by one string. click finds a view by its text and clicks it, and drag sends a down, a
 * move and an up to a handle.
 */
package com.brilavan.socialwidgets.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brilavan.CrashActivity;
import com.brilavan.socialwidgets.App;
import com.brilavan.socialwidgets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import standin.HomeScreen;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	/**
	 * getNextStartedActivity takes the intent off the queue, so each call returns the activity
	 * started after the one checked before it.
	 */
	private static String nextStarted() {
		Intent intent = shadowOf(App.i()).getNextStartedActivity();
		return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? "chooser" : intent.getDataString();
	}

	private static void click(View root, String text) {
		HomeScreen.findByText(root, text).performClick();
	}

	/**
	 * All three events share one down time, and the move jumps straight to the target, so the
	 * handle sees a single displacement of (toX - fromX, toY - fromY).
	 */
	private static void drag(View handle, float fromX, float fromY, float toX, float toY) {
		long now = SystemClock.uptimeMillis();
		handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		handle.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
		handle.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	@Test
	public void dialogWindowMaximizesMinimizesRestoresDragsOnScreenAndComesBackAfterRecreation() {
		ActivityController<Support> controller = Robolectric.buildActivity(Support.class).setup();
		View root = controller.get().getWindow().getDecorView();
		DisplayMetrics screen = App.i().getResources().getDisplayMetrics();
		WindowManager.LayoutParams window = controller.get().getWindow().getAttributes();
		// The window starts at 70% of the screen width.
		assertEquals((int) (0.7f * screen.widthPixels), window.width);

		// Maximize widens the window to the full screen. Minimize shrinks it to 92 dp and hides
		// the content and footer, and a second minimize click restores both the views and the 70%
		// width.
		root.findViewById(R.id.dialog_title_maximize).performClick();
		assertEquals(screen.widthPixels, controller.get().getWindow().getAttributes().width);
		root.findViewById(R.id.dialog_title_minimize).performClick();
		assertEquals((int) (92 * screen.density), controller.get().getWindow().getAttributes().width);
		assertEquals(View.GONE, root.findViewById(R.id.dialog_content).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.dialog_footer).getVisibility());
		root.findViewById(R.id.dialog_title_minimize).performClick();
		assertEquals(View.VISIBLE, root.findViewById(R.id.dialog_content).getVisibility());
		assertEquals((int) (0.7f * screen.widthPixels), controller.get().getWindow().getAttributes().width);

		View title = root.findViewById(R.id.dialog_title);
		int top = controller.get().getWindow().getAttributes().y;
		// Dragging 1000 px left and 20 px down stops x at the screen edge, 0, while y moves by the
		// full 20.
		drag(title, 100, 100, 100 - 1000, 120);
		window = controller.get().getWindow().getAttributes();
		assertEquals(0, window.x);
		assertEquals(top + 20, window.y);
		// Dragging 1000 px right stops the window with its right edge on the screen edge, so x is
		// the screen width minus the window width.
		drag(title, 100, 100, 100 + 1000, 100);
		window = controller.get().getWindow().getAttributes();
		assertEquals(screen.widthPixels - window.width, window.x);

		int x = window.x, y = window.y, width = window.width, height = window.height;
		controller.recreate();
		// Places are kept as percentages of the screen and truncate to a pixel on the way back.
		window = controller.get().getWindow().getAttributes();
		assertEquals(x, window.x, 1);
		assertEquals(y, window.y, 1);
		assertEquals(width, window.width, 1);
		assertEquals(height, window.height, 1);
	}

	@Test
	public void uncaughtExceptionOpensTheCrashDialogWhoseSendMailsTheStack() throws Exception {
		// The exception escapes an uncaught thread, so the application's handler must react by
		// starting CrashActivity.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("poll broke");
			}
		});
		thread.start();
		thread.join();
		Intent crash = shadowOf(App.i()).getNextStartedActivity();
		assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());

		CrashActivity activity = Robolectric.buildActivity(CrashActivity.class, crash).setup().get();
		// The crash screen kills the process whose pid it received in EXTRA_PID.
		assertTrue(ShadowProcess.wasKilled(crash.getIntExtra(CrashActivity.EXTRA_PID, -1)));
		click(activity.getWindow().getDecorView(), "Send report");
		// "Send report" starts a chooser that wraps the mail, so the mail intent is read from
		// EXTRA_INTENT. The mail's text carries the exception's class and message.
		Intent mail = shadowOf(App.i()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: poll broke"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void supportLinksGoToThePlayStoreAndShareOpensAChooserWithAToast() {
		Support support = Robolectric.buildActivity(Support.class).setup().get();
		View root = support.getWindow().getDecorView();
		click(root, "Rate the app");
		// With nothing else installed, rating opens the market: URI for the app's own package.
		assertEquals("market://details?id=com.brilavan.socialwidgets", nextStarted());
		click(root, "Like us on Facebook");
		assertEquals("https://www.facebook.com/examplepage", nextStarted());
		click(root, "Share");
		assertEquals("chooser", nextStarted());
		assertEquals("Thank you for sharing!", ShadowToast.getTextOfLatestToast());
		click(root, "More apps");
		// Each entry in the More apps list links to one package. Position 8 is the entry whose
		// market: URI is asserted below.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 8, 8);
		assertEquals("market://details?id=com.brilavan.beatmyguess", nextStarted());
	}

	@Test
	public void withTheOtherStoreInstalledLinksTryItsAppThenItsWebPage() {
		PackageInfo store = new PackageInfo();
		store.packageName = "com.sec.android.app.samsungapps";
		// Only the package of the other store is installed; no activity handles that store's own
		// scheme.
		shadowOf(App.i().getPackageManager()).installPackage(store);
		// Only a browser handles links: the store's own scheme finds no activity.
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		shadowOf(App.i().getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(App.i().getPackageManager()).addIntentFilterForActivity(browser, web);
		// With activity checking on, startActivity fails for an intent that no activity resolves.
		// That forces the links past the store's scheme to its http page, which the browser
		// accepts.
		shadowOf(App.i()).checkActivities(true);

		Support support = Robolectric.buildActivity(Support.class).setup().get();
		click(support.getWindow().getDecorView(), "Rate the app");
		assertEquals("http://www.samsungapps.com/appquery/appDetail.as?appId=com.brilavan.socialwidgets", nextStarted());
		click(support.getWindow().getDecorView(), "More apps");
		// Position 7 of the list goes the same way, to the other store's web page for that
		// package.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 7, 7);
		assertEquals("http://www.samsungapps.com/appquery/appDetail.as?appId=com.ragemodestudios.bubblepop", nextStarted());
	}
}
