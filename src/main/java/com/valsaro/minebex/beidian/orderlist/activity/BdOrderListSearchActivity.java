/*
 * Order search screen that keeps up to ten recent search keys, newest first, as a JSON list in
 * encrypted preferences. onCreate loads the list, and onResume and deleteHistory redraw the
 * history labels. A typed key, a tapped label or the Enter key all end in search, which updates
 * the stored list and forwards the key with the caller's extras to BdOrderListSearchResultActivity
 * before closing. The views and both click handlers are wired by the generated binding.
 */
package com.valsaro.minebex.beidian.orderlist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.minebex.android.hbrouter.annotations.Router;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.order.activity.HistoryLabelView;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;

import java.util.ArrayList;
import java.util.List;

@Router(bundleName = "Core", login = true, value = {"bd/trade/order_search"}, version = "5.6.02")
@TrackingConfig(name = "订单搜索")
public class BdOrderListSearchActivity extends BdBaseActivity {
    private static String historyKey = "OrderListSearch_History";

    private Unbinder unbinder;
    private List<String> history;
    @BindView
    View container;
    @BindView
    EditText mInput;
    @BindView
    View mSearchGo;
    @BindView
    HistoryLabelView mLabels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.business_bd_orderlist_search_layout);
        unbinder = ButterKnife.bind(this, this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A missing entry falls back to "[]", which gives an empty list, and a null parse result
        // is also replaced by an empty list.
        history = new Gson().fromJson(PreferenceUtils.getEncryptedStringOrDefault(this, historyKey, "[]"), new TypeToken<List<String>>() {
        }.getType());
        if (history == null) {
            history = new ArrayList<>();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHistoryLabels();
    }

    private void refreshHistoryLabels() {
        // An empty history hides the whole block and skips rendering.
        if (history.size() == 0) {
            container.setVisibility(View.GONE);
            return;
        } else {
            container.setVisibility(View.VISIBLE);
        }

        mLabels.setItemsWithListener(history, new HistoryLabelView.OnLabelClickListener() {
            @Override
            public void onLabelClick(String label) {
                search(label);
            }
        });
        mLabels.render();
    }

    @OnClick
    public void doSearch(View v) {
        String key = mInput.getText().toString();
        // Empty input is ignored.
        if (TextUtils.isEmpty(key)) return;
        search(key);
    }

    private void search(String key) {
        // searched already
        if (history.indexOf(key) >= 0) {
            history.remove(key);
        }

        history.add(0, key);
        // At most ten keys are kept, so an eleventh drops the oldest one, at index 10.
        if (history.size() > 10) {
            history = history.subList(0, 10);
        }

        PreferenceUtils.putEncryptedString(this, historyKey, new Gson().toJson(history));

        Intent intent = new Intent(this, BdOrderListSearchResultActivity.class);
        intent.putExtra("search_key", key);
        if (getIntent() != null) {
            // The caller's extras are copied after search_key, so a search_key among them would
            // replace the typed one.
            intent.putExtras(getIntent());
        }
        startActivity(intent);
        finish();
    }

    @OnClick
    public void deleteHistory(View v) {
        // Saves the empty list as "[]" and then hides the history block.
        this.history.clear();
        PreferenceUtils.putEncryptedString(this, historyKey, new Gson().toJson(history));
        refreshHistoryLabels();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding twice throws, so the reference is dropped after the first call.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Enter is consumed. It clicks the search button, which runs doSearch
        // through its bound listener.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            mSearchGo.performClick();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }
}
