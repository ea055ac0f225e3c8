/*
 * Builds the login screen: it reads launch extras to prefill the username and to decide where a
 * successful login leads, wires the title bar, fields and buttons to separate listener objects,
 * and sets up the QQ and social sign-on clients. Those listeners reach back into this activity
 * through its public fields and through the static accessors that take an activity instance, such
 * as getHandler and getTencent. Results of the sign-on flows come back through onActivityResult,
 * which forwards each one to both clients. showMessage posts text to the LoginHandler so that it
 * is handled on the thread that owns the handler.
 */
package com.garvitor.ibody.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garvitor.ibody.R;
import com.garvitor.ibody.widget.title.CustomTitleView;
import com.tencent.tauth.Tencent;

import unnamed.LoginCallback;
import unnamed.SsoAuthInfo;
import unnamed.SsoLoginHandler;
import unnamed.AccountManager;
import unnamed.LoginHandler;
import unnamed.WeiboLoginClickListener;
import unnamed.TitleBackListener;
import unnamed.TitleRegisterListener;
import unnamed.UsernameFocusListener;
import unnamed.PasswordFocusListener;
import unnamed.LoginClickListener;
import unnamed.RegisterClickListener;
import unnamed.ForgetPasswordClickListener;
import unnamed.QqLoginClickListener;
import unnamed.AppSettings;
import unnamed.DataUtils;
import unnamed.ConfirmDialog;

/**
 * 登录页Activity
 * 
 */
public class LoginActivity extends SportsBaseActivity {
    /**
     * Public, like the other field views, so code outside this class can restyle the field and its
     * underline through applyFieldStyle.
     */
    public View usernameUnderline;

    public EditText usernameEdit;

    public EditText passwordEdit;

    public View passwordUnderline;

    /**
     * Static, so it is shared by every LoginActivity instance and outlives any one of them;
     * nothing in this class sets or reads it.
     */
    public static LoginCallback loginCallback;

    private static final String tag = LoginActivity.class.getSimpleName();

    public ConfirmDialog loginController;

    Button loginButton;

    CustomTitleView titleView;

    Button mRegisterButton;

    Button forgetButton;

    private Button qqLoginButton;

    private Tencent tencent;

    private SsoAuthInfo ssoAuthInfo;

    private SsoLoginHandler ssoLoginHandler;

    private Button weiboLoginButton;

    /** 登录成功后是否跳转到首页 */
    private boolean successToHome = true;
    
    /**
     * Created while the activity is being constructed, so it is bound to that thread's looper;
     * showMessage sends it what=1 messages that carry the text.
     */
    private Handler handler = new LoginHandler(this);
    
    public static String getTag() {
    	return tag;
    }
    
    /**
     * The static getters below let the separate listener classes read this activity's private
     * state without making those fields public.
     */
    public static boolean isSuccessToHome(LoginActivity activity) {
    	return activity.successToHome;
    }
    
    public static Handler getHandler(LoginActivity activity) {
    	return activity.handler;
    }
    
    public static Tencent getTencent(LoginActivity activity) {
    	return activity.tencent;
    }
    
    public static SsoLoginHandler getSsoLoginHandler(LoginActivity activity) {
    	return activity.ssoLoginHandler;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);

        if (getIntent() != null) {
            // Defaults to true both when the extra is missing and when there is no intent, so a
            // successful login goes to the home screen unless a caller passes false.
            successToHome = getIntent().getBooleanExtra("INTENT_EXTRA_SUCCESS_TO_HOME", true);
        }
        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.showBackButton();
        titleView.setLeftButtonListener(new TitleBackListener(this));
        titleView.setTitle(R.string.login);

        titleView.setRightButtonText(R.string.register);
        titleView.setRightButtonListener(new TitleRegisterListener(this));

