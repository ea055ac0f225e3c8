/*
 * Fills the left sliding menu and starts the screen for the tapped entry. Each onResume updates
 * the profile label from the logged-in user and refreshes the groups dot. Tapping groups removes
 * its stored item and refreshes the dot before the groups screen starts.
 */
package com.garvitor.ibody.widget.slidingmenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.model.user.User;

import unnamed.DataLoader;
import unnamed.DotTypeHelper;
import unnamed.MessageCenter;

/**
 * Left menu of the main screen: the user's profile (or login when logged out), groups and the
 * message centre. The groups entry carries red dot 31 (business 7) until it is opened.
 * Screens are named by class name, so the menu does not tie the main screen's build to theirs.
 */
public class MainLeftMenuFragment extends Fragment implements View.OnClickListener {
    private View groupsDot;
    private TextView profileText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_main_menu_left, container, false);
        profileText = (TextView) root.findViewById(R.id.menu_left_profile);
        groupsDot = root.findViewById(R.id.img_menu_groups_dot);
        profileText.setOnClickListener(this);
        root.findViewById(R.id.menu_left_groups).setOnClickListener(this);
        root.findViewById(R.id.menu_left_messages).setOnClickListener(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        User user = SportApplication.getCurrentUser();
        if (SportApplication.isLoggedIn()) {
            // A user without a nickname is shown by login account.
            profileText.setText(user.nickName != null ? user.nickName : user.loginAccount);
        } else {
            profileText.setText(R.string.menu_login);
        }
        DotTypeHelper.setDotVisibility(31, groupsDot);
        // The same message is sent after the groups dot is refreshed on a tap.
        MessageCenter.send(0, 8);
    }

    @Override
    public void onClick(View v) {
        String screen;
        switch (v.getId()) {
            case R.id.menu_left_profile:
                // The same entry leads to the profile screen or to login, decided at the moment of
                // the tap.
                screen = SportApplication.isLoggedIn() ? "settings.UserInfomationActivity" : "LoginActivity";
                break;
            case R.id.menu_left_groups:
                screen = "group.GroupActivity";
                try {
                    // A failed removal is ignored; the dot then shows whatever DotTypeHelper
                    // reports, and the screen still opens.
                    DataLoader.getInstance().removeItem(7);
                } catch (ExecWithErrorCode e) {
                }
                // Refreshed at once so the dot updates without waiting for the next onResume.
                DotTypeHelper.setDotVisibility(31, groupsDot);
                MessageCenter.send(0, 8);
                break;
            case R.id.menu_left_messages:
                screen = "message.MsgCenterActivity";
                break;
            default:
                // Any other view does nothing.
                return;
        }
        // Names are relative to the activity package, so "group.GroupActivity" becomes
        // com.garvitor.ibody.ui.activity.group.GroupActivity. A wrong name fails only when the
        // entry is tapped.
        startActivity(new Intent().setClassName(getActivity(), "com.garvitor.ibody.ui.activity." + screen));
    }
}
