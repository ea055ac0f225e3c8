/*
 * Shows a step ranking for the group whose id and name arrive as GROUP_ID and GROUP_NAME. The top
 * three entries sit in a list header, a chosen slice of the rest fills the list, and a share
 * button shows the current user's rank. loadRankings reads the rankings from GroupController on
 * every resume and on reloadRankings, rewriting rankings and displayedRankings; updateHeader then
 * binds the header, the user's own rank and the adapter from those lists. A content observer on
 * the group ranking URI and a handler registered under MessageCenter key 26 live from onCreate to
 * onDestroy. Pull-to-refresh asks the controller for new data rather than reading it.
 */
package com.garvitor.ibody.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.db.provider.GroupProvider;
import com.garvitor.ibody.model.rank.RankingInfo;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.pulltorefresh.PullToRefreshListView;
import com.garvitor.ibody.widget.title.CustomTitleView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AsyncImageLoader;
import unnamed.DeviceIconHelper;
import unnamed.GroupController;
import unnamed.ImageUtils;
import unnamed.MessageCenter;
import unnamed.NationalRankingCallback;
import unnamed.NationalRankingCloseListener;
import unnamed.NationalRankingContentObserver;
import unnamed.NationalRankingHandler;
import unnamed.NationalRankingManageClickListener;
import unnamed.NationalRankingRefreshListener;
import unnamed.NationalRankingShareClickListener;
import unnamed.RankingAdapter;
import unnamed.RankingUserClickListener;
import unnamed.RankingUserNameClickListener;
import unnamed.RankingUserPhotoClickListener;

/**
 * 榜单主页面.
 */
public class NationalRankingActivity extends SportsBaseActivity {
    /**
     * Both are set by bindSelfRank from the current user's entry. They keep earlier values, 0 at
     * first, when the user is not in the rankings.
     */
    public long mySteps;
    public long myRank;
    public String groupId;
    public String groupName;
    protected GroupController groupController;
    private PullToRefreshListView rankingListView;
    /**
     * Replaced by the controller's list on each load. updateHeader and bindSelfRank read it
     * without a null check, so a load must come first.
     */
    protected List<RankingInfo> rankings;
    /**
     * This same instance is given to the adapter in onCreate and is cleared and refilled in place
     * by loadRankings and populateRankings.
     */
    protected List<RankingInfo> displayedRankings = new ArrayList<RankingInfo>();
    protected RankingAdapter rankingAdapter;
    private View headerView;
    private TextView shareButton;
    private static final String TAG = NationalRankingActivity.class.getSimpleName();
    private NationalRankingContentObserver contentObserver;
    private CustomTitleView titleView;
    private AsyncImageLoader imageOptions = new AsyncImageLoader();
    /**
     * Receives the delayed messages 0 and 1 posted by loadRankings, and is the object registered
     * under MessageCenter key 26.
     */
    private Handler handler = new NationalRankingHandler(this);

    public static CustomTitleView getTitleView(NationalRankingActivity activity) {
        return activity.titleView;
    }

