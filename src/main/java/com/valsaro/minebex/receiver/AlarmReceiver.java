/*
 * Receives alarm broadcasts and passes the NotificationModel stored under "notification_data" in
 * the intent's "data" bundle to one static listener for the whole process. setListener must be
 * called before broadcasts arrive, or they are dropped.
 */
package com.valsaro.minebex.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valsaro.minebex.model.NotificationModel;

/**
 *
 * Description:闹钟广播
 */
public class AlarmReceiver extends BroadcastReceiver {
	
	@SuppressWarnings("unused")
	private final String tag="AlarmReceiver";
	/**
	 * Once true, later setListener calls are ignored, so the first listener set is kept.
	 */
	private  static boolean registered=false;
	private static  NotificationListener listener;
	@TargetApi(11)
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// If the intent has no "data" bundle, bundle is null and getParcelable throws. The catch
		// prints the error and the broadcast is dropped.
		try {
		    Bundle bundle=intent.getBundleExtra("data");
		    NotificationModel post= bundle.getParcelable("notification_data");
		    if(listener!=null){
		    	listener.onNotification(post);
		    }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    public interface NotificationListener{
    	void onNotification(NotificationModel model);
    }

    
	/**
	 * Only the first call takes effect, even when _listener is null.
	 */
	public static void setListener(NotificationListener _listener){
		if(!registered){
			listener=_listener;
			registered=true;
		}	
	}
	
}
