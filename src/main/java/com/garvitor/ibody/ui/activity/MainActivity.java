/*
 * Runs the home screen. onCreate registers handlers on MessageCenter channels 0, 1 and 29, which
 * onDestroy unregisters, and builds a day-per-page center ViewPager with a matching title
 * ViewPager, two sliding menus and the composer panel. It then queues delayed startup messages and
 * handles the launch intent through onNewIntent. currentDate is the shared state: showDate,
 * selectDate and the arrow buttons move it, and updateRightArrow disables forward navigation while
 * it is today. onResume starts function-guide screens depending on stored data, and the back key
 * closes the composer menu, the sliding menu or the guide dialog, in that order, before it sends
 * the user to the launcher.
 */
package com.garvitor.ibody.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.guide.FunctionGuide;
import com.garvitor.ibody.model.sync.SynResultMetaData;
import com.garvitor.ibody.ui.activity.guide.FuncGuideFirstLaunchActivity;
import com.garvitor.ibody.ui.activity.guide.GeneralFuncGuideActivity;
import com.garvitor.ibody.ui.activity.main.MainViewPageChangeListener;
import com.garvitor.ibody.ui.activity.main.title.TitleViewPager;
import com.garvitor.ibody.ui.adapter.main.MainViewPagerAdapter;
import com.garvitor.ibody.ui.adapter.main.TitleViewPagerAdapter;
import com.garvitor.ibody.widget.slidingmenu.MainLeftMenuFragment;
import com.garvitor.ibody.widget.slidingmenu.MainRightMenuFragment;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.SlidingMenuController;
import unnamed.MessageCenter;
import unnamed.ExerciseBusiness;
import unnamed.ExerciseServiceManager;
import unnamed.FunctionGuideManager;
import unnamed.SyncManager;
import unnamed.DotTypeHelper;
import unnamed.UserSyncManager;
import unnamed.MainHandler;
import unnamed.SyncHandler4;
import unnamed.MainTabSwitchListener;
import unnamed.MainCenterPager;
import unnamed.ProgressLayout;
import unnamed.ComposerController;
import unnamed.FixedDurationScroller;
import unnamed.DateTitleBarController;
import unnamed.DateTitleClickListener;
import unnamed.AppSettings;
import unnamed.ToastUtil;
import unnamed.DateUtils;
import unnamed.GuideDialog;

/**
 * Home screen. A date-paged center area, left and right sliding menus and a composer panel, all
 * driven through MessageCenter channels.
 */
public class MainActivity extends SlidingFragmentActivity implements View.OnClickListener {
    /**
     * Set from outside through setGuideDialog; onKeyDown dismisses its dialog on back when it is
     * visible.
     */
    private GuideDialog guideDialog;

    private Animation refreshAnimation;

    private ImageView leftArrow;

    private ImageView rightArrow;

    private ImageView titleLeftButton;

    private ImageView titleRightButton;

    private RelativeLayout refreshLayout;

    private ImageView refreshImage;

    private ImageView leftNewMsgImage;

    /**
     * Kept in the format of DateUtils.formatDate; showDate compares these strings with compareTo,
     * so the format must sort in the same order as the dates.
     */
    private String currentDate;

    private MainCenterPager pagerController;

    private ComposerController desktopUgcController;

    /**
     * Receives channel 0 of MessageCenter as well as the what 8, 7, 12, 0, 1 and 10 messages this
     * activity sends it directly.
     */
    private Handler handler = new MainHandler(this);

    private Handler syncHandler = new SyncHandler4(this);

    public static ImageView getLeftNewMsgImage(MainActivity activity) {
        return activity.leftNewMsgImage;
    }

    public static void setGuideDialog(MainActivity activity, GuideDialog guideDialog) {
        activity.guideDialog = guideDialog;
    }

    public static GuideDialog getGuideDialog(MainActivity activity) {
        return activity.guideDialog;
    }

    public static ComposerController getDesktopUgcController(MainActivity activity) {
        return activity.desktopUgcController;
    }

