/*
 * Runs the search entry screen. It reads launch extras (prefilled text, hint, fallback keyword,
 * brand scope and search option index), loads hot words and recent history, and fetches
 * suggestions as the user types. On submit it opens a redirect target, a red-envelope chat page or
 * SearchResultActivity. The handlers share several fields: searchType is recomputed from
 * commonSearchTypes and searchOptionIndex, and the EventBus handler changes that index. The
 * hot-word callback fills searchTip, searchTipLink, tipType and redEnvelopes, which the search
 * button reads. The suggest callback fills keywordRedirects, which is checked first on submit.
 */
package com.valsaro.beishop.home.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.HBDialog;
import com.minebex.common.analyse.AnalyseManager2;
import com.dovar.dtoast.c;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.annotation.FieldKey;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.Common;
import com.valsaro.minebex.model.SearchFilterTopBarList;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ad.AdRouter;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.adapter.SearchSuggestAdapter;
import com.valsaro.beishop.home.search.model.SearchHotLabelItem;
import com.valsaro.beishop.home.search.model.SearchHotLabelList;
import com.valsaro.beishop.home.search.model.SearchIndexHolder;
import com.valsaro.beishop.home.search.model.SearchRedEnvelopes;
import com.valsaro.beishop.home.search.model.SearchSuggestItem;
import com.valsaro.beishop.home.search.model.SearchSuggestResult;
import com.valsaro.beishop.home.search.request.GetHotSearchWordRequest;
import com.valsaro.beishop.home.search.request.SearchSuggestRequest;
import com.valsaro.beishop.home.search.view.SearchCommonLableLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The extras "source" and "source_page" read in onCreate are the names on the right side of the
 * transfer pairs declared here.
 */
