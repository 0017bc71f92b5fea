/*
 * Lets the user pick one of the coupons handed in by the hosting activity and returns the choice
 * as an activity result. The list and a "none" option are built in onCreateView. The adapter is
 * attached only in onActivityCreated, where the arguments with the order total and coupon list are
 * read. Choosing a coupon or none sets RESULT_OK with that coupon, or null, plus activate false,
 * and then finishes.
 */
package com.valsaro.minebex.trade.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;

/**
 * 使用优惠券的Fragment
 */
public class UseCouponFragment extends BaseFragment {

    private ListView listView;
    private EmptyView emptyView;
    private int totalFee;

    private TextView leftTitle;
    private TextView rightTitle;
    private LinearLayout actionLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_use_coupon, container, false);
        listView = (ListView) root.findViewById(R.id.listview);
        emptyView = (EmptyView) root.findViewById(R.id.ev_empty);
        // Shows the no-coupon state with no action button; the list displays it whenever it is
        // empty.
        emptyView.showStatus(-6, -1, R.string.pay_no_coupon, -1, null);
        listView.setEmptyView(emptyView);

        leftTitle = (TextView) root.findViewById(R.id.tv_left_title);
        rightTitle = (TextView) root.findViewById(R.id.tv_right_title);
        leftTitle.setText("使用现金券");
        rightTitle.setVisibility(View.INVISIBLE);
        actionLayout = (LinearLayout) root.findViewById(R.id.ll_action);
        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        View none = root.findViewById(R.id.pay_use_coupon_none);
        none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The cast selects the Parcelable overload for the null value, so picking none
                // still returns RESULT_OK with a null coupon.
                intent.putExtra("coupon", (Coupon) null);
                intent.putExtra("activate", false);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Expects arguments to be present, as CouponActivity supplies them for fragment_key 0. A
        // missing total_fee reads as 0.
        totalFee = bundle.getInt("total_fee");
        // A missing coupons entry yields null, which is passed to the adapter as it is.
        ArrayList<Coupon> coupons = bundle.getParcelableArrayList("coupons");
        CouponAdapter adapter = new CouponAdapter(getActivity(), coupons);
        // Stores the order total in the adapter's position field.
        adapter.position = totalFee;
        listView.setAdapter(adapter);
        adapter.listener = new CouponAdapter.CouponClickListener() {
            @Override
            public void onCouponClick(Coupon coupon) {
                Intent intent = new Intent();
                intent.putExtra("coupon", coupon);
                intent.putExtra("activate", false);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        };
    }
}
