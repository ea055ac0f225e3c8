/*
 * Fills the right sliding menu and starts the screen for the tapped entry. onResume refreshes both
 * red dots. Only the devices entry clears its stored item on a tap; it then refreshes its dot and
 * sends the same message as the left menu.
 */
package com.garvitor.ibody.widget.slidingmenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvitor.ibody.R;
import com.garvitor.ibody.common.ExecWithErrorCode;

import unnamed.DataLoader;
import unnamed.DotTypeHelper;
import unnamed.MessageCenter;

/**
 * Right menu of the main screen: devices, step goal, settings and about. Devices carries red dot
 * 22 (business 2) until it is opened; settings carries dot 23, which the settings screens clear.
 * Screens are named by class name, so the menu does not tie the main screen's build to theirs.
 */
public class MainRightMenuFragment extends Fragment implements View.OnClickListener {
    private View devicesDot;
    private View settingsDot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_main_menu_right, container, false);
        devicesDot = root.findViewById(R.id.img_menu_devices_dot);
        settingsDot = root.findViewById(R.id.img_menu_settings_dot);
        root.findViewById(R.id.menu_right_devices).setOnClickListener(this);
        root.findViewById(R.id.menu_right_goal).setOnClickListener(this);
        root.findViewById(R.id.menu_right_settings).setOnClickListener(this);
        root.findViewById(R.id.menu_right_about).setOnClickListener(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        DotTypeHelper.setDotVisibility(22, devicesDot);
        // The settings dot is only read here; this menu never clears it.
        DotTypeHelper.setDotVisibility(23, settingsDot);
    }

    @Override
    public void onClick(View v) {
        String screen;
        switch (v.getId()) {
            case R.id.menu_right_devices:
                screen = "connect.DeviceAppShowActivity";
                try {
                    // An ExecWithErrorCode from the removal is ignored, so the devices screen
                    // opens either way.
                    DataLoader.getInstance().removeItem(2);
                } catch (ExecWithErrorCode e) {
                }
                // Refreshed at once, since onResume does not run again until the user returns to
                // the menu.
                DotTypeHelper.setDotVisibility(22, devicesDot);
                MessageCenter.send(0, 8);
                break;
            case R.id.menu_right_goal:
                screen = "user.SettingsMovementTargetActivity";
                break;
            case R.id.menu_right_settings:
                screen = "user.SettingsActivity";
                break;
            case R.id.menu_right_about:
                screen = "about.AboutActivity";
                break;
            default:
                // Unknown ids start nothing.
                return;
        }
        // A class name that does not exist throws at startActivity, not at build time.
        startActivity(new Intent().setClassName(getActivity(), "com.garvitor.ibody.ui.activity." + screen));
    }
}
