/*
 * Shows the video player screen for the router path bb/base/video_player. It turns off the
 * toolbar, sets window flags, inflates a container and, on first creation only, fills it with a
 * PlayerFragment built from the launching intent's extras. A back press in orientation states 0 or
 * 8 resets the screen to portrait and keeps the activity open.
 */
package com.valsaro.minebex.compat.video;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.android.hbvideoplayer.display.ActivityUtils;
import com.valsaro.minebex.compat.R;
import com.valsaro.beishop.bdbase.BdBaseActivity;

@Router(
        bundleName = "Compat",
        value = {"bb/base/video_player"}
)
public class PlayerActivity extends BdBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_video_player);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only when the container is empty; otherwise a second player would stack on the
        // first.
        Fragment fragment = fragmentManager.findFragmentById(R.id.video_player);
        if (fragment == null) {
            final Bundle bundle = new Bundle();
            bundle.putString("path", getIntent().getStringExtra("path"));
            bundle.putBoolean("show_download", getIntent().getBooleanExtra("show_download", true));
            bundle.putBoolean("full_screen_close", getIntent().getBooleanExtra("full_screen_close", false));
            // When absent, type defaults to 1 and ratio to 9/16 = 0.5625, so the fragment seeks to
            // its saved position once prepared.
            bundle.putInt("type", HBRouter.getInt(getIntent().getExtras(), "type", 1));
            bundle.putFloat("ratio", getIntent().getExtras().getFloat("ratio", 9 / 16f));
            bundle.putBoolean("full_screen", getIntent().getExtras().getBoolean("full_screen", false));
            // auto_play is always true here, so playback starts even though type is nonzero.
            bundle.putBoolean("auto_play", true);
            PlayerFragment videoFragment = PlayerFragment.newInstance(bundle);
            fragmentManager.beginTransaction().add(R.id.video_player, videoFragment, "video").commit();
        }
    }

    @Override
    public void onBackPressed() {
        int activityState = ActivityUtils.getScreenOrientation(this);
        // Any other orientation state goes through normal back handling.
        if (activityState != 0 && activityState != 8) {
            super.onBackPressed();
            return;
        }
        //如果是全屏则当做取消全屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
