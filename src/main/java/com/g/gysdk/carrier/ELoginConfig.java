/*
 * Holds the operator SDK keys and starts those SDKs. initAuthSdks first tries the key JSON stored
 * by saveElkConfig, checks it with CryptoUtils.verifyConfig, then initialises CtAuth and
 * UniAccountHelper. If the stored config is missing, unreadable or fails the check, it calls
 * GyAuthenticator.fetchMenuKey and initialises when that succeeds. The keys live in public static
 * fields shared across the process, so readers such as CtTokenManager see whatever was loaded
 * last. saveELoginResult separately persists a login outcome together with the network info and
 * status code.
 */
package com.g.gysdk.carrier;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.TraceLogger;

import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.auth.GyAuthenticator;
import com.g.gysdk.core.GyRuntime;
import com.g.gysdk.data.ResultStore;
import com.g.gysdk.pkginfo.NetworkUtils;
import com.g.gysdk.storage.StorageManager;
import com.g.gysdk.util.CryptoUtils;
import com.g.gysdk.util.Logger;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import org.json.JSONObject;

public class ELoginConfig {

    /**
     * Set from the stored config in initAuthSdks and by saveElkConfig; read by CtTokenManager when
     * requesting a token.
     */
    public static String ctSignKey;
    public static String ctAppId;
    public static String ctAppKey;
    public static String ctPackageKey;
    public static String cmAppId;
    public static String cmAppKey;
    /**
     * The extra keys are persisted under g to j by saveElkConfig; initAuthSdks reads back only a
     * to f.
     */
    public static String extraKeyG;
    public static String extraKeyH;
    public static String extraKeyI;
    public static String extraKeyJ;
    private static ELoginConfig instance;

    /**
     * Set only after verified keys or a successful fetch. Once it is true, later initAuthSdks
     * calls succeed at once with a null response.
     */
    private boolean initialized;

    private int statusCode;

