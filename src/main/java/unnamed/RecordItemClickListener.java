/*
 * Opens ExerciseViewActivity for a clicked sport record and passes the record's _id as the "_id"
 * extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garvitor.ibody.model.sport.SportRecordData;
import com.garvitor.ibody.ui.activity.exercise.ExerciseViewActivity;

final class RecordItemClickListener implements AdapterView.OnItemClickListener {

	final SportPage owner;

	RecordItemClickListener(SportPage sportpage) {
		owner = sportpage;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		// The click position indexes owner.listItems, which must follow the adapter's row order.
		// Null entries and items that are not SportRecordData are ignored.
		if (owner.listItems.get(i) == null)
			return;
		if (!(owner.listItems.get(i) instanceof SportRecordData))
			return;
		SportRecordData sportrecorddata = (SportRecordData) owner.listItems
				.get(i);
		Intent intent = new Intent(owner.context, ExerciseViewActivity.class);
		intent.putExtra("_id", sportrecorddata._id);
		owner.context.startActivity(intent);
	}
}
