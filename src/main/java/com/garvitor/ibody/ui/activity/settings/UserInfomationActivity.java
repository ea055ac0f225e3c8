/*
 * Profile screen that shows nickname, sex, height, weight, birthday and head picture, and opens a
 * separate edit screen with request code 4 when a row is tapped. onStart reloads the data each
 * time: from SportApplication's current user when logged in, otherwise from the account manager's
 * stored user, creating a default one if none exists. A head picture goes through the system crop
 * intent, request 2, which returns a bitmap. That bitmap is saved as JPEG to the face image path
 * and, when online with a current user, uploaded through the user sync manager. The handler
 * listens on MessageCenter topic 6 from onCreate to onDestroy.
 */
package com.garvitor.ibody.ui.activity.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.model.user.User;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.roundedimage.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AccountManager;
import unnamed.AsyncImageLoader;
import unnamed.BitmapUtils;
import unnamed.DataLoader;
import unnamed.DataUtils;
import unnamed.ImageUtils;
import unnamed.MessageCenter;
import unnamed.ToastUtil;
import unnamed.UserHeadPickerDialogListener;
import unnamed.UserInfoBackClickListener;
import unnamed.UserInfoDialogDismissListener;
import unnamed.UserInfoFinishClickListener;
import unnamed.UserInfoHandler;
import unnamed.UserSyncManager;

public class UserInfomationActivity extends SportsBaseActivity implements View.OnClickListener {
	
	private static final String className = UserInfomationActivity.class.getSimpleName();

	//标题栏上左边返回按钮
	ImageButton backButton;
	//标题
	private TextView titleView;

	public UserSyncManager userSyncManager;
	AccountManager accountManager;
	/**
	 * The last user passed to showUserInfo; the nickname and sex rows do nothing while it is null.
	 */
	User user;

	// 装载昵称的布局容器
	private RelativeLayout nicknameLayout;
	// 装载性别的布局容器
	private RelativeLayout sexLayout;
	// 身高布局容器
	private RelativeLayout heightLayout;
	// 体重布局容器
	private RelativeLayout weightLayout;
	// 生日布局容器
	private RelativeLayout birthdayLayout;

	// 昵称文本
	private TextView nicknameValueView;
	// 性别文本
	private TextView sexValueView;
	// 身高文本
	private TextView heightValueView;
	// 体重文本
	private TextView weightValueView;
	// 生日文本
	private TextView birthdayValueView;
	RoundedImageView headPicView;
	
