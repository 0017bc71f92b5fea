/*
 * Shows the favorites screen, which requires login when routed to. It has a tab strip over a
 * tracked pager whose pages come from CollectionViewPagerAdapter. onCreate inflates the layout and
 * makes the back arrow finish the activity. It then gives the pager an exposure-tracking map and
 * its adapter, links the strip to the pager, and may pick a starting tab from the intent's "index"
 * extra.
 */
package com.valsaro.beishop.mine.collection.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.R2;
import com.valsaro.beishop.mine.collection.adapter.CollectionViewPagerAdapter;

import java.util.HashMap;

@Router(value = {"bd/base/user_favor"}, bundleName = "Mine", login = true)
@TrackingConfig(name = "收藏页")
public class CollectionHomeActivity extends BdBaseActivity {
    @BindView(R2.id.topbar_back)
    ImageView mIvBack;
    @BindView(R2.id.strip)
    PagerSlidingTabStrip mStrip;
    @BindView(R2.id.view_pager)
    ViewPagerAnalyzer mViewPager;
    private CollectionViewPagerAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_collection_home);
        mIvBack.setOnClickListener(v -> finish());

        adapter = new CollectionViewPagerAdapter(getSupportFragmentManager());
        HashMap<String,String> additionMap= new HashMap<>();
        additionMap.put("e_name","APP收藏_tab曝光");
        mViewPager.setAdditionMap(additionMap);
        mViewPager.setAdapter(adapter);
        // The strip reads its tabs from the pager's adapter, so the adapter must be set before
        // this call.
        mStrip.setViewPager(mViewPager);
        // Only the exact strings "0" and "1" select a tab. A missing intent, an empty extra or any
        // other value, such as "2", leaves the pager on its default page.
        if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra("index"))){
            return;
        }else if (TextUtils.equals(getIntent().getStringExtra("index"),"0")){
            mViewPager.setCurrentItem(0);
        }else if (TextUtils.equals(getIntent().getStringExtra("index"),"1")){
            mViewPager.setCurrentItem(1);
        }

    }

}
