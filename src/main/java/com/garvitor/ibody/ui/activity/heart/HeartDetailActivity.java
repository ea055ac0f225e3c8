/*
 * Displays one stored heart-rate reading and lets the user reclassify how it was measured, share
 * it, or delete it. onCreate reads the local id, server id and mode from the intent, registers the
 * handler with MessageCenter under 9, and posts message 0 to HeartDetailHandler. The loading
 * itself is done by the static loadHeartDetail, which finds the reading through HeartRateManager
 * and binds every view. applyTestType both redraws the five type chips and saves the chosen type
 * back to the record. The share buttons are wired separately by bindShareListeners, which is
 * reached from dismissLoading, and onDestroy posts message 3 before dropping the MessageCenter
 * registration.
 */
package com.garvitor.ibody.ui.activity.heart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.heart.HeartRate;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

import java.util.Calendar;

import unnamed.ConfirmDialog;
import unnamed.HeartDeleteConfirmListener;
import unnamed.HeartDetailHandler;
import unnamed.HeartImageBinder;
import unnamed.HeartRateManager;
import unnamed.MessageCenter;
import unnamed.ProgressDialog;
import unnamed.DateUtils;
import unnamed.ShareCodec;
import unnamed.ShareUtils;
import unnamed.ToastUtil;

public class HeartDetailActivity extends SportsBaseActivity implements View.OnClickListener {
    private final static String TAG = HeartDetailActivity.class.getSimpleName();
    
    TextView stateView;
    
    ImageView heartImage;
    TextView generalView;
    TextView excitedView;
    TextView afterSportView;
    TextView angryView;
    TextView happyView;
    
    /**
     * Holds the five measurement-type chips; it is hidden in share mode.
     */
    HorizontalScrollView typeScrollView;

    /**
     * Set in loadHeartDetail, where its text depends on activityType.
     */
    TextView titleView;
    TextView secondTitleView;
    
    ImageButton leftButton;
    ImageButton rightButton;
    TextView measureTypeView;

    /**
     * Local record id. 0 is the default when the extra is missing, and it makes loadHeartDetail
     * give up.
     */
    public long heartRateId;
    /**
     * Server-side id, or null if the extra is absent; it is passed to getHeartRate together with
     * the local id.
     */
    String heartServerId;
    /**
     * Null until loadHeartDetail finds the record; shareHeart reads its value and type without a
     * null check.
     */
    public HeartRate heartRate;
    /**
     * 1 puts the screen in share mode. Any other value, including the default 0, gives the detail
     * layout with the type picker.
     */
    int activityType = 0;
    
    private HorizontalScrollView shareIconsLayout;
    
    /**
     * Created at construction with this activity; it is registered with MessageCenter under 9 only
     * between onCreate and onDestroy.
     */
    public Handler handler = new HeartDetailHandler(this);
    
    /**
     * Exposes the progressDialog inherited from SportsBaseActivity to code that holds only an
     * activity reference.
     */
    public static ProgressDialog getProgressDialog(HeartDetailActivity activity){
        return activity.progressDialog;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_heart_detail);
        
        final Intent intent = getIntent();
        MessageCenter.register(9, handler);
        
        heartRateId = intent.getLongExtra("heart_rate_id", 0);
        heartServerId = intent.getStringExtra("heart_server_id");
        activityType = intent.getIntExtra("ACTIVITY_TYPE", 0);
        
