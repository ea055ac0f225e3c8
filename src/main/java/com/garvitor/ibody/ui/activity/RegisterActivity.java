/*
 * Builds the registration screen and checks what the user enters on it. onCreate inflates the
 * layout, prefills the username from the "username" extra and hands this activity to each listener
 * object it attaches. The static helpers take the activity as an explicit first argument and read
 * or change its fields. validateInput stops at the first failed check and reports it through
 * showMessage, which posts a message with what = -1 to the RegisterHandler. showVerifyDialog
 * closes any open dialog before showing a new one and stores it in dialog, so dismissDialog and
 * finish can close it later.
 */
package com.garvitor.ibody.ui.activity;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garvitor.ibody.R;
import com.garvitor.ibody.widget.title.CustomTitleView;

import unnamed.ConfirmDialog;
import unnamed.DeviceUtils;
import unnamed.EmailLoginListener;
import unnamed.LoginClickListener;
import unnamed.PasswordFocusListener;
import unnamed.PhoneLoginListener;
import unnamed.PhoneNowListener;
import unnamed.PhoneRegisterListener;
import unnamed.ProtocolClickListener;
import unnamed.RegisterClickListener;
import unnamed.RegisterHandler;
import unnamed.TitleBackListener;
import unnamed.TitleLoginListener;
import unnamed.ToastUtil;
import unnamed.UsernameFocusListener;
import unnamed.VerifyCancelListener;

/**
 * 用户注册页面
 * 
 */
public class RegisterActivity extends SportsBaseActivity {

	/** 是否注册成功后到首页 */
	private boolean successToHome = true;

	/** 标题 */
	CustomTitleView titleView;

	/** 用户名 */
	public EditText usernameEdit;

	/** 用户名下划线 */
	public View usernameUnderline;

	/** 密码 */
	public EditText passwordEdit;

	/** 密码下划线 */
	public View passwordUnderline;

	/** 注册协议 */
	CheckBox protocolCheckBox;

	/** 注册按钮 */
	Button registerButton;

	/** 登录按钮 */
	Button loginButton;

	/** 对话框: the verify dialog shown last, closed by dismissDialog */
	Dialog dialog;

	/** 处理提示消息 */
	private Handler handler = new RegisterHandler(RegisterActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register);
		// Stays null when the activity has no intent, so the username field then starts empty.
		String nameOrEmail = null;
		if (getIntent() != null) {
			nameOrEmail = getIntent().getStringExtra("username");
			// When the extra is absent, successToHome defaults to true, the same value the field
			// starts with.
			successToHome = getIntent().getBooleanExtra("INTENT_EXTRA_SUCCESS_TO_HOME", true);
		}
		titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
		titleView.showBackButton();
		titleView.setLeftButtonListener(new TitleBackListener(
				RegisterActivity.this));
		titleView.setTitle(R.string.register);
		titleView.setRightButtonText(R.string.login);
		titleView.setRightButtonListener(new TitleLoginListener(
				RegisterActivity.this));

