/*
 * Lists four fixed sport types, run, walk, climb and cycle in that order, each shown as a title
 * with its icon drawn left of the text.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvitor.ibody.R;

import java.util.ArrayList;
import java.util.List;

public final class SportTypeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Filled once in the constructor; positions follow the order in which items are added.
	 */
	private List<SportTypeItem> items = new ArrayList<SportTypeItem>();

	public SportTypeAdapter(Context context) {
		this.context = context;
		items.add(createItem(this.context.getString(R.string.sport_type_run),
				this.context.getResources().getDrawable(
						R.drawable.ic_sport_type_run)));
		items.add(createItem(this.context.getString(R.string.sport_type_walk),
				this.context.getResources().getDrawable(
						R.drawable.ic_sport_type_walk)));
		items.add(createItem(this.context.getString(R.string.sport_type_climb),
				this.context.getResources().getDrawable(
						R.drawable.ic_sport_type_climb)));
		items.add(createItem(this.context.getString(R.string.sport_type_cycle),
				this.context.getResources().getDrawable(
						R.drawable.ic_sport_type_cycle)));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids because the list is only filled in the constructor.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_sport_type, null);
		}
		TextView textView = (TextView) convertView
				.findViewById(R.id.txt_sport_type);
		SportTypeItem item = items.get(position);
		Drawable drawable = item.icon;
		textView.setText(item.title);
		// setCompoundDrawables draws the drawable at its set bounds, so bounds are given first:
		// minimum width by intrinsic height.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getIntrinsicHeight());
		// The icon sits left of the text; top, right and bottom stay empty.
		textView.setCompoundDrawables(drawable, null, null, null);
		return convertView;
	}

	private static SportTypeItem createItem(String title, Drawable icon) {
		return new SportTypeItem(title, icon);
	}
}