        // The detail is not loaded inside onCreate itself; message 0 hands that step to
        // HeartDetailHandler.
        handler.sendEmptyMessage(0);
    }
    
    public static void loadHeartDetail(HeartDetailActivity activity){
        // finish() does not return from this method, so return explicitly to skip the lookup below.
        if (activity.heartRateId == 0) {
            ToastUtil.showToast(activity, R.string.heart_is_not_exsit);
            activity.finish();
            return;
        }
        
        HeartRateManager.getInstance().getHeartRatesByDay("20140219");
        
        // Looks the reading up by both the local id and the server id.
        activity.heartRate = HeartRateManager.getInstance().getHeartRate(activity.heartRateId, activity.heartServerId);
        
        // Unlike the zero-id case, a missing record only shows a toast: the activity stays open
        // and none of the views below are looked up or bound.
        if (activity.heartRate == null) {
            ToastUtil.showToast(activity, R.string.heart_is_not_exsit);
        } else {
            final TextView heartRateValue = (TextView)activity.findViewById(R.id.heart_beat_number);
            heartRateValue.setText(String.valueOf(activity.heartRate.heartRateValue));
            activity.titleView = (TextView) activity.findViewById(R.id.txt_title);        
            activity.secondTitleView = (TextView) activity.findViewById(R.id.txt_second_title);
            // createTime is shown as stored, without reformatting.
            activity.secondTitleView.setText(activity.heartRate.createTime);
            activity.secondTitleView.setVisibility(View.VISIBLE);
            
            activity.shareIconsLayout = (HorizontalScrollView) activity.findViewById(R.id.layout_share_icons);
            // Drawable alpha runs from 0 to 255, so 220 leaves the share bar about 86% opaque.
            activity.shareIconsLayout.getBackground().setAlpha(220);
         
            // The back and delete buttons both use this activity as their click listener and are
            // told apart in onClick.
            activity.leftButton = (ImageButton) activity.findViewById(R.id.img_btn_left);        
            activity.leftButton.setOnClickListener(activity);        
            activity.rightButton = (ImageButton) activity.findViewById(R.id.img_btn_right);        
            activity.rightButton.setOnClickListener(activity);
            
            activity.typeScrollView = (HorizontalScrollView)activity.findViewById(R.id.heart_type_scrollview);
            activity.heartImage = (ImageView)activity.findViewById(R.id.heartRateImage);
            final TextView shareTipsTv = (TextView)activity.findViewById(R.id.share_heart_tips);
            final TextView txtShareText = (TextView)activity.findViewById(R.id.txt_share_text);
            final View mainTitle = activity.findViewById(R.id.main_item_title);
            final View measureTypeTitle = activity.findViewById(R.id.heart_top_title);
            activity.measureTypeView = (TextView)activity.findViewById(R.id.measure_type);
            
            // Share mode (1) hides the type picker, main title and top measure title, and shows
            // the tips, the share text and a single read-only measureTypeView. Detail mode does
            // the reverse.
            if (activity.activityType == 1) {
                activity.titleView.setText(R.string.share_title_bar_text);
                shareTipsTv.setVisibility(View.VISIBLE);
                txtShareText.setVisibility(View.VISIBLE);
                measureTypeTitle.setVisibility(View.GONE);
                activity.measureTypeView.setVisibility(View.VISIBLE);
                activity.typeScrollView.setVisibility(View.GONE);
                mainTitle.setVisibility(View.GONE);
            } else {
                activity.titleView.setText(R.string.details);
                mainTitle.setVisibility(View.VISIBLE);
                activity.typeScrollView.setVisibility(View.VISIBLE);
                shareTipsTv.setVisibility(View.GONE);
                txtShareText.setVisibility(View.GONE);
                activity.measureTypeView.setVisibility(View.GONE);
                measureTypeTitle.setVisibility(View.VISIBLE);
            }
            
            activity.generalView = (TextView)activity.findViewById(R.id.type_general);
            activity.happyView = (TextView)activity.findViewById(R.id.type_happy);
            activity.angryView = (TextView)activity.findViewById(R.id.type_angry);
            activity.afterSportView = (TextView)activity.findViewById(R.id.type_after_sport);
            activity.excitedView = (TextView)activity.findViewById(R.id.type_excited);
            
            activity.generalView.setOnClickListener(activity);
            activity.happyView.setOnClickListener(activity);
            activity.angryView.setOnClickListener(activity);
            activity.afterSportView.setOnClickListener(activity);
            activity.excitedView.setOnClickListener(activity);
            
            // Must come after the five chips and measureTypeView are looked up, since
            // applyTestType uses all of them. Because heartRate is set at this point, this first
            // call also rewrites the record and notifies MessageCenter, even though the type is
            // unchanged.
            activity.applyTestType(activity.heartRate.heartTestType);
            
            activity.stateView = (TextView)activity.findViewById(R.id.tv_heart_state);
            // Below 60 is slow (green), above 90 is fast (red), and 60 to 90 inclusive is normal.
            // So 60 and 90 both land in the normal branch, 59 is slow and 91 is fast.
            if (activity.heartRate.heartRateValue < 60) {
                activity.stateView.setText(R.string.heart_state_slow);
                activity.stateView.setTextColor(activity.getResources().getColor(R.color.text_green));
            } else {
                if (activity.heartRate.heartRateValue > 90) {
                    activity.stateView.setText(R.string.heart_state_fast);
                    activity.stateView.setTextColor(activity.getResources().getColor(R.color.text_red));
                } else {
                    activity.stateView.setText(R.string.heart_state_normal);
                    activity.stateView.setTextColor(activity.getResources().getColor(R.color.text_blue_light));
                }
            }
            // The heart image is chosen from the numeric value alone.
            HeartImageBinder.bind(activity, activity.heartRate.heartRateValue, activity.heartImage);        
        }
    }

    /**
     * Resets every chip to its default top icon first, so only the case below re-highlights one.
     * Types map 0 general, 1 after sport, 2 happy, 3 angry and 4 excited. Any other value matches
     * default: all icons stay in their default state, text colours and measureTypeView are left
     * unchanged, and the value is still saved below.
     */
    private void applyTestType(final int heartTestType) {
        // Deselection
        generalView.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.ic_measure_type_general_default, 0, 0);
        afterSportView.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.ic_measure_type_after_default, 0, 0);
        angryView.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.ic_measure_type_angry_default, 0, 0);
        excitedView.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.ic_measure_type_excited_default, 0, 0);
         happyView.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.ic_measure_type_happy_default, 0, 0);

        // Selection
        switch (heartTestType) {
        // Each case sets the chosen chip's selected icon and light-blue text, greys the other
        // four, and puts the matching label and icon on measureTypeView.
        case 0:
            generalView.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.ic_measure_type_general, 0, 0);
            
            generalView.setTextColor(getResources().getColor(R.color.text_blue_lighter));
            happyView.setTextColor(getResources().getColor(R.color.text_gray));
            angryView.setTextColor(getResources().getColor(R.color.text_gray));
            afterSportView.setTextColor(getResources().getColor(R.color.text_gray));
            excitedView.setTextColor(getResources().getColor(R.color.text_gray));
            
            measureTypeView.setText(R.string.measure_type_general);
            // measureTypeView takes its icon on the left (first argument), while the chips take
            // theirs on top (second argument).
            measureTypeView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_measure_type_general, 0, 0, 0);
            
            break;
        case 1:
            afterSportView.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.ic_measure_type_after, 0, 0);
            
            generalView.setTextColor(getResources().getColor(R.color.text_gray));
            happyView.setTextColor(getResources().getColor(R.color.text_gray));
            angryView.setTextColor(getResources().getColor(R.color.text_gray));
            afterSportView.setTextColor(getResources().getColor(R.color.text_blue_lighter));
            excitedView.setTextColor(getResources().getColor(R.color.text_gray));
            
            measureTypeView.setText(R.string.measure_type_after_sport);
            measureTypeView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_measure_type_after, 0, 0, 0);
                
            break;
        case 2:
            happyView.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.ic_measure_type_happy, 0, 0);
            
            generalView.setTextColor(getResources().getColor(R.color.text_gray));
            happyView.setTextColor(getResources().getColor(R.color.text_blue_lighter));
            angryView.setTextColor(getResources().getColor(R.color.text_gray));
            afterSportView.setTextColor(getResources().getColor(R.color.text_gray));
            excitedView.setTextColor(getResources().getColor(R.color.text_gray));
            
            measureTypeView.setText(R.string.measure_type_happy);
            measureTypeView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_measure_type_happy, 0, 0, 0);
                
            break;
        case 3:
            angryView.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.ic_measure_type_angry, 0, 0);
            
            generalView.setTextColor(getResources().getColor(R.color.text_gray));
            happyView.setTextColor(getResources().getColor(R.color.text_gray));
            angryView.setTextColor(getResources().getColor(R.color.text_blue_lighter));
            afterSportView.setTextColor(getResources().getColor(R.color.text_gray));
            excitedView.setTextColor(getResources().getColor(R.color.text_gray));
            
            measureTypeView.setText(R.string.measure_type_angry);
            measureTypeView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_measure_type_angry, 0, 0, 0);
            
            break;
        case 4:
            excitedView.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.ic_measure_type_excited, 0, 0);
            
            generalView.setTextColor(getResources().getColor(R.color.text_gray));
            happyView.setTextColor(getResources().getColor(R.color.text_gray));
            angryView.setTextColor(getResources().getColor(R.color.text_gray));
            afterSportView.setTextColor(getResources().getColor(R.color.text_gray));
            excitedView.setTextColor(getResources().getColor(R.color.text_blue_lighter));
            
            measureTypeView.setText(R.string.measure_type_excited);
            measureTypeView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_measure_type_excited, 0, 0, 0);
            break;
        default:
            break;
        }

        // 保存修改后的类型
        if (heartRate != null){
            heartRate.heartTestType = heartTestType;
            HeartRateManager.getInstance().updateHeartRate(heartRate, heartRate._id);
            
            MessageCenter.send(0, 2);
        }
    }

    /** Closes the loading dialog once the reading is shown, and turns on the share buttons. */
    public static void dismissLoading(HeartDetailActivity activity) {
        activity.dismissProgress();
        bindShareListeners(activity);
    }

    /** A reading to store locally (HeartDetailHandler 3); nothing sets it yet. */
    public HeartRate syncData;

    /**
     * Finds the three share views and routes their clicks to onClick, which maps them to share
     * types.
     */
    public static void bindShareListeners(HeartDetailActivity activity) {
        final TextView sinaShareView = (TextView)activity.findViewById(R.id.img_share_sina);
        sinaShareView.setOnClickListener(activity);
        
        View weixinShareView = activity.findViewById(R.id.img_share_weixin);        
        weixinShareView = (TextView)activity.findViewById(R.id.img_share_weixin);
        weixinShareView.setOnClickListener(activity);
        
        final TextView weixinCircleShareView = (TextView)activity.findViewById(R.id.img_share_friend_group);            
        weixinCircleShareView.setOnClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        // Type chips call applyTestType with 0 to 4 and share views call shareHeart. The left
        // button closes the screen, and the right one asks for confirmation before deleting.
        switch(v.getId()){
         // 修改心率类型
        case R.id.type_general:
            applyTestType(0);
            break;
        case R.id.type_after_sport:
            applyTestType(1);
            break;    
        case R.id.type_happy:
            applyTestType(2);
            break;
        case R.id.type_angry:
            applyTestType(3);
            break;
        case R.id.type_excited:
            applyTestType(4);
            break;
            
         // 分享
            case R.id.img_share_sina:
                // Share types passed on are img_share_sina 2, img_share_weixin 0 and
                // img_share_friend_group 1.
                shareHeart(2);
                break;
                
            case R.id.img_share_weixin:
                shareHeart(0);
                
                break;
                
            case R.id.img_share_friend_group:
                shareHeart(1);
                
                break;
        
        case R.id.img_btn_left:
            finish();
            
            break;
            
        case R.id.img_btn_right:
            // 删除提示框
            ConfirmDialog dialog = new ConfirmDialog(this);            
            dialog.setTitle(R.string.dialog_alert_title);
            dialog.setMessage(R.string.heart_delete_alert);            
            dialog.setPositiveButton(R.string.continues, new HeartDeleteConfirmListener(this, dialog));
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.show();
            
            break;
            
        }        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Message 3 is posted straight to the handler, and only after that is the MessageCenter
        // registration from onCreate removed.
        handler.sendEmptyMessage(3);
        MessageCenter.unregister(9, handler);
    }

    /**
     * Builds the link from the time of sharing, not the reading's createTime. A formatted current
     * time, the value and the type are joined with commas and encoded by ShareCodec before being
     * appended to the fixed path; for a value of 72 with type 1 the input is "<time>,72,1".
     */
    private void shareHeart(int type) {
        String title = getString(R.string.share_heart_title);
        String accountName = "";

        String url = "http://share.example/share/heartrate/" + ShareCodec.encode(
                DateUtils.getCompactMinuteFormatAlt().format(Calendar.getInstance().getTime()) + ","
                + heartRate.heartRateValue + "," + heartRate.heartTestType);

        // accountName is empty, so the content template receives an empty name alongside the
        // value.
        String content = getString(R.string.share_heart_content, accountName, heartRate.heartRateValue);

        // type selects the share target as mapped in onClick.
        ShareUtils.shareWithLink(HeartDetailActivity.this, type, title, content, url,
                R.drawable.ic_share_heart);
    }
}