        usernameEdit = (EditText) this.findViewById(R.id.layout_login_edittext_username);
        usernameUnderline = this.findViewById(R.id.layout_login_edittext_username_underline);
        passwordEdit = (EditText) this.findViewById(R.id.layout_login_edittext_password);
        passwordUnderline = this.findViewById(R.id.layout_login_edittext_password_underline);

        String savedAccount = null;
        if (getIntent() != null) {
            savedAccount = getIntent().getStringExtra("INTENT_EXTRA_ACCOUNT");
        }

        // The account passed in the intent wins; only when it is null or empty does the field fall
        // back to the account saved by AccountManager.
        if (DataUtils.isEmpty(savedAccount)) {
            new AccountManager();
			savedAccount = AccountManager.getSavedAccount();
        }
        usernameEdit.setText(savedAccount);
        if (getIntent() != null) {
            // A non-empty "username" extra overrides whatever was prefilled above, so with both
            // extras present the field shows the "username" value.
            String username = getIntent().getStringExtra("username");
            if (!TextUtils.isEmpty(username)) {
                usernameEdit.setText(username);
            }
        }
        usernameEdit.setOnFocusChangeListener(new UsernameFocusListener(this));
        passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));

        loginButton = (Button) this.findViewById(R.id.layout_login_button_login);
        loginButton.setOnClickListener(new LoginClickListener(this));

        mRegisterButton = (Button) this.findViewById(R.id.layout_login_button_register);
        mRegisterButton.setOnClickListener(new RegisterClickListener(this));

        forgetButton = (Button) findViewById(R.id.layout_login_button_forget);
        forgetButton.setOnClickListener(new ForgetPasswordClickListener(this));

        // The QQ client is created with the application context; onActivityResult forwards results
        // to this instance.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID",getApplicationContext());

        qqLoginButton = (Button) findViewById(R.id.btn_login_qq);
        qqLoginButton.setOnClickListener(new QqLoginClickListener(this));

        // Holds the API key, the redirect receiver URL and the "all" scope; the SsoLoginHandler
        // keeps this info for the sign-on flow, and onActivityResult forwards results to that
        // handler.
        ssoAuthInfo = SsoAuthInfo.create("YOUR_SOCIAL_API_KEY", "https://openapi.baidu.com/social/oauth/2.0/receiver", "all");
        ssoLoginHandler = new SsoLoginHandler(this, this.ssoAuthInfo);

        weiboLoginButton = (Button) findViewById(R.id.btn_login_sian_weibo);

        weiboLoginButton.setOnClickListener(new WeiboLoginClickListener(this));
        
        LinearLayout textLayout = (LinearLayout)findViewById(R.id.layout_other_text);
        LinearLayout buttonLayout = (LinearLayout)findViewById(R.id.layout_other_button);
        // In simplified mode both third-party login areas are hidden, so the QQ and Weibo buttons
        // stay wired but cannot be reached.
        if (AppSettings.isSimplifiedMode()) {
            textLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
        } else {
            textLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    public static void applyFieldStyle(LoginActivity activity, EditText field, int fieldIcon, View fieldUnderline, int underlineImage) {
        Drawable drawable = activity.getResources().getDrawable(fieldIcon);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables draws the drawable at its own bounds, which is why the bounds are
        // set first; the nulls leave the top, right and bottom slots empty.
        field.setCompoundDrawables(drawable, null, null, null);

        fieldUnderline.setBackgroundResource(underlineImage);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any progress indicator shown through the base class is dismissed whenever this screen
        // loses the foreground.
        dismissProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed to both clients, whichever sign-on flow started it; each may be
        // null if onCreate did not reach the line that sets it.
        if (tencent != null) {
            tencent.onActivityResult(requestCode, resultCode, data);
        }
        if (ssoLoginHandler != null) {
            ssoLoginHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void showMessage(CharSequence message) {
        // Can be called from any thread: the text travels as the obj of a what=1 Message and is
        // handled on the looper the handler was built on.
        Message m = new Message();
        m.what = 1;
        m.obj = message;
        handler.sendMessage(m);
    }
}