    public static ELoginConfig getInstance(){
        if(instance == null){
            synchronized (ELoginConfig.class){
                if(instance == null){
                    instance = new ELoginConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the stored JSON, an empty string when the key is absent, or null if the store
     * throws. initAuthSdks treats empty and null alike as missing.
     */
    private String readElkConfig(){
        String configStr = null;
        try {
            // Must match the key that saveElkConfig writes to.
            configStr = StorageManager.getInstance().getStore().getString("elk-1.6.0.0", "");
            Logger.logDebug("GyAuthnHelper","get eLogin key");
        }catch(Throwable e){
            Logger.logError(e);
        }
        return configStr;
    }

    private void initCtAuth(Context context,String appId,String appKey){
        try{
            // Routes the SDK's trace output to Logger under tag CT, with warn going to the error
            // log along with its throwable. Init errors are logged, not rethrown.
            CtAuth.getInstance().init(context, appId, appKey, new TraceLogger() {
                private String tag = "CT";
                @Override
                public void debug(String msg, String detail) {
                    Logger.logInfo(tag,msg+":"+detail);
                }

                @Override
                public void info(String msg, String detail) {
                    Logger.logInfo(tag,msg+":"+detail);
                }

                @Override
                public void warn(String msg, String detail, Throwable t) {
                    Logger.logError(tag,msg+":"+detail,t);
                }
            });
        }catch (Throwable e){
            Logger.logError(e);
        }
    }

    /**
     * Unlike initCtAuth, exceptions here are not caught. In initAuthSdks, a throw on the
     * stored-config path is caught there and falls through to fetchMenuKey.
     */
    private void initUniAccount(Context context,String appId,String appKey){
        UniAccountHelper.getInstance().init(context,appId,appKey);
        UniAccountHelper.getInstance().setLogEnable(false);
    }

    /**
     * Builds {a: operatorResult, b: network info, c: cu, d: statusCode} and writes it under
     * eLoginResult twice: to the plain store and to ResultStore with a fixed extra argument.
     */
    public void saveELoginResult(Context context,String operatorResult,String cu){
        try{
            JSONObject result = new JSONObject();
            result.put("a",operatorResult);
            result.put("c",cu);
            result.put("b", NetworkUtils.getNetworkInfo(GyRuntime.getContext()));
            result.put("d",statusCode);
            StorageManager.getInstance().getStore().putString("eLoginResult", result.toString());
            ResultStore.getInstance(context).save("eLoginResult", result.toString(),"c751bd9a472ab89c4d33916dd40892b0");
            Logger.logDebug("GyAuthnHelper","save eLogin result:"+result.toString());
        }catch(Throwable e){
            Logger.logError(e);
        }
    }

    public void initAuthSdks(final GyCallBack callBack){
        if(initialized){
            callBack.onSuccess(null);
            return;
        }
        try{
            String jsonString = readElkConfig();
            // getString throws if any key from a to f is missing; the catch then sends control to
            // the fetch path.
            if(!TextUtils.isEmpty(jsonString)){
                JSONObject configJson = new JSONObject(jsonString);
                ctAppId = configJson.getString("a");
                ctAppKey = configJson.getString("b");
                cmAppId = configJson.getString("e");
                cmAppKey = configJson.getString("f");
                ctSignKey = configJson.getString("c");
                ctPackageKey = configJson.getString("d");
                // initialized is set before the SDKs start, so a later call skips initialisation
                // even if one of them failed.
                if(CryptoUtils.verifyConfig(ELoginConfig.ctAppId,ELoginConfig.ctAppKey,ELoginConfig.cmAppId,ELoginConfig.cmAppKey,ctSignKey,ctPackageKey)){
                    initialized = true;
                    initCtAuth(GyRuntime.getContext(),ctAppId,ctAppKey);
                    initUniAccount(GyRuntime.getContext(),ELoginConfig.cmAppId,ELoginConfig.cmAppKey);
                    callBack.onSuccess(null);
                    return;
                }
            }
        }catch(Throwable e){
            Logger.logError(e);
        }
        // Reached when the stored config is empty, unparsable or fails verification. On success,
        // the SDKs are initialised with whatever the static key fields hold at that moment.
        GyAuthenticator.getInstance().fetchMenuKey(new GyCallBack(){

            @Override
            public void onFailed(GYResponse gyResponse) {
                callBack.onFailed(gyResponse);
            }

            @Override
            public void onSuccess(GYResponse gyResponse) {
                initialized = true;
                initCtAuth(GyRuntime.getContext(),ctAppId,ctAppKey);
                initUniAccount(GyRuntime.getContext(),ELoginConfig.cmAppId,ELoginConfig.cmAppKey);
                callBack.onSuccess(gyResponse);
            }
        });
    }

    public void saveElkConfig(String ctAppId, String ctAppKey,String ctSignKey, String ctPackageKey,
                              String cmAppId, String cmAppKey,String extraKeyG,String extraKeyH,String extraKeyI,String extraKeyJ) {
        try{
            this.ctAppId = ctAppId;
            this.ctAppKey = ctAppKey;
            this.ctSignKey = ctSignKey;
            this.ctPackageKey = ctPackageKey;
            this.cmAppId = cmAppId;
            this.cmAppKey = cmAppKey;
            this.extraKeyG = extraKeyG;
            this.extraKeyH = extraKeyH;
            this.extraKeyI = extraKeyI;
            this.extraKeyJ = extraKeyJ;

            JSONObject configJson = new JSONObject();
            configJson.put("a",ctAppId);
            configJson.put("b",ctAppKey);
            configJson.put("c",ctSignKey);
            configJson.put("d",ctPackageKey);
            configJson.put("e",cmAppId);
            configJson.put("f",cmAppKey);
            configJson.put("g",extraKeyG);
            configJson.put("h",extraKeyH);
            configJson.put("i",extraKeyI);
            configJson.put("j",extraKeyJ);
            StorageManager.getInstance().getStore().putString("elk-1.6.0.0", configJson.toString());
            Logger.logDebug("GyAuthnHelper","save eLogin key");
        }catch (Throwable e){
            Logger.logError(e);
        }
    }

}
