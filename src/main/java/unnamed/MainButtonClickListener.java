/*
 * Handles the main centre button by dispatching on the icon resource the owner currently shows, so
 * one button opens login, heart-rate detail or heart-rate measurement depending on which icon is
 * set.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.LoginActivity;
import com.garvitor.ibody.ui.activity.heart.HeartDetailActivity;
import com.garvitor.ibody.ui.activity.heart.HeartRateActivity;

final class MainButtonClickListener implements View.OnClickListener
{
	final HeartViewBuilder owner;

	MainButtonClickListener(HeartViewBuilder paramHeartViewBuilder)
	{owner = paramHeartViewBuilder;
	}

	@Override
	public final void onClick(View paramView)
	{
		// An icon that matches none of these cases makes the click do nothing.
		switch (owner.centerIconRes)
		{
			case R.drawable.ic_main_register:
				Intent intent2 = new Intent();
				intent2.setClass(owner.context, LoginActivity.class);
				owner.context.startActivity(intent2);
				break;

			// With this icon and no last reading, a new measurement screen opens; otherwise the
			// latest reading's detail screen opens with ACTIVITY_TYPE 1 and its _id.
			case R.drawable.ic_main_share:
				if (owner.lastHeartRate == null) {
					Intent localObject22 = new Intent();
					localObject22.setClass(owner.context,
							HeartRateActivity.class);
					owner.context
							.startActivity(localObject22);
					break;
				} else {
					Intent localObject1 = new Intent();
					localObject1.setClass(owner.context,
							HeartDetailActivity.class);
					localObject1.putExtra("ACTIVITY_TYPE", 1);
					localObject1.putExtra("heart_rate_id"
							, owner.lastHeartRate._id);
					owner.context.startActivity(localObject1);
				}
				break;

			case R.drawable.ic_share_heart:
				Intent intent1 = new Intent();
				intent1.setClass(owner.context, HeartRateActivity.class);
				owner.context.startActivity(intent1);
				break;
		}
	}
}
