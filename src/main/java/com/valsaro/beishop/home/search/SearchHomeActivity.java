/*
 * Shows the category selection screen for search, with a search box that hands off to
 * SearchInputActivity instead of taking input. onCreate hosts SearchClassifySelectFragment with
 * the intent extras plus an analyse_target, and the fragment reports a hint and keyword back
 * through onSearchTip. Those stored values travel with the intent when the box is touched. Both
 * that hand-off and the back or cancel action record an analytics page event.
 */
package com.valsaro.beishop.home.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.analyse.annotation.FieldKey;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.FragmentHost;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.fragment.SearchClassifySelectFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Router(isPublic = false, value = "bd/search/main_category", bundleName = "Home", login = true, transfer = {"searchEntrySource=>source"})
public class SearchHomeActivity extends BdBaseActivity implements SearchClassifySelectFragment.OnGetSearchTipCallBack {
    private HBTopbar topBar;
    private EditText keyEditText;
    private View backButton;
    private FragmentHost fragmentSwitcher;
    // Hold the last non-empty hint and keyword from onSearchTip; empty values never overwrite
    // them.
    String hintText;
    String keyword;
    @FieldKey(value = "biz_type")
    public String bizType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.search_activity_home);
        fragmentSwitcher = new FragmentHost(this);
        topBar = findViewById(R.id.top_bar);
        keyEditText = findViewById(R.id.et_search_key);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(backClickListener);
        TextView btnCancel = findViewById(R.id.tv_search_cancel);
        if (null != btnCancel) {
            btnCancel.setOnClickListener(backClickListener);
        }
        Bundle bundle = getIntent().getExtras();
        // Without extras a fresh Bundle is used, so analyse_target can still be added.
        if (bundle == null) bundle = new Bundle();
        bundle.putString("analyse_target", "bd/search/main_category");
        fragmentSwitcher.showFragment(SearchClassifySelectFragment.class.getName(), bundle);
        // Returning true on ACTION_DOWN consumes the press, so the EditText does not handle it
        // itself; other actions fall through.
        keyEditText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Intent intent = new Intent(SearchHomeActivity.this, SearchInputActivity.class);
                intent.putExtra("mFlag", 0);
                intent.putExtra("fromWhat", "category");
                intent.putExtra("biz_type", bizType);
                // Forwards the source extra from this activity's intent, the same extra named in
                // the Router transfer.
                intent.putExtra("source", getIntent().getStringExtra("source"));
                if (!TextUtils.isEmpty(keyword)) {
                    intent.putExtra("keyword", keyword);
                }
                if (!TextUtils.isEmpty(hintText)) {
                    intent.putExtra("searchTip", hintText);
                }
                ChatNavigator.startIntent(SearchHomeActivity.this, intent);
                Map<String, Object> sendMap = new HashMap<>();
                sendMap.put("router", "bd/search/main_category");
                sendMap.put("target", "bd/search/home");
                AnalyseManager2.getTracker().onPageStartWithParams("搜索框", sendMap);
                return true;
            }
            return false;
        });
    }

    // Assigned when the object is constructed, before onCreate runs, so it is non-null when
    // attached to the back and cancel views.
    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SearchHomeActivity.this.onBackPressed();
            HashMap<String, Object> map = new HashMap<>();
            map.put("router", "bd/search/main_category");
            AnalyseManager2.getTracker().onPageStartWithParams("搜索分类页面取消点击", map);
        }
    };

    @Override
    public String getRouter(List<String> trackers, int position) {
        // Falls back to this page's own route when router_target is missing or empty.
        String result = HBRouter.getString(getIntent().getExtras(), "router_target");
        if (TextUtils.isEmpty(result)) {
            result = "bd/search/main_category";
        }
        return result;
    }

    @Override
    public final void onSearchTip(String keyword, String tip) {
        // A null keyEditText or an empty tip leaves both hintText and the shown hint unchanged.
        if (keyEditText != null&&!TextUtils.isEmpty(tip)) {
            hintText = tip;
            keyEditText.setHint(tip);
        }
        if (!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
        }
    }

}
