/*
 * Runs a phone-number login screen where the user enters a phone number and an SMS code, then
 * sends code or login requests through a shared LoginHelper. The activity reads and writes that
 * helper's request fields, listeners, countdown timer and polling flags directly. Results come
 * back through the LoginView callbacks, which start the resend countdown, fill in the code or pass
 * the session to LoginHelper.onLoginSuccess. A keyboard watcher slides the input area and logo
 * upward while the soft keyboard covers them. The activity closes when a LoginFinishEvent arrives
 * on the event bus, and onDestroy releases the registration, the pending requests, the timer and
 * the layout listener.
 */
package com.torvilia.obm.mine.account.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.analyse.AnalyseManager2;
import com.torvilia.obm.mine.MineConfig;
import com.torvilia.obm.mine.account.event.LoginFinishEvent;
import com.torvilia.obm.mine.account.model.LoginResult;
import com.torvilia.obm.mine.account.request.UserCodeSendRequest;
import com.torvilia.obm.mine.account.request.UserQuickAccessRequest;
import com.torvilia.obm.mine.account.views.AgreementLinkSpan;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SoftKeyboardWatcher;
import com.valsaro.minebex.utils.StatusBarStyler;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.TouchAreaExpander;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.account.login.LoginHelper;
import com.valsaro.beishop.mine.account.login.LoginView;
import com.valsaro.beishop.mine.account.model.AuthCodeData;
import com.valsaro.beishop.mine.account.model.UpSmsCheck;
import com.valsaro.beishop.mine.account.model.UpstreamSMS;
import com.valsaro.beishop.mine.account.request.GetUpstreamSmsRequest;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The route string here is repeated as the "router" parameter in trackEvent, so a change to one
 * should be made to the other.
 */
@Router(bundleName = "Mine", value = {"obm/user/phone_login"})
@TrackingConfig(name = "手机号登录")
public class LoginPhoneActivity extends BdBaseActivity implements View.OnClickListener, LoginView {

    // Optional token from the launching intent's "token" extra; it may be null, and it is attached
    // to the login request only when non-empty.
    private String mToken;
    private MineConfig userConfig;

    private EditText phoneInput, verifyCodeInput;
    private TextView getCodeButton;
    private Button loginButton;
    private TextView verifyNoButton;
    private String emptyText = "";

