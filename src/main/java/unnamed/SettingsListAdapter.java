/*
 * Backs a three-row list whose label and target screen both come from two parallel arrays indexed
 * by position. getView tags each row with its position, so one shared click handler, the adapter
 * itself, can look up which screen to start.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.settings.UserInfomationActivity;
import com.garvitor.ibody.ui.activity.user.SettingsAccountActivity;
import com.garvitor.ibody.ui.activity.user.SettingsActivity;
import com.garvitor.ibody.ui.activity.user.SettingsMovementTargetActivity;

/**
 * Rows of the settings screen, each opening one settings screen: account, personal information
 * and the daily step goal.
 */
public final class SettingsListAdapter extends ActivityBaseAdapter implements View.OnClickListener {

    /**
     * titles and screens are parallel: index i labels and opens the same row, so both must keep
     * the same length and order, because getCount uses titles alone.
     */
    private static final int[] titles = new int[] { R.string.settings_account, R.string.settings_userinfo,
            R.string.settings_target };

    private static final Class<?>[] screens = new Class<?>[] { SettingsAccountActivity.class,
            UserInfomationActivity.class, SettingsMovementTargetActivity.class };

    public SettingsListAdapter(SettingsActivity activity) {
        super(activity);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return screens[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_settings_button, parent, false);
            convertView.setOnClickListener(this);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.view_setttings_button_textview);
        tv.setText(titles[position]);
        // Set on every call, not only at inflation, because a recycled view may have shown another
        // position; onClick reads it back, so tag 2 starts SettingsMovementTargetActivity.
        convertView.setTag(Integer.valueOf(position));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position = ((Integer) v.getTag()).intValue();
        activity.startActivity(new Intent(activity, screens[position]));
    }
}
