/*
 * Shows a group member's home page: the viewed user's nickname, rank and steps beside the
 * logged-in user's, the viewed user's groups in a one-row grid, and praise and comment entry
 * points. onCreate binds every view and builds the comment and group adapters on empty lists, then
 * each onResume posts messages 1 and 10 to a GroupMemberHomePageHandler. Static setters,
 * accessors, updateViews and refreshGroupGrid let other classes replace the ranking and group
 * lists and redraw them. The same handler receives MessageCenter code 20 from onCreate until
 * onDestroy, and requestCmdList stores its response before posting message 7.
 */
package com.garvitor.ibody.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.group.MyGroup;
import com.garvitor.ibody.model.group.dto.MyGroupReq;
import com.garvitor.ibody.model.rank.RankingInfo;
import com.garvitor.ibody.model.rank.dto.UserSevenRankingsInTotalReq;
import com.garvitor.ibody.model.user.UserCmt;
import com.garvitor.ibody.model.user.dto.UserCmdListReq;
import com.garvitor.ibody.model.user.dto.UserCmdListResp;
import com.garvitor.ibody.model.user.dto.UserCmtReq;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.roundedimage.RoundImageView;
import com.garvitor.ibody.widget.title.CustomTitleView;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.AsyncImageLoader;
import unnamed.BasePushHandler;
import unnamed.GroupController;
import unnamed.GroupListAdapter;
import unnamed.GroupMemberHomePageCloseListener;
import unnamed.GroupMemberHomePageHandler;
import unnamed.GroupMemberHomePageTask;
import unnamed.HomeCommentAdapter;
import unnamed.ImageUtils;
import unnamed.DataUtils;
import unnamed.MessageCenter;
import unnamed.ToastUtil;