		usernameEdit = (EditText) findViewById(R.id.layout_register_edittext_username);
		usernameEdit.setText(nameOrEmail);
		usernameUnderline = findViewById(R.id.layout_register_edittext_username_underline);
		passwordEdit = (EditText) findViewById(R.id.layout_register_edittext_password);
		passwordUnderline = findViewById(R.id.layout_register_edittext_password_underline);
		usernameEdit.setOnFocusChangeListener(new UsernameFocusListener(RegisterActivity.this));
		passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(RegisterActivity.this));
		protocolCheckBox = (CheckBox) findViewById(R.id.layout_register_checkbox);
		registerButton = (Button) findViewById(R.id.layout_register_button_register);
		registerButton.setOnClickListener(new RegisterClickListener(RegisterActivity.this));
		loginButton = (Button) findViewById(R.id.layout_register_login);
		loginButton.setOnClickListener(new LoginClickListener(RegisterActivity.this));
		// 协议
		findViewById(R.id.layout_register_textview_protocol).setOnClickListener(new ProtocolClickListener(RegisterActivity.this));
	}

	/**
	 * Closes the verify dialog first; the base finish then closes the progress dialog.
	 */
	@Override
	public void finish() {
		dismissDialog();
		super.finish();
	}

	/**
	 * 输入框样式
	 */
	public static void applyInputStyle(RegisterActivity requestInvoker, EditText editText, int resId, View view, int viewResId) {
		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
		// to the drawable's minimum size first.
		Drawable drawabe = requestInvoker.getResources().getDrawable(resId);
		drawabe.setBounds(0, 0, drawabe.getMinimumWidth(), drawabe.getMinimumHeight());
		editText.setCompoundDrawables(drawabe, null, null, null);
		// The underline view gets its own background so it can change together with the field's
		// left icon.
		view.setBackgroundResource(viewResId);
	}

	/**
	 * 注册验证结果对话框
	 * 
	 * @param type
	 *            0:手机未注册，1:手机已注册，3:邮箱已注册
	 */
	public static void showVerifyDialog(RegisterActivity requestInvoker, int type) {
		// Runs before the switch, so even an unknown type leaves no earlier verify dialog on
		// screen.
		requestInvoker.dismissDialog();
		ConfirmDialog dialog;
		String content;
		switch (type) {
		// Unregistered phone: three buttons, with the entered number placed between the two prompt
		// strings.
		case 0:
			dialog = new ConfirmDialog(requestInvoker);
			content = requestInvoker.getString(R.string.register_verify_prompt_phone) + "\n" + requestInvoker.usernameEdit.getText().toString()
					+ "\n" + requestInvoker.getString(R.string.register_verify_prompt_phone_unregistered);
			dialog.setTitle(R.string.dialog_alert_title);
			dialog.setMessage(content);
			dialog.setPositiveButton(R.string.register_verify_btn_phone_now, new PhoneNowListener(requestInvoker, dialog));
			dialog.setNeutralButton(R.string.register_verify_btn_cancel, new VerifyCancelListener(requestInvoker, dialog));
			// The re-enter button has no listener attached here.
			dialog.setNegativeButton(R.string.re_enter, null);
			requestInvoker.dialog = dialog;
			dialog.show();
			break;
		// Phone already registered: same layout as case 0, but with the failure title and the
		// login and register actions.
		case 1:
			dialog = new ConfirmDialog(requestInvoker);
			content = requestInvoker.getString(R.string.register_verify_prompt_phone) + "\n" + requestInvoker.usernameEdit.getText().toString()
					+ "\n" + requestInvoker.getString(R.string.register_verify_prompt_phone_registered);
			dialog.setTitle(R.string.register_failed);
			dialog.setMessage(content);
			dialog.setPositiveButton(R.string.register_verify_btn_phone_login, new PhoneLoginListener(requestInvoker, dialog));
			dialog.setNeutralButton(R.string.register_verify_btn_register, new PhoneRegisterListener(requestInvoker, dialog));
			dialog.setNegativeButton(R.string.re_enter, null);
			requestInvoker.dialog = dialog;
			dialog.show();
			break;
		// Email already registered: two buttons only, with no neutral action.
		case 3:
			dialog = new ConfirmDialog(requestInvoker);
			content = requestInvoker.getString(R.string.register_verify_prompt_email) + "\n" + requestInvoker.usernameEdit.getText().toString() + "\n"
					+ requestInvoker.getString(R.string.register_verify_prompt_email_registered);
			dialog.setTitle(R.string.register_failed);
			dialog.setMessage(content);
			dialog.setPositiveButton(R.string.register_verify_btn_email_login, new EmailLoginListener(requestInvoker, dialog));
			dialog.setNegativeButton(R.string.re_enter, null);
			requestInvoker.dialog = dialog;
			dialog.show();
		// Any other code, for example 2, shows no dialog at all.
		default:
			break;
		}
	}

	/** 关闭对话框 */
	public final void dismissDialog() {
		// Does nothing before the first dialog is shown or after it has already closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 校验注册输入
	 */
	public static boolean validateInput(RegisterActivity requestInvoker, String inputid, String password) {
		// The checks run in a fixed order: account format, password, protocol checkbox, then
		// network. Only the first failure is shown, so a bad account with an unchecked box reports
		// only the account error.
		if (!DeviceUtils.isPhoneOrEmail(inputid)) {
			requestInvoker.showMessage(ToastUtil.getMessage(requestInvoker, R.string.login_account_error));
			return false;
		}

		if (!DeviceUtils.isValidPassword(password)) {
			requestInvoker.showMessage(ToastUtil.getMessage(requestInvoker, R.string.settings_account_modify_password_error1));
			return false;
		}

		if (!requestInvoker.protocolCheckBox.isChecked()) {
			requestInvoker.showMessage(ToastUtil.getMessage(requestInvoker, R.string.user_protocol_prompt));
			return false;
		}

		// isNetworkAvailable only tests network availability, which is why the network error text is
		// shown here.
		if (!SportsBaseActivity.isNetworkAvailable()) {
			requestInvoker.showMessage(ToastUtil.getMessage(requestInvoker, R.string.error_network));
			return false;
		}
		return true;
	}

	/**
	 * 显示提示信息
	 * 
	 * @param message
	 */
	public final void showMessage(CharSequence message) {
		// Every prompt uses what = -1 and carries its text in obj, so the handler can tell prompts
		// apart from its other messages.
		Message msg = new Message();
		msg.what = -1;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	/**
	 * Exposes the private handler to code that holds the activity.
	 */
	public static Handler getHandler(RegisterActivity requestInvoker) {
		return requestInvoker.handler;
	}

	/**
	 * Reads the flag from the intent extra, or true when that extra was absent.
	 */
	public static boolean isSuccessToHome(RegisterActivity requestInvoker) {
		return requestInvoker.successToHome;
	}
}
