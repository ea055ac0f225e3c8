/*
 * Shows a ranking list where each row has position, nickname, steps, an optional pedometer icon
 * and an avatar, and a tap opens that user's home page. The current user's row is highlighted in
 * light blue and compares its grank with the position saved under a preference key built from
 * rankType to show an up or down arrow, then saves the new position. When that user ranks below
 * fifth and show-more is still enabled, the row shows a layout whose tap hands control to
 * ShowMoreClickListener, which refills rankings and turns showMoreEnabled off.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.rank.RankingInfo;
import com.garvitor.ibody.widget.roundedimage.RoundedImageView;

import java.util.List;

public final class RankingAdapter extends BaseAdapter {
	Context context;
	List<RankingInfo> rankings;
	/**
	 * Suffix of the preference key and the type the show-more listener asks GroupController for;
	 * "NATIONAL_RANKING" also changes how that listener trims the list.
	 */
	String rankType;
	private AsyncImageLoader imageLoader = new AsyncImageLoader();
	/**
	 * Position stored for this rankType when the adapter first bound the current user's row.
	 */
	private Long storedLastPosition;
	/**
	 * Cleared by ShowMoreClickListener after expanding; while false, no row shows the show-more
	 * layout.
	 */
	boolean showMoreEnabled = true;

	public RankingAdapter(List<RankingInfo> rankings, String rankType,
			Context context) {
		super();
		this.rankings = rankings;
		this.context = context;
		this.rankType = rankType;
		this.showMoreEnabled = true;
	}

	/**
	 * Rows already bound change only when getView runs for them again.
	 */
	public final void enableShowMore(){
		showMoreEnabled = true;
	}
	
	@Override
	public final int getCount() {
		return this.rankings.size();
	}

	@Override
	public final Object getItem(int position) {
		return rankings.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Fresh rows look up their views once and keep them in a RankingViewHolder tag; recycled
		// rows reuse that tag below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_group_ranking_list_item, null);

			RankingViewHolder holder = new RankingViewHolder(this);
			holder.currentUserLayout = (RelativeLayout) convertView
					.findViewById(R.id.layout_group_ranking_prefixview_current_user);
			holder.positionText = (TextView) convertView
					.findViewById(R.id.txt_group_ranking_postion);
			holder.headerImage = (RoundedImageView) convertView
					.findViewById(R.id.img_group_ranking_header);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.txt_group_ranking_user_name);
			holder.stepsText = (TextView) convertView
					.findViewById(R.id.txt_group_ranking_steps);
			holder.upDownIcon = (ImageView) convertView
					.findViewById(R.id.img_group_ranking_up_down);
			holder.pedometerIcon = (ImageView) convertView
					.findViewById(R.id.img_group_ranking_pedometer);
			holder.stepsUnitText = (TextView) convertView
					.findViewById(R.id.txt_group_ranking_steps_unit);
			
			convertView.setTag(holder);
		}
		final RankingInfo ranking = rankings.get(position);
		RankingViewHolder holder = (RankingViewHolder) convertView.getTag();
		long rankPosition = ranking.grank;
		// 是 LoginUser
		String currentUserId = SportApplication.getCurrentUserId();
		// Only the logged-in user's row gets the show-more layout, the arrow and the highlight;
		// every other row resets all three because views are recycled.
		if (ranking.userID.equals(currentUserId)) {
			// 是 LoginUser 且 5名之外
			if (showMoreEnabled && ranking.grank > 5) {
				holder.currentUserLayout.setVisibility(View.VISIBLE);
				holder.currentUserLayout
						.setOnClickListener(new ShowMoreClickListener(this,
								holder));
			} else {
				holder.currentUserLayout.setVisibility(View.GONE);
			}

			// 显示排名升降
			String currentPrefKey = "LAST_RANKING_POSITION_"
					+ this.rankType;// 当前登录用户排名升降的userprefs key
			if (storedLastPosition == null) {
				storedLastPosition = SharedPrefs.getInstance().getLong(
						currentPrefKey);
			}
			long lastPosition = storedLastPosition;
			// Example: a stored 8 and a current grank of 5 show the up icon; a stored 5 and a
			// current 8 show down; equal values or a stored 0 hide the icon.
			if (0 != lastPosition) {
				if (lastPosition > rankPosition) {
					// UP
					holder.upDownIcon
							.setImageResource(R.drawable.ic_general_rank_up);
					holder.upDownIcon.setVisibility(View.VISIBLE);
				} else if (lastPosition < rankPosition) {
					// DOWN
					holder.upDownIcon
							.setImageResource(R.drawable.ic_general_rank_down);
					holder.upDownIcon.setVisibility(View.VISIBLE);
				} else {
					holder.upDownIcon.setVisibility(View.GONE);
				}
			} else {
				holder.upDownIcon.setVisibility(View.GONE);
			}
			// The new position is saved after the comparison. Later binds keep comparing against
			// the position read on the first bind.
			SharedPrefs.getInstance().putLong(currentPrefKey, rankPosition);

			holder.positionText.setTextColor(context.getResources().getColor(
					R.color.text_blue_light));
			holder.nameText.setTextColor(context.getResources().getColor(
					R.color.text_blue_light));
			holder.stepsText.setTextColor(context.getResources().getColor(
					R.color.text_blue_light));
			holder.stepsUnitText.setTextColor(context.getResources().getColor(
					R.color.text_blue_light));
		} else {
			holder.currentUserLayout.setVisibility(View.GONE);
			holder.upDownIcon.setVisibility(View.GONE);

			holder.positionText.setTextColor(context.getResources().getColor(
					R.color.global_color_gray_dark));
			holder.nameText.setTextColor(context.getResources().getColor(
					R.color.global_color_black));
			holder.stepsText.setTextColor(context.getResources().getColor(
					R.color.global_color_gray_dark));
			holder.stepsUnitText.setTextColor(context.getResources().getColor(
					R.color.text_gray));
		}

		holder.positionText.setText(String.valueOf(rankPosition));
		holder.nameText.setText(ranking.nickName);
		holder.stepsText.setText(String.valueOf(ranking.steps));
		// Rows without a deviceCode hide the pedometer icon; otherwise DeviceIconHelper picks the
		// image from the code.
		if (!TextUtils.isEmpty(ranking.deviceCode)) {
			holder.pedometerIcon.setVisibility(View.VISIBLE);
			DeviceIconHelper.setPedometerIcon(holder.pedometerIcon,
					ranking.deviceCode);
		} else {
			holder.pedometerIcon.setVisibility(View.GONE);
		}
		// All rows share this adapter's single AsyncImageLoader.
		ImageUtils.loadImage(imageLoader, ranking.userEX.getHeadPicUrl(),
				holder.headerImage);

		// A new listener is attached on every bind so a recycled row opens the user it now shows.
		convertView.setOnClickListener(new RankingItemClickListener(this, ranking));
		return convertView;
	}

	/**
	 * ShowMoreClickListener passes the same list it has just refilled.
	 */
	public final void updateRankings(List<RankingInfo> rankings) {
		this.rankings = rankings;
		notifyDataSetChanged();
	}
}
