/*
 * Lets the user type or tap an order search term, then opens OrderListSearchResultActivity with it
 * and finishes. Up to ten recent terms are kept newest first, stored as a JSON list in an
 * encrypted preference. onCreate loads the list, onResume and deleteHistory redraw the labels, and
 * startSearch and deleteHistory write it back.
 */
package com.valsaro.minebex.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.minebex.android.hbrouter.annotations.Router;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

@Router(bundleName = "Core", value = {"bb/trade/order_search"}, version = {"5.6.02"}, login = true)
@TrackingConfig
public class OrderListSearchActivity extends BaseSwipeBackActivity {

    @BindView(R.id.input_edittext)
    EditText mInput;
    @BindView(R.id.search_go)
    View mSearchGo;
    @BindView(R.id.history_labels)
    HistoryLabelView mLabels;
    @BindView(R.id.container)
    View container;

    private static String HISTORY_KEY = "OrderListSearch_History";
    private Unbinder unbinder;
    private List<String> historyList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.business_orderlist_search_layout);
        unbinder = ButterKnife.bind(this, this);
        // Defaults to an empty JSON array. If Gson still returns null, that becomes an empty list,
        // so historyList is never null afterwards.
        String json = PreferenceUtils.getEncryptedStringOrDefault(this, HISTORY_KEY, "[]");
        Gson gson = new Gson();
        historyList = gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHistoryLabels();
    }

    private void refreshHistoryLabels() {
        // With no history the whole container is hidden; otherwise the labels are rebuilt and
        // tapping one searches that term.
        if (historyList.size() == 0) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            mLabels.setItemsWithListener(historyList, new HistoryLabelView.OnLabelClickListener() {
                @Override
                public void onLabelClick(String key) {
                    startSearch(key);
                }
            });
            mLabels.render();
        }
    }

    @OnClick
    public void doSearch(View view) {
        // Wired to the search button by the view binding; an empty input does nothing.
        String key = mInput.getText().toString();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        startSearch(key);
    }

    // Moves the term to the front without duplicates and keeps ten. For example, [a, b, c]
    // searching b gives [b, a, c], and an eleventh term drops the oldest. subList is a view of the
    // longer list, and the saved JSON holds the ten kept entries.
    private void startSearch(String key) {
        int index = historyList.indexOf(key);
        if (index >= 0) {
            historyList.remove(key);
        }
        historyList.add(0, key);
        if (historyList.size() > 10) {
            historyList = historyList.subList(0, 10);
        }
        PreferenceUtils.putEncryptedString(OrderListSearchActivity.this, HISTORY_KEY, new Gson().toJson(historyList));
        Intent intent = new Intent(OrderListSearchActivity.this, OrderListSearchResultActivity.class);
        intent.putExtra("search_key", key);
        startActivity(intent);
        this.finish();
    }

    // Clears the list, saves it as an empty array, then hides the history container.
    @OnClick
    public void deleteHistory(View view) {
        historyList.clear();
        PreferenceUtils.putEncryptedString(OrderListSearchActivity.this, HISTORY_KEY, new Gson().toJson(historyList));
        refreshHistoryLabels();
    }

    // Unbinds the ButterKnife views; nulling unbinder prevents a second unbind.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
