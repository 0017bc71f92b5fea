/*
 * Verifies the user with an SMS code and then binds an Alipay account. The code button sends a
 * `UserCodeSendRequest` of type `alipay_bind`. On success `codeListener` starts a 60-second
 * `SmsCountDownTimer`; otherwise it re-enables the button. The confirm button reads the typed code
 * and runs `AlipayBindTask` in the background: it trades the code for signed params, passes them
 * to the routed `trade_alipay_auth` action, parses the reply with `AuthResult` and posts the
 * returned id and auth code to the bind request. `onPostExecute` stores the result in the user
 * info and moves on, and `onDestroy` cancels both the task and the timer.
 */
package com.valsaro.beishop.mine.bindalipay.fragment;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.torvilia.obm.mine.account.request.UserCodeSendRequest;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.event.ClosePanelEvent;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.R2;
import com.valsaro.beishop.mine.bindalipay.BindAlipayAccountActivity;
import com.valsaro.beishop.mine.bindalipay.request.AlipayAccountBindRequest;
import com.valsaro.beishop.mine.bindalipay.request.AlipayAccountInfoGetRequest;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

@com.valsaro.minebex.analyse.annotation.TrackingConfig(name = "支付宝绑定验证页")
public class VerifyBindAlipayAccountFragment extends BdBaseFragment {
    @BindView(R2.id.topbar)
    public HBTopbar mTopbar;
    @BindView(R2.id.edt_sms_code)
    public EditText mEdtCode;
    @BindView(R2.id.confirm)
    public TextView mTvCommit;
    @BindView(R2.id.require_code)
    public TextView mTvSmsCode;
    @BindView(R2.id.phone_num_promt)
    public TextView mTvTopDesc;

