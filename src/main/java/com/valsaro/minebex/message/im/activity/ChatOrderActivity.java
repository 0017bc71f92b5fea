/*
 * Hosts a two-tab pager of chat orders, split into bought and sold, with the tab strip placed
 * inside the top bar instead of a title. onCreate sets up the pager adapter, reads the other
 * user's uid from the "key_other" extra and wires the strip to the pager. The inner adapter makes
 * each page a CommonOrderFragment, giving it a type of 0 or 1 and that uid. tabTitles and tabStrip
 * are package-visible so a page can write an order count into its title and then refresh the
 * strip.
 */
package com.valsaro.minebex.message.im.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.TopBarListener;

@Router(value = {"bb/c2c/IM_orderList"}, bundleName = "Message", isPublic = false)
@TrackingConfig(name = "私聊订单列表")
public class ChatOrderActivity extends BaseSwipeBackActivity implements TopBarListener {
    // Package-visible so CommonOrderFragment can refresh the strip after it rewrites an entry of
    // tabTitles.
    PagerSlidingTabStrip tabStrip;
    /**
     * tab的名字
     */
    String[] tabTitles = {"我买的", "我卖的"};
    private ViewPager viewPager;
    private ChatOrderPagerAdapter pagerAdapter;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The inherited useMyOwnGesture flag follows the selected page: it is true on page 0
            // and false on page 1.
            useMyOwnGesture = position == 0;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    private String otherUid;

    public ChatOrderActivity() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_chat_order);
        viewPager = (ViewPager) findViewById(R.id.vp_chat_order);
        pagerAdapter = new ChatOrderPagerAdapter(this.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Null when the extra is missing; getItem passes it unchanged to each page as "uidKey".
        otherUid = getIntent().getStringExtra("key_other");
        SimpleTopBar simpleTopBar = (SimpleTopBar) findViewById(R.id.top_bar);
        simpleTopBar.setMiddleTextViewVisible(false);
        simpleTopBar.setMiddleTuanLayoutVisible(true);
        simpleTopBar.setLeftViewVisible(true);
        simpleTopBar.setBackgroundResource(R.color.base_act_bg);
        View tabView = LayoutInflater.from(simpleTopBar.getContext()).inflate(R.layout.discover_top_view, null);
        tabStrip = (PagerSlidingTabStrip) tabView.findViewById(R.id.discover_strip);
        // The view was inflated with a null parent, so it has no layout params of its own;
        // wrap-content params are set here before it goes into the top bar.
        tabView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        simpleTopBar.setMiddleCustomView(tabView);
        // tab颜色设置：
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_66));
        // tab 字体设置
        tabStrip.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        // The strip registers itself on the pager, and the listener on the next line receives page
        // events forwarded through the strip rather than being added to the pager directly.
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setCanChangeBig(false);
        tabStrip.setShouldExpand(false);

        // This id is the one onTopBarSelected switches on to handle a tap on the back icon.
        final int LINK_BACK = 1;
        simpleTopBar.addLeftView(LINK_BACK, R.drawable.ic_actbar_back, 0, R.drawable.mypage_btn_pressed);
    }

    @Override
    public void onTopBarSelected(View view) {
        switch (view.getId()) {
            // Matches LINK_BACK from onCreate; the activity closes with a slide-to-the-right
            // transition.
            case 1:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
                break;
        }

    }


    // Builds one CommonOrderFragment per tab title, so the page count and the titles both come
    // from tabTitles.
    final class ChatOrderPagerAdapter extends FragmentPagerAdapter {
        private ChatOrderActivity activity;

        public ChatOrderPagerAdapter(FragmentManager manager) {
            super(manager);
            // Keeps the enclosing activity so that titles are read from tabTitles each time; a
            // title a fragment rewrote shows once the strip is refreshed.
            activity = ChatOrderActivity.this;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return activity.tabTitles[position];
        }

        @Override
        public int getCount() {
            // Two, because tabTitles holds two entries; adding a title adds a page.
            return activity.tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            CommonOrderFragment fragment = new CommonOrderFragment();
            Bundle bundle = new Bundle();
            // Position 0 gives type 0 and position 1 gives type 1; the fragment sends this value
            // as is_seller and uses it to choose which title to rewrite.
            int type = 0;
            if (position == 0) {
                type = 0;
            } else if (position == 1) {
                type = 1;
            }
            bundle.putInt("typeKey", type);
            bundle.putString("uidKey", activity.otherUid);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
