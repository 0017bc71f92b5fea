/*
 * Hosts the video ad fragment and forwards the launch intent's extras as its arguments. It ignores
 * back presses until the fragment marks the video as finished.
 */
package com.valsaro.minebex.videoads.widget;

import android.os.Bundle;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.utils.FragmentHost;
import com.valsaro.minebex.videoads.callback.AdCallback;
import com.valsaro.minebex.videoads.AdRegistry;

public class VideoAdsActivity extends BaseActivity {

    private AdCallback adsSession;

    /**
     * Package-visible so VideoAdsFragment can set it once playback completes.
     */
    boolean finishAllowed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_video_ads);
        FragmentHost host = new FragmentHost(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras, an empty bundle is forwarded. The fragment then gets a null callbackId
        // and no ad, and finishes itself.
        if (bundle == null){
            bundle = new Bundle();
        }
        host.addFragment(VideoAdsFragment.class.getName(), bundle);
        String callbackId = bundle.getString("callbackId");
        adsSession = AdRegistry.getInstance().getListener(callbackId);
    }

    /**
     * 将返回键屏蔽
     */
    @Override
    public void onBackPressed() {
        if (finishAllowed){
            super.onBackPressed();
        }
    }
}