    public static String getCurrentDate(MainActivity activity) {
        return activity.currentDate;
    }

    public static Handler getHandler(MainActivity activity) {
        return activity.handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister calls in onDestroy, so the channels never keep delivering to
        // a destroyed activity.
        MessageCenter.register(0, handler);
        MessageCenter.register(1, syncHandler);

        // The screen always opens on today.
        currentDate = DateUtils.formatDate(Calendar.getInstance().getTime());
        setContentView(R.layout.layout_main);

        // The center pager's views, adapter and listener are assigned here field by field; the
        // adapter shares the pager's pages, pageViews and dates lists rather than building its
        // own.
        pagerController = new MainCenterPager(this);
        MainCenterPager pager = pagerController;
        pager.contentView = pager.activity.findViewById(R.id.layout_loading_container);
        pager.centerLoader = new ProgressLayout(pager.contentView, pager.activity, null);
        pager.viewPager = (ViewPager) pager.activity.findViewById(R.id.layout_main_sport_viewpager);
        pager.pagerAdapter = new MainViewPagerAdapter(pager.pages);
        pager.pagerAdapter.setViews(pager.pageViews);
        pager.pagerAdapter.setDates(pager.dates);
        pager.viewPager.setAdapter(pager.pagerAdapter);
        pager.pageChangeListener = new MainViewPageChangeListener(pager.handler, pager.pagerAdapter);
        pager.viewPager.setOnPageChangeListener(pager.pageChangeListener);
        // Picks index size minus 2, the last page that showDate counts as loaded, because showDate
        // ignores the first and last dates; with five pages this is index 3.
        pager.selectPage(pager.pages.size() - 2, false);

        DateTitleBarController titleBar = pager.pagerManager;
        titleBar.viewPager = (TitleViewPager) titleBar.activity.findViewById(R.id.layout_title_viewpager);
        // The title pager ignores touch, so it only moves through setCurrentItem calls, and taps
        // on its container go to DateTitleClickListener.
        titleBar.viewPager.disableTouch();
        titleBar.activity.findViewById(R.id.layout_title_viewpager_container).setOnClickListener(new DateTitleClickListener(titleBar));
        try {
            // 替换标题ViewPager的Scroller
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(titleBar.viewPager.getContext(), new AccelerateInterpolator());
            scrollerField.set(titleBar.viewPager, scroller);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        titleBar.pagerAdapter = new TitleViewPagerAdapter(titleBar.titleViews);
        titleBar.pagerAdapter.setDates(titleBar.dates);
        titleBar.viewPager.setAdapter(titleBar.pagerAdapter);
        // Starts on the last title view, while the center pager starts one page before its last.
        titleBar.viewPager.setCurrentItem(titleBar.titleViews.size() - 1);

        new MainTabSwitchListener(this, this.pagerController);

        /** 设置slidingMenu的属性值 */
        this.a.slidingMenu.a(2);
        this.a.slidingMenu.c(0);
        this.a.slidingMenu.d(R.color.default_font_color);
        this.a.slidingMenu.j();
        this.a.slidingMenu.a(0.35F);
        // The width read here feeds the three-fifths value below: a 1080-pixel-wide screen gives
        // 1080 * 3 / 5 = 648.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        this.a.slidingMenu.b(widthPixels * 3 / 5);
        View leftMenuView = getLayoutInflater().inflate(R.layout.layout_main_left, null);
        new ViewGroup.LayoutParams(-1, -1);
        SlidingMenuController menuController = this.a;
        menuController.behindView = leftMenuView;
        menuController.slidingMenu.a(menuController.behindView);
        // The left and right menu fragments go into the left_content_id and right_content_id
        // containers; each commit runs asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.left_content_id, new MainLeftMenuFragment())
                .commit();
        this.a.slidingMenu.c();
        getSupportFragmentManager().beginTransaction().replace(R.id.right_content_id, new MainRightMenuFragment())
                .commit();

        // The composer panel lives in the desktop_ugc layout; its handler is registered on channel
        // 29 further down.
        desktopUgcController = new ComposerController(this, (RelativeLayout) this.findViewById(R.id.desktop_ugc));

        leftArrow = (ImageView) findViewById(R.id.img_left_arrow);
        rightArrow = (ImageView) findViewById(R.id.img_right_arrow);
        titleLeftButton = (ImageView) findViewById(R.id.btn_title_left);
        titleRightButton = (ImageView) findViewById(R.id.btn_title_right);
        refreshLayout = (RelativeLayout) findViewById(R.id.layout_refresh_data);
        refreshImage = (ImageView) refreshLayout.findViewById(R.id.img_main_refresh);
        // The rotating sync icon; setRefreshing starts and stops this animation.
        refreshAnimation = AnimationUtils.loadAnimation(this, R.drawable.ic_sync_progress_small);
        LinearInterpolator interpolator = new LinearInterpolator(); // 设置匀速率
        refreshAnimation.setInterpolator(interpolator);

        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        titleRightButton.setOnClickListener(this);
        titleLeftButton.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);

        leftNewMsgImage = (ImageView) findViewById(R.id.img_left_new_msg);

		// Startup work is spread out: what 8 goes to MainHandler at once, 7 after 2.5 seconds and
		// 12 after 3 seconds.
		handler.sendEmptyMessage(8);
        handler.sendEmptyMessageDelayed(7, 2500L);
        handler.sendEmptyMessageDelayed(12, 3000L);
        UserSyncManager.getInstance().requestUploadLogs();
        SportsBaseActivity.saveLastLaunchTime();
        // Binds push for this start; the receiver's onBind hands the push user id to the account.
        PushManager.startWork(getApplicationContext(), 0, "YOUR_PUSH_API_KEY");

        ComposerController composer = desktopUgcController;
        Intent intent = getIntent();
        // Registered before the launch intent is handled as a new intent is, so events raised
        // while handling it reach the composer.
        MessageCenter.register(29, composer.handler);
        // The launch intent takes the same path as later intents, so a SYNC_DEVICE_DATA intent
        // works at a cold start as well.
        onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.unregister(0, handler);
        MessageCenter.unregister(1, syncHandler);
        // desktopUgcController is always assigned in onCreate, so its handler is available here.
        MessageCenter.unregister(29, desktopUgcController.handler);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Re-shows currentDate without forcing a reload; if that day is already loaded, the pager
        // just moves to it.
        showDate(currentDate, false, false, null);
        // If exercise tracking is still running when the screen comes back, the composer's sync
        // animation is restarted.
        if (ExerciseServiceManager.getInstance().isTracking() && desktopUgcController != null) {
            desktopUgcController.startSyncAnimation();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Message 0 goes to channel 29, which is the composer handler, after 100 ms.
            if ("SYNC_DEVICE_DATA".equals(intent.getType())) {
                // 同步设备数据
            	MessageCenter.send(29, 0, 100L);
            }
            // Every non-null intent posts 2 on channel 23 after 100 ms, carrying the
            // INTENT_KEY_MSG_ID extra, which is null when the extra is absent.
            MessageCenter.send(23, 2, 100L, intent.getStringExtra("INTENT_KEY_MSG_ID"));
        }
        // Runs even when the intent is null, so onUsbIntent receives null in that case.
        desktopUgcController.onUsbIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with StatService.onPause in onPause.
        StatService.onResume(this);
        // The new-message dots are refreshed on every resume, dot type 3 for the left image and
        // type 1 for the right.
        DotTypeHelper.setDotVisibility(3, findViewById(R.id.img_left_new_msg));
        DotTypeHelper.setDotVisibility(1, findViewById(R.id.img_right_new_msg));

        // In simplified mode no guide screen is ever started.
        if (!AppSettings.isSimplifiedMode()) {
            List<Intent> guideActivitys = new ArrayList<Intent>();
            // 同步数据之后的引导
            if (ExerciseBusiness.getInstance().hasSyncedData() && FunctionGuideManager.getInstance().getGuide("2") != null) {
	            Intent guideIntent = new Intent();
	            guideIntent.setClass(this, GeneralFuncGuideActivity.class);
	            guideIntent.putExtra("GUIDE_TYPE", 2);
	            guideActivitys.add(guideIntent);
            }
            // 有运动记录之后的引导
            if (ExerciseBusiness.getInstance().hasExerciseData() && FunctionGuideManager.getInstance().getGuide("3") != null) {
                Intent guideIntent = new Intent();
                guideIntent.setClass(this, GeneralFuncGuideActivity.class);
                guideIntent.putExtra("GUIDE_TYPE", 3);
                guideActivitys.add(guideIntent);
            }
            // 第一次启动APP
            FunctionGuide guide  = FunctionGuideManager.getInstance().getGuide("1");
                if (guide != null && 1 == (guide.type)) {
                    Intent guideIntent = new Intent();
                    guideIntent.setClass(this, FuncGuideFirstLaunchActivity.class);
                    guideActivitys.add(guideIntent);
                } 
            // Guides start in the order they were collected (type 2, then type 3, then the
            // first-launch guide), so the last one started ends up on top; the checks run again on
            // every resume while getGuide still returns a guide.
            for(Intent intent: guideActivitys) {
                this.startActivity(intent);
            }
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sends what 10 to MainHandler 200 ms after the screen stops.
        handler.sendEmptyMessageDelayed(10, 200L);
    }

    /**
     * A date that fails to parse is treated as today, so the forward arrow is disabled for it.
     */
    private void updateRightArrow(final String date) {
        Date today = Calendar.getInstance().getTime();
        Date days;
        try {
            days = DateUtils.getDateFormat().parse(date);
        } catch (ParseException e) {
            days = today;
        }
        // When the date is today the arrow shows the disabled image and ignores taps; on any
        // earlier day it becomes clickable again.
        boolean sameDay = DateUtils.isSameDay(today, days);
        if (sameDay) {
            rightArrow.setImageResource(R.drawable.ic_general_next_disabled);
            rightArrow.setClickable(false);
        } else {
            rightArrow.setImageResource(R.drawable.img_general_next_selector);
            rightArrow.setClickable(true);
        }
    }

    public static void setRefreshing(MainActivity activity, boolean refreshing) {
        // While the icon spins, the refresh area ignores taps, so a second sync cannot be started
        // from it.
        if (refreshing) {
            activity.refreshImage.startAnimation(activity.refreshAnimation);
            activity.refreshLayout.setClickable(false);
        } else {
            activity.refreshImage.clearAnimation();
            activity.refreshLayout.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_refresh_data: {
                // With no logged-in user, MainHandler gets what 0 now and what 1 one second later;
                // otherwise a full sync is scheduled.
                if (TextUtils.isEmpty(SportApplication.getCurrentUserId())) {
                    handler.sendEmptyMessage(0);
                    handler.sendEmptyMessageDelayed(1, 1000L);
                } else {
                    // 点击同步，安排一次全局同步
                    SyncManager.getInstance().scheduleFullSync();
                }
                break;
            }
            case R.id.btn_title_left: {
                this.a.slidingMenu.e();
                break;
            }
            case R.id.img_left_arrow: {
                // showDate then clamps the day to today and stores it as currentDate, so the
                // arrows always step from the day currently shown.
                String previousDay = DateUtils.getPreviousDay(currentDate);
                showDate(previousDay, false, false, null);
                break;
            }
            case R.id.img_right_arrow: {
                String nextDay = DateUtils.getNextDay(currentDate);
                showDate(nextDay, false, false, null);
                break;
            }
            case R.id.btn_title_right: {
                this.a.slidingMenu.f();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Load a specific date on center area of ui.
     * 
     * @param date
     */
    public static void loadDate(MainActivity activity, String date, boolean forceReload, boolean updateActivity, SynResultMetaData updatedActivity) {
        // Static entry point so other classes can reach the private showDate.
        activity.showDate(date, forceReload, updateActivity, updatedActivity);
    }

    /**
     * Show the target date in center area of ui. Dates after today are replaced by today.
     * 
     * @param date
     */
    private void showDate(String date, boolean forceReload, boolean updateActivity, SynResultMetaData updatedActivity) {
		// A null or empty date is ignored and leaves currentDate unchanged.
		if (TextUtils.isEmpty(date)) {
			return;
		}

		String today = DateUtils.formatDate(Calendar.getInstance().getTime());
		// Plain string comparison; a day after today is replaced by today.
		if (date.compareTo(today) > 0) {
			date = today;
		}
		if (pagerController != null) {
			MainCenterPager pager = pagerController;
			// 去掉首尾两页后已加载的日期
			List<String> loadedDates = new ArrayList<String>();
			loadedDates.addAll(pager.dates);
			if (loadedDates.size() > 0) {
				loadedDates.remove(0);
			}
			if (loadedDates.size() > 0) {
				loadedDates.remove(loadedDates.size() - 1);
			}
			// For a day that is already loaded, the sync result is pushed first when requested,
			// then the center pager moves there with animation, and the title follows only if it
			// also holds that date.
			if (loadedDates.contains(date)) {
				if (updateActivity) {
					pager.notifySyncResult(date, forceReload, updatedActivity);
				}
				pager.selectPage(pager.dates.indexOf(date), true);
				DateTitleBarController titleBar = pager.pagerManager;
				if (titleBar.dates.contains(date)) {
					titleBar.viewPager.setCurrentItem(titleBar.dates.indexOf(date), true);
				}
			} else {
				// For a day that is not loaded, the loading view is shown, the pager rebuilds
				// around that date, and what 5 reaches the pager's handler 500 ms later.
				pager.showLoading(true);
				pager.showDate(date);
				pager.handler.sendEmptyMessageDelayed(5, 500L);
			}
		}

        // 处理右箭头的状态
        updateRightArrow(date);
        // Stored even when pagerController is null.
        this.currentDate = date;
    }

    /**
     * Select data at given date
     * 
     * @param date
     */
    public static void selectDate(MainActivity activity, String date) {
        // Only records the date, updates the arrow and schedules a sync for that day; it moves
        // neither pager.
        activity.currentDate = date;
        activity.updateRightArrow(date);
        SyncManager.getInstance().scheduleDateSync(date);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 1 is the Bluetooth enable request: the composer handler gets what 0 on
            // success, or what 10 after the toast on failure.
            case 1: {
                ComposerController desktopUgc = desktopUgcController;
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now enabled
                    desktopUgc.handler.sendEmptyMessage(0);
                } else {
                    // User did not enable Bluetooth or an error occured
                    ToastUtil.showToast(desktopUgc.activity, R.string.bluetoolth_turned_problem);
                    desktopUgc.handler.sendEmptyMessage(10);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean closed;
            // Back closes one layer at a time: the open composer menu first, then the sliding menu
            // when its check passes, then a visible guide dialog.
            if (desktopUgcController != null && desktopUgcController.menuOpen) {
                closed = true;
                desktopUgcController.onClick(this.findViewById(R.id.composer_buttons_show_hide_button));
            } else if (this.a.slidingMenu.h()) {
                closed = true;
                this.a.slidingMenu.g();
            } else if (guideDialog != null && guideDialog.dialog.isVisible()) {
                closed = true;
                guideDialog.dialog.dismiss();
            } else {
                // With nothing left to close, the launcher's home screen is started; closed stays
                // false, so the event still goes to the superclass.
                Intent i = new Intent("android.intent.action.MAIN");
                i.addCategory("android.intent.category.HOME");
                startActivity(i);
                closed = false;
            }

            // 把事件给终结掉
            if (closed) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
