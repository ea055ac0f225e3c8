/*
 * Shows a mixed list where each entry is either a SportRecordData session or a SportMinData device
 * entry, binding both into the same row layout. Steps, calories and distance start at "0" and the
 * time starts empty. Each branch overwrites what its entry supplies, and the shared tail writes
 * the values to the views. The divider under a row is hidden only for the last row.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.sport.SportMinData;
import com.garvitor.ibody.model.sport.SportRecordData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class SportRecordAdapter extends BaseAdapter {
	/**
	 * Stays null until setRecords is called; getCount treats that as empty.
	 */
	private List<Object> records = null;
	LayoutInflater inflater;

	public SportRecordAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null list is stored as an empty one. The ListView is not notified here.
	 */
	public void setRecords(List<Object> records) {
		this.records = records;
		if (this.records == null) {
			this.records = new ArrayList<Object>();
		}
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SportRecordViewHolder holder = null;
		// Child views are looked up once per inflated row and kept in a SportRecordViewHolder tag
		// for reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_main_sport_record,
					null);
			holder = new SportRecordViewHolder();
			holder.timeText = (TextView) convertView
					.findViewById(R.id.textview_sport_time);
			holder.stepsText = (TextView) convertView.findViewById(R.id.steps);
			holder.caloriesText = (TextView) convertView
					.findViewById(R.id.calories);
			holder.distanceText = (TextView) convertView
					.findViewById(R.id.distance);
			holder.bottomLine = convertView
					.findViewById(R.id.view_sport_bottom_line);
			holder.recordIcon = (ImageView) convertView
					.findViewById(R.id.ic_sport_record);
			holder.addressIcon = (ImageView) convertView
					.findViewById(R.id.ic_has_address);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.textview_sport_address);
			holder.goIcon = (ImageView) convertView
					.findViewById(R.id.ic_go_right);
			convertView.setTag(holder);
		} else {
			holder = (SportRecordViewHolder) convertView.getTag();
		}

		if (records.get(position) != null) {
			String timeStr = "";
			String caloriesStr = "0";
			String stepsStr = "0";
			String distanceStr = "0";
			if (records.get(position) instanceof SportRecordData) {
				SportRecordData record = (SportRecordData) records.get(position);
				if (record == null) {
					return convertView;
				}
				// Calories is a numeric string parsed with Float.valueOf and shown with
				// formatDecimal1; an empty value leaves "0".
				if (!TextUtils.isEmpty(record.calories)) {
					float cal = Float.valueOf(record.calories);
					caloriesStr = DataUtils.formatDecimal1(cal);
				}
				// A non-empty track selects the GPS icon; otherwise the plain sport icon is used.
				if (!TextUtils.isEmpty(record.track)) {
					holder.recordIcon.setImageResource(R.drawable.ic_sports_gps);
				} else {
					holder.recordIcon.setImageResource(R.drawable.ic_sports);
				}
				// The start address is preferred, then the end address. With neither, the icon is
				// hidden but keeps its space and the text is cleared.
				if (!TextUtils.isEmpty(record.startAddr)) {
					holder.addressIcon.setVisibility(View.VISIBLE);
					holder.addressText.setVisibility(View.VISIBLE);
					holder.addressText.setText(record.startAddr);
				} else if (!TextUtils.isEmpty(record.endAddr)) {
					holder.addressIcon.setVisibility(View.VISIBLE);
					holder.addressText.setVisibility(View.VISIBLE);
					holder.addressText.setText(record.endAddr);
				} else {
					holder.addressIcon.setVisibility(View.INVISIBLE);
					holder.addressText.setText("");
				}
				stepsStr = String.valueOf(record.steps);
				if (!TextUtils.isEmpty(record.distance)) {
					float distance = Float.valueOf(record.distance);
					distanceStr = DataUtils.formatDecimal2(distance);
				}
				// Time is shown as start~end in the hour-minute format only when both times are
				// present.
				if (record.startTime != null && record.endTime != null) {
					Calendar startTime = DateUtils
							.parseCompactMillisToCalendar(record.startTime);
					Calendar endTime = DateUtils
							.parseCompactMillisToCalendar(record.endTime);
					timeStr = DateUtils.getHourMinuteFormat()
							.format(startTime.getTime()).concat("~")
							.concat(DateUtils.getHourMinuteFormat().format(endTime.getTime()));
				}
				holder.goIcon.setVisibility(View.VISIBLE);
			} else if (records.get(position) instanceof SportMinData) {
				SportMinData minData = (SportMinData) records.get(position);
				if (minData == null) {
					return convertView;
				}
				if (!TextUtils.isEmpty(minData.calories)) {
					float cal = Float.valueOf(minData.calories);
					caloriesStr = DataUtils.formatDecimal1(cal);
				}
				stepsStr = String.valueOf(minData.steps);
				if (!TextUtils.isEmpty(minData.distance)) {
					float distance = Float.valueOf(minData.distance);
					distanceStr = DataUtils.formatDecimal2(distance);
				}
				// Device data shows the start date as month and day rather than a time range.
				if (minData.startTime != null) {
					timeStr = DateUtils
							.convertDateTimeToMonthDay(minData.startTime);
				}
				// A device code picks the pedometer icon and hides the go arrow; without one, the
				// icon and arrow are left as they are.
				if (!TextUtils.isEmpty(minData.deviceCode)) {
					DeviceIconHelper.setPedometerIcon(holder.recordIcon,
							minData.deviceCode);
					holder.goIcon.setVisibility(View.INVISIBLE);
				}
				// Device rows have no address, so both address views are removed from the layout.
				holder.addressIcon.setVisibility(View.GONE);
				holder.addressText.setVisibility(View.GONE);
			}
			holder.distanceText.setText(distanceStr);
			holder.stepsText.setText(stepsStr);
			holder.caloriesText.setText(caloriesStr);
			holder.timeText.setText(timeStr);
		}

		// Example: with 5 records, only position 4 hides the bottom line.
		if (position == records.size() - 1) {
			holder.bottomLine.setVisibility(View.GONE);
		} else {
			holder.bottomLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
