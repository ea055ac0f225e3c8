/*
 * Backs the heart list with readings: setRecords swaps in a whole new list and tells the view to
 * redraw, and the BaseAdapter methods read that list by position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.heart.HeartRate;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the heart page's list: one reading per row, with its time (HH:mm) and value. Row i is
 * heartList[i], which HistoryItemClickListener relies on.
 */
public final class HeartRecordAdapter extends BaseAdapter {
    private final Context context;
    private List<HeartRate> records = new ArrayList<HeartRate>();

    public HeartRecordAdapter(Context context) {
        this.context = context;
    }

    public void setRecords(List<HeartRate> records) {
        // A null list becomes an empty one, so getCount and the other methods never meet null; the
        // given list is kept as it is, not copied.
        this.records = records != null ? records : new ArrayList<HeartRate>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the readings' own _id values rather than their positions.
        return records.get(position)._id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row the list offers when there is one, else inflates a new row
        // without attaching it to parent, since the list adds it itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_heart_record, parent, false);
        HeartRate rate = records.get(position);
        ((TextView) row.findViewById(R.id.txt_heart_time)).setText(
                DateUtils.convertDateTimeToHourMinute(rate.createTime));
        ((TextView) row.findViewById(R.id.txt_heart_value)).setText(String.valueOf(rate.heartRateValue));
        return row;
    }
}
