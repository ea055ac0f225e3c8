package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.user.User;
import com.garvitor.ibody.ui.activity.user.SettingsAccountActivity;
import com.garvitor.ibody.ui.activity.user.VerificationPhoneActivity;
import com.garvitor.ibody.ui.activity.user.VerificationPhoneChangeActivity;

/**
 * The account list of the account settings screen: the phone number bound to the account. A bound
 * number opens the change-phone screen, none opens phone verification; a logged-out user is asked
 * to register. Redrawn (notifyDataSetChanged) when the user info is reloaded.
 */
public final class SettingsAccountListAdapter extends ActivityBaseAdapter implements View.OnClickListener {

    public SettingsAccountListAdapter(SettingsAccountActivity activity) {
        super(activity);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return getMobile();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The current user's bound phone number, or null. */
    private static String getMobile() {
        User user = SportApplication.getCurrentUser();
        if (!SportApplication.isLoggedIn() || user == null) {
            return null;
        }
        return user.getMobile();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_settings_account_item, parent, false);
            convertView.setOnClickListener(this);
        }
        TextView title = (TextView) convertView.findViewById(R.id.view_settings_account_item_title);
        TextView value = (TextView) convertView.findViewById(R.id.view_settings_account_item_value);
        title.setText(R.string.phone);
        String mobile = getMobile();
        if (TextUtils.isEmpty(mobile)) {
            value.setText(R.string.settings_account_phone_unbound);
        } else {
            value.setText(mobile);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        SettingsAccountActivity host = (SettingsAccountActivity) activity;
        if (!SportApplication.isLoggedIn()) {
            host.showRegisterDialog();
            return;
        }
        Intent intent;
        if (TextUtils.isEmpty(getMobile())) {
            intent = new Intent(host, VerificationPhoneActivity.class);
            // The code screen then returns to the account settings.
            intent.setType("INTENT_TYPE_SETTINGS_ACCOUNT");
        } else {
            intent = new Intent(host, VerificationPhoneChangeActivity.class);
        }
        host.startActivity(intent);
    }
}