    public static PullToRefreshListView getRankingListView(NationalRankingActivity activity) {
        return activity.rankingListView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_group_ranking_main);
        final Intent intent = getIntent();
        groupId = intent.getStringExtra("GROUP_ID");
        groupName = intent.getStringExtra("GROUP_NAME");
        // The observer gets a new main-thread Handler and the group id. Registering with
        // notifyForDescendants true also reports changes to URIs below GROUP_RANKING_URI.
        contentObserver = new NationalRankingContentObserver(this, new Handler(), groupId);
        getContentResolver().registerContentObserver(GroupProvider.GROUP_RANKING_URI, true, contentObserver);
        MessageCenter.register(26, handler);
        groupController = GroupController.getInstance();
        final String title = groupName;
        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitle(title);
        titleView.setLeftButtonImage(R.drawable.btn_back_default_blue);
        titleView.setLeftButtonListener(new NationalRankingCloseListener(this));
        // Only ids other than "NATIONAL_RANKING" get the right-hand members button.
        if (!"NATIONAL_RANKING".equals(groupId)) {
            titleView.setRightButtonImage(R.drawable.btn_group_member_selector);
            titleView.setRightButtonListener(new NationalRankingManageClickListener(this));
        }
        rankingListView = (PullToRefreshListView) findViewById(R.id.layout_group_ranking_list);
        rankingListView.setOnRefreshListener(new NationalRankingRefreshListener(this));
        rankingListView.setCallback(new NationalRankingCallback(this));
        // The header is added to the inner ListView before setAdapter, and it holds the three
        // slots that updateHeader fills.
        headerView = LayoutInflater.from(NationalRankingActivity.this).inflate(R.layout.layout_group_ranking_header,
                null);
        ((ListView) rankingListView.getRefreshableView()).addHeaderView(headerView);
        rankingAdapter = new RankingAdapter(displayedRankings, groupId, NationalRankingActivity.this);
        rankingListView.setAdapter(rankingAdapter);
        shareButton = (TextView) findViewById(R.id.btn_group_ranking_share);
        shareButton.setOnClickListener(new NationalRankingShareClickListener(NationalRankingActivity.this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRankings(groupId);
        if (rankingAdapter != null) {
            rankingAdapter.enableShowMore();
        }
    }

    /**
     * Updates the header with the top three rankings.
     *
     * @param activity the activity
     */
    public static void updateHeader(NationalRankingActivity activity) {
        // Each header slot is filled only when that many entries exist; slots beyond the list size
        // keep what they showed before. A slot with no device code hides its pedometer icon. The
        // user's rank and the adapter are updated even when rankings is empty.
        if (activity.rankings.size() > 0) {
            if (activity.rankings.size() > 0) {
                RankingInfo first = activity.rankings.get(0);
                ImageView faceimg = (ImageView) activity.headerView.findViewById(R.id.img_sport_group_first_faceimg);
                TextView name = (TextView) activity.headerView.findViewById(R.id.txt_sport_group_first_user_name);
                name.setText(first.nickName);
                ImageView pedometer = (ImageView) activity.headerView
                        .findViewById(R.id.img_sport_group_first_pedometer);
                TextView steps = (TextView) activity.headerView.findViewById(R.id.txt_sport_group_first_steps);
                steps.setText(first.steps + "");
                if (!TextUtils.isEmpty(first.deviceCode)) {
                    DeviceIconHelper.setPedometerIcon(pedometer, first.deviceCode);
                } else {
                    pedometer.setVisibility(View.INVISIBLE);
                }
                ImageUtils.loadImage(activity.imageOptions, first.userEX.getHeadPicUrl(), faceimg);
                activity.headerView.findViewById(R.id.layout_sport_group_first).setOnClickListener(
                        new RankingUserClickListener(activity, first));
            }

            if (activity.rankings.size() > 1) {
                RankingInfo second = activity.rankings.get(1);
                ImageView faceimg = (ImageView) activity.headerView.findViewById(R.id.img_sport_group_second_faceimg);
                TextView name = (TextView) activity.headerView.findViewById(R.id.txt_sport_group_second_user_name);
                name.setText(second.nickName);
                ImageView pedometer = (ImageView) activity.headerView
                        .findViewById(R.id.img_sport_group_second_pedometer);
                TextView steps = (TextView) activity.headerView.findViewById(R.id.txt_sport_group_second_steps);
                steps.setText(second.steps + "");
                if (!TextUtils.isEmpty(second.deviceCode)) {
                    DeviceIconHelper.setPedometerIcon(pedometer, second.deviceCode);
                } else {
                    pedometer.setVisibility(View.INVISIBLE);
                }
                ImageUtils.loadImage(activity.imageOptions, second.userEX.getHeadPicUrl(), faceimg);
                activity.headerView.findViewById(R.id.layout_sport_group_second).setOnClickListener(
                        new RankingUserPhotoClickListener(activity, second));
            }

            if (activity.rankings.size() > 2) {
                RankingInfo third = activity.rankings.get(2);
                ImageView faceimg = (ImageView) activity.headerView.findViewById(R.id.img_sport_group_third_faceimg);
                TextView name = (TextView) activity.headerView.findViewById(R.id.txt_sport_group_third_user_name);
                name.setText(third.nickName);
                ImageView pedometer = (ImageView) activity.headerView.findViewById(R.id.img_sport_group_third_pedometer);
                TextView steps = (TextView) activity.headerView.findViewById(R.id.txt_sport_group_third_steps);
                steps.setText(third.steps + "");
                if (!TextUtils.isEmpty(third.deviceCode)) {
                    DeviceIconHelper.setPedometerIcon(pedometer, third.deviceCode);
                } else {
                    pedometer.setVisibility(View.INVISIBLE);
                }
                ImageUtils.loadImage(activity.imageOptions, third.userEX.getHeadPicUrl(), faceimg);
                activity.headerView.findViewById(R.id.layout_sport_group_third).setOnClickListener(
                        new RankingUserNameClickListener(activity, third));
            }
        }
        activity.bindSelfRank();
        activity.rankingAdapter.updateRankings(activity.displayedRankings);
    }

    /**
     * With no current user, the share button is hidden. Otherwise the first entry with the user's
     * id sets the share text and stores rank and steps. The text is group_ranking_share formatted
     * with grank, or group_ranking_share_btn_text when grank is 0. When no entry matches, nothing
     * changes.
     */
    private void bindSelfRank() {
        final String userId = SportApplication.getCurrentUserId();
        if (!TextUtils.isEmpty(userId)) {
            for (final RankingInfo info : rankings) {
                if (userId.equals(info.userID)) {
                    final String shareRankFormat = String.format(getResources().getString(R.string.group_ranking_share),
                            info.grank);
                    final String unrankedShareText = getResources()
                            .getString(R.string.group_ranking_share_btn_text);
                    final String shareRankText = info.grank == 0L ? unrankedShareText : shareRankFormat;
                    shareButton.setText(shareRankText);
                    myRank = info.grank;
                    mySteps = info.steps;
                    break;
                }
            }
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Static entry point that lets other classes run the private load for a given group id.
     */
    public static void reloadRankings(NationalRankingActivity activity, String groupId) {
        activity.loadRankings(groupId);
    }

    /**
     * Reads the rankings synchronously between two delayed handler messages, 0 after 200 ms and 1
     * after 500 ms. An empty result leaves displayedRankings as it was. selfIndex stays 0 when
     * there is no user or no matching entry, which sends populateRankings down its first branch.
     */
    private void loadRankings(String groupId) {
        handler.sendEmptyMessageDelayed(0, 200L);
        rankings = groupController.getRankings(groupId);
        handler.sendEmptyMessageDelayed(1, 500L);
        if (!rankings.isEmpty()) {
            displayedRankings.clear();
            final String userId = SportApplication.getCurrentUserId();
            int selfIndex = 0;
            if (!TextUtils.isEmpty(userId)) {
                for (final RankingInfo info : rankings) {
                    if (userId.equals(info.userID)) {
                        selfIndex = rankings.indexOf(info);
                        break;
                    }
                }
            }
            populateRankings(userId, selfIndex);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both registrations made in onCreate so neither keeps delivering to this
        // activity.
        getContentResolver().unregisterContentObserver(contentObserver);
        MessageCenter.unregister(26, handler);
    }

    /**
     * Only asks the controller for the last seven rankings and enables show-more again. Neither
     * list changes here; the activity's lists change only when loadRankings runs.
     */
    public void refreshRankings() {
        final String msg = "pull to refresh on " + NationalRankingActivity.TAG;
        groupController.requestLastSevenRankings();
        if (rankingAdapter != null) {
            rankingAdapter.enableShowMore();
        }
    }

    /**
     * Populate rankings.
     *
     * @param userId    the user id
     * @param selfIndex the self index
     */
    protected void populateRankings(final String userId, final int selfIndex) {
        // Indexes 0 to 2 are shown in the header, so the list starts at 3. With no user, the user
        // in the header or beyond index 9, or the user at index 3 or 4, entries from index 3
        // onward are shown, and the last one is dropped when a user id exists. Otherwise index 3
        // is shown, then the user's entry onward, minus the last. Example with 12 entries and
        // selfIndex 7: indexes 3, 7, 8, 9, 10.
        if (TextUtils.isEmpty(userId) || selfIndex < 3 || selfIndex > 9 || selfIndex == 3 || selfIndex == 4) {
            // With a user id the last entry is left out, so 8 entries and selfIndex 4 give indexes
            // 3 to 6. Four or fewer entries with a user, or three or fewer without, add nothing.
            final int endIndex;
            if (TextUtils.isEmpty(userId)) {
                endIndex = rankings.size();
            } else {
                endIndex = rankings.size() - 1;
            }
            for (int i = 3; i < endIndex; i++) {
                displayedRankings.add(rankings.get(i));
            }
        } else {
            // selfIndex is at least 5 here and came from this list, so index 3 exists. Entries 4
            // to selfIndex - 1 are skipped.
            displayedRankings.add(rankings.get(3));
            for (int i = selfIndex; i < rankings.size() - 1; i++) {
                displayedRankings.add(rankings.get(i));
            }
        }

    }
}