@Router(value = {"bd/search/home"}, bundleName = "Home", transfer = {"searchEntrySource=>source", "searchOptionType=>source_page"})
@TrackingConfig(name = "搜索输入", isolated = true)
public class SearchInputActivity extends BdBaseActivity {
    // Text changes here drive suggestion requests, and an Enter key press anywhere in the window
    // is routed to searchButton by dispatchKeyEvent.
    AutoCompleteEditText searchEditText;
    private TextView searchButton;
    private ImageView clearHistoryButton;
    private ImageView backButton;
    // Holds the suggestion rows. It is cleared on every text change and refilled only by
    // suggestCallback.
    SearchSuggestAdapter suggestAdapter;
    // Last non-empty suggestion list received; replaced wholesale on each successful response.
    private List<SearchSuggestItem> suggestItems;
    // Shown only while suggestions exist; it is always toggled opposite to suggestLayout.
    ListView suggestListView;
    // Container for the hot-word and history labels, shown whenever there are no suggestions to
    // list.
    LinearLayout suggestLayout;
    private SearchCommonLableLayout hotLabelLayout;
    private TextView hotTipView;
    private LinearLayout boardTipLayout;
    private ImageView boardTipIconView;
    private TextView boardTipDescView;
    // Header row of the recent-history section; kept in the same visibility state as
    // historyLabelLayout.
    LinearLayout recentHistoryLayout;
    SearchCommonLableLayout historyLabelLayout;
    // The "home" default is replaced unconditionally in onCreate by the "source" extra, which is
    // null when that extra is absent.
    @FieldKey("biz_type")
    String bizType = "home";
    // Defaults to "default" when the launch intent has no source_page; the value "c2c" selects the
    // quaners list of search types instead of commons.
    String sourcePage;
    private String inputKey;
    // Search type options from the config; the entry at searchOptionIndex gives the name_en used
    // as searchType, with "all" when the list is null or empty.
    List<Common> commonSearchTypes;
    String sourceType;
    boolean isBrand;
    String brandId;
    String sellerUid;
    String brandName;
    //  历史搜索 和 热门搜索的 选项类型
    String searchType;
    // 选中的搜索类型
    private String selectedSearchType;
    // Launch keyword used in place of blank input on submit, so a blank box can still start a
    // search.
    String keyword;
    // Hint text from the hot-word response; on a blank submit it becomes the search term for
    // non-brand pages.
    String searchTip;
    // When set, a blank submit opens this link instead of searching, and it takes precedence over
    // searchTip.
    String searchTipLink;
    // Only compared with "0": "0" picks one analytics label, and any other value, including null,
    // picks the other.
    String tipType;
    // Hint passed in by the caller; it overrides the discovery hint and is itself overridden by
    // the brand hint.
    private String searchTipHint;
    // Keyword-triggered campaigns with a start and an end time. Only a non-empty response replaces
    // the list.
    List<SearchRedEnvelopes> redEnvelopes;
    // Maps trimmed input text to a redirect URL taken from suggest responses. A hit on submit
    // opens the URL and skips all other handling.
    Map<String, String> keywordRedirects = new HashMap<>();
    // 发现页推荐的搜索
    boolean fromDiscovery;
    // Index into commonSearchTypes; set from the "search_option" extra and updated by
    // onEventMainThread.
    int searchOptionIndex = 0;
    // The one suggestion request currently tracked; a new keystroke finishes the previous one if
    // it is unfinished.
    SearchSuggestRequest suggestRequest;
    // The one hot-word request currently tracked; loadHotSearchWords finishes an unfinished one
    // before replacing it.
    private GetHotSearchWordRequest hotSearchRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.search_activity_search_input);
        // Intent.getStringExtra returns null for a missing key, so hasExtra is checked first to
        // give the "default" fallback.
        sourcePage = getIntent().hasExtra("source_page") ? getIntent().getStringExtra("source_page") : "default";
        // EventBus rejects registering the same subscriber twice, so registration is guarded; it
        // must happen before SearchIndexHolder events can reach onEventMainThread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Extras are read only when a Bundle exists; otherwise these fields stay null and every
        // later TextUtils check treats them as empty.
        if (getIntent().getExtras() != null) {
            keyword = getIntent().getExtras().getString("keyword");
            searchTipHint = getIntent().getExtras().getString("searchTip");
            inputKey = getIntent().getExtras().getString("inputKey");
            sourceType = getIntent().getExtras().getString("source_type");
            brandId = getIntent().getExtras().getString("brand_id");
            sellerUid = getIntent().getExtras().getString("seller_uid");
            brandName = getIntent().getExtras().getString("brand_name");
        }
        searchOptionIndex = getIntent().getIntExtra("search_option", 0);
        bizType = getIntent().getStringExtra("source");
        // Both bizType and fromDiscovery come from the same "source" extra; only the exact value
        // "discovery" sets fromDiscovery.
        fromDiscovery = TextUtils.equals(getIntent().getStringExtra("source"), "discovery");
        // Brand mode is on only when source_type is exactly "brand"; it changes hints, analytics
        // and blank-input handling throughout.
        isBrand = TextUtils.equals("brand", sourceType);

        searchEditText = (AutoCompleteEditText) findViewById(R.id.et_search_key);
        searchButton = (TextView) findViewById(R.id.tv_search);
        suggestListView = (ListView) findViewById(R.id.lv_search);
        clearHistoryButton = (ImageView) findViewById(R.id.iv_clear_history);
        historyLabelLayout = (SearchCommonLableLayout) findViewById(R.id.ll_history_lable_container);
        historyLabelLayout.setActivity(this);
        suggestLayout = (LinearLayout) findViewById(R.id.ll_lable_container);

        hotLabelLayout = (SearchCommonLableLayout) findViewById(R.id.ll_hot_lable_container);
        hotLabelLayout.setActivity(this);
        hotTipView = (TextView) findViewById(R.id.tv_hot_tip);

        recentHistoryLayout = (LinearLayout) findViewById(R.id.ll_recent_history);
        // The adapter receives the launch flags and brand scope so that rows opened from it carry
        // the same context as this screen.
        suggestAdapter = new SearchSuggestAdapter(this, new ArrayList<SearchSuggestItem>(), searchType);
        suggestAdapter.extraData = getClass().getSimpleName();
        suggestAdapter.bizType = bizType;
        suggestAdapter.isBrand = isBrand;
        suggestAdapter.sourceType = sourceType;
        suggestAdapter.brandId = brandId;
        suggestAdapter.sellerUid = sellerUid;
        suggestAdapter.brandName = brandName;
        suggestListView.setAdapter(suggestAdapter);
        backButton = (ImageView) findViewById(R.id.iv_back);
        // Hints are applied in order (discovery, then caller hint, then brand name), so the last
        // applicable one wins. hotLabelCallback may later replace it with searchTip unless
        // fromDiscovery.
        if (fromDiscovery) {
            searchEditText.setHint("请输入推荐商品");
        }
        boardTipLayout = (LinearLayout) findViewById(R.id.ll_white_board_tip);
        boardTipIconView = (ImageView) findViewById(R.id.iv_board_tip_data);
        boardTipDescView = (TextView) findViewById(R.id.tv_board_tip_desc);

        if (!TextUtils.isEmpty(searchTipHint)) {
            searchEditText.setHint(searchTipHint);
        }
        if (isBrand && !TextUtils.isEmpty(brandName)) {
            searchEditText.setHint("在\"" + brandName + "\"品牌");
        }
        // The text is set before the TextWatcher is attached further down, so a prefilled value
        // does not send a suggestion request. The cursor move is posted so that it runs after the
        // view has processed the new text.
        if (!TextUtils.isEmpty(inputKey)) {
            searchEditText.setText(inputKey);
            searchEditText.post(new Runnable() {
                @Override
                public void run() {
                    searchEditText.setSelection(searchEditText.getText().length());
                }
            });
        }
        SearchFilterTopBarList filterTopBarList = ConfigManager.getInstance().getSearchFilterData();
        // With source_page "c2c" the quaners list is used; any other value uses commons.
        commonSearchTypes = TextUtils.equals(sourcePage, "c2c") ? filterTopBarList.quaners : filterTopBarList.commons;
        searchType = (commonSearchTypes == null || commonSearchTypes.isEmpty()) ? "all" : commonSearchTypes.get(searchOptionIndex).name_en;
        // Shared static state read by SearchHistory, so the history channel matches the option
        // selected at launch.
        SearchHistory.channelType = searchType;
        // Encodes the page kind for the first hot-word load: discovery gives "1", brand gives "2",
        // anything else gives "0". Later loads from onEventMainThread pass a search type's name_en
        // instead.
        String pageType = fromDiscovery ? "1" : isBrand ? "2" : "0";
        loadHotSearchWords(pageType);
        // Logs the cancel tap and hides the keyboard before going back, so the keyboard does not
        // linger over the previous screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("router", "bd/search/home");
                AnalyseManager2.getTracker().onPageStartWithParams("搜索页-取消点击", map);
                BeidianUtils.hideKeyboard(SearchInputActivity.this);
                onBackPressed();
            }
        });
        // Clearing history asks for confirmation first; cancelling only dismisses the dialog.
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeidianUtils.hideKeyboard(SearchInputActivity.this);
                new HBDialog.Builder(SearchInputActivity.this).setTitle("提示").setMessage("确定要删除最近搜索词吗?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the stored history as well as the on-screen state. The adapter is
                        // cleared too, so any visible suggestion rows disappear along with the
                        // history section.
                        SearchHistory.clearHistory(MinebexApp.getApplication());
                        suggestAdapter.clear();
                        suggestAdapter.notifyDataSetChanged();
                        recentHistoryLayout.setVisibility(View.GONE);
                        historyLabelLayout.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stale suggestions are dropped on every edit, before deciding whether to request
                // new ones.
                suggestAdapter.clear();
                suggestAdapter.notifyDataSetChanged();
                // As in onCreate, an empty or missing commonSearchTypes falls back to "all"; the
                // search button and label click handlers below do the same.
                searchType = (commonSearchTypes == null || commonSearchTypes.isEmpty()) ? "all" : commonSearchTypes.get(searchOptionIndex).name_en;
                // The "user" search type gets no suggestions; the list stays cleared and the label
                // views are left as they are.
                if (TextUtils.equals("user", searchType)) {
                    return;
                }
                // Only non-blank input triggers a request. The untrimmed text is sent as the
                // keyword, while keywordRedirects is later keyed by the trimmed text.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    // Finishing the unfinished request before replacing it means only the latest
                    // keystroke's request is tracked.
                    if (suggestRequest != null && !suggestRequest.isFinished) {
                        suggestRequest.finish();
                        suggestRequest = null;
                    }
                    suggestRequest = new SearchSuggestRequest();
                    suggestRequest.setRequestListener(suggestCallback);
                    suggestRequest.mUrlParams.put("keyword", s.toString());
                    // Suggestions always use the "all" channel, whatever searchType is.
                    suggestRequest.mUrlParams.put("channel_type", "all");
                    // 品牌相关参数不为空时才带上
                    if (!TextUtils.isEmpty(brandName)) {
                        suggestRequest.mUrlParams.put("brand_name", brandName);
                    }
                    if (!TextUtils.isEmpty(sellerUid)) {
                        suggestRequest.mUrlParams.put("seller_uid", sellerUid);
                    }
                    if (!TextUtils.isEmpty(brandId)) {
                        suggestRequest.mUrlParams.put("brand_id", brandId);
                    }
                    if (!TextUtils.isEmpty(sourceType)) {
                        suggestRequest.mUrlParams.put("source_type", sourceType);
                    }
                    addRequestToQueue(suggestRequest);
                    // The adapter keeps the raw text that matches the pending request.
                    suggestAdapter.keyword = s.toString();
                } else {
                    // Blank input in brand mode just swaps back to the label view. Outside brand
                    // mode the history labels are also reloaded from storage, so entries added
                    // elsewhere appear.
                    if (isBrand) {
                        suggestListView.setVisibility(View.GONE);
                        suggestLayout.setVisibility(View.VISIBLE);
                    } else {
                        suggestListView.setVisibility(View.GONE);
                        suggestLayout.setVisibility(View.VISIBLE);
                        List<SearchSuggestItem> histories = SearchHistory.getHistory(MinebexApp.getApplication());
                        if (histories != null && histories.size() > 0) {
                            recentHistoryLayout.setVisibility(View.VISIBLE);
                            historyLabelLayout.setVisibility(View.VISIBLE);
                            historyLabelLayout.setItems(histories);
                            historyLabelLayout.refresh();
                        } else {
                            recentHistoryLayout.setVisibility(View.GONE);
                            historyLabelLayout.removeAllViews();
                        }
                        suggestAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branch order for a tap: both input and launch keyword blank leads to the tip or
                // link handling; otherwise come the redirect, then the red envelope, then an
                // ordinary search.
                String input = searchEditText.getText().toString().trim();
                searchType = (commonSearchTypes == null || commonSearchTypes.isEmpty()) ? "all" : commonSearchTypes.get(searchOptionIndex).name_en;
                // With nothing to search, the checks run in this order: discovery page, login, tip
                // link, tip text, and finally a prompt for a keyword.
                if (TextUtils.isEmpty(input) && TextUtils.isEmpty(keyword)) {
                    if (fromDiscovery) {
                        c.a(SearchInputActivity.this, "请输入推荐商品");
                        return;
                    }
                    // A blank submit needs a session; without one the login route opens and this
                    // screen stays.
                    if (!AccountManager.hasSession()) {
                        HBRouter.open(SearchInputActivity.this, "beibeiaction://beidian/ask_login");
                        return;
                    }
                    // The link wins over the tip. The current hint text is logged as the keyword,
                    // the link is opened and the screen closes.
                    if (!TextUtils.isEmpty(searchTipLink)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("search_type", searchType);
                        params.put("biz_type", getIntent().getStringExtra("source"));
                        params.put("keyword", searchEditText.getHint() != null ? searchEditText.getHint().toString() : "");
                        if (isBrand) {
                            params.put("from_source", "brand");
                        } else params.put("from_source", "common");
                        analyse(!"0".equals(tipType) ? "底文推荐_运营" : "底文推荐_大数据", params);
                        BeidianUtils.openTarget(SearchInputActivity.this, searchTipLink);
                        finish();
                    } else if (!TextUtils.isEmpty(searchTip)) {
                        if (isBrand) {
                            Map<String, String> params = new HashMap<>();
                            params.put("search_type", searchType);
                            params.put("biz_type", getIntent().getStringExtra("source"));
                            params.put("keyword", brandName);
                            if (isBrand) {
                                params.put("from_source", "brand");
                            } else params.put("from_source", "common");
                            analyse(!"0".equals(tipType) ? "底文推荐_运营" : "底文推荐_大数据", params);
                            BeidianUtils.hideKeyboard(SearchInputActivity.this);
                            Intent intent = new Intent(SearchInputActivity.this, SearchResultActivity.class);
                            intent.putExtra("key_word", brandName);
                            intent.putExtra("title", brandName);
                            intent.putExtra("showSort", true);
                            intent.putExtra("show_edit", true);
                            intent.putExtra("channel_type", searchType);
                            intent.putExtra("source", getIntent().getStringExtra("source"));
                            intent.putExtra("source_page", sourcePage);
                            intent.putExtra("biz_type", bizType);
                            intent.putExtra("mFlag", true);
                            intent.putExtra("search_option", searchOptionIndex);
                            // The edit text is blank in this branch, so search_source always
                            // resolves by tipType here.
                            intent.putExtra("search_source", TextUtils.isEmpty(searchEditText.getText().toString().trim()) ? "0".equals(tipType) ? "底文推荐_大数据" : "底文推荐_运营" : "用户手动输入");
                            putBrandExtras(intent);
                            // SINGLE_TOP reuses a results screen already on top, and NO_ANIMATION
                            // together with overridePendingTransition(0, 0) suppresses the
                            // transition.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                            finish();
                        }else {
                            Map<String, String> params = new HashMap<>();
                            params.put("search_type", searchType);
                            params.put("biz_type", getIntent().getStringExtra("source"));
                            params.put("keyword", searchTip);
                            if (isBrand) {
                                params.put("from_source", "brand");
                            } else params.put("from_source", "common");
                            analyse(!"0".equals(tipType) ? "底文推荐_运营" : "底文推荐_大数据", params);
                            BeidianUtils.hideKeyboard(SearchInputActivity.this);
                            Intent intent = new Intent(SearchInputActivity.this, SearchResultActivity.class);
                            intent.putExtra("key_word", searchTip);
                            intent.putExtra("title", searchTip);
                            intent.putExtra("showSort", true);
                            intent.putExtra("show_edit", true);
                            intent.putExtra("channel_type", searchType);
                            intent.putExtra("source", getIntent().getStringExtra("source"));
                            intent.putExtra("source_page", sourcePage);
                            intent.putExtra("biz_type", bizType);
                            intent.putExtra("mFlag", true);
                            intent.putExtra("search_option", searchOptionIndex);
                            intent.putExtra("search_source", TextUtils.isEmpty(searchEditText.getText().toString().trim()) ? "0".equals(tipType) ? "底文推荐_大数据" : "底文推荐_运营" : "用户手动输入");
                            putBrandExtras(intent);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                            finish();
                        }
                    } else {
                        c.a(SearchInputActivity.this, "请输入关键词");
                    }
                } else {
                    // Checked with the trimmed input before falling back to keyword. This path
                    // opens the target without finishing, so the screen stays underneath.
                    if(keywordRedirects.containsKey(input)){
                        String target = keywordRedirects.get(input);

                        BeidianUtils.openTarget(SearchInputActivity.this,target);

                        return ;
                    }

                    // Blank input falls back to the launch keyword; for example input "" with
                    // keyword "shoes" searches "shoes".
                    if (TextUtils.isEmpty(input)) {
                        input = keyword;
                    }
                    boolean hasMatchRed = false;
                    // The first envelope whose keyword equals the input exactly and whose start
                    // and end time checks both pass opens its target through ChatNavigator. This
                    // replaces the result search and skips the history entry.
                    if (!TextUtils.isEmpty(input) && !(redEnvelopes == null || redEnvelopes.isEmpty())) {
                        for (SearchRedEnvelopes redEnvelope : redEnvelopes) {
                            if (input.equals(redEnvelope.mSearchRedKeyWord)) {
                                long diff = TimeUtils.diffFromNow(redEnvelope.mStartTime);
                                if (diff > 0 && TimeUtils.diffFromNow(redEnvelope.mEndTime) < 0) {
                                    hasMatchRed = true;
                                    Intent intent = ChatNavigator.createIntent();
                                    intent.putExtra("url", redEnvelope.mSearchRedTarget);
                                    ChatNavigator.start(SearchInputActivity.this, intent);
                                    finish();
                                    break;
                                }
                            }
                        }
                    }
                    // Ordinary search: log the event, open the results and record the term in
                    // history before closing.
                    if (!hasMatchRed) {
                        Map<String, String> params = new HashMap<>();
                        params.put("search_type", searchType);
                        params.put("biz_type", getIntent().getStringExtra("source"));
                        params.put("keyword", input);
                        if (isBrand) {
                            params.put("from_source", "brand");
                        } else params.put("from_source", "common");
                        analyse("用户手动输入", params);
                        BeidianUtils.hideKeyboard(SearchInputActivity.this);
                        Intent intent = new Intent(SearchInputActivity.this, SearchResultActivity.class);
                        intent.putExtra("key_word", input);
                        intent.putExtra("title", input);
                        intent.putExtra("showSort", true);
                        intent.putExtra("show_edit", true);
                        intent.putExtra("channel_type", searchType);
                        intent.putExtra("source", getIntent().getStringExtra("source"));
                        intent.putExtra("source_page", sourcePage);
                        intent.putExtra("biz_type", bizType);
                        intent.putExtra("mFlag", true);
                        intent.putExtra("search_option", searchOptionIndex);
                        // Blank text here means the launch keyword was used, so the tip labels are
                        // logged; typed text is logged as manual input.
                        intent.putExtra("search_source", TextUtils.isEmpty(searchEditText.getText().toString().trim()) ? "0".equals(tipType) ? "底文推荐_大数据" : "底文推荐_运营" : "用户手动输入");
                        putBrandExtras(intent);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        SearchSuggestItem suggestItem = new SearchSuggestItem(input);
                        // The history entry is added after startActivity, so the new term shows up
                        // the next time this screen loads history.
                        SearchHistory.addHistory(MinebexApp.getApplication(), suggestItem);
                        finish();
                    }
                }
            }
        });

        // Any touch on the suggestion list hides the keyboard; returning false lets the list still
        // scroll and handle row clicks.
        suggestListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                return false;
            }
        });

        historyLabelLayout.setLableOnClick(new SearchCommonLableLayout.OnLabelClickListener() {
            @Override
            public void onLabelClick(Object object) {
                searchType = (commonSearchTypes == null || commonSearchTypes.isEmpty()) ? "all" : commonSearchTypes.get(searchOptionIndex).name_en;
                SearchSuggestItem item = (SearchSuggestItem) object;
                // A history item without a key cannot be searched, so the screen stays open.
                if (TextUtils.isEmpty(item.mKey)) {
                    c.a(SearchInputActivity.this, "请输入关键词!");
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("router", "bd/search/home");
                map.put("keyword", item.mKey);
                if (isBrand) {
                    map.put("from_source", "brand");
                } else map.put("from_source", "common");
                AnalyseManager2.getTracker().onPageStartWithParams("点击最近搜索标签", map);
                BeidianUtils.hideKeyboard(SearchInputActivity.this);
                // A "title" source is searched as "product"; only product, category and brand are
                // forwarded as the type extra.
                String type = item.mSource;
                if (TextUtils.equals("title", type)) {
                    type = "product";
                }
                Intent intent = new Intent(SearchInputActivity.this, SearchResultActivity.class);
                intent.putExtra("key_word", item.mKey);
                intent.putExtra("channel_type", searchType);
                intent.putExtra("title", item.mKey);
                intent.putExtra("showSort", true);
                intent.putExtra("source", getIntent().getStringExtra("source"));
                intent.putExtra("show_edit", true);
                intent.putExtra("fromWhat", "search");
                intent.putExtra("mFlag", true);
                intent.putExtra("biz_type", bizType);
                intent.putExtra("search_option", searchOptionIndex);
                intent.putExtra("search_source", "最近搜索");
                boolean isCommonSource = TextUtils.equals("product", type) || TextUtils.equals("category", type) || TextUtils.equals("brand", type);
                if (isCommonSource) {
                    intent.putExtra("type", type);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // 品类和品牌带上对应的 id 列表
                if (TextUtils.equals("category", item.mSource)) {
                    if (item.mCids != null && item.mCids.length > 0) {
                        intent.putExtra("cids", item.mCids);
                        intent.putExtra("target", "suggest");
                    }
                } else if (TextUtils.equals("brand", item.mSource)) {
                    if (item.mBids != null && item.mBids.length > 0) {
                        intent.putExtra("bids", item.mBids);
                        intent.putExtra("target", "suggest");
                    }
                }
                intent.putExtra("source_page", sourcePage);
                putBrandExtras(intent);
                // Re-adding a tapped history item records it as searched again.
                SearchHistory.addHistory(MinebexApp.getApplication(), item);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        hotLabelLayout.setLableOnClick(new SearchCommonLableLayout.OnLabelClickListener() {
            @Override
            public void onLabelClick(Object object) {
                SearchHotLabelItem item = (SearchHotLabelItem) object;
                // The clicked item is reused to carry context: source, mainTitle holds the search
                // type and mainBg holds sourcePage.
                item.source = getIntent().getStringExtra("source");
                searchType = (commonSearchTypes == null || commonSearchTypes.isEmpty()) ? "all" : commonSearchTypes.get(searchOptionIndex).name_en;
                Map<String, Object> analyseParams = new HashMap<>();
                analyseParams.put("router", "bd/search/home");
                analyseParams.put("keyword", item.title);
                AnalyseManager2.getTracker().onPageStartWithParams(item.isBigDataTipType() ? "点击猜你想搜_大数据" : "点击猜你想搜_运营", analyseParams);
                item.mainTitle = searchType;
                item.mainBg = sourcePage;
                // The "user" type is sent on as "mall", because the results screen searches goods.
                if (TextUtils.equals("user", item.mainTitle)) {
                    item.mainTitle = "mall";
                }
                // Discovery pages and items without a link run a keyword search; other items open
                // their link.
                if (fromDiscovery || TextUtils.isEmpty(item.mLink)) {
                    SearchSuggestItem suggestItem = new SearchSuggestItem(item.title);
                    SearchHistory.addHistory(MinebexApp.getApplication(), suggestItem);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_word", item.title);
                    bundle.putString("title", item.title);
                    bundle.putBoolean("show_edit", true);
                    bundle.putBoolean("showSort", true);
                    bundle.putString("channel_type", item.mainTitle);
                    bundle.putString("source_page", item.mainBg);
                    bundle.putString("source", item.source);
                    bundle.putString("search_source", item.isBigDataTipType() ? "猜你想搜_大数据" : "猜你想搜_运营");
                    // item.data holds ids joined by "_", stored as an int array under the key
                    // given by item.desc. For "12_ab_7", non-digit parts stay 0, giving [12, 0,
                    // 7].
                    if (!TextUtils.isEmpty(item.data) && !TextUtils.isEmpty(item.desc)) {
                        String idJson = item.data;
                        String[] ids = idJson.split("_");
                        int[] values = new int[ids.length];
                        for (int i = 0; i < ids.length; i++) {
                            if (TextUtils.isDigitsOnly(ids[i])) {
                                values[i] = Integer.parseInt(ids[i]);
                            }
                        }
                        bundle.putIntArray(item.desc, values);
                    }
                    Intent intent = new Intent(SearchInputActivity.this, SearchResultActivity.class);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                } else {
                    // Opening a link needs a session. Without one the login route opens and the
                    // return skips finish, so this screen stays.
                    if (AccountManager.hasSession()) {
                        item.target = item.mLink;
                        AdRouter.open(item, SearchInputActivity.this);
                    } else {
                        HBRouter.open(SearchInputActivity.this, "beibeiaction://beidian/ask_login");
                        return;
                    }
                }
                // Both the search path and the link path hide the keyboard and close this screen.
                BeidianUtils.hideKeyboard(SearchInputActivity.this);
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus and keyboard are requested 500 ms after every resume rather than immediately.
        mNLHandler.postDelayed(() -> focusSearchInput(), 500);
    }

    /***
     * 输入焦点
     */
    private void focusSearchInput() {
        // The view must hold focus before showSoftInput, which acts on the focused view.
        searchEditText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(searchEditText, 0);
    }

    /**
     * 搜索类型切换时，重新请求热门搜索词
     */
    public void onEventMainThread(SearchIndexHolder indexHolder) {
        // EventBus calls this main-thread handler when the search type selection changes; the
        // index must be valid for commonSearchTypes.
        int curIndex = indexHolder.index;
        Common current = commonSearchTypes.get(curIndex);
        // selectedSearchType and searchOptionIndex are stored here; the other handlers read
        // searchOptionIndex for the current type.
        selectedSearchType = current.name_en;
        searchOptionIndex = curIndex;
        SearchHistory.channelType = selectedSearchType;
        // Unlike the first load from onCreate, this passes the type's name_en, not a page-kind
        // digit.
        loadHotSearchWords(selectedSearchType);
    }

    private void loadHotSearchWords(String type) {
        // Only one hot-word request is kept. An unfinished one is finished so its late result does
        // not overwrite the new type's labels.
        if (hotSearchRequest != null && !hotSearchRequest.isFinish()) {
            hotSearchRequest.finish();
        }
        hotSearchRequest = new GetHotSearchWordRequest();
        // An empty type leaves the request's default type in place, while the brand filters are
        // always passed, even when null.
        if (!TextUtils.isEmpty(type)) {
            hotSearchRequest.setType(type);
        }
        hotSearchRequest.setFilters(brandName, sellerUid, brandId, sourceType);
        hotSearchRequest.setRequestListener(hotLabelCallback);
        addRequestToQueue(hotSearchRequest);
    }

    // Copies the brand scope onto every results intent so the results screen searches within the
    // same brand or seller.
    private void putBrandExtras(Intent intent) {
        intent.putExtra("isBrand", isBrand);
        intent.putExtra("source_type", sourceType);
        intent.putExtra("brand_id", brandId);
        intent.putExtra("seller_uid", sellerUid);
        intent.putExtra("brand_name", brandName);
    }

    ResultCallback<SearchSuggestResult> suggestCallback = new ResultCallback<SearchSuggestResult>() {
        @Override
        public void onSuccess(SearchSuggestResult data) {
            // The redirect is keyed by the box's trimmed text when the response arrives, which can
            // differ from the text that was sent if the user kept typing.
            if(data!=null&&!TextUtils.isEmpty(data.redirectUrl)){
                keywordRedirects.put(searchEditText.getText().toString().trim(),data.redirectUrl);
            }
            // No suggestions brings back the label view instead of an empty list.
            if (data.mSearchSuggestItems == null || data.mSearchSuggestItems.isEmpty()) {
                suggestListView.setVisibility(View.GONE);
                suggestLayout.setVisibility(View.VISIBLE);
                return;
            }
            suggestListView.setVisibility(View.VISIBLE);
            suggestLayout.setVisibility(View.GONE);
            // Clearing before addItems replaces the rows rather than appending to them.
            suggestAdapter.clear();
            suggestItems = data.mSearchSuggestItems;
            suggestAdapter.pageTrackData = data.mPageTrackData;
            suggestAdapter.addItems(suggestItems);
            suggestAdapter.notifyDataSetChanged();
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception e) {
            // Suggestion failures are passed to handleException; the current views are left
            // unchanged.
            handleException(e);
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the ACTION_DOWN of Enter is turned into a search tap and consumed, so a single
        // press triggers one search; all other keys go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            //处理事件
            searchButton.performClick();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private ResultCallback<SearchHotLabelList> hotLabelCallback = new ResultCallback<SearchHotLabelList>() {
        @Override
        public void onSuccess(SearchHotLabelList data) {
            // Hot labels are shown only when the response has items; an empty response leaves the
            // earlier labels as they are.
            if (data.mSearchHotLabelItems != null && !data.mSearchHotLabelItems.isEmpty()) {
                hotTipView.setVisibility(View.VISIBLE);
                hotLabelLayout.setVisibility(View.VISIBLE);
                // Each item's mStatus is set to its position, for example 0, 1 and 2 for three
                // labels.
                int count = data.mSearchHotLabelItems.size();
                for (int i = 0; i < count; i++) {
                    data.mSearchHotLabelItems.get(i).mStatus = i;
                }
                hotLabelLayout.setItems(data.mSearchHotLabelItems);
                // The labels are also saved as JSON under "search_hot_label" in preferences.
                PreferenceUtils.setString(SearchInputActivity.this, "search_hot_label", GsonUtils.toJson(data.mSearchHotLabelItems));
                hotLabelLayout.refresh();
            }
            // On discovery pages the server tip is ignored, so the discovery hint and prompt stay
            // in place.
            if (!fromDiscovery && (data != null && !TextUtils.isEmpty(data.mSearchTip))) {
                searchTip = data.mSearchTip;
                searchEditText.setHint(searchTip);
                searchTipLink = data.mSearchTipLink;
                tipType = data.mTipType;
            }
            // Envelopes are replaced only by a non-empty list; otherwise the previous list is
            // kept.
            if (data.mSearchRedEnvelopes != null && !data.mSearchRedEnvelopes.isEmpty()) {
                redEnvelopes = data.mSearchRedEnvelopes;
            }
            // The board tip appears only when it has a description. The icon view is hidden when
            // there is no icon data, and an empty icon URL leaves it visible but not loaded.
            if (data.mWhiteBoardTip != null) {
                if (!TextUtils.isEmpty(data.mWhiteBoardTip.boardTipDesc)) {
                    boardTipLayout.setVisibility(View.VISIBLE);
                    boardTipDescView.setText(data.mWhiteBoardTip.boardTipDesc);
                    if (data.mWhiteBoardTip.boardTipData != null) {
                        boardTipIconView.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(data.mWhiteBoardTip.boardTipData.mIcon)) {
                            // Positive sizes are halved and then converted from dp to px; for
                            // example a width of 88 becomes 44 dp. Zero or negative sizes use
                            // WRAP_CONTENT.
                            int imageWidth = data.mWhiteBoardTip.boardTipData.mIconWidth > 0 ? CommonUtil.dpToPxAppContext(data.mWhiteBoardTip.boardTipData.mIconWidth / 2f) : ViewGroup.LayoutParams.WRAP_CONTENT;
                            int imageHeight = data.mWhiteBoardTip.boardTipData.mIconHeight > 0 ? CommonUtil.dpToPxAppContext(data.mWhiteBoardTip.boardTipData.mIconHeight / 2f) : ViewGroup.LayoutParams.WRAP_CONTENT;
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) boardTipIconView.getLayoutParams();
                            layoutParams.width = imageWidth;
                            layoutParams.height = imageHeight;
                            boardTipIconView.setLayoutParams(layoutParams);
                            // 区分gif
                            if (data.mWhiteBoardTip.boardTipData.mIcon.endsWith("gif")) {
                                ImageRequest imageRequest = ImageLoader.with(SearchInputActivity.this).load(data.mWhiteBoardTip.boardTipData.mIcon);
                                imageRequest.imageType = 3;
                                imageRequest.into(boardTipIconView);
                            } else {
                                ImageLoader.with(SearchInputActivity.this).load(data.mWhiteBoardTip.boardTipData.mIcon).into(boardTipIconView);
                            }
                        }
                    } else {
                        boardTipIconView.setVisibility(View.GONE);
                    }
                } else {
                    boardTipLayout.setVisibility(View.GONE);
                }
            } else {
                boardTipLayout.setVisibility(View.GONE);
            }
            // The server can hide the history section. Otherwise history is reloaded from storage,
            // so a clear done earlier in the session is reflected.
            if (data.mHideHistorySearch) {
                recentHistoryLayout.setVisibility(View.GONE);
                historyLabelLayout.setVisibility(View.GONE);
            } else {
                List<SearchSuggestItem> histories = SearchHistory.getHistory(MinebexApp.getApplication());
                if (histories != null && histories.size() > 0) {
                    recentHistoryLayout.setVisibility(View.VISIBLE);
                    historyLabelLayout.setVisibility(View.VISIBLE);
                    historyLabelLayout.setItems(histories);
                    historyLabelLayout.refresh();
                } else {
                    recentHistoryLayout.setVisibility(View.GONE);
                    historyLabelLayout.removeAllViews();
                }
                suggestAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

}
