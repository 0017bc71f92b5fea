/*
 * Contract between the login screen and LoginHelper: the helper's listeners deliver login,
 * code-send, auth-code, upstream-SMS and check results here and call hideLoading when requests
 * complete. The countdown timer reports remaining milliseconds and its end, and pollUpstreamSms
 * reads the current phone and code.
 */
package com.valsaro.beishop.mine.account.login;

import com.torvilia.obm.mine.account.model.LoginResult;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.beishop.mine.account.model.AuthCodeData;
import com.valsaro.beishop.mine.account.model.UpSmsCheck;
import com.valsaro.beishop.mine.account.model.UpstreamSMS;

public interface LoginView {
    void onLoginSuccess(LoginResult loginResult);

    void onBindSuccess(CommonData data);

    void onAuthCodeReceived(AuthCodeData data);

    void onUpSmsChecked(UpSmsCheck check);

    void onUpstreamSmsReceived(UpstreamSMS sms);

    void showMessage(String message);

    void hideLoading();

    String getPhone();

    void updateCountdown(long countdown);

    String getCode();

    void onCountdownFinished();
}
