/*
 * Runs the login screen's network flows for a LoginView: quick login by phone and code, exchanging
 * an authorization code taken from a share event, and polling an upstream SMS check. Each flow
 * builds a request, attaches one of the listener fields and sends it through
 * ApiBlockChecker.checkBlocked; the listeners report back to the view and hide its loading state.
 * Polling shares retryCount, checking and a handler that re-runs pollUpstreamSms 5000 ms after
 * each "status -4" reply. The static onLoginSuccess then clears cookies, stores the session,
 * tracks the login, fetches user info and routes by login type.
 */
package com.valsaro.beishop.mine.account.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.minebex.common.share.event.ShareEvent;
import com.torvilia.obm.mine.MineUtils;
import com.torvilia.obm.mine.account.event.LoginFinishEvent;
import com.torvilia.obm.mine.account.model.LoginResult;
import com.torvilia.obm.mine.account.request.UserCodeSendRequest;
import com.torvilia.obm.mine.account.request.UserQuickAccessRequest;
import com.torvilia.obm.model.ObmBaseModel;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.event.NotificationEvent;
import com.valsaro.beishop.bdbase.model.BdUserInfo;
import com.valsaro.beishop.bdbase.request.UserInfoGetRequest;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.account.model.AuthCodeData;
import com.valsaro.beishop.mine.account.model.UpSmsCheck;
import com.valsaro.beishop.mine.account.model.UpstreamSMS;
import com.valsaro.beishop.mine.account.request.GetUpstreamSmsRequest;
import com.valsaro.beishop.mine.account.request.SendAuthCodeRequest;
import com.valsaro.beishop.mine.account.request.UpstreamSMSCheckRequest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public final class LoginHelper {

    /**
     * Receives every result and loading callback from the listeners below and supplies the phone
     * and code that polling reads.
     */
    LoginView view;

    /**
     * Sent as the key of every upstream SMS check request.
     */
    public String checkToken;

    public CodeCountDownTimer countDownTimer;
    private SendAuthCodeRequest sendAuthCodeRequest;
    public UserCodeSendRequest sendCodeRequest;
    public GetUpstreamSmsRequest upstreamSmsRequest;
    private UpstreamSMSCheckRequest upstreamCheckRequest;
    public UserQuickAccessRequest loginRequest;

    /**
     * The caller must set this to true before the auth share event arrives, or onEventReceived
     * ignores the event; it is cleared on the first event received, so each wait handles one
     * event.
     */
    public boolean waitingWeixinAuth = false;
    /**
     * Counts upstream check requests sent since the last reset; upstreamCheckListener compares it
     * with its limits and sets it back to zero.
     */
    public int retryCount;

    public LoginHelper(LoginView viewCallback, String checkToken) {
        this.view = viewCallback;
        this.checkToken = checkToken;
    }

    /**
     * Finishes an earlier login request that is still pending, so only the new request and its
     * loginListener stay active.
     */
    public final void quickLogin(String phone, String verifyCode, String picVerifyCode) {
        if (loginRequest != null && !loginRequest.isFinished) {
            loginRequest.finish();
        }
        loginRequest = new UserQuickAccessRequest();
        loginRequest.setRequestListener(loginListener);
        loginRequest.setEncryptedPassport(phone, verifyCode);
        // The picture code is optional: when it is empty, no token is set and the login uses only
        // phone and verification code.
        if (!TextUtils.isEmpty(picVerifyCode)) {
            loginRequest.setToken(picVerifyCode);
        }
        ApiBlockChecker.checkBlocked(loginRequest);
    }

    //--------------------------------------分享回调------------------------------------------------

    public final void onEventReceived(ShareEvent event) {
        if (!waitingWeixinAuth) {
            return;
        }
        waitingWeixinAuth = false;

        // Only type 2 events with a bundle are read as an auth response; any other event ends the
        // wait silently, because the flag was already cleared.
        if (event.type == 2 && event.bundle != null) {
            SendAuth.Resp resp = new SendAuth.Resp(event.bundle);
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                String code = resp.code;
                // At most one code exchange runs at a time; if one is still pending, the new code
                // is dropped.
                if (sendAuthCodeRequest == null || sendAuthCodeRequest.isFinished) {
                    sendAuthCodeRequest = new SendAuthCodeRequest();
                    sendAuthCodeRequest.setCode(code).setRequestListener(authCodeListener);
                    ApiBlockChecker.checkBlocked(sendAuthCodeRequest);
                    view.showMessage("正在加载...");
                }
                // Returns without hiding loading, because authCodeListener.onComplete hides the
                // "正在加载..." message this path showed.
                return;
            } else if (resp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
                ToastUtils.showToast(R.string.mine_login_not_support);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtils.showToast(R.string.mine_cancel_weixin_login);
            }

            // Reached for every error code except ERR_OK, but only unsupported and user-cancel
            // errors show a toast before loading is hidden.
            view.hideLoading();
        }
    }

    //--------------------------------------登录回调------------------------------------------------

    /**
     * 登录成功回调
     */
    public static void onLoginSuccess(Activity activity, String sessionId, String userName, int loginType) {
        // A null activity or empty session id aborts the whole sequence: no cookies are cleared,
        // nothing is saved and no event is posted.
        if (activity == null || TextUtils.isEmpty(sessionId)) {
            return;
        }
        // A failure while clearing cookies is only logged, so login still completes.
        try {
            BeidianUtils.clearCookies(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        saveLoginState(activity, sessionId, userName, loginType);
        trackLogin(userName);

        // Every branch posts LoginFinishEvent before any routing: type 1 opens the invite page,
        // types 2 and 3 open the home page, and any other type only posts the event.
        if (loginType == 1) {
            EventBus.getDefault().post(new LoginFinishEvent());
            HBRouter.open(activity, BeidianUtils.toRouterUrl("obm/user/invite"));
        } else if (loginType == 2 ||
                loginType == 3) {
            EventBus.getDefault().post(new LoginFinishEvent());
            Bundle bundle;
            // The activity's own intent extras, when present, are passed on to the home route with
            // logout set to false; otherwise a fresh bundle is used.
            if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
                bundle = activity.getIntent().getExtras();
            } else {
                bundle = new Bundle();
            }
            bundle.putBoolean("logout", false);
            HBRouter.open(activity, BeidianUtils.toRouterUrl("obm/mart/home"), bundle);
        } else {
            EventBus.getDefault().post(new LoginFinishEvent());
        }
    }

    /**
     * Stores the session encrypted, and keeps the login type both in LoginTypeManager and in
     * preferences so it is known in memory and after a restart.
     */
    private static void saveLoginState(Activity activity, String sessionId, @Nullable String userName, int loginType) {

        //保存登录信息
        PreferenceUtils.putEncryptedString(activity, "minebex_pref_session", sessionId);
        LoginTypeManager.loginType = loginType;

        PreferenceUtils.putInt(activity, "bd_login_type", loginType);
        // An empty or null user name leaves any previously stored name unchanged.
        if (!TextUtils.isEmpty(userName)) {
            PreferenceUtils.putEncryptedString(activity, "user_name", userName);
        }

        AccountManager.onLoginChanged(true);
        //登陆后获取欢迎页广告
        UriRouter.routeFirst("beibeiaction://minebex/splash_ads_module");
    }

    /**
     * userName may be null here and is still put in the event map as is; the user-info fetch
     * starts only after the login event is tracked.
     */
    private static void trackLogin(String userName) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("user", userName);
        AnalyseManager2.getTracker().onEventWithParams("login", eventMap);
        //登录统计之后获取用户信息
        fetchUserInfo();
    }

    /**
     * 登录后获取用户信息，并通知初始化推送
     */
    private static void fetchUserInfo() {
        UserInfoGetRequest userInfoGetRequest = new UserInfoGetRequest();
        userInfoGetRequest.setRequestListener(new ResultCallback<ObmBaseModel<BdUserInfo>>() {
            @Override
            public void onSuccess(ObmBaseModel<BdUserInfo> response) {
                // Only a successful response with data is saved. Anything else goes to onError,
                // whose body is empty, so a failed fetch leaves no trace.
                if (response.success && response.data != null) {
                    AccountManager.saveUserInfo(response.data);
                    // This Message is posted through EventBus rather than sent to a Handler;
                    // subscribers tell it apart by its obj value "login_init_push".
                    Message sendLoginInitpush = Message.obtain();
                    sendLoginInitpush.obj = "login_init_push";
                    EventBus.getDefault().post(sendLoginInitpush);
                    EventBus.getDefault().post(new NotificationEvent("BDMessageUpdateRequest"));
                } else {
                    onError(new Exception());
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {

            }
        });
        ApiBlockChecker.checkBlocked(userInfoGetRequest);
    }

    //--------------------------------------回调------------------------------------------------

    public ResultCallback<LoginResult> loginListener = new ResultCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            view.onLoginSuccess(loginResult);
        }

        // Loading is hidden only from onComplete; errors go to ErrorHandler without any view
        // callback.
        @Override
        public void onComplete() {
            view.hideLoading();
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleError(e);
        }
    };

    public ResultCallback<CommonData> sendCodeListener = new ResultCallback<CommonData>() {
        @Override
        public void onSuccess(CommonData commonData) {
            // A successful code send is reported to the view through onBindSuccess.
            view.onBindSuccess(commonData);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleError(e);
        }

        @Override
        public void onComplete() {
            view.hideLoading();
        }
    };

    /**
     * Inner class that forwards each tick to the view as remaining milliseconds and reports when
     * the countdown ends; it reaches the view through the enclosing helper.
     */
    public final class CodeCountDownTimer extends CountDownTimer {

        private LoginHelper helper;

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.helper = LoginHelper.this;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            helper.view.updateCountdown(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            helper.view.onCountdownFinished();
        }
    }

    /**
     * A response that is unsuccessful or has no data reaches neither the view nor the error
     * handler; onComplete calls the base implementation first and then hides loading.
     */
    private SimpleListener<ObmBaseModel<AuthCodeData>> authCodeListener = new SimpleListener<ObmBaseModel<AuthCodeData>>() {
        @Override
        public void onSuccess(ObmBaseModel<AuthCodeData> response) {
            if (response.success && response.data != null) {
                view.onAuthCodeReceived(response.data);
            }
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleError(e);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            view.hideLoading();
        }
    };

    /**
     * Passes the upstream SMS data to the view, sends errors to ErrorHandler and hides loading in
     * onComplete.
     */
    public ResultCallback<UpstreamSMS> upstreamSmsListener = new ResultCallback<UpstreamSMS>() {
        @Override
        public void onSuccess(UpstreamSMS upstreamSMS) {
            view.onUpstreamSmsReceived(upstreamSMS);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleError(e);
        }

        @Override
        public void onComplete() {
            view.hideLoading();
        }
    };

    /**
     * Set to false by upstreamCheckListener when a check ends with status 0, with another non-(-4)
     * status, or with an unsuccessful response.
     */
    public boolean checking = false;

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds the LoginHelper; message 1 is the delayed "poll again" signal.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                pollUpstreamSms();
            }
        }
    };

    public final void pollUpstreamSms() {

        String mobile = view.getPhone();
        String code = view.getCode();

        // Skips a poll only when all three hold: a check was sent before, it is still pending, and
        // the phone field is empty.
        if (upstreamCheckRequest != null && !upstreamCheckRequest.isFinished && TextUtils.isEmpty(mobile)) {
            return;
        }
        // Polling stops once the user has entered a phone and a 4-character code: for example, a
        // code of "1234" returns here with no request, while "123" sends another check.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(code) && mobile.length() != 0 && code.length() == 4) {
            return;
        }
        // Incremented before each send, so the first check carries retryCount 1.
        retryCount++;
        upstreamCheckRequest = new UpstreamSMSCheckRequest().setKey(checkToken).setTel(mobile);
        upstreamCheckRequest.setRequestListener(upstreamCheckListener);
        ApiBlockChecker.checkBlocked(upstreamCheckRequest);
    }

    /**
     * 上行信息检测监听
     */
    private ResultCallback upstreamCheckListener = new ResultCallback<UpSmsCheck>() {
        @Override
        public void onSuccess(UpSmsCheck check) {
            if (check == null) {
                return;
            }

            // Status -4 is handled before the success flag is read: a new poll is scheduled for
            // 5000 ms later until retryCount passes 5. Since the count rises before each send, the
            // sixth reply (count 6) resets it and cancels polling, so at most six checks run per
            // round.
            if (check.status == -4) {
                if (retryCount > 5) {
                    retryCount = 0;
                    handler.removeMessages(1);
                } else {
                    // Removing the pending message first keeps at most one delayed poll queued.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 5000);
                }
                return;
            }

            // On a successful response, status 0 notifies the view, resets the counters and
            // cancels any pending poll. Any other status ends checking without scheduling another
            // poll.
            if (check.success) {
                if (check.status == 0) {
                    view.onUpSmsChecked(check);
                    retryCount = 0;
                    checking = false;
                    handler.removeMessages(1);
                } else if (check.status == -4) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 5000);
                    if (retryCount > 10) {
                        retryCount = 0;
                        handler.removeMessages(1);
                    }
                } else {
                    checking = false;
                    retryCount = 0;
                }
            } else {
                // An unsuccessful response ends checking but keeps retryCount, so the next round
                // starts counting from where this one stopped.
                checking = false;
            }
        }

        @Override
        public void onError(Exception e) {
            // An error schedules no further poll; polling resumes only when pollUpstreamSms is
            // called again.
            ErrorHandler.handleError(e);
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Empty input and a badly formatted number each shake the given view, show their own toast and
     * return false.
     */
    public static boolean validatePhone(String phone, View view) {
        if (TextUtils.isEmpty(phone)) {
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.mine_anim_shake));
            ToastUtils.showToast(R.string.member_fastlogin_empty_phone);
            return false;
        } else if (!MineUtils.isPhoneNumber(phone)) {
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.mine_anim_shake));
            ToastUtils.showToast(R.string.member_fastlogin_error_phone);
            return false;
        }
        return true;
    }
}
