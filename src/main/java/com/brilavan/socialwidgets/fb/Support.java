/*
 * Shows a draggable dialog-style activity whose buttons rate the app, open its Facebook page,
 * share it or list related apps. onCreate records once whether a particular store package is
 * installed. For rating and the app list, that flag decides whether links go to that store or to
 * Google Play. Each store link tries the store's app scheme first and falls back to a web page
 * when no activity handles it. Window size and position live in a WindowDragger that is saved and
 * restored with the instance state.
 */
package com.brilavan.socialwidgets.fb;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.brilavan.DialogLayout;
import com.brilavan.WindowDragger;
import com.brilavan.socialwidgets.R;

public class Support extends FragmentActivity {
	/**
	 * Plain text placed in EXTRA_TEXT by onShareClicked.
	 */
	private static final String SHARE_TEXT = "Get it from Samsung Apps:\n\nhttp://www.samsungapps.com/appquery/appDetail.as?appId=com.ragemodestudios.bubblebounce\n\n" +
										"Or Google play:\n\nhttps://play.google.com/store/apps/details?id=com.brilavan.socialwidgets";
	/**
	 * Display names paired by index with MORE_APPS_SAMSUNG; both arrays must keep the same length
	 * and order, because the selected position indexes both.
	 */
	private static final String MORE_APPS_SAMSUNG_NAMES[] = { "Undead Swarm 2", "Darts shooter", "Hangman", "Hangman Free",
														"Life Quotes For All (Ads)", "Life Quotes For All (No Ads)", "Bubble Bounce", "bubblepop" };
	private static final String MORE_APPS_SAMSUNG[] = { "com.undeadswarm2", "com.ragemodestudios.darts", "com.ragemodestudios.hangman", 
		"com.ragemodestudios.hangman.free", "com.ragemodestudios.lifequotes", "com.ragemodestudios.lifequotes.full", "com.ragemodestudios.bubblebounce",
		"com.ragemodestudios.bubblepop" };
	/**
	 * Paired by index with MORE_APPS_GOOGLE in the same way.
	 */
	private static final String MORE_APPS_GOOGLE_NAMES[] = { "Undead Swarm 2", "Darts shooter", "Hangman",
															"Life Quotes For All", "Bubble Bounce", "bubblepop", "Filler Plus", "Andro Simon!", "Beat my guess" };
	private static final String[] MORE_APPS_GOOGLE = {"com.undeadswarm2.free", "com.ragemodestudios.darts.free", "com.ragemodestudios.hangman",
		 "com.ragemodestudios.lifequotes", "com.ragemodestudios.bubblebounce", "com.ragemodestudios.bubblepop", "com.ragemodestudios.fillerplus", "com.ragemodestudios.androsimon", "com.brilavan.beatmyguess" };

	private DialogLayout m_dialog;
	private WindowDragger m_dragger;
    /**
     * Set only in onCreate; it stays false when the store package is absent.
     */
    private boolean m_hasSamsung = false;
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{
			// getPackageInfo throws NameNotFoundException for an absent package, so reaching the
			// next line means the package is installed.
			getPackageManager().getPackageInfo("com.sec.android.app.samsungapps", 0);
			m_hasSamsung = true;
		}
		catch (PackageManager.NameNotFoundException e) {}
		// Sized and placed before the layout is set. The drag handle is attached only after
		// setContentView, because findViewById needs the inflated dialog_title.
		m_dragger = new WindowDragger(getWindow()).setSize(70, 70).setPosition(15, 15);
		setContentView(R.layout.dialog);
		m_dragger.setDragger(findViewById(R.id.dialog_title));
		m_dialog = new DialogLayout(getWindow().getDecorView(), m_dragger) {
			protected void onCloseClicked() { finish(); }
		};
		m_dialog.setTitle("Support the app");
		m_dialog.setContentView(this, R.layout.fb_support);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the window placement so a recreated activity reopens where the user dragged it.
		m_dragger.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
        m_dragger.onRestoreInstanceState(savedInstanceState).update();
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the dragger's size and position each time the activity resumes.
		m_dragger.update();
	}

	/**
	 * Opens this app's own listing in the store chosen by m_hasSamsung, using getPackageName as
	 * the id.
	 */
	public void onRateClicked(View view) {
		if (m_hasSamsung)
		{
	    	try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/" + getPackageName())));
			}
	    	catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + getPackageName())));
	    	}
		}
		else
		{
	    	try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
			}
	    	catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
			}
		}
	}
    
	public void onLikeClicked(View view) {
        try {
        	// Detects the Facebook app the same way onCreate detects the store; the page scheme is
        	// used only when the app is installed, otherwise the web page opens.
        	getPackageManager().getPackageInfo("com.facebook.katana", 0);
        	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")));
        } catch (PackageManager.NameNotFoundException e) {
        	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage")));
        }
	}

	public void onFbShareClicked(View view) {
		// Opens the Facebook sharer in whatever activity handles the view intent.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3Dcom.ogi.socialwidgets")));
	}

	public void onShareClicked(View view) {
		try {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, SHARE_TEXT);
			// The chooser lets the user pick a target; the toast appears right after the chooser
			// is launched, not after sharing completes.
			startActivity(Intent.createChooser(sendIntent, getText(R.string.fb_share_title)));
			Toast.makeText(this, R.string.fb_share_toast, Toast.LENGTH_LONG).show();
		}
		catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void onMoreClicked(View view) {
		// Both the shown list and the package array used on click depend on m_hasSamsung, so which
		// always indexes the array that matches the shown names.
		new AlertDialog.Builder(this).setItems(m_hasSamsung ? MORE_APPS_SAMSUNG_NAMES : MORE_APPS_GOOGLE_NAMES, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (m_hasSamsung)
				{
			    	try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/" + MORE_APPS_SAMSUNG[which])));
					}
			    	catch (ActivityNotFoundException e) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + MORE_APPS_SAMSUNG[which])));
			    	}
				}
				else
				{
			    	try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MORE_APPS_GOOGLE[which])));
					}
			    	catch (ActivityNotFoundException e) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MORE_APPS_GOOGLE[which])));
					}
				}
			}
		}).	
				show();
	}
	
	public void onCloseClicked(View view) {
		// Same effect as the dialog's own close control.
		finish();
	}
}
