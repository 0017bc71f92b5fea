package com.valsaro.minebex.activity;

import android.app.Dialog;

import com.torvilia.obm.splash.SplashActivity;
import com.valsaro.beishop.bdbase.request.UserInfoGetRequest;
import com.valsaro.minebex.views.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Every screen's loading dialog and requests live as long as the screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void loadingDialogAndRequestsEndWithTheScreen() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        BaseActivity screen = controller.get();
        screen.showLoadingDialog("提交中");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        // the same message keeps the dialog; another one replaces it
        screen.showLoadingDialog("提交中");
        assertSame(loading, ShadowDialog.getLatestDialog());
        screen.showLoadingDialog("加载中");
        assertFalse(loading.isShowing());
        loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        UserInfoGetRequest request = new UserInfoGetRequest();
        screen.addRequestToQueue(request);
        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
        assertTrue(request.isFinished);
    }
}
