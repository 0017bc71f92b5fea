/*
 * Links InvoiceInfoActivity's view fields to the views under a source view and releases them
 * again. The constructor fills each of the activity's twenty-one bound fields from its layout id,
 * and unbind nulls the same fields and the stored target. unbind works once per binding: the first
 * call clears the target, so any later call throws.
 */
package com.valsaro.minebex.pay;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.views.EmptyView;

@SuppressWarnings("deprecation")
public class InvoiceInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; it is null afterwards, which is how unbind detects a
   * repeated call.
   */
  private InvoiceInfoActivity target;

  /**
   * Looks up each bound view by its layout id under source and stores it in the matching activity
   * field, passing the quoted field name with each lookup as a description of that field.
   */
  @UiThread
  @SuppressWarnings("deprecation")
  public InvoiceInfoActivity_ViewBinding(InvoiceInfoActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.a(source, R.id.hb_topbar, "field 'mTopBar'", HBTopbar.class);
    target.mBtnConfirm = Utils.a(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    target.mEmptyView = Utils.a(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mLlContent = Utils.a(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mTvCantInvoice = Utils.a(source, R.id.tv_cant_invoice, "field 'mTvCantInvoice'", TextView.class);
    // These three fields are typed as plain View, so they use findRequiredView without a class,
    // which throws IllegalStateException when the id is absent from source.
    target.mContainerInvoiceType = Utils.findRequiredView(source, R.id.layout_invoice_type, "field 'mContainerInvoiceType'");
    target.mContainerInvoiceInfo = Utils.findRequiredView(source, R.id.layout_invoice_info, "field 'mContainerInvoiceInfo'");
    target.mRadioBtnNoInvoice = Utils.a(source, R.id.radio_btn_no_invoice, "field 'mRadioBtnNoInvoice'", RadioButton.class);
    target.mRadioBtnInvoice = Utils.a(source, R.id.radio_btn_invoice, "field 'mRadioBtnInvoice'", RadioButton.class);
    target.mTvInvoiceDesc = Utils.a(source, R.id.tv_header_desc, "field 'mTvInvoiceDesc'", TextView.class);
    target.mRadioGroupInvoiceTitle = Utils.a(source, R.id.radio_group_invoice_title, "field 'mRadioGroupInvoiceTitle'", RadioGroup.class);
    target.mRadioBtnPersonal = Utils.a(source, R.id.radio_btn_personal, "field 'mRadioBtnPersonal'", RadioButton.class);
    target.mRadioBtnCompany = Utils.a(source, R.id.radio_btn_company, "field 'mRadioBtnCompany'", RadioButton.class);
    target.mContainerCompanyInfo = Utils.findRequiredView(source, R.id.container_company_info, "field 'mContainerCompanyInfo'");
    target.mEdtCompanyName = Utils.a(source, R.id.edt_company_name, "field 'mEdtCompanyName'", EditText.class);
    target.mEdtInvoiceNumber = Utils.a(source, R.id.edt_invoice_number, "field 'mEdtInvoiceNumber'", EditText.class);
    target.mIvInvoiceNumberDesc = Utils.a(source, R.id.iv_invoice_number_desc, "field 'mIvInvoiceNumberDesc'", ImageView.class);
    target.mTvInvoiceContent = Utils.a(source, R.id.tv_invoice_content, "field 'mTvInvoiceContent'", TextView.class);
    target.mTvInvoiceType = Utils.a(source, R.id.tv_invoice_type, "field 'mTvInvoiceType'", TextView.class);
    target.mEdtPhoneNumber = Utils.a(source, R.id.edt_receiver_phone_number, "field 'mEdtPhoneNumber'", EditText.class);
    target.mEdtMail = Utils.a(source, R.id.edt_receiver_mail, "field 'mEdtMail'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceInfoActivity target = this.target;
    // A second unbind fails at once instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields, so the binding itself no longer holds the
    // activity.
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity's view fields are all
    // null after unbind.
    target.mTopBar = null;
    target.mBtnConfirm = null;
    target.mEmptyView = null;
    target.mLlContent = null;
    target.mTvCantInvoice = null;
    target.mContainerInvoiceType = null;
    target.mContainerInvoiceInfo = null;
    target.mRadioBtnNoInvoice = null;
    target.mRadioBtnInvoice = null;
    target.mTvInvoiceDesc = null;
    target.mRadioGroupInvoiceTitle = null;
    target.mRadioBtnPersonal = null;
    target.mRadioBtnCompany = null;
    target.mContainerCompanyInfo = null;
    target.mEdtCompanyName = null;
    target.mEdtInvoiceNumber = null;
    target.mIvInvoiceNumberDesc = null;
    target.mTvInvoiceContent = null;
    target.mTvInvoiceType = null;
    target.mEdtPhoneNumber = null;
    target.mEdtMail = null;
  }
}
