/*
 * Turns an operator login result into a signed verify payload for the registered callback, then
 * uploads the raw token in the background. dispatch picks a branch by network type: type 1
 * requests a token asynchronously through TokenFetcher, while types 2 and 3 read the access code
 * cached by PreLoginManager. Each successful branch builds the verify body, notifies the
 * OperatorErrorMapper callback with 30000, logs the elapsed time, clears the cached pre-login
 * result and then uploads. Failures go through reportFailure or reportResult with a
 * branch-specific negative code. Every branch reads the status code from OperatorErrorMapper, both
 * for signing and for failure reports.
 */
package com.g.gysdk.carrier;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.sso.sdk.auth.TokenListener;
import com.g.gysdk.DelegatingGyCallBack;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.auth.GyAuthenticator;
import com.g.gysdk.data.pkginfo.EncodeUtils;
import com.g.gysdk.util.Logger;
import com.g.gysdk.util.TokenFetcher;

import org.json.JSONException;
import org.json.JSONObject;

public class CtTokenManager {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile CtTokenManager instance;
    /**
     * Kept from the first getInstance call and handed to TokenFetcher in loginCm.
     */
    private Context context;

    private CtTokenManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is stored; later calls return the same instance whatever
     * context they pass.
     */
    public static CtTokenManager getInstance(final Context context) {
        if (instance == null) {
            synchronized (CtTokenManager.class) {
                if (instance == null) {
                    instance = new CtTokenManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Values other than 1, 2 and 3 do nothing, so no callback fires for them; for example netType
     * 3 goes to loginCt.
     */
    public void dispatch(final String processId,final int netType){
        if(netType == 2){
            loginCu(processId);
        }else if(netType ==3){
            loginCt(processId);
        }else if(netType == 1){
            loginCm(processId);
        }
    }

    /**
     * The result arrives later on the TokenFetcher listener, so every outcome, success or failure,
     * is reported from inside it rather than returned to the caller.
     */
    public void loginCm(final String processId) {
        final long startTime = System.currentTimeMillis();
        TokenFetcher.requestToken(context, ELoginConfig.ctSignKey,ELoginConfig.ctPackageKey,  new TokenListener() {
            @Override
            public void onGetTokenComplete(int code, final JSONObject jsonObject) {
                // A null response, or one without a token, is passed on whole to reportResult with
                // code -40102.
                if (jsonObject!=null&&jsonObject.has("token")) {
                    try {
                        long interTime = System.currentTimeMillis();
                        String token = jsonObject.getString("token");
                        // The token counts as valid for 120000 ms from its arrival: arriving at
                        // 1000 gives expiredTime 121000. The same value goes into both the verify
                        // body and the upload.
                        long expiredTime = interTime + 120000L;
                        JSONObject data = buildVerifyBody(token,"",expiredTime,processId);
                        // The caller is notified before the upload starts, so upload outcomes
                        // reach only the log and never the callback.
                        OperatorErrorMapper.getInstance().getCallback().notifySuccess(30000,data.toString());
                        ReportLogger.log(true, jsonObject.opt("resultCode"),processId, AuthUiUtils.buildCostTimeJson(interTime - startTime).put("action","GetTokenComplete").toString());
                        // Runs only after the notify and log calls return; an exception before
                        // this point leaves the cached result in place.
                        PreLoginManager.getInstance().clearCmResult();
                        JSONObject uploadData = buildUploadBody(processId,token,expiredTime,null);
                        GyAuthenticator.getInstance().uploadToken(1, uploadData, new DelegatingGyCallBack(new GyCallBack() {
                            @Override
                            public void onFailed(GYResponse gyResponse) {
                                Logger.logInfo("upload cm result failed = "+gyResponse.toString());
                            }

                            @Override
                            public void onSuccess(GYResponse gyResponse) {
                                Logger.logInfo("upload cm result succeed = "+gyResponse.toString());
                            }
                        }));
                    } catch (Throwable e) {
                        // Any throw in the try, including one from the callback, is reported as
                        // -40102 even if notifySuccess has already run.
                        Logger.logError("cm login error = "+e);
                        reportFailure("-40102",null,"数据格式异常",e,processId,OperatorErrorMapper.getInstance().getStatusCode());

                    }
                }else{
                    reportResult("-40102",null,jsonObject,processId,OperatorErrorMapper.getInstance().getStatusCode());
                }
            }
        });
    }




    public void loginCt(final String processId) {
        try{
            final long startTime = System.currentTimeMillis();
            // Entry 3 holds the cached access code. A null entry means there is no pre-login data
            // and is reported as -40302.
            PreLoginManager.AccessCode accessCode = PreLoginManager.getInstance().getAccessCodeEntry(3);
            if(accessCode!=null){
                String token = accessCode.getAccessCode();
                // The verify body gets an expiry of now plus 600000 ms, while the upload below
                // sends the entry's own expire time plus its gwAuth as authCode.
                JSONObject data = buildVerifyBody(token,accessCode.getGwAuth(),600000L + System.currentTimeMillis(),processId);
                OperatorErrorMapper.getInstance().getCallback().notifySuccess(30000,data.toString());
                ReportLogger.log(true, 200, processId,  AuthUiUtils.buildCostTimeJson(System.currentTimeMillis() - startTime).toString());
                PreLoginManager.getInstance().clearCtResult();
                JSONObject uploadData = buildUploadBody(processId,token,accessCode.getExpireTime(),accessCode.getGwAuth());
                // Passes the callback directly to uploadTokenWithCallback, whereas the other two
                // branches wrap theirs in DelegatingGyCallBack and call uploadToken.
                GyAuthenticator.getInstance().uploadTokenWithCallback(3,uploadData,new GyCallBack() {
                    @Override
                    public void onFailed(GYResponse gyResponse) {
                        Logger.logInfo("upload ct result failed = "+gyResponse.toString());
                    }

                    @Override
                    public void onSuccess(GYResponse gyResponse) {
                        Logger.logInfo("upload ct result succeed = "+gyResponse.toString());
                    }
                });
            } else{
                reportFailure("-40302",null,"预登录数据异常",null,processId,OperatorErrorMapper.getInstance().getStatusCode());
            }
        }catch(Throwable e){
            // Any exception, including one thrown by the callback, is reported as -40302 with the
            // throwable appended to the logged message.
            Logger.logError(e);
            reportFailure("-40302",null,"数据格式异常",e,processId,OperatorErrorMapper.getInstance().getStatusCode());
        }

    }

    public void loginCu(final String processId){
        try{
            final long startTime = System.currentTimeMillis();
            PreLoginManager.AccessCode accessCode = PreLoginManager.getInstance().getAccessCodeEntry(2);
            if(accessCode!=null){
                String token = accessCode.getAccessCode();
                // Unlike loginCt, the verify body reuses the entry's expire time. The upload
                // passes null for gwAuth, so no authCode is sent.
                JSONObject data = buildVerifyBody(token,accessCode.getGwAuth(),accessCode.getExpireTime(),processId);
                OperatorErrorMapper.getInstance().getCallback().notifySuccess(30000,data.toString());
                ReportLogger.log(true, 200, processId,  AuthUiUtils.buildCostTimeJson(System.currentTimeMillis() - startTime).toString());
                PreLoginManager.getInstance().clearCuResult();
                JSONObject uploadData = buildUploadBody(processId,token,accessCode.getExpireTime(),null);
                GyAuthenticator.getInstance().uploadToken(2, uploadData, new DelegatingGyCallBack(new GyCallBack() {
                    @Override
                    public void onFailed(GYResponse gyResponse) {
                        Logger.logInfo("upload cu result failed = " + gyResponse.toString());
                    }

                    @Override
                    public void onSuccess(GYResponse gyResponse) {
                        Logger.logInfo("upload cu result succeed = "+gyResponse.toString());
                    }
                }));
            }else{
                reportFailure("-40202",null,"预登录数据异常",null,processId,OperatorErrorMapper.getInstance().getStatusCode());
            }
        }catch(Throwable e){
            Logger.logError(e);
            reportFailure("-40202",null,"数据格式异常",e,processId,OperatorErrorMapper.getInstance().getStatusCode());
        }
    }

    // Builds "token|gwAuth|statusCode|v2|extra" (nulls after the token become empty) and encodes it without whitespace
    private String sign(String token, String gwAuth, String statusCode, String extra){
        String source = token+"|"+(gwAuth==null?"":gwAuth)+"|"+(statusCode==null?"":statusCode)+"|v2|"+(extra==null?"":extra);
        // Flag 0 is passed to EncodeUtils.encode. The regex then removes every whitespace
        // character and asterisk, so the signed token stays on a single line.
        return EncodeUtils.encode(source.getBytes(),0).replaceAll("[\\s*\t\n\r]", "");
    }

    /**
     * The result has the shape {verifyType: 0, data: {token, expiredTime}, process_id}. Only the
     * signed token reaches the callback, never the raw one.
     */
    private JSONObject buildVerifyBody(String token,String gwAuth,long expireTime,String processId)throws JSONException{
        JSONObject result = new JSONObject();
        result.put("verifyType",0);
        JSONObject data = new JSONObject();
        // The status code is passed as both statusCode and extra. With token abc, an empty gwAuth
        // and status 5, the signed text is abc||5|v2|5.
        data.put("token", sign(token,gwAuth,String.valueOf(OperatorErrorMapper.getInstance().getStatusCode()),""+OperatorErrorMapper.getInstance().getStatusCode()));
        data.put("expiredTime",expireTime);
        result.put("data",data);
        result.put("process_id",processId);
        return result;
    }

    private JSONObject buildUploadBody(String processId,String token,long expireTime,String gwAuth)throws JSONException{
        JSONObject uploadData = new JSONObject();
        uploadData.put("processId",processId);
        uploadData.put("accessToken",token);
        uploadData.put("atExpiresIn",expireTime);
        // authCode is added only when gwAuth is non-empty; of the callers here, only loginCt
        // passes one.
        if(!TextUtils.isEmpty(gwAuth)){
            uploadData.put("authCode",gwAuth);
        }
        return uploadData;
    }

    /**
     * netType only selects the operator label. msg and throwable may be null, and the throwable
     * appears in the logged message but not in the callback data.
     */
    private void reportFailure(String code,String msg,String errorMessage,Throwable throwable,String processId,int netType){
        try{
            JSONObject errorData = new JSONObject();
            // The inner try lets the callback still fire, with an empty errorData, if the put
            // fails.
            try {
                errorData.put("error_data",errorMessage);
            }catch(Throwable e){
                Logger.logError(e);
            }
            AuthUiUtils.reportAuthFailure(OperatorErrorMapper.getInstance().getCallback(),
                    code, msg, processId, errorData, AuthUiUtils.getOperatorLabel(netType));
            ReportLogger.log(false, code, processId, throwable!=null?errorMessage+throwable:errorMessage);
        }catch(Throwable e){
            Logger.logError(e);
        }

    }

    /**
     * Forwards the operator's raw response as error data. Any exception is caught and logged, so
     * the listener that calls this is never interrupted.
     */
    private void reportResult(String code,String msg,JSONObject errorData,String processId,int netType){
        try{
            AuthUiUtils.reportAuthFailure(OperatorErrorMapper.getInstance().getCallback(),code,msg,processId,errorData,AuthUiUtils.getOperatorLabel(netType));
            ReportLogger.log(false, code, processId, errorData.toString());
        }catch(Throwable e){
            Logger.logError(e);
        }

    }
}
