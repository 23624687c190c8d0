// Stand-in for the Facebook Android SDK 3.x UserSettingsFragment (not served): shows whether the
// user is signed in, with the name, and a button that logs in or out through the stand-in Session.
package com.facebook.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Request;
import com.facebook.model.GraphUser;

public class UserSettingsFragment extends Fragment {
    private TextView m_status;
    private Button m_button;

    private final Session.StatusCallback m_callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            update();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The SDK fragment shows a profile picture and its own login button; this stub builds only
        // a status line and a plain button.
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        m_status = new TextView(getActivity());
        m_button = new Button(getActivity());
        m_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Session session = Session.getActiveSession();
                if (session != null && session.isOpened())
                    session.closeAndClearTokenInformation();
                else
                    Session.openActiveSession(getActivity(), true, m_callback);
            }
        });
        layout.addView(m_status);
        layout.addView(m_button);
        update();
        return layout;
    }

    private void update() {
        if (m_status == null)
            return;
        final Session session = Session.getActiveSession();
        if (session == null || !session.isOpened()) {
            m_status.setText("Not logged in");
            m_button.setText("Log in");
            return;
        }
        session.addCallback(m_callback);
        m_status.setText("Logged in");
        m_button.setText("Log out");
        Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
            @Override
            public void onCompleted(GraphUser user, Response response) {
                if (user != null && session.isOpened())
                    m_status.setText("Logged in as " + user.getName());
            }
        });
    }
}