    /**
     * Kept between taps so a new send starts only when no request exists yet or the last one has
     * finished, which stops double sends while one is in flight.
     */
    private UserCodeSendRequest smsCodeRequest;
    /**
     * Inner class, so it reaches the fragment's views through `fragment`. It must be cancelled in
     * `onDestroy`, or ticks keep firing after the screen is gone.
     */
    final class SmsCountDownTimer extends CountDownTimer {
        private VerifyBindAlipayAccountFragment fragment;
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            fragment = VerifyBindAlipayAccountFragment.this;
        }
        @Override
        public final void onFinish() {
            // Once detached there is no activity, so `getResources` cannot be used for the colour;
            // the timer is cancelled instead of restyling the button.
            if (fragment.getActivity() == null) {
                cancel();
            } else {
                if (fragment.mTvSmsCode != null) {
                    fragment.mTvSmsCode.setEnabled(true);
                    fragment.mTvSmsCode.setTextColor(fragment.getResources().getColor(R.color.white));
                    fragment.mTvSmsCode.setBackgroundResource(R.drawable.shape_btn_solid_red_radius_6dp);
                    fragment.mTvSmsCode.setText("获取验证码");
                }
            }
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            if (fragment.mTvSmsCode != null) {
                // Whole seconds left, truncated: 42500 ms left shows "42S后重发".
                fragment.mTvSmsCode.setText((millisUntilFinished / 1000) + "S后重发");
            }
        }
    }
    private SmsCountDownTimer countDownTimer;
    /**
     * At most one bind task is alive; the confirm handler cancels the previous one before starting
     * another.
     */
    private AlipayBindTask bindTask = null;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        mFragmentView = layoutInflater.inflate(R.layout.layout_alipay_account_bind, viewGroup, false);
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTopbar.setLeftIcon(R.drawable.ic_navibar_backarrow, new HBTopbar.TopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                getActivity().finish();
            }
        });
        // Child 1 of the topbar's middle area is treated as the title text and restyled to 16
        // bold.
        TextView textView = (TextView) mTopbar.findChild(Layout.MIDDLE, 1);
        textView.setTextSize(16);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        mTvSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (smsCodeRequest == null || smsCodeRequest.isFinished) {
                    // The button is disabled before the request is sent and re-enabled by the
                    // timer's onFinish, or right away when the send fails.
                    if (mTvSmsCode.isEnabled()) {
                        mTvSmsCode.setEnabled(false);
                        mTvSmsCode.setBackgroundResource(R.drawable.shape_btn_grey_radius_black_20);
                        mTvSmsCode.setTextColor(getResources().getColor(R.color.text_black));
                    }
                    // The new request replaces the old reference, so `isFinished` on it guards the
                    // next tap.
                    smsCodeRequest = new UserCodeSendRequest().setType("alipay_bind");
                    smsCodeRequest.setRequestListener(codeListener);
                    addRequestToQueue(smsCodeRequest);
                    // Dismissed in `codeListener.onComplete`.
                    showLoadingDialog("验证码发送中...");
                }
            }
        });
        MinebexUserInfo mMinebexUserInfo = AccountManager.getUserInfo();
        String last4digit;
        if (!TextUtils.isEmpty(mMinebexUserInfo.mTelephone)) {
            // Shows only the last four characters, e.g. "13800001234" gives "1234"; without a
            // stored phone "****" is shown instead.
            last4digit = mMinebexUserInfo.mTelephone.substring(mMinebexUserInfo.mTelephone.length() - 4);
            mTvTopDesc.setText(String.format("为了您的账户安全，需要验证您的身份。验证码将发送至尾号为%s的手机，请注意查收。", last4digit));
        } else {
            last4digit = "****";
            mTvTopDesc.setText("为了您的账户安全，需要验证您的身份。验证码将发送至尾号为" + last4digit + "的手机，请注意查收。");
        }
        // Reads the current text at the moment of the click, not when the listener is set up.
        final AbstractAction action = new AbstractAction<Void>() {
            @Override
            public Object action() {
                return mEdtCode.getText().toString();
            }
        };
        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String smsCode = (String) action.action();
                if (TextUtils.isEmpty(smsCode)) {
                    com.dovar.dtoast.c.a(getActivity(), "请输入验证码");
                    return;
                }

                // Cancels an unfinished earlier task so two binds never race to update the user
                // info.
                if (bindTask != null) {
                    bindTask.cancel(true);
                    bindTask = null;
                }
                // The host must be a `BaseActivity`; on success `onPostExecute` further treats it
                // as a `BindAlipayAccountActivity`.
                bindTask = new AlipayBindTask((BaseActivity) getActivity());
                bindTask.smsCode = smsCode;
                bindTask.execute();
            }
        });
        mEdtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                int len = s.length();
                // The confirm background turns red once any character is typed and grey when the
                // field is empty; the click itself still checks for empty input.
                int vw = len > 0 ? R.drawable.shape_btn_solid_red_radius_6dp : R.drawable.shape_btn_solid_grey_radius_6dp;
                mTvCommit.setBackgroundResource(vw);
            }

            @Override
            public final void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Handles the SMS send reply. Success starts a fresh 60 s countdown, replacing any running
     * one. A failed reply or an error re-enables the button at once. `onComplete` always closes
     * the loading dialog.
     */
    private ResultCallback<CommonData> codeListener = new SimpleListener<CommonData>() {
        @Override
        public final void onSuccess(CommonData info) {
            com.dovar.dtoast.c.a(getActivity(), info.message);
            if (info.success) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The countdown lasts 60000 ms with a tick each 1000 ms; `onFinish` restores the
                // button.
                countDownTimer = new SmsCountDownTimer(60000L, 1000L);
                countDownTimer.start();
            } else {
                resetSmsCodeButton();
            }
        }

        @Override
        public final void onComplete() {
            super.onComplete();
            dismissLoadingDialog();
        }

        @Override
        public final void onError(Exception e) {
            resetSmsCodeButton();
            ((BaseActivity)getActivity()).handleException(e);
        }
    };

    /**
     * Restores the enabled red button but leaves its text unchanged, unlike the timer's
     * `onFinish`.
     */
    private void resetSmsCodeButton() {
        if (getActivity() != null && mTvSmsCode != null) {
            mTvSmsCode.setEnabled(true);
            mTvSmsCode.setTextColor(getResources().getColor(R.color.white));
            mTvSmsCode.setBackgroundResource(R.drawable.shape_btn_solid_red_radius_6dp);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling with interrupt stops the task's UI step, so it won't touch views or the
        // activity after destruction.
        if (bindTask != null && !bindTask.isCancelled()) {
            bindTask.cancel(true);
        }
        bindTask = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Static, so it holds no hidden reference to the fragment, only the activity passed in. Its
     * untyped result is always the map built by `buildParams`, with an `ok` flag and either
     * `toast` or `data`.
     */
    static final class AlipayBindTask extends AsyncTask {
        String smsCode;
        private BaseActivity activity;

        @Override
        protected final Object doInBackground(Object[] objs) {
            return bindAlipayAccount();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            if (activity != null) {
                activity.showLoadingDialog("验证中...");
            }
        }

        @Override
        protected final void onPostExecute(Object result) {
            Map<String, Object> mapResult = (Map<String, Object>) result;
            if (activity != null) {
                activity.dismissLoadingDialog();
                // Every return path of `bindAlipayAccount` sets `ok`, so this unboxing has a
                // value.
                if ((boolean) mapResult.get("ok")) {
                    com.dovar.dtoast.c.a(activity, (String) mapResult.get("YES!!"));
                    MinebexUserInfo info = AccountManager.getUserInfo();
                    // The bind response's data string is saved as the user's Alipay field and
                    // persisted before the success event is posted.
                    info.mAliPay = (String) mapResult.get("data");
                    AccountManager.saveUserInfo(info);
                    EventBus.getDefault().post("BindAlipayAccountActivity_success");

                    BindAlipayAccountActivity bindAlipayAccountActivity = (BindAlipayAccountActivity) activity;
                    // Opened from an order detail, it closes the panel through a
                    // `ClosePanelEvent`; otherwise it pushes the success fragment with the
                    // activity extras.
                    if (bindAlipayAccountActivity.fromOrderDetail) {
                        EventBus.getDefault().post(new ClosePanelEvent());
                    } else {
                        if (bindAlipayAccountActivity.mExtras != null) {
                            // 跳转到成功界面
                            bindAlipayAccountActivity.mExtras.putString("analyse_target", "obm/alipay/bind_success");
                        }
                        bindAlipayAccountActivity.fragmentHelper.addFragment(AlipayAccountAuthSuccessFragment.class.getName(), bindAlipayAccountActivity.mExtras);
                    }
                } else {
                    com.dovar.dtoast.c.a(activity, (String) mapResult.get("toast"));
                }
            }
        }

        public AlipayBindTask(BaseActivity ac) {
            activity = ac;
        }

        /**
         * Three steps, each stopping early with ok=false and a toast text. First, the SMS code is
         * exchanged for signed params. Second, the external authorisation runs with them. Third,
         * its user id and auth code are sent to the bind request. Exceptions from either request
         * are swallowed and treated like a null response.
         */
        private Map<String, Object> bindAlipayAccount() {
            CommonData data = null;
            try {
                AlipayAccountInfoGetRequest request = new AlipayAccountInfoGetRequest();
                request.mUrlParams.put("code", smsCode);
                data = request.execute();
            } catch (Exception ignored) {
            }
            // A server message, when present, replaces the default failure text.
            if (null == data || !data.success || TextUtils.isEmpty(data.data)) {
                String toast = "验证码校对失败";
                if (null != data && !TextUtils.isEmpty(data.message)) {
                    toast = data.message;
                }
                return buildParams("ok", false, "toast", toast);
            }
            String signed_params = data.data;

            // The routed action receives the app's current foreground activity, not the task's
            // activity, and its return value is taken as a string map.
            Map<String, String> result = (Map<String, String>)((AbstractAction) UriRouter.routeFirst("beibeiaction://minebex/trade_alipay_auth")).action(buildParams("activity", MinebexApp.getCurrentActivity(), "data", signed_params));
            // `true` strips surrounding double quotes from each parsed value.
            AuthResult authResult = new AuthResult(result, true);

            String resultStatus = authResult.resultStatus;

            // resultStatus 为“9000”或 result_code 为“200”时视为授权成功，否则授权失败
            if (!TextUtils.equals(resultStatus, "9000") && !TextUtils.equals(authResult.resultCode, "200")) {
                return buildParams("ok", false, "toast", "授权失败");
            }

            AlipayAccountBindRequest request = new AlipayAccountBindRequest();
            request.mUrlParams.put("alipay_user_id", authResult.alipayUserId);
            request.mUrlParams.put("auth_code", authResult.authCode);

            CommonData response = null;
            try {
                response = request.execute();
            } catch (Exception ignored) {
            }
            if (response == null || !response.success || TextUtils.isEmpty(response.data)) {
                // Falls back to the default text when there is no response or it has no message.
                String mes = response == null || TextUtils.isEmpty(response.message)? "绑定失败" : response.message;
                return buildParams("ok", false, "toast", mes);
            }
            return buildParams("ok", true, "data", response.data);

        }

        /**
         * Reads arguments as key-value pairs: ("ok", false, "toast", t) gives {ok=false, toast=t}.
         * A trailing unpaired element is ignored because the loop stops before the last index.
         */
        private Map<String, Object> buildParams(Object... os) {
            return new HashMap<String, Object>() {
                {
                    for (int i = 0; i < os.length - 1; i+=2) {
                        put((String) os[i], os[i+1]);
                    }
                }
            };
        }


    }

    /**
     * Parses the authorisation reply map: `resultStatus`, `result` and `memo` are copied. The
     * `&`-separated fields of `result` supply the user id, auth code and result code.
     */
    static final class AuthResult {
        String resultStatus;
        private String result;
        private String memo;
        String resultCode;

        String alipayUserId;
        String authCode;
        public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
            // With a null map every field stays null, and the status checks in `bindAlipayAccount`
            // then report failure.
            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
            // E.g. `auth_code="ab"&result_code="200"` gives authCode ab and resultCode 200 once
            // the quotes are removed.
            String[] resultValue = result.split("&");
            for (String value : resultValue) {
                if (value.startsWith("alipay_open_id")) {
                    alipayUserId = removeBrackets ? removeBrackets(substringAfter("alipay_open_id=", value)) : substringAfter("alipay_open_id=", value);
                    continue;
                }

                if (value.startsWith("auth_code")) {
                    authCode = removeBrackets ? removeBrackets(substringAfter("auth_code=", value)) : substringAfter("auth_code=", value);
                    continue;
                }

                if (value.startsWith("result_code")) {
                    resultCode = removeBrackets ? removeBrackets(substringAfter("result_code=", value)) : substringAfter("result_code=", value);
                    continue;
                }
            }
        }

        /**
         * Removes one leading and one trailing double quote: `"200"` becomes 200; empty or null
         * input is returned unchanged.
         */
        private static String removeBrackets(String rawResult) {
            if (!TextUtils.isEmpty(rawResult)) {
                if (rawResult.startsWith("\"")) {
                    rawResult = rawResult.replaceFirst("\"", "");
                }
                if (rawResult.endsWith("\"")) {
                    rawResult = rawResult.substring(0, rawResult.length() - 1);
                }
            }

            return rawResult;
        }

        private static String substringAfter(String prefix, String text) {
            // Drops the first prefix.length() characters of text without checking that text really starts
            // with prefix.
            return text.substring(prefix.length(), text.length());
        }

        /**
         * Includes only the status, memo and raw result, not the parsed id or codes.
         */
        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("resultStatus={").append(resultStatus).append("};memo={").append(memo).append("};result={").append(result).append("}");
            return sb.toString();
        }
    }

}
