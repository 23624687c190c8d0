/*
 * Hosts the Facebook SDK's user settings fragment inside the same draggable dialog frame that
 * Support uses, with its own default window size and position. The WindowDragger keeps the window
 * placement across recreation through the save and restore callbacks.
 */
package com.brilavan.socialwidgets.fb;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.widget.UserSettingsFragment;
import com.brilavan.DialogLayout;
import com.brilavan.WindowDragger;
import com.brilavan.socialwidgets.R;

public class WidgetConfigure extends FragmentActivity {
	private DialogLayout m_dialog;
	private WindowDragger m_dragger;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_dragger = new WindowDragger(getWindow()).setSize(60, 60).setPosition(20, 20);
		setContentView(R.layout.dialog);
		m_dragger.setDragger(findViewById(R.id.dialog_title));
		m_dialog = new DialogLayout(getWindow().getDecorView(), m_dragger) {
			protected void onCloseClicked() { finish(); }
		};
		m_dialog.setTitle("Facebook account");
		// Adds the SDK's login and logout fragment into the dialog body. This must follow
		// setContentView so that dialog_content exists. After recreation the fragment manager
		// has restored it already.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.dialog_content, new UserSettingsFragment()).commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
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
		// Reapplies the saved or default window placement on every resume.
		m_dragger.update();
	}
}
