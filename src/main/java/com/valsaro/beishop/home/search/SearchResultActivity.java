/*
 * Shows search results for a keyword or category passed in the intent, with a search box that
 * reopens SearchInputActivity and a button that switches the result layout. readIntentParams fills
 * title, keyWord, catId and bizType from the extras, and the box shows title or else keyWord.
 * showResultFragment hosts SearchResultFragment with all extras plus an analyse_target. A new
 * intent repeats this and replaces the fragment, and onKeywordSelected lets the fragment change
 * the switch button's icon to match its layout mode.
 */
package com.valsaro.beishop.home.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.analyse.annotation.FieldKey;
import com.valsaro.minebex.utils.FragmentHost;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.fragment.SearchResultFragment;
import com.valsaro.beishop.home.search.listener.KeywordSelectedListener;

/**
 * Several transfer entries end in key_word, title, source or cat, the same extra names
 * readIntentParams reads.
 */
@Router(value = "bd/search/result", bundleName = "Home",
        transfer = {"requestKey=>key_word",
                "navTitle=>title",
                "searchEntrySource=>source",
                "limitChannel=>limit_channels",
                "nickName=>key_word",
                "data=>key_word",
                "desc=>title",
                "mainTitle=>channel_type",
                "cat_ids=>cat",
                "search_tip=>title"})
public class SearchResultActivity extends BdBaseActivity implements KeywordSelectedListener {
    private HBTopbar topBar;
    private AutoCompleteEditText searchEditText;
    private TextView searchButton;
    private ImageView styleSwitchButton;
    private DrawerLayout drawerLayout;
    public BackToTopButton backToTop;

    private View contentView;
    FragmentHost fragmentSwitcher;
    String title;
    // keyWord may be null; keyword and category are empty-string copies of keyWord and catId for
    // the FieldKey fields.
    public String keyWord;
    @FieldKey(value = "keyword")
    private String keyword;
    @FieldKey(value = "cat")
    private String category;
    @FieldKey(value = "biz_type")
    private String bizType;
    private String catId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.search_activity_search_result);
        fragmentSwitcher = new FragmentHost(this);
        contentView = findViewById(R.id.ll_search_content);
        backToTop = findViewById(R.id.back_top);
        drawerLayout = findViewById(R.id.drawer_layout);
        readIntentParams(getIntent());
        String inputKey = "";
        if (!TextUtils.isEmpty(title)) {
            inputKey = title;
        } else if (!TextUtils.isEmpty(keyWord)) {
            inputKey = keyWord;
        }
        topBar = findViewById(R.id.top_bar);
        searchEditText = findViewById(R.id.et_search_key);
        searchButton = findViewById(R.id.tv_search);
        searchButton.setVisibility(View.GONE);
        styleSwitchButton = findViewById(R.id.iv_style_switch);
        styleSwitchButton.setVisibility(View.VISIBLE);
        // Acts only when the hosted fragment is found as a SearchResultFragment; otherwise the tap
        // is ignored.
        styleSwitchButton.setOnClickListener(v -> {
            Fragment fragment = fragmentSwitcher.findFragment(SearchResultFragment.class.getName());
            if (fragment != null && fragment instanceof SearchResultFragment) {
                ((SearchResultFragment) fragment).toggleLayoutMode();
            }
        });
        searchEditText.setVisibility(View.VISIBLE);
        searchEditText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Starts the input screen with every extra this page received, then finishes
                // itself with no transition, so the input screen takes the result page's place.
                Intent intent = new Intent(this, SearchInputActivity.class);
                intent.putExtras(getIntent().getExtras());
                // Prefers keyWord here, the reverse of the title-first order used for the box
                // text.
                intent.putExtra("inputKey", TextUtils.isEmpty(keyWord) ? title : keyWord);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
                return true;
            }
            return false;
        });
        ImageView backButton = findViewById(R.id.iv_back);
        if (null != backButton) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchResultActivity.this.onBackPressed();
                }
            });
        }
        searchEditText.setText(inputKey);
        if (null != searchEditText) {
            searchEditText.setClearButtonVisible(false);
            searchEditText.setCursorVisible(false);
        }
        showResultFragment(getIntent().getExtras());
    }

    private void readIntentParams(Intent intent) {
        // A missing title becomes empty, so title is never null afterwards.
        title = intent.getStringExtra("title") != null ? intent.getStringExtra("title") : "";
        bizType = intent.getStringExtra("biz_type");
        // bizType falls back to source, and keyWord falls back to keyword, when the first extra is
        // null or empty.
        if (TextUtils.isEmpty(bizType)) {
            bizType = intent.getStringExtra("source");
        }
        catId = intent.getStringExtra("cat");
        keyWord = intent.getStringExtra("key_word");
        if (TextUtils.isEmpty(keyWord)) {
            keyWord = intent.getStringExtra("keyword");
        }
        keyword = TextUtils.isEmpty(keyWord) ? "" : keyWord;
        category = TextUtils.isEmpty(catId) ? "" : catId;
    }

    private void showResultFragment(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("analyse_target", "bd/search/result");
        fragmentSwitcher.showFragment(SearchResultFragment.class.getName(), bundle);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntentParams(intent);
        // Shows title, else keyWord, as onCreate does; keyWord may be null here.
        searchEditText.setText(TextUtils.isEmpty(title) ? keyWord : title);
        // The old result fragment is removed before one is shown with the new intent's extras.
        fragmentSwitcher.removeFragment(SearchResultFragment.class.getName());
        showResultFragment(intent.getExtras());
    }

    @Override
    public void onBackPressed() {
        // An open right drawer is closed first, so a second back press is needed to leave the
        // page.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onKeywordSelected(String layoutMode) {
        // Any mode other than per_line_one, including null, gets the per_line_one icon.
        if ("per_line_one".equals(layoutMode)) {
            styleSwitchButton.setImageResource(R.drawable.ic_search_result_per_line_two);
        } else {
            styleSwitchButton.setImageResource(R.drawable.ic_search_result_per_line_one);
        }
    }
}
