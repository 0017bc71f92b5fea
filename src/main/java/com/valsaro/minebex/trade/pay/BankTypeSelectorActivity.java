/*
 * Lets the user pick a bank from two tabbed lists, debit and credit, both filled by one request.
 * onCreate links a two-page ViewPager to the tab strip and to separate tab header views, builds
 * one adapter per list and calls loadBankList. bankListListener then refills the shared debitList
 * and creditList and notifies the adapters, or on error offers a retry on both empty views.
 * Tapping a row posts the bank on EventBus, sets it as the activity result, saves it to
 * preferences and leaves the page.
 */
package com.valsaro.minebex.trade.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.trade.event.BankTypeEvent;
import com.valsaro.minebex.trade.model.BankType;
import com.valsaro.minebex.trade.model.TenpayBankList;
import com.valsaro.minebex.trade.request.GetTenpayBankRequest;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Router(value = "bb/trade/bank_list", bundleName = "Core", isPublic = false, login = true)
public class BankTypeSelectorActivity extends BaseSwipeBackActivity {

    ViewPager tabViewPager;
    View loadingView;
    BankTypeAdapter debitAdapter;
    EmptyView debitEmptyView;
    BankTypeAdapter creditAdapter;
    EmptyView creditEmptyView;
    private PagerSlidingTabStrip tabIndicator;
    private GetTenpayBankRequest bankRequest;
    /**
     * Selected page index, 0 for debit and 1 for credit; pageChangeListener keeps it current and
     * the tab header clicks compare against it.
     */
    int currentPage = 0;
    /**
     * Tab header views indexed like the pager pages, slot 0 for debit and slot 1 for credit,
     * filled in onCreate.
     */
    private View[] tabLayouts = new View[2];
    private TextView[] tabLabels = new TextView[2];
    ImageView[] tabSelectIcons = new ImageView[2];
    /**
     * Handed to the adapters by reference; bankListListener clears and refills these same
     * instances, so notifyDataSetChanged shows the new rows.
     */
    List<BankType> debitList = new ArrayList<>();
    List<BankType> creditList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_type_selector);
        mActionBar.setTitle(R.string.title_chooose_bank);
        useMyOwnGesture = false;
        tabViewPager = (ViewPager) findViewById(R.id.tab_viewpager);
        // pagerAdapter and pageChangeListener are field initializers, so they are already built
        // when onCreate reaches these calls.
        tabViewPager.setAdapter(pagerAdapter);
        tabIndicator = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
        tabIndicator.setViewPager(tabViewPager);
        getResources();
        tabIndicator.setTypeface(Typeface.DEFAULT, 0);
        // PagerSlidingTabStrip passes page changes on to this listener, so swipes and strip taps
        // both update currentPage.
        tabIndicator.setOnPageChangeListener(pageChangeListener);
        tabIndicator.setShouldExpand(true);
        loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.GONE);

        tabLayouts[0] = findViewById(R.id.ll_tab_debits);
        tabLabels[0] = (TextView) findViewById(R.id.tv_tab_debits_label);
        tabSelectIcons[0] = (ImageView) findViewById(R.id.img_tab_debits_select);
        tabLayouts[1] = findViewById(R.id.ll_tab_credits);
        tabLabels[1] = (TextView) findViewById(R.id.tv_tab_credits_label);
        tabSelectIcons[1] = (ImageView) findViewById(R.id.img_tab_credits_select);

        // The adapters only need to exist when instantiateItem runs; ViewPager builds its pages on
        // its first layout, after onCreate returns, so creating them after setAdapter still works.
        debitAdapter = new BankTypeAdapter(this, debitList);
        creditAdapter = new BankTypeAdapter(this, creditList);

        for (int i = 0; i < tabLayouts.length; i++) {
            final int tabIndex = i;
            tabLayouts[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the tab already selected does nothing; otherwise the pager moves,
                    // onPageSelected updates currentPage, and the loop below shows the check icon
                    // only on the tapped tab.
                    if (currentPage == tabIndex) {
                        return;
                    }
                    tabViewPager.setCurrentItem(tabIndex);
                    for (int i = 0; i < tabSelectIcons.length; i++) {
                        if (tabIndex == i) {
                            tabSelectIcons[i].setVisibility(View.VISIBLE);
                        } else {
                            tabSelectIcons[i].setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        // First load; the retry actions on the empty views call the same method.
        loadBankList();
    }

    /**
     * Finishes any earlier request before creating a new one, so bankRequest holds only the
     * latest; the loading view shown here is hidden again in bankListListener.onComplete.
     */
    public final void loadBankList() {
        if (bankRequest != null) {
            bankRequest.finish();
        }
        bankRequest = new GetTenpayBankRequest();
        bankRequest.setRequestListener(bankListListener);
        addRequestToQueue(bankRequest);
        loadingView.setVisibility(View.VISIBLE);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pageIndex) {
            currentPage = pageIndex;
            tabViewPager.setCurrentItem(pageIndex);
        }
    };

    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is the debit tab; every other position gets the credit label.
            if (position == 0) {
                return getString(R.string.c_label_deposit_card);
            }
            return getString(R.string.c_label_credit_card);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching and then added by hand; the returned page view is also
            // the key that isViewFromObject compares.
            View layout = LayoutInflater.from(BankTypeSelectorActivity.this).inflate(R.layout.layout_bank_types, container, false);
            ListView listView = (ListView) layout.findViewById(R.id.bank_type_listview);
            if (position == 0) {
                listView.setAdapter(debitAdapter);
                // Each page's empty view is kept so onError can switch it to the load-failed
                // state.
                debitEmptyView = (EmptyView) layout.findViewById(R.id.ev_empty);
            } else {
                listView.setAdapter(creditAdapter);
                creditEmptyView = (EmptyView) layout.findViewById(R.id.ev_empty);
            }
            // The ListView shows this view in place of rows while its adapter has no items, such
            // as before the first successful load.
            listView.setEmptyView(layout.findViewById(R.id.ev_empty));
            container.addView(layout);
            return layout;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two tab slots and the two adapters.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    private ResultCallback<TenpayBankList> bankListListener = new ResultCallback<TenpayBankList>() {
        @Override
        public void onSuccess(TenpayBankList result) {
            // A null result leaves both lists unchanged, and each list is replaced only when its
            // part is non-null: with debits present and credits null, the debit tab refreshes and
            // the credit tab keeps its earlier rows.
            if (result != null) {
                if (result.mTenpayDebits != null) {
                    debitList.clear();
                    debitList.addAll(result.mTenpayDebits);
                    debitAdapter.notifyDataSetChanged();
                }
                if (result.mTenpayCredits != null) {
                    creditList.clear();
                    creditList.addAll(result.mTenpayCredits);
                    creditAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onComplete() {
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onError(Exception e) {
            // Both tabs get a retry action; tapping either one reloads both lists and puts only
            // that tab's empty view into its loading state.
            creditEmptyView.showLoadFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadBankList();
                    creditEmptyView.showLoading();
                }
            });
            debitEmptyView.showLoadFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadBankList();
                    debitEmptyView.showLoading();
                }
            });
        }
    };

    /**
     * List adapter for one tab's banks; each row shows the bank's description and, when tapped,
     * hands that bank back and closes the screen.
     */
    public final class BankTypeAdapter extends BaseListAdapter<BankType> {

        public BankTypeAdapter(Activity activity, List<BankType> items) {
            super(activity, items);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder;
            // View holder pattern: the findViewById lookups run only when a row is first inflated,
            // and recycled rows reuse the cached views from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_bank, parent, false);
                holder = new ViewHolder2();
                holder.logoView = (ImageView) convertView.findViewById(R.id.img_bank_logo);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }

            final BankType bankType = items.get(position);
            //bankType.mLogo 图片暂时不显示了
            holder.logoView.setVisibility(View.GONE);
            holder.nameView.setText(bankType.mDesc);
            // The listener is replaced on every bind, so a recycled row acts on the bank at its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The choice goes out three ways: an EventBus event, the activity result with
                    // the bank under bank_type, and an encrypted JSON copy saved under
                    // pref_tenpay_bank.
                    Intent intent = new Intent();
                    intent.putExtra("bank_type", bankType);
                    EventBus.getDefault().post(new BankTypeEvent.BankTypeHolder(bankType));
                    setResult(Activity.RESULT_OK, intent);
                    PreferenceUtils.putEncryptedString(activity, "pref_tenpay_bank", bankType.toJsonString());
                    // setResult has already run at this point, so the result is in place before
                    // the page is left.
                    ChatNavigator.exitPage(activity);
                }

            });
            return convertView;
        }

        final class ViewHolder2 {
            ImageView logoView;
            TextView nameView;
        }
    }

    /**
     * Back runs ChatNavigator.exitPage and then falls through to super.onKeyDown, as every other
     * key does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ChatNavigator.exitPage(this);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
