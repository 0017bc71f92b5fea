/*
 * Runs the pre-login step for operator types 1 (CM), 2 (CU) and 3 (CT) and keeps the resulting
 * access code for each type in one process-wide singleton. preLogin records the timeout and start
 * time, then calls the operator's SDK, which later delivers the result to an on...Result handler.
 * Each handler creates a new process id, parses the response, stores an AccessCode with an expiry
 * on success, and reports through ReportLogger and AuthUiUtils to the caller's
 * DelegatingGyCallBack. Later steps read the stored entry through isAccessCodeValid,
 * getAccessCodeEntry and getProcessId, and drop it with the clear...Result methods.
 */
package com.g.gysdk.carrier;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.g.gysdk.DelegatingGyCallBack;
import com.g.gysdk.core.GyRuntime;
import com.g.gysdk.pkginfo.ByteEncoder;
import com.g.gysdk.log.Logger;
import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class PreLoginManager {

    /**
     * Keyed by operator type: 1 CM, 2 CU, 3 CT. A new success for a type replaces that type's
     * previous entry.
     */
    private HashMap<Integer, AccessCode> accessCodes = new HashMap<Integer, AccessCode>();
    /**
     * timeoutMs, startTimeMillis and processId are shared by all operators and overwritten by each
     * preLogin call or result, so the cost time reported is measured from the most recent preLogin
     * start.
     */
    private int timeoutMs;
    private long startTimeMillis;
    private String processId;

    /**
     * Adapter between the CT SDK's ResultListener and this manager; it holds the caller's callback
     * only until the first result.
     */
    class CtPreLoginCallback implements cn.com.chinatelecom.account.api.ResultListener {
        private DelegatingGyCallBack callback;

        public CtPreLoginCallback(DelegatingGyCallBack callback) {
            this.callback = callback;
        }

        /**
         * After release, a repeated onResult still stores and logs the result, but the report
         * methods see a null callback and notify nobody.
         */
        public void release() {
            this.callback = null;
            Logger.debug("release CtPreLoginResultImp.callBack");
        }


        @Override
        public void onResult(String result) {
            Logger.debug("ct requestPreLogin:" + result);
            onCtPreLoginResult(result, callback);
            release();
        }
    }

    private PreLoginManager() {

    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialisation guarantees only one is made.
     */
    private static class PreLoginManagerHolder {
        private static final PreLoginManager instance = new PreLoginManager();
    }

    public static PreLoginManager getInstance() {
        return PreLoginManagerHolder.instance;
    }


    /**
     * 预登录
     *
     * @param type           类型，CM,CT 或 CU
     * @param context        上下文
     * @param timeoutMs      超时时间
     * @param delegateCallBack 回调函数
     */
    public void preLogin(int type, Context context, int timeoutMs, DelegatingGyCallBack delegateCallBack) {
        // Only the CT path reads timeoutMs; the CU call uses its own fixed 5000 and the CM call
        // takes no timeout.
        this.timeoutMs = timeoutMs;
        Context appContext = context.getApplicationContext();
        // The result handlers subtract this to get the "costTime" value they report.
        startTimeMillis = System.currentTimeMillis();

        if (type == 2) { // 联通
            preLoginCu(delegateCallBack);
        } else if (type == 3) { // 电信
            preLoginCt(delegateCallBack);
        } else if (type == 1) { // 移动
            preLoginCm(delegateCallBack, appContext);
        } else {
            // An unknown type fails before any SDK call, but timeoutMs and startTimeMillis have
            // already been overwritten.
            throw new RuntimeException("Should not happen unkown OperatorType");
        }
    }

    /**
     * 判断预登录结果是否可用， 见 ｛@link AccessCode#isValid}
     *
     * @param type 类型，CM,CT 或 CU
     * @return true 有效, false 无效
     */
    public boolean isAccessCodeValid(int type) {
        try {
            // False when no pre-login has succeeded for this type, when the entry was cleared, or
            // when it has expired.
            AccessCode accessCode = accessCodes.get(type);
            if (accessCode != null) {
                return accessCode.isValid();
            }
        } catch (Throwable e) {
            Logger.exception(e);
        }
        return false;
    }

    /**
     *  获取ProcessId
     * @param type 类型，CM,CT 或 CU
     * @return ProcessId
     */
    public String getProcessId(int type) {
        // Null when no entry is stored for the type; each success stores the id created in its
        // result handler.
        try {
            AccessCode accessCode = accessCodes.get(type);
            if (accessCode != null) {
                return accessCode.processId;
            }
        } catch (Throwable e) {
            Logger.exception(e);
        }
        return null;
    }

    /**
     * Key 1 is CM; removing an absent key is a no-op.
     */
    public void clearCmResult() {
        try {
            accessCodes.remove(Integer.valueOf(1));
            Logger.info("AccessCodeManager", "清除移动预登录结果");
        } catch (Throwable e) {
            Logger.exception(e);
        }
    }

    public AccessCode getAccessCodeEntry(int type) {
        try {
            return accessCodes.get(type);
        } catch (Throwable e) {
            Logger.exception(e);
            return null;
        }
    }

    public void clearCtResult() {
        try {
            accessCodes.remove(Integer.valueOf(3));
            Logger.info("AccessCodeManager", "清除电信预登录结果");
        } catch (Throwable e) {
            Logger.exception(e);
        }
    }

    public void clearCuResult() {
        try {
            accessCodes.remove(Integer.valueOf(2));
            Logger.info("AccessCodeManager", "清除联通预登录结果");
        } catch (Throwable e) {
            Logger.exception(e);
        }
    }

    /**
     * Joins the runtime uid and the current milliseconds into one string, takes its bytes in the
     * platform default charset, and encodes them. Any failure gives "".
     */
    public String generateProcessId() {
        try {
            byte[] bytes = (GyRuntime.getGyuid() + System.currentTimeMillis()).getBytes();
            return ByteEncoder.encode(bytes);
        } catch (Throwable e) {
            Logger.exception(e);
            return "";
        }
    }

    private void onCmPreLoginResult(final Context context, JSONObject result, DelegatingGyCallBack delegatingGyCallBack) {
        // Created before parsing, so failure reports, including the 10008 catch path, still carry
        // an id.
        processId = generateProcessId();
        try {
            if (result != null) {
                Logger.debug("cm preLogin:" + result);
                // A response without resultCode is treated as -40101, which falls into the failure
                // branch.
                int resultCode = result.optInt("resultCode", -40101);
                switch (resultCode) {
                    case 103000: { // 成功
                        AccessCode accessCode = new AccessCode();
                        accessCode.accessCode = result.optString("accessCode");
                        // The CM response gives no lifetime, so the code is kept for a fixed hour:
                        // now + 3,600,000 ms.
                        accessCode.expireTime = System.currentTimeMillis() + 60 * 60 * 1000;
                        accessCode.processId = processId;
                        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("ssoconfigs", Context.MODE_PRIVATE);
                        // Reads the phone from the "ssoconfigs" preferences; an absent key yields
                        // "".
                        String phone = sharedPreferences.getString(com.cmic.sso.sdk.h.h.a("securityphone"), "");
                        accessCode.phone = phone;

                        accessCodes.put(1, accessCode);
                        ReportLogger.report(true, String.valueOf(resultCode), processId, AuthUiUtils.buildCostTimeJson(System.currentTimeMillis() - startTimeMillis).toString());

                        AuthUiUtils.reportAccessCodeResult(delegatingGyCallBack, String.valueOf(resultCode), processId, "CM", accessCode.accessCode, accessCode.phone, accessCode.expireTime);

                    }
                    break;
                    default: { // 失败
                        // A non-zero environment error code overrides the operator code. Otherwise
                        // 200023 maps to "-20205", and any other code, for example 103001, maps to
                        // "-40101".
                        int code = OperatorErrorMapper.getEnvironmentErrorCode(GyRuntime.getContext());
                        String errorCode;
                        if (code != 0) {
                            errorCode = String.valueOf(code);
                        } else if (resultCode == 200023) {
                            errorCode = "-20205";
                        } else {
                            errorCode = "-40101";
                        }
                        ReportLogger.report(false, errorCode, processId, result.toString());
                        AuthUiUtils.reportPreLoginResult(delegatingGyCallBack, String.valueOf(resultCode), processId, "CM", errorCode, result);
                    }
                }
            } else {
                // A null response goes through the same 10008 path as a parse failure.
                throw new Exception("cm login failed, error response");
            }
        } catch (Throwable e) {
            Logger.exception(e);
            Logger.error(e.getLocalizedMessage());
            ReportLogger.report(false, Integer.valueOf(10008), processId, e.toString());
            if (delegatingGyCallBack != null) {
                delegatingGyCallBack.notifyFailed(10008, "未知错误");
            }
        }
    }

    private void preLoginCm(DelegatingGyCallBack callBack, final Context context) {
        try {
            AuthnHelper mAuthnHelper = AuthnHelper.getInstance(context.getApplicationContext());
            // The CM helper delivers its result asynchronously to onCmPreLoginResult through this
            // listener.
            mAuthnHelper.getPhoneInfo(ELoginConfig.ctSignKey, ELoginConfig.ctPackageKey, new TokenListener() {
                @Override
                public void onGetTokenComplete(int code, JSONObject jsonObject) {
                    onCmPreLoginResult(context, jsonObject, callBack);
                }
            });
        } catch (Throwable e) {
            Logger.exception(e);
            Logger.error(e.getLocalizedMessage());
            // Failing to start the SDK call is reported as 10015 with an empty process id, because
            // no result handler has run yet.
            callBack.notifyFailed(10015, "接口调用异常");
            ReportLogger.report(false, Integer.valueOf(10015), "", e.toString());
        }


    }

    private void preLoginCt(DelegatingGyCallBack delegateCallBack) {
        try {
            CtSetting ctSetting = new CtSetting();
            // The same timeout value is applied to the connect, read and total limits.
            ctSetting.setConnTimeout(timeoutMs);
            ctSetting.setReadTimeout(timeoutMs);
            ctSetting.setTotalTimeout(timeoutMs);

            CtPreLoginCallback callBack = new CtPreLoginCallback(delegateCallBack);
            CtAuth.getInstance().requestPreLogin(ctSetting, callBack);
        } catch (Throwable e) {
            Logger.exception(e);
            Logger.error(e.getLocalizedMessage());
            delegateCallBack.notifyFailed(10015, "接口调用异常");
            ReportLogger.report(false, Integer.valueOf(10015), "", e.toString());
        }
    }

    private void onCtPreLoginResult(String result, DelegatingGyCallBack delegatingGyCallBack) {
        // Any missing field below, such as data, accessCode or gwAuth, makes the strict getters
        // throw, and the result is reported as 10008.
        processId = generateProcessId();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("result");
            switch (code) {
                case 0: { // 成功
                    JSONObject data = jsonObject.getJSONObject("data");
                    AccessCode accessCode = new AccessCode();
                    accessCode.accessCode = data.getString("accessCode");
                    // expiredTime is in seconds; a value of 3600 gives now + 3,600,000 ms.
                    accessCode.expireTime = System.currentTimeMillis() + data.getLong("expiredTime") * 1000;
                    accessCode.processId = processId;
                    accessCode.phone = data.getString("number");
                    accessCode.gwAuth = data.getString("gwAuth");

                    accessCodes.put(3, accessCode);
                    ReportLogger.report(true, Integer.valueOf(code), processId, AuthUiUtils.buildCostTimeJson(System.currentTimeMillis() - startTimeMillis).toString());
                    AuthUiUtils.reportAccessCodeResult(delegatingGyCallBack, String.valueOf(code), accessCode.processId, "CT", accessCode.accessCode, accessCode.phone, accessCode.expireTime);
                }
                break;
                default: { // 失败
                    String errorCode;
                    // Same precedence as CM: the environment code first, then 80000 becomes
                    // "-20205", and anything else becomes "-40301".
                    int sdkCode = OperatorErrorMapper.getEnvironmentErrorCode(GyRuntime.getContext());
                    if (sdkCode != 0) {
                        errorCode = String.valueOf(sdkCode);
                    } else if (code == 80000) {
                        errorCode = "-20205";
                    } else {
                        errorCode = "-40301";
                    }
                    ReportLogger.report(false, errorCode, processId, result);
                    AuthUiUtils.reportPreLoginResult(delegatingGyCallBack, String.valueOf(code), processId, "CT", errorCode, jsonObject);
                }
            }

        } catch (Throwable e) {
            Logger.exception(e);
            Logger.error(e.getLocalizedMessage());
            ReportLogger.report(false, Integer.valueOf(10008), processId, e.toString());
            if (delegatingGyCallBack != null) {
                delegatingGyCallBack.notifyFailed(10008, "未知错误");
            }
        }
    }

    private void preLoginCu(DelegatingGyCallBack delegateCallBack) {

        // The request timeout is fixed at 5000 and does not use timeoutMs. Exceptions from this
        // call itself are not caught here.
        UniAccountHelper.getInstance().login(5000, new ResultListener() {
            @Override
            public void onResult(String response) {
                try {
                    // The id is assigned inside the callback, so a response that fails to parse
                    // still gets an id for the 10008 report.
                    processId = generateProcessId();

                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.optString("resultCode");
                    String resultData = jsonObject.optString("resultData");//包含accessCode, mobile,expires
                    String resultMsg = jsonObject.optString("resultMsg");

                    // Success needs resultCode exactly "0" and a non-empty resultData, which is a
                    // nested JSON string holding accessCode, mobile and expires.
                    if (resultCode.equals("0") && !TextUtils.isEmpty(resultData)) {
                        JSONObject resultJson = new JSONObject(resultData);
                        AccessCode accessCode = new AccessCode();
                        accessCode.accessCode = resultJson.getString("accessCode");
                        long expires = resultJson.getLong("expires");
                        // Caps the lifetime at 600 s. An expires of 3600 becomes 600, giving
                        // expireTime = now + 600,000 ms; 300 is kept as is.
                        if(expires > 10 * 60){//最长10分钟过期
                            expires = 10 * 60;
                        }
                        Logger.debug("expires = " + expires);
                        accessCode.expireTime = System.currentTimeMillis() + expires * 1000;
                        accessCode.processId = processId;
                        accessCode.phone = resultJson.getString("mobile");

                        accessCodes.put(2, accessCode);
                        ReportLogger.report(true, resultCode, processId, AuthUiUtils.buildCostTimeJson(System.currentTimeMillis() - startTimeMillis).toString());

                        AuthUiUtils.reportAccessCodeResult(delegateCallBack, resultCode, accessCode.processId, "CU", accessCode.accessCode, accessCode.phone, accessCode.expireTime);
                    } else {
                        String errorCode;
                        int code = OperatorErrorMapper.getEnvironmentErrorCode(GyRuntime.getContext());
                        if (code != 0) {
                            errorCode = String.valueOf(code);
                        } else if (!TextUtils.isEmpty(resultMsg) && resultMsg.contains("超时")) {
                            errorCode = "-20205";
                        } else {
                            errorCode = "-40201";
                        }
                        ReportLogger.report(false, errorCode, processId, response);

                        AuthUiUtils.reportPreLoginResult(delegateCallBack, resultCode, processId, "CU", errorCode, jsonObject);
                    }
                } catch (Throwable e) {
                    Logger.exception(e);
                    Logger.error(e.getLocalizedMessage());
                    ReportLogger.report(false, Integer.valueOf(10008), processId, e.toString());
                    delegateCallBack.notifyFailed(10008, "未知错误");
                }

            }
        });
    }

    /**
     * One pre-login result. The outer manager writes its private fields directly; gwAuth is set
     * only on the CT path and stays null for CM and CU.
     */
    public class AccessCode {
        private String accessCode;
        private long expireTime;
        private String phone;
        private String gwAuth;
        private String processId;

        public String getAccessCode() {
            return accessCode;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public String getPhone() {
            return phone;
        }

        public String getGwAuth() {
            return gwAuth;
        }

        /**
         * Strictly later than now: at exactly expireTime the code already counts as expired.
         */
        boolean isValid() {
            return expireTime > System.currentTimeMillis();
        }
    }

}
