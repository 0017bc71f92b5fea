/*
 * Bind-success page that shows the Alipay account stored in the user info and offers to change or
 * unbind it. Change hands control back to BindAlipayAccountActivity to show the verify fragment.
 * Unbind opens ConfirmUnbindAlipayDialog, whose request result leads to the unbind result page.
 */
package com.valsaro.beishop.mine.bindalipay.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.bindalipay.BindAlipayAccountActivity;

@TrackingConfig(name = "支付宝绑定成功页")
public class AlipayAccountAuthSuccessFragment extends BaseFragment{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.layout_alipay_account_auth_success, container, false);
		return mFragmentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		HBTopbar topbar = CommonUtil.findViewByIdGeneric(view, R.id.topbar);
		topbar.setLeftIcon(R.drawable.ic_navibar_backarrow, new HBTopbar.TopbarClickListener() {
			@Override
			public void onTopbarClick(View view) {
				getActivity().finish();
			}
		});
		//设置副标题属性
		TextView midText = topbar.findChild(Layout.MIDDLE, 1);
		// The top bar's middle child at index 1 is restyled to 16sp and bold.
		midText.setTextSize(16.0f);
		midText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		TextView textView = CommonUtil.findViewByIdGeneric(view, R.id.alipay_account);
		// The text is read once when the view is created, so it shows mAliPay as set when the page
		// opened, including a value taken from item_desc by the host activity.
		textView.setText(AccountManager.getUserInfo().mAliPay);
		((View) CommonUtil.findViewByIdGeneric(view, R.id.change_alipay_account)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap switches fragments only when the host is BindAlipayAccountActivity; in
				// any other host it does nothing.
				if (getActivity() instanceof BindAlipayAccountActivity) {
					((BindAlipayAccountActivity) getActivity()).showVerifyBindFragment();
				}
			}
		});

		// 解除绑定
		((View) CommonUtil.findViewByIdGeneric(view, R.id.change_alipay_unbind)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmUnbindAlipayDialog.newInstance().show(getFragmentManager(), "tag_confirm_unbind");
			}
		});
	}
}
