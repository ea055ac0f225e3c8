package com.garvitor.ibody.ui.adapter.connect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.device.DeviceApp;
import com.garvitor.ibody.model.device.dto.MyDeviceAppListResp;
import com.garvitor.ibody.ui.activity.connect.DeviceAppShowActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ConnectTypeItemClickListener;
import unnamed.GattUuids;

/**
 * Rows of the device app screen: one per kind of band the app knows ({@link GattUuids#CONNECT_TYPE_STRINGS}),
 * marked bound when the user's app list holds that kind. A tap opens the band's page (bound) or
 * its bind screens.
 */
public class ConnectTypeListAdapter extends BaseAdapter {
    private final DeviceAppShowActivity activity;
    private final List<DeviceAppEntity> entities = new ArrayList<DeviceAppEntity>();

    /** One kind of band as a row, and what the band's page needs of it. */
    public static class DeviceAppEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        public String deviceId;
        public String deviceCode;
        /** The app type of the kind, e.g. "000100011". */
        public String code;
        public boolean bound;
    }

    public ConnectTypeListAdapter(DeviceAppShowActivity activity) {
        this.activity = activity;
    }

    public static DeviceAppShowActivity getActivity(ConnectTypeListAdapter adapter) {
        return adapter.activity;
    }

    public void setData(MyDeviceAppListResp resp) {
        entities.clear();
        for (String type : GattUuids.CONNECT_TYPE_STRINGS.keySet()) {
            DeviceAppEntity entity = new DeviceAppEntity();
            entity.code = type;
            if (resp != null && resp.deviceAppList != null) {
                for (DeviceApp app : resp.deviceAppList) {
                    if (type.equals(app.deviceAppType)) {
                        entity.bound = true;
                        if (app.device != null) {
                            entity.deviceId = app.device.deviceid;
                            entity.deviceCode = app.device.deviceCode;
                        }
                        break;
                    }
                }
            }
            entities.add(entity);
        }
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(R.layout.list_item_connect_type, parent, false);
        }
        DeviceAppEntity entity = entities.get(position);
        ((ImageView) row.findViewById(R.id.img_connect_type_icon))
                .setImageResource(GattUuids.CONNECT_TYPE_ICONS.get(entity.code).intValue());
        ((TextView) row.findViewById(R.id.txt_connect_type_name))
                .setText(GattUuids.CONNECT_TYPE_STRINGS.get(entity.code).intValue());
        TextView codeText = (TextView) row.findViewById(R.id.txt_connect_type_code);
        codeText.setText(entity.deviceCode);
        codeText.setVisibility(entity.bound && entity.deviceCode != null ? View.VISIBLE : View.GONE);
        ((TextView) row.findViewById(R.id.txt_connect_type_state))
                .setText(entity.bound ? R.string.connect_type_bound : R.string.connect_type_unbound);
        row.setOnClickListener(new ConnectTypeItemClickListener(this, entity));
        return row;
    }
}
