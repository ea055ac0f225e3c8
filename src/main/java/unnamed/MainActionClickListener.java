/*
 * Acts on the page's current hint icon when clicked. Register opens RegisterActivity, share opens
 * ShareSportActivity with owner.date as the "currentDate" extra, sync sends MessageCenter message
 * 29, and exercise opens ExerciseActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.RegisterActivity;
import com.garvitor.ibody.ui.activity.exercise.ExerciseActivity;
import com.garvitor.ibody.ui.activity.sport.ShareSportActivity;

final class MainActionClickListener implements
		android.view.View.OnClickListener {

	final SportPage owner;

	MainActionClickListener(SportPage sportpage) {
		owner = sportpage;
	}

	@Override
	public final void onClick(View view) {
		// Each branch matches one drawable id held in hintIconRes. An id matching none of the four
		// does nothing.
		if (owner.hintIconRes == R.drawable.ic_main_register) {
			Intent intent = new Intent();
			intent.setClass(owner.context, RegisterActivity.class);
			owner.context.startActivity(intent);
		} else if (owner.hintIconRes == R.drawable.ic_main_share) {
			Intent intent1 = new Intent();
			intent1.setClass(owner.context, ShareSportActivity.class);
			intent1.putExtra("currentDate", owner.date);
			owner.context.startActivity(intent1);
		} else if (owner.hintIconRes == R.drawable.ic_main_sync) {
			MessageCenter.send(29, 0, 100L);
		} else if (owner.hintIconRes == R.drawable.ic_main_exercise) {
			Intent intent2 = new Intent(owner.context, ExerciseActivity.class);
			owner.context.startActivity(intent2);
		}
	}
}