    // Built in onCreate with this activity as its view; it holds the in-flight request references
    // that the click handler checks before creating new ones.
    private LoginHelper accountPresenter;
    private TextView richTextView;
    private SoftKeyboardWatcher keyboardListener;
    private CheckBox privacyCheckBox;
    // Package-visible so the keyboard listener can read its height through activity.topbar when
    // limiting how far the logo may rise.
    HBTopbar topbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.layout_activity_login_phone);
        StatusBarStyler.setStyle(this, 0, false);
        mToken = getIntent().getStringExtra("token");

        userConfig = ConfigManager.getInstance().getConfig(MineConfig.class);

        // The helper must exist before any click or callback arrives, because every handler below
        // reads its fields without a null check.
        accountPresenter = new LoginHelper(this, "quick_access");

        final View logoImage = findViewById(R.id.iv_logo);
        final View editContainerView = findViewById(R.id.ll_edit_container);
        keyboardListener = new SoftKeyboardWatcher(this);
        // Animates only when the open keyboard would overlap the input container; otherwise the
        // views stay where they are.
        keyboardListener.listener = new SoftKeyboardWatcher.KeyboardListener() {
            private View logoView = logoImage;// logo View
            private View editContainer = editContainerView;// 需要上下移动的View
            private Rect rect = new Rect();
            // Kept from the last onKeyboardShown so that onKeyboardHidden can decide whether to
            // reverse the move and by how much.
            private int moveDistance;// 需要移动的量
            private int logoMaxOffset;// logo最多可移动的量
            private ObjectAnimator containerAnimator;// 输入区动画
            private ObjectAnimator logoAnimator;// logo动画
            private AnimatorSet animatorSet = new AnimatorSet();
            private LoginPhoneActivity activity = LoginPhoneActivity.this;

            @Override
            public final void onKeyboardShown(int keyboardHeight) {
                // Stops any running move first, so a show that arrives during a hide animation
                // does not fight it.
                animatorSet.cancel();
                // logo上方可用空间，去掉状态栏和标题栏高度
                logoView.getGlobalVisibleRect(rect);
                // Space between the logo's top and the bottom of the status bar plus top bar; the
                // logo never moves up further than this, so it stays below the top bar.
                logoMaxOffset = rect.top - CommonUtil.getStatusBarHeight(activity) - activity.topbar.getHeight();

                // 底部空隙
                editContainer.getGlobalVisibleRect(rect);
                int space = CommonUtil.dpToPxAppContext(6.0F);

                // Overlap of the keyboard with the container plus a 6dp gap. For example, with a
                // 800px keyboard, a container bottom of 1700, an 18px gap and a 2200px screen,
                // 800+1700+18-2200 = 318, so both views rise. A zero or negative value means no
                // overlap and no animation.
                moveDistance = keyboardHeight + rect.bottom + space - CommonUtil.getScreenHeight(activity);

                if (moveDistance > 0) {
                    animatorSet = new AnimatorSet();
                    containerAnimator = ObjectAnimator.ofFloat(editContainer, "translationY", 0, -moveDistance);
                    // The logo moves by the same amount as the container, capped at logoMaxOffset;
                    // with moveDistance 318 and logoMaxOffset 200 it rises only 200.
                    logoAnimator = ObjectAnimator.ofFloat(logoView, "translationY", 0, moveDistance > logoMaxOffset ? -logoMaxOffset : -moveDistance);
                    animatorSet.play(containerAnimator).with(logoAnimator);
                    animatorSet.setDuration(200).start();
                }
            }

            @Override
            public final void onKeyboardHidden() {
                // Reverses only what the shown pass applied, using the same distance and the same
                // cap, so both views end at translation 0.
                if (moveDistance > 0) {
                    animatorSet.cancel();
                    animatorSet = new AnimatorSet();
                    containerAnimator = ObjectAnimator.ofFloat(editContainer, "translationY", -moveDistance, 0);
                    logoAnimator = ObjectAnimator.ofFloat(logoView, "translationY", moveDistance > logoMaxOffset ? -logoMaxOffset : -moveDistance, 0);
                    animatorSet.play(containerAnimator).with(logoAnimator);
                    animatorSet.setDuration(200).start();
                }
            }
        };

        // Registration lets onEventMainThread receive LoginFinishEvent; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        View container = findViewById(R.id.rl_container);
        // Top padding equal to the status bar height keeps the content from sitting under the
        // status bar.
        container.setPadding(0, CommonUtil.getStatusBarHeight(this), 0, 0);
        topbar = findViewById(R.id.hb_topbar);
        phoneInput = (EditText) findViewById(R.id.edt_phone_number);
        verifyCodeInput = ((EditText) findViewById(R.id.edt_verify_code));
        verifyNoButton = findViewById(R.id.tv_verify_no);
        getCodeButton = (TextView) findViewById(R.id.btn_get_code);
        // Zero padding is the idle state; updateCountdown adds 20dp of right padding while
        // counting, and onCountdownFinished sets it back to zero.
        getCodeButton.setPadding(0, 0, 0, 0);
        loginButton = ((Button) findViewById(R.id.btn_login));
        privacyCheckBox = findViewById(R.id.cb_login_privacy);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        verifyNoButton.setOnClickListener(this);
        // 扩大点击区域
        ((View) verifyNoButton.getParent()).post(new TouchAreaExpander(verifyNoButton, 20, 20, 0, 0, (View) verifyNoButton.getParent()));
        String title = getIntent().getStringExtra("title");
        topbar.setBackgroundColor(Color.TRANSPARENT);
        // Falls back to the default "phone login" title when the "title" extra is missing or
        // empty.
        topbar.setTitle(TextUtils.isEmpty(title) ? "手机号登录" : title);
        // findChild may return null, so the title styling is guarded.
        final TextView tvTopBar = (TextView) topbar.findChild(Layout.MIDDLE, 1);
        if (tvTopBar != null) {
            tvTopBar.setTextColor(Color.WHITE);
            tvTopBar.setTextSize(16);
            tvTopBar.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        richTextView = findViewById(R.id.tv_rich_text);
        String originRichText = richTextView.getText().toString();
        SpannableString spannableString = new SpannableString(originRichText);
        //用户协议
        int startIndex = originRichText.indexOf("《");
        int lastIndex = originRichText.indexOf("》");
        final LoginPhoneActivity thisActivity = this;
        spannableString.setSpan(new AgreementLinkSpan(thisActivity, "obm://hb/base/user_agreement", false), startIndex, lastIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //隐私政策
        startIndex = originRichText.lastIndexOf("《");
        lastIndex = originRichText.lastIndexOf("》");
        spannableString.setSpan(new AgreementLinkSpan(thisActivity, "obm://hb/base/privacy_policy", true), startIndex, lastIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //颜色
        startIndex = originRichText.indexOf("《");
        lastIndex = originRichText.indexOf("》");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), startIndex, lastIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        startIndex = originRichText.lastIndexOf("《");
        lastIndex = originRichText.lastIndexOf("》");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), startIndex, lastIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        richTextView.setText(spannableString);
        // A transparent highlight keeps a tapped link from flashing a background, and
        // LinkMovementMethod is required for the clickable spans to receive taps.
        richTextView.setHighlightColor(thisActivity.getResources().getColor(R.color.transparent));
        richTextView.setMovementMethod(LinkMovementMethod.getInstance());
        //设置返回键
        ImageView ivHop = (ImageView) thisActivity.topbar.findChild(Layout.LEFT, 2);
        // The white back icon matches the transparent top bar and the white title set above.
        ivHop.setImageDrawable(thisActivity.getResources().getDrawable(R.drawable.ic_actbar_back_white));
        ivHop.setOnClickListener(new View.OnClickListener() {
            private LoginPhoneActivity activity = thisActivity;

            @Override
            public final void onClick(View view) {
                activity.onBackPressed();
                // The event is tracked after onBackPressed, under the label "back to previous
                // page".
                trackEvent("返回上一页");
            }
        });

        // The phone and code fields each report a tracking event only when they gain focus, not
        // when they lose it.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            private LoginPhoneActivity activity = thisActivity;

            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    trackEvent("输入手机号");
                }
            }
        });
        verifyCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            private LoginPhoneActivity activity = thisActivity;

            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    trackEvent("输入验证码");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by comparing the view with the stored button references.
        if (view == getCodeButton) {
            // 发送验证码
            String phone = phoneInput.getText().toString();
            boolean isValidPhone = LoginHelper.validatePhone(phone, phoneInput);
            if (isValidPhone) {
                LoginHelper presenter = accountPresenter;
                // A new code request is built only when none exists or the previous one has
                // finished, so repeated taps do not send duplicates; the loading dialog is still
                // shown on every valid tap.
                if (presenter.sendCodeRequest == null || presenter.sendCodeRequest.isFinished) {
                    UserCodeSendRequest request = new UserCodeSendRequest().setType(presenter.checkToken);
                    request.mEntityParams.put("tel", phone);
                    presenter.sendCodeRequest = request;
                    presenter.sendCodeRequest.setRequestListener(presenter.sendCodeListener);
                    // The request is passed to ApiBlockChecker.checkBlocked, which is the only
                    // dispatch step taken here.
                    ApiBlockChecker.checkBlocked(presenter.sendCodeRequest);
                }
                showLoadingDialog(R.string.mine_message_auth_code_sending, false);
            }
            // The tap is tracked whether or not the phone number passed validation.
            trackEvent("获取验证码");
        } else if (view == loginButton) {
            // The privacy box must be checked before anything else. The keyboard is hidden before
            // the notice is shown, and any error from the input service is ignored.
            if (!privacyCheckBox.isChecked()) {
                try { // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive())
                        imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
                } catch (Exception ignored) {
                }
                com.dovar.dtoast.c.a(LoginPhoneActivity.this, "请先阅读并同意页面协议");
                return;

            }
            String phone = phoneInput.getText()
                    .toString();
            String authCode = verifyCodeInput.getText()
                    .toString();
            boolean isValidPhone = LoginHelper.validatePhone(phone, phoneInput);
            if (isValidPhone) {
                // 验证码为空时抖动输入框并提示
                View codeView = verifyCodeInput;
                boolean isValidCode;
                if (TextUtils.isEmpty(authCode)) {
                    codeView.startAnimation(AnimationUtils.loadAnimation(codeView.getContext(), R.anim.mine_anim_shake));
                    ToastUtils.showToast(R.string.member_fastlogin_empty_authcode);
                    isValidCode = false;
                } else {
                    isValidCode = true;
                }
                if (isValidCode) {
                    LoginHelper presenter = accountPresenter;
                    String token = mToken;
                    // Unlike the code request, a pending login is finished and replaced, so the
                    // most recent tap is the one that counts.
                    if (presenter.loginRequest != null && !presenter.loginRequest.isFinished) {
                        presenter.loginRequest.finish();
                    }
                    presenter.loginRequest = new UserQuickAccessRequest();
                    presenter.loginRequest.setRequestListener(presenter.loginListener);
                    presenter.loginRequest.setEncryptedPassport(phone, authCode);
                    // The token is sent only when the intent supplied a non-empty one.
                    if (!TextUtils.isEmpty(token)) {
                        presenter.loginRequest.setToken(token);
                    }
                    ApiBlockChecker.checkBlocked(presenter.loginRequest);
                    showLoadingDialog(R.string.mine_loginning, false);
                }
            }
            // Written whenever the privacy check has passed, even if the phone or code was then
            // rejected.
            PreferenceUtils.putBoolean(MinebexApp.getApplication(), "login_privacy", true);
            trackEvent("立即登录");
        } else if (view == verifyNoButton) {
            // 获取上行短信验证码
            String phone = phoneInput.getText().toString();
            boolean isValidPhone = LoginHelper.validatePhone(phone, phoneInput);
            if (isValidPhone) {
                LoginHelper presenter = accountPresenter;
                // Uses the same guard as sending a code: a fresh upstream-SMS request only when
                // none exists or the last one has finished, sent with checkToken as "key" and the
                // phone as "tel".
                if (presenter.upstreamSmsRequest == null || presenter.upstreamSmsRequest.isFinished) {
                    GetUpstreamSmsRequest request = new GetUpstreamSmsRequest();
                    String key = presenter.checkToken;
                    request.mUrlParams.put("key", key);
                    request.mUrlParams.put("tel", phone);
                    presenter.upstreamSmsRequest = request;
                    presenter.upstreamSmsRequest.setRequestListener(presenter.upstreamSmsListener);
                    ApiBlockChecker.checkBlocked(presenter.upstreamSmsRequest);
                }
                // The waiting notice is shown even when a request was already pending.
                com.dovar.dtoast.c.a(LoginPhoneActivity.this, "系统正在为你获取验证码，请等待");
            }
            trackEvent("没收到验证码");
        }
    }

    @Override
    public void onPause() {
        // Clearing focus means the focus listeners fire again when the user returns, so the input
        // events are tracked once more.
        phoneInput.clearFocus();
        verifyCodeInput.clearFocus();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The login and send-code requests are finished if still running and then dropped, and the
        // countdown is cancelled so its callbacks stop touching the destroyed views.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LoginHelper presenter = accountPresenter;
        if (presenter.loginRequest != null) {
            if (!presenter.loginRequest.isFinish()) {
                presenter.loginRequest.finish();
            }
            presenter.loginRequest = null;
        }
        if (presenter.sendCodeRequest != null) {
            if (!presenter.sendCodeRequest.isFinish()) {
                presenter.sendCodeRequest.finish();
            }
            presenter.sendCodeRequest = null;
        }
        if (presenter.countDownTimer != null) {
            presenter.countDownTimer.cancel();
        }
        SoftKeyboardWatcher watcher = keyboardListener;
        // API 16 added removeOnGlobalLayoutListener; the return keeps the older
        // removeGlobalOnLayoutListener for devices below that level only.
        if (Build.VERSION.SDK_INT >= 16) {
            watcher.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(watcher.layoutListener);
            return;
        }
        watcher.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(watcher.layoutListener);
    }

    // -------LoginView----------
    @Override
    public final void onAuthCodeReceived(AuthCodeData authCode) {
        // no op
    }

    // On success the previous countdown is cancelled, so only one timer ticks. A new 60000 ms
    // timer with 1000 ms steps starts, and focus moves to the code field. On failure only the
    // server message is shown.
    @Override
    public final void onBindSuccess(CommonData common) {
        if (common.success) {
            com.dovar.dtoast.c.a(LoginPhoneActivity.this, common.message);
            LoginHelper presenter = accountPresenter;
            if (presenter.countDownTimer != null) {
                presenter.countDownTimer.cancel();
            }
            presenter.countDownTimer = presenter.new CodeCountDownTimer(60000L, 1000L);
            presenter.countDownTimer.start();
            verifyCodeInput.setFocusable(true);
            verifyCodeInput.requestFocus();
            try {
                // Any error from forcing the keyboard visible is caught and only printed, so the
                // countdown and focus changes above still apply.
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return;
        }
        com.dovar.dtoast.c.a(LoginPhoneActivity.this, common.message);
    }

    @Override
    public final void onLoginSuccess(LoginResult result) {
        // A null result is ignored. A success with null data does nothing visible, and a failure
        // shows the server message.
        if (result == null) {
            return;
        }
        if (result.success) {
            LoginResult.LoginModel loginModel = result.data;
            if (loginModel != null) {
                // The user id is stored encrypted under CURRENT_USER_ID before the session is
                // handed to LoginHelper.onLoginSuccess.
                PreferenceUtils.putEncryptedString(LoginPhoneActivity.this, "CURRENT_USER_ID", String.valueOf(loginModel.uid));
                LoginHelper.onLoginSuccess(LoginPhoneActivity.this, loginModel.session, "", loginModel.userLoginType);
            }
            return;
        }
        com.dovar.dtoast.c.a(LoginPhoneActivity.this, result.message);
    }

    @Override
    public final void onUpstreamSmsReceived(UpstreamSMS upstreamSMS) {
        // Needs both a number and content. It opens the SMS composer addressed to that number with
        // the body filled in, then resets retryCount and sets checking, so onResume polls for the
        // code when the user comes back. Errors such as no app handling SENDTO are caught and
        // printed.
        try {
            if (upstreamSMS.success) {
                if (!TextUtils.isEmpty(upstreamSMS.mNumber)
                        && !TextUtils.isEmpty(upstreamSMS.mContent)) {
                    Intent sendIntent = new Intent("android.intent.action.SENDTO");
                    sendIntent.putExtra("sms_body", upstreamSMS.mContent);
                    sendIntent.setType("vnd.android-dir/mms-sms");
                    sendIntent.setData(Uri.parse("smsto:" + upstreamSMS.mNumber));
                    startActivity(sendIntent);
                    LoginHelper presenter = accountPresenter;
                    presenter.retryCount = 0;
                    presenter.checking = true;
                }
            } else {
                com.dovar.dtoast.c.a(LoginPhoneActivity.this, upstreamSMS.message);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onUpSmsChecked(UpSmsCheck upSmsCheck) {
        // The polled code is placed into the input; the user still has to tap login.
        verifyCodeInput.setText(upSmsCheck.code);
    }

    @Override
    public final String getPhone() {
        // Returns null before onCreate has looked up the view.
        return phoneInput == null ? null : phoneInput.getText().toString();
    }

    @Override
    public final String getCode() {
        return verifyCodeInput == null ? null : verifyCodeInput.getText().toString();
    }

    @Override
    public final void onCountdownFinished() {
        // Restores the idle state: enabled, white text, the "get again" label and zero padding.
        if (getCodeButton != null) {
            getCodeButton.setEnabled(true);
            getCodeButton.setTextColor(getResources().getColor(R.color.white));
            getCodeButton.setText("重新获取");
            getCodeButton.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public final void updateCountdown(long remain) {
        if (getCodeButton != null) {
            getCodeButton.setEnabled(false);
            getCodeButton.setTextColor(getResources().getColor(R.color.text_main_66));
            // 刷新获取动态码按钮文字
            long second = (remain / 1000);
            getCodeButton.setText(String.format("%ds", second));
            getCodeButton.setPadding(0, 0, CommonUtil.dpToPxAppContext(20.0F), 0);
            // Written for a 60000 ms countdown. Elapsed seconds equal 30 when remain is between
            // 29001 and 30000 (for example (60000-29001)/1000 = 30), and at that point the "didn't
            // get the code" button appears if hidden.
            if ((60000 - remain) / 1000 == 30 && !verifyNoButton.isShown()) {
                verifyNoButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // checking is set after the SMS composer is opened, so returning from it resumes polling
        // for the upstream code.
        if (accountPresenter.checking) {
            accountPresenter.pollUpstreamSms();
        }
        keyboardListener.startListening();
    }

    @Override
    public final void showMessage(String msg) {
        // The text is shown through the loading dialog, which hideLoading later dismisses.
        showLoadingDialog(msg);
    }

    @Override
    public final void hideLoading() {
        dismissLoadingDialog();
    }

    // Static, and each call sends one page-start event titled with the action name, carrying this
    // screen's route under "router".
    static void trackEvent(String title) {
        Map<String, Object> params = new HashMap<>();
        params.put("router", "obm/user/phone_login");
        AnalyseManager2.getTracker().onPageStartWithParams(title, params);
    }

    // Following the EventBus naming convention, this runs on the main thread and closes the screen
    // once any LoginFinishEvent is posted.
    public void onEventMainThread(LoginFinishEvent event) {
        finish();
    }
}
