package com.valsaro.minebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.share.util.ShareManager;
import com.minebex.common.share.view.ShareMenuAdapter;
import com.valsaro.minebex.analyse.superclass.AnalyseActivity;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.ClientCallback;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.ToolBarHelper;
import com.valsaro.minebex.views.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 所有Activity基类: toolbar around the content, loading dialog, the page's requests (finished when it
 * is destroyed), sharing, and a main-thread handler.
 */
public class BaseActivity extends AnalyseActivity implements ClientCallback.HandlerCallback,
        ShareMenuAdapter.ShareDialogListener {

    /**
     * Same object as this, set in onCreate; null before it.
     */
    public Activity mContext;
    /** ActivityStack keeps this page when it clears the stack. */
    public boolean mIsKeepStack;
    /** False lets the page's own views have every touch (no swipe-back gesture). */
    public boolean useMyOwnGesture = true;
    /**
     * Pending messages of this handler are dropped in onDestroy.
     */
    protected ClientCallback mNLHandler = new ClientCallback(this);
    protected Toolbar mToolBar;
    protected ActionBar mActionBar;
    protected TextView mTitleView;

    /** A cursor page stops ActivityStack.finishOtherActivities. */
    private boolean mIsCursor;
    private ToolBarHelper mToolBarHelper;
    private boolean mUseToolBarHelper = true;
    private LoadingDialog mLoadingDialog;
    private String mLastMsg;
    /**
     * Holds requests from addRequestToQueue. All are finished in onDestroy.
     */
    private List<BaseApiRequest> mRequests = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /** A page that is started again (singleTask, singleTop) reads the new intent from getIntent(). */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() keeps returning the intent the page was first started
        // with.
        setIntent(intent);
    }

    /** Call before setContentView: false shows the layout without the toolbar. */
    public void useToolBarHelper(boolean use) {
        mUseToolBarHelper = use;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Both overloads go through initToolbar, so the toolbar wrap applies to either.
        initToolbar(layoutResID, null);
    }

    @Override
    public void setContentView(View view) {
        initToolbar(0, view);
    }

    /** Sets the layout (or, for 0, the view) as content, under the toolbar unless that is off. */
    protected void initToolbar(int layoutResID, View view) {
        if (view == null) {
            // Inflated with no parent, so the root's XML layout params are dropped.
            view = getLayoutInflater().inflate(layoutResID, null);
        }
        if (!mUseToolBarHelper) {
            super.setContentView(view);
            // a layout with its own toolbar makes it the action bar
            Toolbar bar = (Toolbar) view.findViewById(R.id.toolbar);
            if (bar != null) {
                mToolBar = bar;
                setSupportActionBar(bar);
                mActionBar = getSupportActionBar();
            }
            return;
        }
        // ToolBarHelper wraps the view. The wrapper, not the view, becomes the content.
        mToolBarHelper = new ToolBarHelper(this, view);
        mToolBar = mToolBarHelper.toolBar;
        super.setContentView(mToolBarHelper.getContentView());
        setSupportActionBar(mToolBar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            // The up arrow arrives as android.R.id.home and acts as back.
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setCenterTitle(int resid) {
        setCenterTitle(getString(resid));
    }

    public void setCenterTitle(String title) {
        // Before setContentView, or with the toolbar off and none in the layout, there is no
        // action bar and the title is dropped.
        if (mActionBar != null) {
            mActionBar.setTitle(title);
        }
    }

    /** Pages with a top bar show the logo in place of the title. */
    public void addCenterLogoByUrl(CharSequence url) {
    }

    public void setIsCursor(boolean cursor) {
        mIsCursor = cursor;
    }

    public boolean isCursor() {
        return mIsCursor;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed, so onPreFinish can stop it too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Back hook that onBackPressed consults first; true consumes the back action. */
    public boolean onPreFinish() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (onPreFinish()) {
            return;
        }
        super.onBackPressed();
    }

    public Handler getHandler() {
        return mNLHandler;
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /** The page's class, routes and shown fragments, for the debug panel. */
    public String getActivityInfoText() {
        StringBuilder sb = new StringBuilder(getClass().getName());
        List<String> routes = HBRouter.getTarget(this);
        if (routes != null && !routes.isEmpty()) {
            sb.append("\n").append(TextUtils.join(", ", routes));
        }
        // Only visible fragments are listed.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                sb.append("\n").append(fragment.getClass().getName());
            }
        }
        return sb.toString();
    }

    public boolean autoTrack() {
        return false;
    }

    public void showLoadingDialog() {
        showLoadingDialog(getString(R.string.loading_message));
    }

    public void showLoadingDialog(int resId) {
        showLoadingDialog(getString(resId));
    }

    public void showLoadingDialog(int resId, boolean cancelable) {
        showLoadingDialog(getString(resId), cancelable);
    }

    public void showLoadingDialog(String message) {
        // Cancelable by default.
        showLoadingDialog(message, true);
    }

    public void showLoadingDialog(String message, boolean cancelable) {
        // No dialog once the page is finishing, and none when the same message already shows. A
        // different message replaces the shown dialog.
        if (isFinishing() || (mLoadingDialog != null && mLoadingDialog.isShowing()
                && TextUtils.equals(message, mLastMsg))) {
            return;
        }
        dismissLoadingDialog();
        mLastMsg = message;
        mLoadingDialog = new LoadingDialog(this, message);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Reset even when not showing, so the next call always builds a new dialog.
        mLoadingDialog = null;
        mLastMsg = null;
    }

    public void handleException(Exception e) {
        ErrorHandler.handleError(e);
    }

    public void addRequestToQueue(BaseApiRequest request) {
        // Recorded for onDestroy before ApiBlockChecker sees it. finishRequest removes it earlier.
        mRequests.add(request);
        ApiBlockChecker.checkBlocked(request);
    }

    public void finishRequest(BaseApiRequest request) {
        if (request != null) {
            request.finish();
            mRequests.remove(request);
        }
    }

    @Override
    public void onShareDialogClick(int platform) {
    }

    @Override
    public void onShareDialogDismiss() {
    }

    public void shareToPlatform(int platform, String desc, String url, String image, String title,
                                String eventId, int openUI) {
        // No bitmap.
        shareToPlatform(platform, desc, url, image, title, eventId, openUI, null);
    }

    public void shareToPlatform(int platform, String desc, String url, String image, String title,
                                String eventId, int openUI, Bitmap bitmap) {
        // No image path, not local only, no extras.
        shareToPlatform(platform, desc, url, image, title, eventId, openUI, bitmap, null, false, null);
    }

    public void shareToPlatform(int platform, String desc, String url, String image, String title,
                                String eventId, int openUI, Bitmap bitmap, String imagePath, boolean localOnly,
                                Map extras) {
        ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
        // eventId becomes the builder's sourceTag.
        builder.sourceTag = eventId;
        builder.setTitle(title).setDescription(desc).setImageUrl(image).setLinkUrl(url).setBitmap(bitmap)
                .setImagePath(imagePath).setLocalOnly(localOnly);
        builder.build().dispatchShare(this, platform, openUI, extras);
    }

    @Override
    public void onDestroy() {
        // Every queued request is finished, then the list cleared, so none is held past the page.
        for (BaseApiRequest request : mRequests) {
            request.finish();
        }
        mRequests.clear();
        // A null token removes every pending message and callback.
        mNLHandler.removeCallbacksAndMessages(null);
        dismissLoadingDialog();
        // A subclass registered with EventBus is unregistered here, so it need not do so itself.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // super runs last, after the page's own cleanup.
        super.onDestroy();
    }
}