public class GroupMemberHomePageActivity extends SportsBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = GroupMemberHomePageActivity.class.getSimpleName();

	private CustomTitleView titleView;
	private RoundImageView memberHead, meHead, userHead;
	private GridView groupGridView;
	private TextView groupCount;
	private TextView meNickname;
	private TextView meStepsValue;
	private TextView userNickname;
	private TextView userStepsValue;
	private ProgressBar progressBar;
	private GroupListAdapter groupAdapter;
	private ArrayList<MyGroup> groupsList = new ArrayList<MyGroup>();
	/**
	 * Null on a new instance; onCreate puts an empty list here before the comment adapter receives
	 * it.
	 */
	private ArrayList<UserCmt> comments = null;
	private AsyncImageLoader imageLoader;
	private UserCmdListResp cmdListResp;
	private ListView commentsList;
	private HomeCommentAdapter commentAdapter;
	/**
	 * Id of the user whose page is shown, taken from the "userid" extra; compared with
	 * SportApplication.getCurrentUserId() to tell the user's own page from someone else's.
	 */
	private String userId = "";
	/**
	 * Set only by requestRankingData, holding the viewed id first and the logged-in id second.
	 */
	private ArrayList<String> userIdList;
	/**
	 * Stays null until setRankingList or updateRankingViews assigns it; each entry is matched to
	 * one of the two users by userID.
	 */
	private ArrayList<RankingInfo> rankingList; 
	private TextView homeNickname;
	private TextView homeRank;
	private TextView rankingUnite;
	private TextView praiseCount;
	private TextView commentCount;
	private TextView commentUser;
	private TextView praiseUserNickname;
	
	private Handler handler = new GroupMemberHomePageHandler(this) ;
	
	/**
	 * This and the following static accessors and setters read or overwrite the private fields
	 * directly, with no null checks, so other classes can drive this screen.
	 */
	public static CustomTitleView getTitleView(GroupMemberHomePageActivity activity) {
        return activity.titleView;
    }

    public static TextView getPraiseCount(GroupMemberHomePageActivity activity) {
        return activity.praiseCount;
    }

    public static TextView getCommentCount(GroupMemberHomePageActivity activity) {
        return activity.commentCount;
    }

    public static TextView getPraiseUserNickname(GroupMemberHomePageActivity activity) {
        return activity.praiseUserNickname;
    }

    public static TextView getCommentUser(GroupMemberHomePageActivity activity) {
        return activity.commentUser;
    }

    public static ListView getCommentsList(GroupMemberHomePageActivity activity) {
        return activity.commentsList;
    }

    public static void setRankingList(GroupMemberHomePageActivity activity, ArrayList rankingList) {
        activity.rankingList = rankingList;
    }

	public static void setGroupsList(GroupMemberHomePageActivity activity, ArrayList groupsList) {
        activity.groupsList = groupsList;
    }

    public static ArrayList getGroupsList(GroupMemberHomePageActivity activity) {
        return activity.groupsList;
    }

    public static UserCmdListResp getCmdListResp(GroupMemberHomePageActivity activity) {
        return activity.cmdListResp;
    }
    
    public static ArrayList getComments(GroupMemberHomePageActivity activity) {
        return activity.comments;
    }

    public static HomeCommentAdapter getCommentAdapter(GroupMemberHomePageActivity activity) {
        return activity.commentAdapter;
    }

    public static Handler getHandler(GroupMemberHomePageActivity activity) {
        return activity.handler;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_group_member_home_page);
		
		// Registered under code 20 for the activity's lifetime; onDestroy unregisters this same
		// handler instance.
		MessageCenter.register(20, handler);

		// The launching intent must carry a "userid" extra, because userId is dereferenced with
		// equals in this method and in updateRankingViews.
		userId = getIntent().getStringExtra("userid");

		titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
		titleView.setTitle(R.string.group_member_home_page);
		titleView.setLeftButtonImage(R.drawable.btn_back_default_blue);
		titleView.setLeftButtonListener(new GroupMemberHomePageCloseListener(this));

		imageLoader = new AsyncImageLoader();

		groupCount = (TextView) findViewById(R.id.txt_group_count);
		memberHead = (RoundImageView) findViewById(R.id.img_member_head);
		meHead = (RoundImageView) findViewById(R.id.img_me_head);					// 登录用户的头像
		userHead = (RoundImageView) findViewById(R.id.img_user_head);				// 被查看用户的头像
		
		homeNickname = (TextView) findViewById(R.id.txt_home_nickname);
		meNickname = (TextView) findViewById(R.id.txt_me_nickname);					// 登录用户的昵称
		userNickname = (TextView) findViewById(R.id.txt_user_nickname);				// 被查看用户的昵称
		
		homeRank = (TextView) findViewById(R.id.txt_home_rank);
		rankingUnite = (TextView) findViewById(R.id.txt_ranking_unite);
		
		meStepsValue = (TextView) findViewById(R.id.txt_me_steps_value);			// 登录用户的步数
		userStepsValue = (TextView) findViewById(R.id.txt_user_steps_value);		// 被查看用户的步数
		progressBar = (ProgressBar) findViewById(R.id.progressbar_home_page);
		progressBar.setMax(100);

		RelativeLayout praiseLayout = (RelativeLayout) findViewById(R.id.layout_praise);
		praiseLayout.setOnClickListener(this);
		praiseCount = (TextView) findViewById(R.id.txt_praise_count);	        	// 觉得很赞的人次
		RelativeLayout commentLayout = (RelativeLayout) findViewById(R.id.layout_comment);
		commentLayout.setOnClickListener(this);
		commentCount = (TextView) findViewById(R.id.txt_comment_count);	        	// 说了几句的人次
		commentUser = (TextView) findViewById(R.id.txt_comment_user);	        	// 说了几句的用户昵称
		commentUser.setOnClickListener(this);
		LinearLayout praiseAllLayout = (LinearLayout) findViewById(R.id.layout_praise_all);
		praiseAllLayout.setOnClickListener(this);
		praiseUserNickname = (TextView) findViewById(R.id.txt_praise_user_nickname);// 觉得很赞的用户昵称

		// On the logged-in user's own page the layout_seven_last_ranking section is hidden and the
		// group heading switches to the my-groups text.
		if(userId.equals(SportApplication.getCurrentUserId())) {
			findViewById(R.id.layout_seven_last_ranking).setVisibility(View.GONE);
			TextView group_title = (TextView)findViewById(R.id.txt_group_title);
			group_title.setText(R.string.group_member_home_mygroup);
		}
		
        commentsList = (ListView) findViewById(R.id.list_comments);
        commentsList.setOnItemClickListener(this);

        if (comments == null) {
            comments = new ArrayList<UserCmt>();
        }
        commentAdapter = new HomeCommentAdapter(this, comments);
        commentsList.setAdapter(commentAdapter);

        // Called only after every ranking view is found, since it writes to them; with rankingList
        // still empty the loop does nothing and progress is set from zero steps.
        updateRankingViews();

		if (groupsList == null) {
			groupsList = new ArrayList<MyGroup>();
		}

		groupAdapter = new GroupListAdapter(this, groupsList);
		groupGridView = (GridView) findViewById(R.id.home_group_gridview);
		groupGridView.setOnItemClickListener(this);
		groupGridView.setAdapter(groupAdapter);

		// Must follow the groupGridView lookup, since updateGroupGrid sets its layout params and
		// column count.
		updateGroupGrid();

		BasePushHandler.markMsgRead(getIntent());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Both messages are queued on the handler each time the screen comes to the front, not
		// only on first creation.
		handler.sendEmptyMessage(1);
		
		handler.sendEmptyMessage(10);
	}

	public static void updateViews(GroupMemberHomePageActivity activity) {
		activity.updateRankingViews();
	}

	/**
	 * Fills both sides of the comparison from rankingList: the entry whose userID equals userId
	 * feeds the title, both member avatars, nickname, rank and steps of the viewed user, and any
	 * other entry feeds the logged-in user's avatar, nickname and steps. Both sides add to
	 * sumSteps, while userSteps keeps the last non-matching entry's steps.
	 */
	private void updateRankingViews() {

		if(rankingList == null) {
			rankingList = new ArrayList<RankingInfo>();
		}

		long userSteps = 0, sumSteps = 0;
		RankingInfo theMember;

		for(int i=0; i<rankingList.size(); i++) {

			theMember = rankingList.get(i);

			if(userId.equals(theMember.userID)) {
				titleView.setTitle(theMember.nickName);
				ImageUtils.loadImage(imageLoader, theMember.userEX.getHeadPicUrl(), memberHead);
				ImageUtils.loadImage(imageLoader, theMember.userEX.getHeadPicUrl(), userHead);		// theMember is the user to be viewed
				
				homeNickname.setText(theMember.nickName);
				userNickname.setText(theMember.nickName);
				
				// A rank of 0 shows the zero-position text and hides the rank unit label; any
				// other rank is shown as a number with the unit visible.
				if(theMember.rank == 0) {
					homeRank.setText(getResources().getString(R.string.group_ranking_share_zero_position));
					rankingUnite.setVisibility(View.GONE);
				} else {
					homeRank.setText(theMember.rank + "");
					rankingUnite.setVisibility(View.VISIBLE);
				}
				
				userStepsValue.setText(theMember.steps + "");
				sumSteps += theMember.steps;
			} else {
				ImageUtils.loadImage(imageLoader, theMember.userEX.getHeadPicUrl(), meHead);			// theMember is logged in user
				meNickname.setText(theMember.nickName);
				meStepsValue.setText(theMember.steps + "");
				userSteps = theMember.steps;
				sumSteps += theMember.steps;
			}

			// On the logged-in user's own page the loop stops after the first entry, whichever
			// user it matched.
			if(userId.equals(SportApplication.getCurrentUserId())) {
				break;
			}
		}

		// Example: a viewed user with 3000 steps and a logged-in user with 1000 give userSteps
		// 1000 and sumSteps 4000 to DataUtils.percentOf; the result goes to a bar whose maximum is
		// 100.
		int percent = DataUtils.percentOf(userSteps, sumSteps);
		progressBar.setProgress(percent);
	}

	/**
	 * Lays the groups out as one horizontal row: one column per group, each 100 dp wide, with the
	 * grid's width set to 110 dp per group. Example: 3 groups at density 2.0 give a 660 px wide
	 * grid with 200 px columns, and no groups give a width of 0. Horizontal spacing is passed as
	 * 10 raw pixels, not scaled by density.
	 */
	private void updateGroupGrid() {
		int num = groupsList != null ? groupsList.size() : 0;

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float density = metrics.density;
		int width = (int)(num * 110 * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
		groupGridView.setLayoutParams(params);
		groupGridView.setColumnWidth((int)(100 *density)); 
		groupGridView.setHorizontalSpacing(10); 
		groupGridView.setStretchMode(GridView.NO_STRETCH);
		groupGridView.setNumColumns(num);
		groupCount.setText(num + "");
	}
	
	/**
	 * Resizes the grid before giving the adapter the current groupsList and notifying it, so a
	 * list replaced through setGroupsList is both measured and drawn.
	 */
	public static void refreshGroupGrid(GroupMemberHomePageActivity activity) {
		activity.updateGroupGrid();
		activity.groupAdapter.setGroups(activity.groupsList);
		activity.groupAdapter.notifyDataSetChanged();
	}

	/**
	 * Asks for rankings of both users, viewed user first and logged-in user second, along with the
	 * viewed user's groups with joinStatus 1. Without a network it shows the network error toast
	 * and sends nothing.
	 */
	public static void requestRankingData(GroupMemberHomePageActivity activity) {
		if(!activity.isNetworkAvailable()) {
			ToastUtil.showToast(activity, R.string.error_network);
			return;
		}

		// UserSevenRankingsInTotal
		UserSevenRankingsInTotalReq request = new UserSevenRankingsInTotalReq();
		activity.userIdList = new ArrayList<String>();
		activity.userIdList.add(activity.userId);
		activity.userIdList.add(SportApplication.getCurrentUserId());
		request.userIDList = activity.userIdList;
		request.type = 1;
		GroupController.getInstance().requestUserLastSevenRankings(request);

		// MyGroups
		MyGroupReq myGroupReq = new MyGroupReq();
		myGroupReq.userID = activity.userId;
		myGroupReq.joinStatus = 1;

		GroupController.getInstance().requestMyGroups(myGroupReq);
	}

	/**
	 * Builds a message of type 0 addressed to the viewed user, with the logged-in user as
	 * replyReceiver, and passes it to AccountManager.addUserComment; no network check is made
	 * here.
	 */
	public static void sendPraise(GroupMemberHomePageActivity activity) {
		UserCmtReq request = new UserCmtReq();
		request.msgType = 0;
		request.receiver = activity.userId;
		request.replyReceiver = SportApplication.getCurrentUserId();

		AccountManager.getInstance().addUserComment(request);
	}
	
	/**
	 * getUserCmdList2 returns the response directly, and it is stored in cmdListResp before
	 * message 7 is posted, so whatever handles message 7 can already read it through
	 * getCmdListResp.
	 */
	public static void requestCmdList(GroupMemberHomePageActivity activity) {
		UserCmdListReq request = new UserCmdListReq();
		request.userID = activity.userId;
		
		activity.cmdListResp = AccountManager.getInstance().getUserCmdList2(request);
		activity.handler.sendEmptyMessage(7);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		MessageCenter.unregister(20, handler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The comment list and the group grid share this listener, so the adapter identity decides
		// which one was tapped.
		if(parent.getAdapter().equals(commentAdapter)) {
			Intent intent = new Intent(this, UserCommentsActivity.class);
			intent.putExtra("userid", userId);
			// Every position except the last adds the tapped comment's nickname and sender as
			// reply target and asks for the keyboard; with 5 comments, positions 0 to 3 open a
			// reply and position 4 opens the plain comments screen.
			if(position < comments.size() -1) {
			    intent.putExtra("nickname",comments.get(position).nickName);
			    
			    intent.putExtra("reply_user_id", comments.get(position).sender);			    
			    intent.putExtra("show_soft_input", true);			    
			}
			startActivity(intent);

			return;
		}

		// Any tap on the group grid, whatever the position, opens the full group list, passing
		// groupsList as a Serializable in the bundle.
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("groups_list", groupsList);
		Intent intent = new Intent(this, GroupUserGroupsListActivity.class);
		intent.putExtras(mBundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()) {
		case R.id.layout_praise:
			// Praise is checked for network first, then handed to runInBackground as a
			// GroupMemberHomePageTask with argument 0.
			if(!isNetworkAvailable()) {
				ToastUtil.showToast(this, R.string.error_network);
				return;
			}

			runInBackground(new GroupMemberHomePageTask(this, 0));

			break;
		// The comment area and the comment-user text both open UserCommentsActivity for the viewed
		// user, but only this one sets show_soft_input.
		case R.id.layout_comment:
			Intent intent = new Intent(this, UserCommentsActivity.class);
			intent.putExtra("userid", userId);
			intent.putExtra("show_soft_input", true);			
			startActivity(intent);
			break;
		case R.id.layout_praise_all:
            Intent intent2 = new Intent(this, UserPraisesActivity.class);
            intent2.putExtra("userid", userId);
            startActivity(intent2);
			break;
		case R.id.txt_comment_user:
			Intent intent3 = new Intent(this, UserCommentsActivity.class);
			intent3.putExtra("userid", userId);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

}
