/*
 * Feeds a list of discovered Bluetooth devices to a list view, always followed by one extra row.
 * addDevice collects devices without duplicates and clear empties the list. getView inflates each
 * row once and keeps its views in a ViewHolder tag. It then fills the row either as a device row
 * or, at the final position, as the extra row with the unknown-tracker icon. Device rows show a
 * fixed name string and a short uppercase code cut from the device's advertised name.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitor.ibody.R;

import java.util.ArrayList;

public final class BluetoothDeviceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Insertion order is display order; clear empties this list but keeps the same instance.
     */
    private ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

    public BluetoothDeviceAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public final void addDevice(BluetoothDevice device) {
        // BluetoothDevice equality compares hardware addresses, so a device reported by repeated
        // scan callbacks is listed only once.
        if (!devices.contains(device)) {
            devices.add(device);
        }
    }

    public final void clear() {
        devices.clear();
    }

    @Override
    public final int getCount() {
        // One more than the device count, because the last position is the extra row; with two
        // devices the list shows three rows: 0 and 1 for devices and 2 for the extra row.
        return devices.size() + 1;
    }

    @Override
    public final Object getItem(int index) {
        // Valid only for an index below the device count, since the extra row has no device behind
        // it.
        return devices.get(index);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view that carries no holder tag is treated like a missing one and inflated
        // afresh.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_device_info, null);
            viewHolder.pedometerLayout = convertView
                    .findViewById(R.id.layout_pedometer);
            viewHolder.noPedometerLayout = convertView
                    .findViewById(R.id.layout_no_pedometer);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.addressView = (TextView) convertView
                    .findViewById(R.id.address);
            viewHolder.iconView = (ImageView) convertView
                    .findViewById(R.id.pedometer_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The position equal to the device count is the extra row, which swaps which of the two
        // layouts is visible.
        if (position == devices.size()) {
            viewHolder.iconView.setImageResource(R.drawable.ic_tracker_unknow);
            viewHolder.pedometerLayout.setVisibility(View.GONE);
            viewHolder.noPedometerLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.pedometerLayout.setVisibility(View.VISIBLE);
            viewHolder.noPedometerLayout.setVisibility(View.GONE);
            BluetoothDevice device = devices.get(position);
            if (device != null && devices.size() > 0) {
                viewHolder.nameView.setText(R.string.connect_type_rainbow);
                String deviceName = "";
                if (!TextUtils.isEmpty(device.getName())) {
                    // A name containing the longer marker loses its spaces and keeps the
                    // uppercased text between the first and second marker; split with limit -1
                    // keeps the empty head, so index 1 exists. For example, the marker followed by
                    // " a1" becomes "A1".
                    if (device.getName().indexOf("ibody") >= 0) {
                        String name = device.getName().replaceAll(" ", "")
                                .split("ibody", -1)[1].toUpperCase();
                        deviceName = name;
                    } else if (device.getName().indexOf("ibod") >= 0) {
                        String[] parts2 = device.getName().toString().split("-", -1);
                        if (parts2.length > 2) {
                            String name2 = parts2[2].toUpperCase();
                            deviceName = name2;
                        }
                    }
                }
                // The derived code, possibly empty, goes both to the icon helper and into the text
                // under the fixed name.
                DeviceIconHelper.setTrackerIcon(viewHolder.iconView, deviceName);
                viewHolder.addressView.setText(deviceName);
            }
        }
        return convertView;
    }
}
