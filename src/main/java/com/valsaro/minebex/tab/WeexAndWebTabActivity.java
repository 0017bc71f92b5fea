/*
 * Container screen that shows a bar of bottom tabs, each opening a Weex page or a web page in a
 * fragment. onCreate reads the "method" extra, requests the tab configuration, and on success
 * hands it to TabIconLoadTask, which builds the tab views and calls selectTab. selectTab shows one
 * cached fragment per tab index, hiding the previous one, and updates the tab highlight and the
 * status bar style. The activity also keeps hybrid listeners keyed by class, which receive resume
 * and activity-result callbacks. It accepts EventBus QuantityHolder events that switch tabs by
 * index.
 */
package com.valsaro.minebex.tab;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.fragment.BaseWebFragment;
import com.valsaro.minebex.interfaces.WebViewHost;
import com.valsaro.minebex.model2.QuantityHolder;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.StatusBarStyler;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.weex.R;
import com.valsaro.minebex.weex.WXDevFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Router(bundleName = "Weex", value = {"bb/base/tab_container"})
@TrackingConfig(name = "WeexWeb容器")
public class WeexAndWebTabActivity extends BaseSwipeBackActivity implements ListenerRegistry, WebViewHost {
    LinearLayout bottomLayout;
    EmptyView emptyView;
    View bottomBg;
    View bottomBgDefault;
    // Filled only by TabIconLoadTask; index i is the view for tabData.configs index i.
    List<View> tabViews = new ArrayList<>();
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // The tag was set when the view was built, so the index is always a valid configs
            // index.
            int index = ((Integer) v.getTag(R.id.tab_index)).intValue();
            selectTab(index);
            View tabView = tabViews.get(index);
            // Analytics are sent only once the tapped tab view has ended up selected; empty
            // utm_source or cid values are sent as empty strings.
            if ((tabView == null) || (!tabView.isSelected())) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("title", ((TextView) tabView.findViewById(R.id.tv_title)).getText().toString());
            map.put("utm_source", TextUtils.isEmpty(utmSource) ? "" : utmSource);
            map.put("cid", TextUtils.isEmpty(cid) ? "" : cid);
            analyse("tabContainer容器底部导航_按钮", map);
        }
    };
    // Null until the configuration request succeeds; selectTab must not run before then.
    TabResult.TabData tabData;
    private String utmSource;
    private String cid;
    // Tag of the fragment now visible, or null before the first tab is shown.
    private String currentFragmentTag;
    private Map<String, HybridListener> listeners;
    // Integer.MIN_VALUE marks the color as not yet computed; selectTab computes it once.
    private int statusBarColor = Integer.MIN_VALUE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_weex_tab);

        // Registered before the "method" check, so an early finish still reaches the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        bottomLayout = findViewById(R.id.ll_bottom_all);
        emptyView = findViewById(R.id.empty_view);
        bottomBg = findViewById(R.id.iv_bottom_bg);
        bottomBgDefault = findViewById(R.id.iv_bottom_bg_default);
        String method = getIntent().getStringExtra("method");
        // Without an endpoint method there is nothing to load, so the screen shows a toast and
        // closes.
        if (TextUtils.isEmpty(method)) {
            ToastUtils.show("页面配置异常");
            finish();
            return;
        }
        utmSource = getIntent().getStringExtra("utm_source");
        cid = getIntent().getStringExtra("cid");
        TabConfigRequest request = new TabConfigRequest(method);
        // cid and utm_source are forwarded as URL parameters only when they are non-empty.
        if (!TextUtils.isEmpty(cid)) {
            request.mUrlParams.put("cid", cid);
        }
        if (!TextUtils.isEmpty(utmSource)) {
            request.mUrlParams.put("utm_source", utmSource);
        }
        request.setRequestListener(new ResultCallback<TabResult>() {
            @Override
            public final void onSuccess(TabResult res) {
                // A failed config response, or a request error, closes the screen; only icon
                // loading failures offer a retry.
                if (res.success) {
                    tabData = res.data;
                    new TabIconLoadTask(WeexAndWebTabActivity.this).execute(new Void[0]);
                } else {
                    ToastUtils.show(res.message);
                    finish();
                }
            }

            @Override
            public final void onError(Exception e) {
                ErrorHandler.handleError(e);
                finish();
            }

            @Override
            public final void onComplete() {
            }
        });
        addRequestToQueue(request);
    }

    // Shows the fragment for tab index, marks it selected and restyles the status bar; index must be a
    // valid configs index.
    final void selectTab(int index) {
        Bundle args = new Bundle();
        // The URL and flags reach a fragment only when it is first created; showing a cached
        // fragment later keeps its original arguments.
        args.putString("url", tabData.configs.get(index).url);
        args.putString("fallback_url", "http://www.shop.example/");
        args.putBoolean("show_loading", true);
        if (tabData.configs.get(index).isWeex) {
            args.putBoolean("hide_status_bar", tabData.configs.get(index).hideStatusBar);
            // Tags include the index, for example BaseWebFragment's name plus "_2", so each tab
            // keeps its own fragment even when several tabs share a class.
            showFragment(WXDevFragment.class.getName(), WXDevFragment.class.getName() + "_" + index, args);
        } else {
            showFragment(BaseWebFragment.class.getName(), BaseWebFragment.class.getName() + "_" + index, args);
        }
        // Highlighting and status bar styling still run when the tab is already showing, even
        // though showFragment then returns early.
        updateTabSelection(index);
        if (statusBarColor == Integer.MIN_VALUE) {
            // API 23+ (or the M preview) gets a transparent status bar color, older versions a gray one
            if (Build.VERSION.SDK_INT >= 23 || "MNC".equals(Build.VERSION.CODENAME)) {
                statusBarColor = 0;
            } else {
                statusBarColor = Color.parseColor("#757575");
            }
        }
        // The same base color is used for every tab; only the flag passed to StatusBarStyler
        // varies, taken from the tab's statusBarBlack.
        if (tabData.configs.get(index).statusBarBlack) {
            StatusBarStyler.setStatusBarColor(this, statusBarColor, true);
        } else {
            StatusBarStyler.setStatusBarColor(this, statusBarColor, false);
        }
    }

    // Exactly one view ends up selected when selectIndex is within range; an index out of range
    // leaves every tab unselected.
    private void updateTabSelection(int selectIndex) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == selectIndex) {
                tabViews.get(selectIndex).setSelected(true);
            } else {
                tabViews.get(i).setSelected(false);
            }
        }
    }

    private void showFragment(String fragmentName, String fragmentTag, Bundle bundle) {
        if (TextUtils.isEmpty(fragmentName) || TextUtils.isEmpty(fragmentTag) || bundle == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        // Reselecting the visible tab is a no-op, so its fragment is neither re-added nor
        // reloaded.
        if (TextUtils.equals(currentFragmentTag, fragmentTag)) {
            return;
        }
        try {
            boolean add = false;
            Fragment targetFragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (targetFragment == null) {
                // A new fragment is made only when none exists under the tag, which caches one
                // fragment per tab for the life of the fragment manager.
                targetFragment = Fragment.instantiate(MinebexApp.getApplication(), fragmentName, bundle);
                add = true;
            }
            if (targetFragment == null) {
                return;
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (transaction == null) {
                return;
            }
            // The previous fragment is hidden, not removed, so its state stays intact when that
            // tab is shown again.
            if (currentFragmentTag != null && fragmentManager.findFragmentByTag(currentFragmentTag) != null) {
                transaction.hide(fragmentManager.findFragmentByTag(currentFragmentTag));
            }
            if (add) {
                if (targetFragment != null) {
                    transaction.add(R.id.ll_main, targetFragment, fragmentTag);
                }
            } else {
                transaction.show(targetFragment);
            }
            currentFragmentTag = fragmentTag;
            // commitAllowingStateLoss permits switching tabs after state has been saved, and
            // executePendingTransactions applies the change right away so the fragment exists
            // before this method returns.
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addListener(HybridListener listener) {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        // Listeners are keyed by class name, so a second listener of the same class replaces the
        // first.
        listeners.put(listener.getClass().getName(), listener);
    }

    @Override
    public void removeListener(final HybridListener listener) {
        if (listeners != null) {
            // Removal is posted to the main looper, so a listener that removes itself from inside
            // onResume or onActivityResult does not change the map while it is being iterated.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    // Removes whatever listener of that class is registered, which may be a
                    // different instance from the one passed in.
                    listeners.remove(listener.getClass().getName());
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only listeners that implement ResumeListener are told about the resume; others are
        // skipped.
        if (listeners != null) {
            for (Map.Entry<String, HybridListener> stringHybridListenerEntry : listeners.entrySet()) {
                if (stringHybridListenerEntry.getValue() instanceof HybridListener.ResumeListener) {
                    ((HybridListener.ResumeListener) stringHybridListenerEntry.getValue()).onResume(this);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (listeners != null) {
            for (Map.Entry<String, HybridListener> stringHybridListenerEntry : listeners.entrySet()) {
                // Every registered ActivityResultListener receives each result, whatever the
                // request code.
                if (stringHybridListenerEntry.getValue() instanceof HybridListener.ActivityResultListener) {
                    ((HybridListener.ActivityResultListener) stringHybridListenerEntry.getValue()).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so that no QuantityHolder event reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    // This container does not support pull to refresh, refresh, menus or file choosing; these host
    // callbacks are accepted and ignored.
    @Override
    public void disablePullToRefresh() {
    }

    @Override
    public void enablePullToRefresh() {
    }

    @Override
    public void hybridRefresh() {
    }

    @Override
    public void setMenuGroupVisible(boolean visible) {
    }

    @Override
    public void showCustomMenuItem(String title, View.OnClickListener itemClickListener) {
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
    }

    @Override
    public HashMap<String, Object> getExtMapInfo() {
        // Returns null only when both values are empty; otherwise both keys are present, and one
        // of them may hold null.
        if (TextUtils.isEmpty(utmSource) && TextUtils.isEmpty(cid)) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("utm_source", utmSource);
        map.put("cid", cid);
        return map;
    }

    // Called by EventBus on the main thread; holder.quantity is used as a tab index.
    public void onEventMainThread(QuantityHolder holder) {
        if (holder == null) {
            return;
        }
        // Events that arrive before the tab views are built are dropped, which also keeps
        // selectTab from reading a null tabData.
        if (tabViews == null || tabViews.size() == 0) {
            return;
        }
        // Out-of-range indexes are ignored; for example, with 4 tabs only quantity 0 through 3
        // switches tabs.
        if (holder.quantity < 0 || holder.quantity >= tabViews.size()) {
            return;
        }
        selectTab(holder.quantity);
    }
}
