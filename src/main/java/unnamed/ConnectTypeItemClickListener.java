/*
 * Routes a tap on one connect-type list row, using the row's DeviceAppEntity and the activity
 * reached through ConnectTypeListAdapter.getActivity. A logged-out user gets a login dialog and
 * nothing else happens. A logged-in user opens one of two screens: the device manager for an
 * already bound entity, or the bind start screen with a device_category chosen from the entity's
 * code.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.ui.activity.connect.DeviceAppManagerActivity;
import com.garvitor.ibody.ui.activity.connect.DeviceBindStartActivity;
import com.garvitor.ibody.ui.adapter.connect.ConnectTypeListAdapter;
import com.garvitor.ibody.ui.adapter.connect.ConnectTypeListAdapter.DeviceAppEntity;

public final class ConnectTypeItemClickListener implements View.OnClickListener {

    private final DeviceAppEntity entity;

    final ConnectTypeListAdapter adapter;

    public ConnectTypeItemClickListener(
            final ConnectTypeListAdapter adapter, final DeviceAppEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public final void onClick(View v) {
        // The login check comes first, so neither the bound flag nor the code is read while logged
        // out.
        if (!SportApplication.isLoggedIn()) {
            ConnectTypeListAdapter.getActivity(adapter).showLoginDialog(ConnectTypeListAdapter.getActivity(
                    adapter).getString(R.string.device_you_must_login_before_bind));
        } else {
            // The bound flag is tested before the code, so a bound entity always goes to the
            // manager screen even if its code matches one of the literals below.
            if (entity.bound) {
                Intent intent = new Intent(ConnectTypeListAdapter.getActivity(adapter),
                        DeviceAppManagerActivity.class);
                intent.putExtra("devie_app_entity", entity);
                ConnectTypeListAdapter.getActivity(adapter).startActivity(intent);
            } else if ("000100011".equals(entity.code)) {
                Intent intent = new Intent(ConnectTypeListAdapter.getActivity(adapter), DeviceBindStartActivity.class);
                intent.putExtra("device_category", 0);
                ConnectTypeListAdapter.getActivity(adapter).startActivity(intent);
            } else if ("000100012".equals(entity.code)) {
                Intent intent = new Intent(ConnectTypeListAdapter.getActivity(adapter), DeviceBindStartActivity.class);
                intent.putExtra("device_category", 1);
                ConnectTypeListAdapter.getActivity(adapter).startActivity(intent);
            }
        }
    }

}
