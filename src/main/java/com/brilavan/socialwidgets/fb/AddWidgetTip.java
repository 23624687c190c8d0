/*
 * Shows a draggable tip dialog about adding a widget. WindowDragger sets the window's default size
 * and position, keeps the dragged geometry across recreation through the saved-state bundle, and
 * applies it on update(). DialogLayout supplies the title, content and footer, and its close
 * button dismisses the fragment. The footer's "never" checkbox reads and writes the don't-show
 * preference through Prefs.
 */
package com.brilavan.socialwidgets.fb;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ViewFlipper;

import com.brilavan.DialogLayout;
import com.brilavan.PhoneLayout;
import com.brilavan.WindowDragger;
import com.brilavan.socialwidgets.App;
import com.brilavan.socialwidgets.R;

public class AddWidgetTip extends DialogFragment {

	private WindowDragger m_dragger;
	private DialogLayout m_layout;
	private PhoneLayout m_phoneLayout;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
		m_dragger = new WindowDragger(dialog.getWindow()).setSize(70, 60).setPosition(15, 15);
		
		dialog.setContentView(R.layout.dialog);
		
		// The title view becomes the drag handle, so it must be looked up after setContentView has
		// inflated the layout.
		m_dragger.setDragger(dialog.findViewById(R.id.dialog_title));
		m_layout = new DialogLayout(dialog.getWindow().getDecorView(), m_dragger) {
			@Override
			protected void onCloseClicked() {
				dismiss();
			}
		};
		m_layout.setTitle("Add a widget");
		m_layout.setTitleIcon(android.R.drawable.ic_dialog_alert);
		m_layout.setContentView(getActivity(), R.layout.fb_add_widget_tip);
		m_layout.setFooterContent(getActivity(), R.layout.fb_add_widget_tip_footer);
		
		final ViewFlipper flipper = (ViewFlipper)m_layout.findViewById(R.id.fb_add_widget_tip_flipper);
		
		CheckBox never = (CheckBox)m_layout.findViewById(R.id.fb_add_widget_tip_footer_never);
		// The box is checked before the listener is attached, so loading the stored value does not
		// write it straight back.
		never.setChecked(new Prefs(App.i()).getDontShowWidgetAlert());
		never.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				new Prefs(App.i()).setDontShowWidgetAlert(isChecked);
			}
		});
		
		m_layout.findViewById(R.id.fb_add_widget_tip_footer_learn).setVisibility(View.GONE);
		m_layout.findViewById(R.id.fb_add_widget_tip_footer_learn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_dragger.setMaximized().update();
				flipper.showNext();
				
				View phone = dialog.findViewById(R.id.phone_fragment);
				
				if(phone != null) {
					m_phoneLayout = new PhoneLayout(phone, dialog.getWindow().getDecorView());
				}
			}
		});

		// Restoring after the defaults lets saved geometry replace them. update() runs either way
		// to apply the result.
		if(savedInstanceState != null) {
			m_dragger.onRestoreInstanceState(savedInstanceState);
		}
		m_dragger.update();
		
		return dialog;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// m_dragger is still null if state is saved before onCreateDialog has run.
		if(m_dragger != null)
			m_dragger.onSaveInstanceState(outState);
	}
	
}
