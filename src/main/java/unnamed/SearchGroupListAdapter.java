/*
 * Shows group search results: each row has the group name, member count, a join button and a
 * header with either the group picture or up to four member avatars. Rows are reused through a
 * SearchGroupViewHolder in the view's tag. The join button is disabled for joined groups;
 * otherwise it carries a JoinGroupClickListener, which posts a message with the group ID to the
 * handler passed in, so the joining itself is done by whoever owns that handler. Divider margins
 * depend on the row's place in the list.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.SearchGroup;
import com.garvitor.ibody.model.user.UserEX;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.roundedimage.CustomGroupHeaderView;

import java.util.ArrayList;

public final class SearchGroupListAdapter extends BaseAdapter {
	SportsBaseActivity activity;
	private final LayoutInflater inflater;
	private ArrayList<SearchGroup> groups = new ArrayList<SearchGroup>();
	private AsyncImageLoader imageLoader = new AsyncImageLoader();
	/**
	 * Left inset, 15 dp in pixels, given to the top divider of every row but the first.
	 */
	private int itemMargin;
	/**
	 * Receives join requests from JoinGroupClickListener as message 3 or 6 carrying a group ID.
	 */
	Handler handler;
	
	public SearchGroupListAdapter(SportsBaseActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		this.inflater = LayoutInflater.from(this.activity);
		itemMargin = ImageUtils.dpToPx(this.activity, 15.0F);
	}

	public final ArrayList<SearchGroup> getGroups() {
		return groups;
	}

	/**
	 * Replaces the list reference only; getCount and getView read the new list the next time the
	 * list view asks.
	 */
	public final void setGroups(final ArrayList<SearchGroup> groups) {
		this.groups = groups;
	}

	@Override
	public final int getCount() {
		return this.groups.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.groups.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SearchGroupViewHolder holder;
		if (convertView == null) {
			holder = new SearchGroupViewHolder();
			// Inflating against the parent without attaching gives the row layout params of the
			// parent's type.
			convertView = this.inflater.inflate(
					R.layout.layout_group_search_list_item, parent, false);
			holder.lineTop = (LinearLayout) convertView.findViewById(R.id.view_line1);
			holder.lineBottom = (LinearLayout) convertView.findViewById(R.id.view_line2);
			holder.groupHeader = (CustomGroupHeaderView) convertView.findViewById(R.id.view_group_header);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.txt_group_title);
			holder.detailsText = (TextView) convertView
					.findViewById(R.id.txt_group_details);
			holder.joinButton = (Button) convertView
					.findViewById(R.id.btn_join_state);

			convertView.setTag(holder);
		} else {
			holder = (SearchGroupViewHolder) convertView.getTag();
		}

		final SearchGroup groupItem = this.groups.get(position);

		holder.titleText.setText(groupItem.group.groupName);
		holder.detailsText.setText(this.activity.getString(
				R.string.group_members, groupItem.userNum));

		// A joinStatus of 1 shows the joined label, grays and disables the button and clears its
		// listener so a recycled row cannot fire an old join; 0 shows the join label, any other
		// value the join-again label.
		if (groupItem.joinStatus == 1) {
			holder.joinButton.setBackgroundResource(R.drawable.bg_gray_boder_btn);
			holder.joinButton.setTextColor(this.activity.getResources().getColor(
					R.color.global_color_blue_gray_dark));
			holder.joinButton.setText(R.string.group_joined);
			holder.joinButton.setEnabled(false);
			holder.joinButton.setOnClickListener(null);
		} else {
			holder.joinButton.setBackgroundResource(R.drawable.bg_blue_boder_btn2);
			holder.joinButton.setTextColor(activity.getResources().getColorStateList(
					R.drawable.btn_general_blue_text_selector));
			if (groupItem.joinStatus == 0) {
				holder.joinButton.setText(R.string.group_join);
			} else {
				holder.joinButton.setText(R.string.group_join_again);
			}
			holder.joinButton.setEnabled(true);
			holder.joinButton
					.setOnClickListener(new JoinGroupClickListener(this, groupItem));
		}

		// Only a non-empty URL starting with "http" is shown as a single picture; anything else
		// falls back to member avatars.
		if (!TextUtils.isEmpty(groupItem.group.groupPicUrl)
				&& groupItem.group.groupPicUrl.startsWith("http")) {
			holder.groupHeader.setSingleAvatarUrl(groupItem.group.groupPicUrl,
					imageLoader);
		} else {
			// Collect up to four member avatars for the composite header
			ArrayList<String> avatarUrls = new ArrayList<String>();
			// A null or empty member list, or members without avatar URLs, passes an empty array
			// to setAvatarUrls.
			if (groupItem.userExList != null && groupItem.userExList.size() > 0) {
				for (UserEX item : groupItem.userExList) {
					if (!TextUtils.isEmpty(item.getHeadPicUrl())) {
						avatarUrls.add(item.getHeadPicUrl());
						if (avatarUrls.size() == 4) {
							break;
						}
					}
				}
			}
			holder.groupHeader.setAvatarUrls(avatarUrls.toArray(new String[0]),
					imageLoader);
		}

		// Example with 3 groups: row 0 gets a full-width top line and no bottom line, row 1 only
		// an inset top line, row 2 an inset top line and a full-width bottom line; a single group
		// gets both lines at full width. Margins are set in each branch because a recycled row
		// keeps the params of its last position.
		if (position == 0) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.lineTop.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			holder.lineTop.setLayoutParams(params);
			holder.lineTop.setVisibility(View.VISIBLE);
			if (groups.size() == 1) {
				RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.lineBottom.getLayoutParams();
				params1.setMargins(0, 0, 0, 0);
				holder.lineBottom.setLayoutParams(params1);
				holder.lineBottom.setVisibility(View.VISIBLE);
			} else {
				holder.lineBottom.setVisibility(View.GONE);
			}
		} else if (position == groups.size() - 1) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.lineTop.getLayoutParams();
			params.setMargins(itemMargin, 0, 0, 0);
			holder.lineTop.setLayoutParams(params);
			holder.lineTop.setVisibility(View.VISIBLE);
			
			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.lineBottom.getLayoutParams();
			params2.setMargins(0, 0, 0, 0);
			holder.lineBottom.setLayoutParams(params2);
			holder.lineBottom.setVisibility(View.VISIBLE);
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.lineTop.getLayoutParams();
			params.setMargins(itemMargin, 0, 0, 0);
			holder.lineTop.setLayoutParams(params);
			holder.lineTop.setVisibility(View.VISIBLE);
			holder.lineBottom.setVisibility(View.GONE);
		}
		return convertView;
	}
}
