/*
 * Base class for the app's fragments: it reads a type code from the arguments, and owns an
 * ad-event subscriber that is bound in onStart and released in onDestroy. It shows a loading
 * dialog, delegating to the host when that is a BaseActivity, and tracks API requests so they are
 * finished when the view goes away. In onDestroyView it also nulls subclass fields marked with
 * FieldAnnotation through reflection. Share and exception handling are forwarded to a BaseActivity
 * host, and the share dialog callbacks are empty hooks for subclasses to override.
 */
package com.valsaro.minebex.fragment;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.minebex.common.share.view.ShareMenuAdapter;
import com.minebex.common.share.view.ShareMenuDialog;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.AdsEventSubscriber;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.minebex.annotation.FieldAnnotation;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.views.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有Fragment基类
 */
public class BaseFragment extends AnalyseFragment implements ShareMenuAdapter.ShareDialogListener{

    /**
     * Set from MinebexApp in onCreate, so it is null before that call.
     */
    protected Application mApp;

    /**
     * Root view returned by super.onCreateView; findViewById searches it, and it is cleared in
     * onDestroyView, after which lookups return null.
     */
    public View mFragmentView;

    private LoadingDialog mLoadingDialog;
    /**
     * Text of the dialog this fragment shows itself when the host is not a BaseActivity; a show
     * request with the same text is ignored while this is set.
     */
    private String mLastMsg = null;

    /**
     * Created in onCreate, bound in onStart, and set to null in onDestroy after requestAll, so it
     * must not be used after onDestroy.
     */
    protected AdsEventSubscriber mAdsProcessor;

    /** 子类用的标志，用来判断实例 */
    protected int mFragmentType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mApp = MinebexApp.getApplication();

        mAdsProcessor = new AdsEventSubscriber(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // getInt returns 0 when the key is absent, so a bundle without fragment_key gives
                // type 0, while no bundle at all gives -1.
                mFragmentType = bundle.getInt("fragment_key");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mFragmentType = -1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = super.onCreateView(inflater, container, savedInstanceState);
        return mFragmentView;
    }

    public void setTitle(int titleResourceId) {
        setTitle(getResources().getString(titleResourceId));
    }

    public void setTitle(String title) {
        // The cast requires an AppCompatActivity host; the title is applied only when that
        // activity has a support action bar.
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(title);
        }
    }

    @Override
    public void onStart() {
        mAdsProcessor.bind();
        super.onStart();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up button finishes the host activity, and the item is still passed on to super.
        if (itemId == android.R.id.home) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void showLoadingDialog() {
        showLoadingDialog(R.string.loading_message);
    }

    public void showLoadingDialog(int resId) {
        showLoadingDialog(getString(resId), true);
    }

    public void showLoadingDialog(String message) {
        showLoadingDialog(message, true);
    }

    public void showLoadingDialog(int resId, boolean cancelable) {
        showLoadingDialog(getString(resId), cancelable);
    }

    protected void showLoadingDialog(String message, boolean cancelable) {
        if (getActivity() == null)
            return;
        // A BaseActivity host shows its own dialog; only the message is forwarded, and the
        // cancelable flag is not.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog(message);
            return;
        }
        // Repeated calls with the same text keep the dialog that is already showing instead of
        // replacing it.
        if (TextUtils.equals(message, mLastMsg)) {
            return;
        }
        // A dialog with different text is closed before the new one takes its place.
        dismissLoadingDialog();
        mLastMsg = message;
        mLoadingDialog = new LoadingDialog(getActivity(), message);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        } else {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
            // Reset even when no dialog was showing, so the next show request goes ahead whatever
            // its text.
            mLastMsg = null;
        }
    }

    // 页面消失，取消请求
    private List<BaseApiRequest> mRequests = new ArrayList<>();

    /**
     * Finishes every tracked request and empties the list; onDestroyView calls it so no request
     * outlives the view.
     */
    private void clearRequest() {
        for (BaseApiRequest request : mRequests) {
            request.finish();
        }
        mRequests.clear();
    }

    /**
     * The request stays tracked until finishRequest or onDestroyView; it is added before
     * ApiBlockChecker.checkBlocked sees it.
     */
    public void addRequestToQueue(BaseApiRequest request) {
        mRequests.add(request);
        ApiBlockChecker.checkBlocked(request);
    }

    /**
     * A null request is ignored; finish runs even for a request that was never added, in which
     * case remove changes nothing.
     */
    protected void finishRequest(BaseApiRequest request) {
        if (request == null) {
            return;
        }

        request.finish();
        mRequests.remove(request);
    }

    public View findViewById(int id) {
        if (mFragmentView == null) {
            return null;
        }
        return mFragmentView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        clearRequest();
        mFragmentView = null;
        // Only a fragment that is registered with EventBus is unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        try {
            // An IllegalAccessException is only logged, so the dialog dismissal and
            // super.onDestroyView still run.
            releaseViews();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        dismissLoadingDialog();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mAdsProcessor.requestAll();
        mAdsProcessor = null;
        super.onDestroy();
    }

    /**
     * Let all views and sub views release references.
     */
    private void releaseViews() throws IllegalAccessException {
        // Walks from the runtime class up to, but not including, BaseFragment, so only subclass
        // fields are touched; private fields are made accessible just long enough to be set to
        // null.
        Class type = getClass();
        while (BaseFragment.class != type) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(FieldAnnotation.class)) {
                    if (field.isAccessible()) {
                        field.set(this, null);
                    } else {
                        field.setAccessible(true);
                        field.set(this, null);
                        field.setAccessible(false);
                    }
                }
            }
            type = type.getSuperclass();
        }
    }

    public void handleException(Exception e) {
        // When the host is not a BaseActivity, the exception is dropped.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).handleException(e);
        }
    }


    @Override
    public void onShareDialogClick(int platformId) {
    }

    @Override
    public void onShareDialogDismiss() {

    }

    /**
     * Always returns 0; the dialog reports back through this fragment's onShareDialogClick and
     * onShareDialogDismiss.
     */
    public int showShareDialog(Context context, String eventId) {
        ShareMenuDialog dialog = new ShareMenuDialog();
        dialog.show(context, eventId, this);
        return 0;
    }

    protected void shareToPlatform(int platform_id,
                                   String title, String message, String url, String image,
                                   String event_id, int dialog_type) {
        FragmentActivity activity = getActivity();
        // Sharing needs a BaseActivity host and does nothing otherwise; the last argument is
        // always passed as null.
        if (activity == null || !(activity instanceof BaseActivity)) {
            return;
        }
        ((BaseActivity) activity).shareToPlatform(
                platform_id, title, message, url, image, event_id, dialog_type,
                null);
    }
}
