/*
 * Wraps one private SharedPreferences file through a lazily created singleton built from the
 * application context. Static helpers write, read, remove and clear keys on that file. Writes go
 * through apply, so the in-memory values change at once and the disk write happens asynchronously.
 */
package com.valsaro.im.xmppsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class IMPreferencesUtil {
    private static final String PREFERNAME = "IMSetPreferences";
    public static  IMPreferencesUtil _INTANCE;

    private SharedPreferences preference;

    public IMPreferencesUtil(Context mContext){
		preference = mContext.getSharedPreferences(PREFERNAME, Context.MODE_PRIVATE);
    }
    
    public static IMPreferencesUtil getInstance(Context mContext){
    	if(_INTANCE == null){
			// Building from the application context keeps the static instance from holding on to a
			// shorter-lived Activity or Service.
			_INTANCE = new IMPreferencesUtil(mContext.getApplicationContext());
    	}
    	return _INTANCE;
    }

    public SharedPreferences getPreferences(){
    	return _INTANCE.preference;
    }

    /**
     * 保存对象值
     */
    public static void putString(Context _Context, String pKey, String pValue){
		SharedPreferences.Editor mSharedPreferencesEditor = IMPreferencesUtil.getInstance(
				_Context).getPreferences().edit();
		mSharedPreferencesEditor.putString(pKey, pValue);
		mSharedPreferencesEditor.apply();

    }

    public static String getString(Context _Context, String pKey) {
   		// A missing key reads as the empty string here, whereas IMSessionHelper's getters default
   		// to null.
   		return getString(_Context, pKey, "");
   	}

    public static String getString(Context _Context, String pKey, String pDefaultValue) {
        return getInstance(_Context).getPreferences().getString(pKey, pDefaultValue);
    }

    public static void removeData(Context _Context, String pKey) {
		SharedPreferences.Editor mSharedPreferencesEditor = IMPreferencesUtil.getInstance(
				_Context).getPreferences().edit();
		mSharedPreferencesEditor.remove(pKey);
		mSharedPreferencesEditor.apply();
    }

    public static void clear(Context _Context) {
		SharedPreferences.Editor mSharedPreferencesEditor = IMPreferencesUtil.getInstance(
				_Context).getPreferences().edit();
		mSharedPreferencesEditor.clear();
		mSharedPreferencesEditor.apply();
    }
   
}
