/*
 * Lists the settings account screen's buttons from two parallel arrays, holding one type code and
 * one title string per row. It attaches a click listener chosen by type, and type 1 gets
 * ChangePasswordClickListener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

public final class SettingsButtonAdapter extends ActivityBaseAdapter {

	/**
	 * The row count comes from types, so titles must hold an entry at every index of types.
	 */
	static int[] types = new int[] { 1 };
	private static final int[] titles = new int[] {
			R.string.settings_account_modify_password };

	public SettingsButtonAdapter(SportsBaseActivity activity) {
		super(activity);
	}

	@Override
	public int getCount() {
		return types.length;
	}

	@Override
	public Object getItem(int position) {
		return types[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the row's type code, not its position.
		return types[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Text and listener are set only on fresh inflation, so a recycled view keeps the row it
		// was first built for.
		if (convertView == null) {
			convertView = LayoutInflater.from(
					SportApplication.getInstance().getAppContext()).inflate(
					R.layout.view_settings_button, null);
			TextView tv = (TextView) convertView
					.findViewById(R.id.view_setttings_button_textview);
			tv.setText(titles[position]);
			switch (types[position]) {
			// change password
			case 1:
				convertView
						.setOnClickListener(new ChangePasswordClickListener(
								this));
				break;
			default:
			}
		}
		return convertView;
	}

}
