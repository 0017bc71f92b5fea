/*
 * Plays one of two bundled sounds chosen by the name parameter, unless the shake-music preference
 * is set, and answers the page at once without waiting for playback to end.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.compat.R;

import org.json.JSONObject;

public class HybridActionPlaySound implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        String name = params.optString("name");
        final MediaPlayer mp;
        // Any name other than shake_failed, a missing one included, plays the success sound.
        if (TextUtils.equals(name, "shake_failed")) {
            mp  = MediaPlayer.create(context,R.raw.shake_failed);
        }else{
            mp  = MediaPlayer.create(context,R.raw.shake_success);
        }
        // Frees the player once playback has finished.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
            }
        });
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference defaults to false, so the sound plays unless the preference was stored as
        // true.
        boolean isMute = prefs.getBoolean("setting_shake_music", false);
        if (!isMute) {
            mp.start();
        }
        callback.actionDidFinish(null, null);
    }
}