	/**
	 * Used only to fetch the head picture from the user's head picture URL.
	 */
	AsyncImageLoader imageLoader = new AsyncImageLoader();
	private Handler handler = new UserInfoHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_settings_user_infomation);
		MessageCenter.register(6, handler);
		try {
			DataLoader.getInstance().removeItem(3);
		}catch (ExecWithErrorCode e){
			Log.getStackTraceString(e);
		}
		userSyncManager = UserSyncManager.getInstance();
		accountManager = new AccountManager();
		
		backButton = (ImageButton) findViewById(R.id.layout_title_btn_back);
		backButton.setOnClickListener(new UserInfoBackClickListener(this));
		
		titleView = (TextView) findViewById(R.id.layout_title_textview);
		titleView.setText(R.string.settings);

		// 标题
		TextView titleView = (TextView) this.findViewById(R.id.layout_title_textview);
		titleView.setText(R.string.settings_userinfo);
		ImageButton ibtnBack = (ImageButton) this.findViewById(R.id.layout_title_btn_back);
		ibtnBack.setVisibility(View.VISIBLE);
		ibtnBack.setOnClickListener(new UserInfoFinishClickListener(this));

		nicknameLayout = (RelativeLayout) findViewById(R.id.userinfo_nickname_layout);
		nicknameLayout.setOnClickListener(this);

		sexLayout = (RelativeLayout) findViewById(R.id.userinfo_sex_layout);
		sexLayout.setOnClickListener(this);
		
		heightLayout = (RelativeLayout) findViewById(R.id.userinfo_height_layout);
		heightLayout.setOnClickListener(this);
		
		weightLayout = (RelativeLayout) findViewById(R.id.userinfo_weight_layout);
		weightLayout.setOnClickListener(this);
		
		birthdayLayout = (RelativeLayout) findViewById(R.id.userinfo_birthday_layout);
		birthdayLayout.setOnClickListener(this);

		nicknameValueView = (TextView) findViewById(R.id.nickname_value);
		sexValueView = (TextView) findViewById(R.id.sex_value);
		heightValueView = (TextView) findViewById(R.id.height_value);
		weightValueView = (TextView) findViewById(R.id.weight_value);
		birthdayValueView = (TextView) findViewById(R.id.birthday_value);
		headPicView = (RoundedImageView) findViewById(R.id.headPic);
		
		RelativeLayout headPicLayout = (RelativeLayout) findViewById(R.id.userinfo_head_layout);
		headPicLayout.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageCenter.unregister(6, handler);
	}

	@Override
	protected void onStart() {
		super.onStart();
 
		// Reloading in onStart, not onCreate, makes values saved by the child edit screens show
		// when this screen comes back to the front.
		refreshView(this);
	}

	public static String getClassName() {
		return className;
	}

	public static void refreshView(UserInfomationActivity activity){
		activity.loadUserInfo();
	}

	private void loadUserInfo() {
		if (SportApplication.isLoggedIn()) {
			showUserInfo(SportApplication.getCurrentUser());
		} else {
			// Offline, the head picture is the local face image file; if it can't be loaded, the
			// default drawable is decoded and written there so later loads find a file.
			Bitmap headPic = BitmapUtils.loadBitmap(SportApplication.getInstance().getFaceImagePath());
			if (headPic == null) {
				headPic = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_face_default);
				BitmapUtils.saveBitmap(headPic, SportApplication.getInstance().getFaceImagePath());
			}
			headPicView.setImageBitmap(headPic);
			try {
				// If the account manager throws, nothing is shown and the user field keeps its
				// earlier value.
				User user = accountManager.getCurrentUser();
				if (user == null) {
					user = accountManager.createDefaultUser();
				}
				showUserInfo(user);
			} catch (ExecWithErrorCode error) {
				// the user info is left as it is
			}
		}
	}

	private void showUserInfo(User user) {
		this.user = user;
		// Birthdays are stored as yyyyMMdd and shown as yyyy-MM-dd, e.g. "19900215" is shown as
		// "1990-02-15"; if parsing fails, the old text stays.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		if (user != null) {
			if(user.getUserEX() != null && user.getUserEX().getHeadPicUrl() != null) {
				ImageUtils.loadImage(imageLoader, user.getUserEX().getHeadPicUrl(), headPicView);
			}

			nicknameValueView.setText(user.nickName);
			// Sex code "0" shows male and "1" shows female; any other value, null included, shows
			// secret.
			if ("0".equals(user.sex)) {
				sexValueView.setText(R.string.male);
			} else if ("1".equals(user.sex)) {
				sexValueView.setText(R.string.female);
			} else {
				sexValueView.setText(R.string.secret);
			}

			if(user.getUserHealthInfo() != null) {
				// Casting to int truncates, e.g. 62.7 kg shows "62"; this text is later sent as
				// the preset to the height or weight screen.
				heightValueView.setText(String.valueOf((int) user.getUserHealthInfo().height));
				weightValueView.setText(String.valueOf((int) user.getUserHealthInfo().weight));
			}
			if (!DataUtils.isEmpty(user.getBirthday())) {
				try {
					Date birthdayDate = sdf.parse(user.getBirthday());
					birthdayValueView.setText(DateFormat.format("yyyy-MM-dd", birthdayDate));
				} catch (ParseException e) {
					android.util.Log.getStackTraceString(e);
				}
			} else {
				// With no stored birthday, 1980-01-01 is shown, and that text is what the birthday
				// row passes on.
				birthdayValueView.setText("1980-01-01");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled results are ignored here, but super still receives every result.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			//相册查找照片
			case 0:
				// The album result's data URI goes straight to the crop step; this expects a
				// non-null result intent.
				cropImage(data.getData());
				break;
			//点击拍照
			case 1:
				// Both login branches crop the same face image path file, which is expected to
				// hold the camera photo.
				if(BitmapUtils.isSdCardAvailable()) {
					if(SportApplication.isLoggedIn()) {
						cropImage(Uri.fromFile(new File(SportApplication.getInstance().getFaceImagePath())));
					}else{
						cropImage(Uri.fromFile(new File(SportApplication.getInstance().getFaceImagePath())));
					}
				}else{
					ToastUtil.showToast(UserInfomationActivity.this, R.string.error_no_sdcard);
				}
				break;
			//剪裁相片
			case 2:
				// 剪裁图片返回
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = null;
						Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
						FileOutputStream os = null;
						try {
							// The stream is opened before the bitmap is checked. If opening fails,
							// os stays null and the compress below fails, which ends in the
							// crop-failure toast.
							os = new FileOutputStream(SportApplication.getInstance().getFaceImagePath());
						} catch (Exception e) {
							Log.getStackTraceString(e);
						}
						photo = (Bitmap) extras.getParcelable("data");
						if (photo == null) {
							closeStream(os);
							// With no bitmap returned, the stream is closed and the switch is left
							// without a toast.
							break;
						}
						try {
							// JPEG at quality 100 overwrites the face image file that the offline
							// path of loadUserInfo reads.
							photo.compress(format, 100, os);
							headPicView.setImageBitmap(photo);  //更换图片后立即显示
							if(!isNetworkAvailable()) {
								ToastUtil.showToast(UserInfomationActivity.this, R.string.error_network);
							} else {
								if(SportApplication.getCurrentUser() != null) {
									// Message 5 is sent just before the upload request, only when
									// online and a current user exists.
									handler.sendEmptyMessage(5);
									userSyncManager.requestHeadUpload();
								}
							}
							// This break leaves the switch from inside try, so finally still
							// closes the stream and the failure toast is skipped.
							break;
						} catch (Exception ex) {
							// a failed save ends in the crop failure toast below
						} finally {
							closeStream(os);
						}
					}
					// Reached when the result has no extras or when compress or a later step
					// throws.
					ToastUtil.showToast(UserInfomationActivity.this, R.string.settings_userinfo_head_cut_fail);
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private static void closeStream(FileOutputStream os) {
		// A null stream is allowed, covering the case where opening the file failed.
		if (os == null) return;
		try {
			os.close();
		} catch (IOException e) {
			Log.e(className, Log.getStackTraceString(e));
		}
	}

	/**
	 * 调用系统的裁剪
	 */
	@Override
	public final void cropImage(Uri uri) {
		// Must equal the case 2 label in onActivityResult so the cropped result is handled there.
		final int REQUESTCODE_CUTTING = 2;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX , outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		// Asks the crop activity to return the bitmap itself in the "data" extra, which case 2
		// reads, cropped square at 320 by 320.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.userinfo_nickname_layout: //修改昵称
			if (user == null) break;
			intent = new Intent();
			intent.putExtra("data", user.nickName);
			intent.setClass(UserInfomationActivity.this, SetUserNicknameActivity.class);
			startActivityForResult(intent, 4);
			break;
		case R.id.userinfo_sex_layout:  //修改性别
			if (user == null) break;
			intent = new Intent();
			intent.putExtra("data", user.sex);
			intent.setClass(UserInfomationActivity.this, SetUserSexActivity.class);
			startActivityForResult(intent, 4);
			break;
		case R.id.userinfo_height_layout: //修改身高
			// The preset is the displayed text, so it is the truncated whole number, or the
			// layout's text if no health info was shown.
			String heightPreset = heightValueView.getText().toString();
			intent = new Intent();
			intent.putExtra("data", heightPreset);
			intent.setClass(UserInfomationActivity.this, SetUserHeightActivity.class);
			startActivityForResult(intent, 4);
			break;
		case R.id.userinfo_weight_layout: //修改体重
			String weightPreset = weightValueView.getText().toString();
			intent = new Intent();
			intent.putExtra("data", weightPreset);
			intent.setClass(UserInfomationActivity.this, SetUserWeightActivity.class);
			startActivityForResult(intent, 4);
			break;
		case R.id.userinfo_birthday_layout: //修改出生日期
			intent = new Intent();
			intent.putExtra("data", birthdayValueView.getText().toString().trim());
			intent.setClass(UserInfomationActivity.this, SetUserBirthdayActivity.class);
			startActivityForResult(intent, 4);
			break;
		case R.id.userinfo_head_layout:  //点击修改头像
			String[] items = new String[] {
					getResources().getString(R.string.settings_userinfo_head_local_phot),
					getResources().getString(R.string.camera)
			};
			// The album entry is listed first and the camera second; UserHeadPickerDialogListener
			// handles the choice, and Cancel goes to UserInfoDialogDismissListener.
			new AlertDialog.Builder(this)
					.setTitle(R.string.settings_userinfo_head).setItems(items,
					new UserHeadPickerDialogListener(this))
					.setNegativeButton(R.string.cancel,
							new UserInfoDialogDismissListener(this)).show();;
			break;
		default:
			break;
		}
	}
}
