// Stand-in for ijkplayer (native video player, not served): its debug logger.
package tv.danmaku.ijk.media.player.pragma;

import android.util.Log;

public class DebugLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
