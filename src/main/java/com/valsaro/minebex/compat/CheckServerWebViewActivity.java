/*
 * A web page shown during a server check. The top bar is hidden and the back key closes every
 * activity through ActivityStack. The activity registers itself with EventBus in onCreate and
 * unregisters in onDestroy. In between, each CartStateS event is delivered on the main thread and
 * shows a recover dialog. A click in that dialog opens the home route through HBRouter and
 * finishes this page.
 */
package com.valsaro.minebex.compat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.torvilia.obm.webview.WebViewActivity;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.model2.CartStateS;
import com.valsaro.minebex.monitor.checkserver.CheckServerManager;
import com.valsaro.minebex.utils.ActivityStack;

import de.greenrobot.event.EventBus;

@Router(bundleName = "Compat", value = {"bb/base/webview_checkserver"})
public class CheckServerWebViewActivity extends WebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard stops a second registration of the same subscriber, which
        // EventBus treats as an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (this.topBar != null){
            this.topBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back exits the whole app instead of returning to any page behind this one.
            ActivityStack.finishAllAndKill();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered
                (this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    public void onEventMainThread(CartStateS event) {
        // The dialog is skipped while finishing. The click handler checks again because the page
        // can start finishing while the dialog is open.
        if (!isFinishing()){
            CheckServerManager.showRecoverDialog(CheckServerWebViewActivity.this, new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!isFinishing()){
                                HBRouter.open(CheckServerWebViewActivity.this, "minebex://" +
                                        MinebexConfig
                                                .homeRoute);
                                finish();
                            }
                        }
                    });
        }
    }

}
