/*
 * Opens the heart-rate detail screen for a tapped history row, passing that row's _id as
 * "heart_rate_id".
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garvitor.ibody.ui.activity.heart.HeartDetailActivity;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final HeartViewBuilder owner;

	HistoryItemClickListener(HeartViewBuilder paramHeartViewBuilder) {
		this.owner = paramHeartViewBuilder;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position indexes heartList directly, so the rows must line up with the list; a null
		// entry makes the tap do nothing.
		if (this.owner.heartList.get(position) != null) {
			Intent localIntent = new Intent(this.owner.context,
					HeartDetailActivity.class);
			localIntent.putExtra("heart_rate_id",
					this.owner.heartList.get(position)._id);
			this.owner.context.startActivity(localIntent);
		}
	}
}
