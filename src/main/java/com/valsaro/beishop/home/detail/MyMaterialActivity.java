/*
 * Shows a "my material" screen that hosts one MyMaterialListFragment under a three-tab bar (all,
 * pass, fqb), each tab with a label and a count. onCreate binds the views and starts the fragment
 * on tab 0. Later, a tab click tells the fragment the new index and then restyles the bar.
 * updateCounts shows or hides the bar and fills in the counts. onCreate must run first, because
 * every other method uses the view fields it sets.
 */
package com.valsaro.beishop.home.detail;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.utils.FragmentHost;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.home.R;

@TrackingConfig(name = "我的素材")
@Router(bundleName = "Home", value = {"bd/material/my_material"})
public class MyMaterialActivity extends BdBaseActivity implements View.OnClickListener {
    // The view fields stay null until onCreate binds them, so selectTab and updateCounts must not
    // run before it.
    private HBTopbar topbar;
    private LinearLayout tabContainer;
    private LinearLayout allTab;
    private TextView allTabText;
    private TextView allTabCount;
    private LinearLayout passTab;
    private TextView passTabText;
    private TextView passTabCount;
    private LinearLayout fqbTab;
    private TextView fqbTabText;
    private TextView fqbTabCount;
    private FragmentHost fragmentSwitcher;

    @Override
    public void onCreate(Bundle savedInstance) {
        // Called before super.onCreate, so the base activity's own onCreate already sees this
        // setting.
        useToolBarHelper(false);
        super.onCreate(savedInstance);
        setContentView(R.layout.layout_activity_my_material);
        fragmentSwitcher = new FragmentHost(this);
        topbar = (HBTopbar) findViewById(R.id.hb_topbar);
        topbar.setTitle("我的素材");
        // findChild can return null, so the title is bolded and resized only when a view comes
        // back.
        TextView tvTitle = (TextView) topbar.findChild(Layout.MIDDLE, 1);
        if (tvTitle != null) {
            tvTitle.setTextSize(16);
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        tabContainer = (LinearLayout) findViewById(R.id.ll_tab_container);
        allTab = (LinearLayout) findViewById(R.id.ll_tab_all);
        allTabText = (TextView) findViewById(R.id.tv_tab_all);
        allTabCount = (TextView) findViewById(R.id.tv_tab_all_count);
        passTab = (LinearLayout) findViewById(R.id.ll_tab_pass);
        passTabText = (TextView) findViewById(R.id.tv_tab_pass);
        passTabCount = (TextView) findViewById(R.id.tv_tab_pass_count);
        fqbTab = (LinearLayout) findViewById(R.id.ll_tab_fqb);
        fqbTabText = (TextView) findViewById(R.id.tv_tab_fqb);
        fqbTabCount = (TextView) findViewById(R.id.tv_tab_fqb_count);

        allTab.setOnClickListener(this);
        passTab.setOnClickListener(this);
        fqbTab.setOnClickListener(this);

        // The caller's extras are reused, with tab and from set to 0, so the fragment opens on the
        // all tab.
        Bundle bundle = getIntent().getExtras();
        bundle.putInt("tab", 0);
        bundle.putInt("from", 0);
        // The fragment is registered under its class name. forwardTabToFragment finds it later by
        // that same key, so the two names must match.
        fragmentSwitcher.showFragment(MyMaterialListFragment.class.getName(), bundle);

    }

    @Override
    public void onClick(View v) {
        // Tab indices are 0 for all, 1 for pass and 2 for fqb. The fragment is switched before the
        // bar is restyled.
        if (v.getId() == R.id.ll_tab_all) {
            forwardTabToFragment(0);
            selectTab(0);
        } else if (v.getId() == R.id.ll_tab_pass) {
            forwardTabToFragment(1);
            selectTab(1);
        } else if (v.getId() == R.id.ll_tab_fqb) {
            forwardTabToFragment(2);
            selectTab(2);
        }
    }

    // Exactly one tab gets the red half-circle background and white label and count. The other two
    // lose their background and use text_main_66. For example, pos 1 highlights pass and greys all
    // and fqb. Any pos other than 0, 1 or 2 leaves the bar unchanged.
    public final void selectTab(int pos) {
        if (pos == 0) {
            allTab.setBackgroundResource(R.drawable.shape_btn_red_bg_half_circle);
            passTab.setBackground(null);
            fqbTab.setBackground(null);
            allTabText.setTextColor(getResources().getColor(R.color.white));
            allTabCount.setTextColor(getResources().getColor(R.color.white));
            passTabText.setTextColor(getResources().getColor(R.color.text_main_66));
            passTabCount.setTextColor(getResources().getColor(R.color.text_main_66));
            fqbTabText.setTextColor(getResources().getColor(R.color.text_main_66));
            fqbTabCount.setTextColor(getResources().getColor(R.color.text_main_66));
        } else if (pos == 1) {
            allTab.setBackground(null);
            passTab.setBackgroundResource(R.drawable.shape_btn_red_bg_half_circle);
            fqbTab.setBackground(null);
            allTabText.setTextColor(getResources().getColor(R.color.text_main_66));
            allTabCount.setTextColor(getResources().getColor(R.color.text_main_66));
            passTabText.setTextColor(getResources().getColor(R.color.white));
            passTabCount.setTextColor(getResources().getColor(R.color.white));
            fqbTabText.setTextColor(getResources().getColor(R.color.text_main_66));
            fqbTabCount.setTextColor(getResources().getColor(R.color.text_main_66));
        } else if (pos == 2) {
            allTab.setBackground(null);
            passTab.setBackground(null);
            fqbTab.setBackgroundResource(R.drawable.shape_btn_red_bg_half_circle);
            allTabText.setTextColor(getResources().getColor(R.color.text_main_66));
            allTabCount.setTextColor(getResources().getColor(R.color.text_main_66));
            passTabText.setTextColor(getResources().getColor(R.color.text_main_66));
            passTabCount.setTextColor(getResources().getColor(R.color.text_main_66));
            fqbTabText.setTextColor(getResources().getColor(R.color.white));
            fqbTabCount.setTextColor(getResources().getColor(R.color.white));
        }
    }

    // If no fragment is found under the key, or it is not a MyMaterialListFragment, nothing
    // happens. onClick still restyles the bar afterwards, so the highlight can move even when the
    // list does not change.
    private void forwardTabToFragment(int newTab) {
        Fragment fragment = fragmentSwitcher.findFragment(MyMaterialListFragment.class.getName());
        if (fragment != null && fragment instanceof MyMaterialListFragment) {
            MyMaterialListFragment materialFragment = (MyMaterialListFragment) fragment;
            materialFragment.selectTab(newTab);

        }
    }

    /**
     * 更新tab的数量
     *
     * @param hasCompleteItems 为false时隐藏tab栏
     * @param allCount         全部
     */
    public final void updateCounts(boolean hasCompleteItems, int allCount, int passCount, int fqbCount) {
        // GONE removes the bar from layout entirely, so the list moves up instead of leaving a
        // blank gap.
        if (hasCompleteItems) {
            tabContainer.setVisibility(View.VISIBLE);
        } else {
            tabContainer.setVisibility(View.GONE);
        }
        // The counts are written even while the bar is hidden, so it shows current numbers once it
        // becomes visible. For example, updateCounts(true, 12, 5, 3) shows the bar with 12, 5 and
        // 3.
        allTabCount.setText(String.valueOf(allCount));
        passTabCount.setText(String.valueOf(passCount));
        fqbTabCount.setText(String.valueOf(fqbCount));
    }
}
