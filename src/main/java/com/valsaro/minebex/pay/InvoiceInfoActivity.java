/*
 * Lets the user choose no invoice, or an invoice with a personal or company title, phone and mail,
 * and returns the choice as JSON. onCreate sets up the top bar, uses the can_invoice extra to show
 * either the form or a notice, wires the clickable views to onClick and calls loadInvoiceInfo. The
 * loaded BdInvoiceInfo fills the hint texts and is kept for the help link and the tax-number
 * dialog. It also prefills the form, merged with any invoice extra. On confirm, onClick validates,
 * saves the values to the server, posts a PayParam built by buildInvoiceJson on the default
 * EventBus and finishes.
 */
package com.valsaro.minebex.pay;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.dovar.dtoast.c;
import com.google.gson.Gson;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.pay.dialog.InvoiceTaxInfoDialog;
import com.valsaro.minebex.pay.model.BdInvoiceInfo;
import com.valsaro.minebex.pay.model.InvoiceTitleInfo;
import com.valsaro.minebex.pay.params.PayParam;
import com.valsaro.minebex.pay.request.BdInvoiceInfoGetRequest;
import com.valsaro.minebex.pay.request.UpdateInvoiceInfoRequest;
import com.valsaro.minebex.utils.ad.AdRouter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.SilentRequestCallback;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发票信息
 */
@TrackingConfig(name = "发票信息")
@Router(bundleName = "Core", value = {"bd/trade/invoice_info"}, login = true, isPublic = false)
public class InvoiceInfoActivity extends BdBaseActivity implements View.OnClickListener {

    @BindView(R.id.hb_topbar)
    HBTopbar mTopBar;

    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.tv_cant_invoice)
    TextView mTvCantInvoice;
    // Hidden and shown together with mContainerInvoiceInfo and mTvInvoiceDesc whenever the invoice
    // or no-invoice choice changes, both from clicks and from a passed invoice extra.
    @BindView(R.id.layout_invoice_type)
    View mContainerInvoiceType;

    @BindView(R.id.layout_invoice_info)
    View mContainerInvoiceInfo;

    @BindView(R.id.radio_btn_no_invoice)
    RadioButton mRadioBtnNoInvoice;
    @BindView(R.id.radio_btn_invoice)
    RadioButton mRadioBtnInvoice;
    @BindView(R.id.tv_header_desc)
    TextView mTvInvoiceDesc;

    @BindView(R.id.radio_group_invoice_title)
    RadioGroup mRadioGroupInvoiceTitle;
    @BindView(R.id.radio_btn_personal)
    RadioButton mRadioBtnPersonal;
    @BindView(R.id.radio_btn_company)
    RadioButton mRadioBtnCompany;

    // Visible only while the company title is chosen; holds the name and taxpayer number fields
    // that confirm then requires.
    @BindView(R.id.container_company_info)
    View mContainerCompanyInfo;
    @BindView(R.id.edt_company_name)
    EditText mEdtCompanyName;
    @BindView(R.id.edt_invoice_number)
    EditText mEdtInvoiceNumber;
    @BindView(R.id.iv_invoice_number_desc)
    ImageView mIvInvoiceNumberDesc;

    @BindView(R.id.tv_invoice_content)
    TextView mTvInvoiceContent;
    @BindView(R.id.tv_invoice_type)
    TextView mTvInvoiceType;

    @BindView(R.id.edt_receiver_phone_number)
    EditText mEdtPhoneNumber;
    @BindView(R.id.edt_receiver_mail)
    EditText mEdtMail;

    // Null until the first successful load; the help-link click and the tax-number icon both do
    // nothing while it is null, so taps before loading finishes are ignored.
    BdInvoiceInfo invoiceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_invoice);
        mTopBar.setTitle("发票信息");

        // The middle child of the top bar may be absent, so the title is restyled to size 16 and
        // bold only when it is found.
        TextView middleTitle = (TextView) mTopBar.findChild(Layout.MIDDLE, 1);
        if(middleTitle != null){
            middleTitle.setTextSize(16);
            middleTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        mTopBar.setRightSubTitle("发票须知", new HBTopbar.TopbarClickListener() {
            @Override
            public void onTopbarClick(View v) {
                // Opens the help page through AdRouter only after invoiceInfo has loaded and
                // carries a non-empty mHelpUrl.
                if (invoiceInfo != null && !TextUtils.isEmpty(invoiceInfo.mHelpUrl)){
                    Ads ads = new Ads();
                    ads.target = invoiceInfo.mHelpUrl;
                    AdRouter.open(ads, InvoiceInfoActivity.this);
                }
            }
        });
        String canInvoice = getIntent().getStringExtra("can_invoice");
        // Only the exact value "0" hides the form and shows the cannot-invoice notice; a missing
        // extra or any other value keeps the form visible.
        if (!TextUtils.isEmpty(canInvoice) && TextUtils.equals(canInvoice, "0")){
            mLlContent.setVisibility(View.GONE);
            mTvCantInvoice.setVisibility(View.VISIBLE);
        } else{
            mLlContent.setVisibility(View.VISIBLE);
            mTvCantInvoice.setVisibility(View.GONE);
        }
        mBtnConfirm.setOnClickListener(this);
        mRadioBtnNoInvoice.setOnClickListener(this);
        mRadioBtnInvoice.setOnClickListener(this);
        mRadioBtnPersonal.setOnClickListener(this);
        mRadioBtnCompany.setOnClickListener(this);
        mIvInvoiceNumberDesc.setOnClickListener(this);
        loadInvoiceInfo();
    }

    // Shows the loading state, then queues a BdInvoiceInfoGetRequest whose callback either fills
    // and prefills the form or offers a retry. Each retry calls this method again, so every tap
    // queues a new request and shows loading again.
    private void loadInvoiceInfo() {
        mEmptyView.showLoading();
        BdInvoiceInfoGetRequest request = new BdInvoiceInfoGetRequest();
        ResultCallback<BdInvoiceInfo> callback = new ResultCallback<BdInvoiceInfo>() {
            @Override
            public void onSuccess(BdInvoiceInfo data) {
                mEmptyView.setVisibility(View.GONE);
                invoiceInfo = data;
                // The server's nonsupportPromptText replaces the built-in notice only when it is
                // non-empty.
                mTvCantInvoice.setText(TextUtils.isEmpty(data.nonsupportPromptText) ? "该商品暂不支持开发票" : data.nonsupportPromptText);
                if (data.mInvoiceHint!=null){
                    mTvInvoiceContent.setText(data.mInvoiceHint.mInvoiceContent);
                    mTvInvoiceDesc.setText(data.mInvoiceHint.mInvoiceLimit);
                    mTvInvoiceType.setText(data.mInvoiceHint.mInvoiceType);
                }
                // Without an invoice extra the server's saved values are shown as they are; with
                // one, the extra wins field by field and the saved values fill only its gaps.
                String invoice = getIntent().getStringExtra("invoice");
                if (TextUtils.isEmpty(invoice)){
                    showResumeInfo(data.mInvoiceResumeInfo);
                } else{
                    if (!TextUtils.isEmpty(invoice)) {
                        InvoiceTitleInfo tempInfo = null;
                        try {
                            // Malformed JSON is caught and leaves tempInfo null, so nothing is
                            // prefilled and the radio choices stay as the layout set them.
                            tempInfo = new Gson().fromJson(invoice, InvoiceTitleInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (tempInfo!=null){
                            // invoiceType 0 selects no invoice and collapses the header text and
                            // both detail sections, 1 selects invoice and expands them; any other
                            // value leaves them untouched.
                            if (tempInfo.invoiceType == 0){
                                mTvInvoiceDesc.setVisibility(View.GONE);
                                mContainerInvoiceType.setVisibility(View.GONE);
                                mContainerInvoiceInfo.setVisibility(View.GONE);
                                mRadioBtnNoInvoice.setChecked(true);
                            } else if (tempInfo.invoiceType == 1){
                                mRadioBtnInvoice.setChecked(true);
                                mTvInvoiceDesc.setVisibility(View.VISIBLE);
                                mContainerInvoiceType.setVisibility(View.VISIBLE);
                                mContainerInvoiceInfo.setVisibility(View.VISIBLE);
                            }
                            // Example: an extra with phone set and email empty keeps its phone and
                            // takes the saved email.
                            if (data.mInvoiceResumeInfo!=null){
                                if (TextUtils.isEmpty(tempInfo.titleName)){
                                    tempInfo.titleName = data.mInvoiceResumeInfo.titleName;
                                }
                                if (TextUtils.isEmpty(tempInfo.titleSn)){
                                    tempInfo.titleSn = data.mInvoiceResumeInfo.titleSn;
                                }
                                if (TextUtils.isEmpty(tempInfo.phone)){
                                    tempInfo.phone = data.mInvoiceResumeInfo.phone;
                                }
                                if (TextUtils.isEmpty(tempInfo.email)){
                                    tempInfo.email = data.mInvoiceResumeInfo.email;
                                }
                            }
                            showResumeInfo(tempInfo);
                        }
                    }
                }

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {
                mEmptyView.showLoadFailed(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadInvoiceInfo();
                    }
                });
            }
        };
        request.setRequestListener(callback);
        addRequestToQueue(request);
    }

    @Override
    public void onClick(View v) {
        if (v == mRadioBtnNoInvoice){
            mTvInvoiceDesc.setVisibility(View.GONE);
            mContainerInvoiceType.setVisibility(View.GONE);
            mContainerInvoiceInfo.setVisibility(View.GONE);
        } else if (v == mRadioBtnInvoice){
            mTvInvoiceDesc.setVisibility(View.VISIBLE);
            mContainerInvoiceType.setVisibility(View.VISIBLE);
            mContainerInvoiceInfo.setVisibility(View.VISIBLE);
        } else if (v == mRadioBtnPersonal){
            // Personal hides the company fields and gives the title radio group a 16dp bottom
            // margin; company shows the fields and sets that margin to zero. showResumeInfo
            // repeats the same layout change.
            mContainerCompanyInfo.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams)mRadioGroupInvoiceTitle.getLayoutParams()).bottomMargin = CommonUtil.dpToPxAppContext(16f);
        } else if (v == mRadioBtnCompany){
            mContainerCompanyInfo.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams)mRadioGroupInvoiceTitle.getLayoutParams()).bottomMargin = 0;
        } else if (v == mBtnConfirm){
            // No invoice skips every check and the server save: it posts a PayParam whose JSON
            // holds only type 0, then closes.
            if (mRadioBtnNoInvoice.isChecked()){
                JSONObject object = buildInvoiceJson(null, null, null, null);
                PayParam payParam = new PayParam(object.toString());
                EventBus.getDefault().post(payParam);
                finish();
                return;
            } else if (mRadioBtnInvoice.isChecked()){
                // Company name and taxpayer number are required only for a company title, while
                // phone and mail are required for any invoice. Emptiness is tested after trimming,
                // so spaces alone count as empty.
                if (mRadioBtnCompany.isChecked()){
                    if (TextUtils.isEmpty(mEdtCompanyName.getText().toString().trim())){
                        c.a(this,"单位名称为空");
                        return;
                    }
                    if (TextUtils.isEmpty(mEdtInvoiceNumber.getText().toString().trim())){
                        c.a(this,"纳税人识别号为空");
                        return;
                    }
                }
                if (TextUtils.isEmpty(mEdtPhoneNumber.getText().toString().trim())){
                    c.a(this,"手机号码为空");
                    return;
                }
                if (TextUtils.isEmpty(mEdtMail.getText().toString().trim())){
                    c.a(this,"邮箱为空");
                    return;
                }
            }
            // The phone must be exactly eleven digits: "12345678901" passes, while ten digits or a
            // leading "+" fail. The untrimmed text is matched, so a trailing space also fails even
            // though the emptiness check above passed.
            String patternCoder = "\\d{11}";
            boolean isPhoneNum = true;
            // An empty phone skips the format check; this is reached only when neither invoice
            // radio is checked, because the invoice branch already returned on an empty phone.
            if (!TextUtils.isEmpty(mEdtPhoneNumber.getText())) {
                String phoneText = mEdtPhoneNumber.getText().toString();
                Pattern pattern = Pattern.compile(patternCoder);
                Matcher matcher = pattern.matcher(phoneText);
                isPhoneNum = matcher.matches();
                if (!isPhoneNum) {
                    c.a(this, "手机号格式错误");
                }
            }
            if (!isPhoneNum) {
                return;
            }
            // All four fields are read and saved even for a personal title; only the JSON below
            // leaves out the company fields.
            String companyName = mEdtCompanyName.getText().toString().trim();
            String companyNumber = mEdtInvoiceNumber.getText().toString().trim();
            String phoneNumber = mEdtPhoneNumber.getText().toString().trim();
            String mail = mEdtMail.getText().toString().trim();
            UpdateInvoiceInfoRequest updateRequest = new UpdateInvoiceInfoRequest(companyName, companyNumber, phoneNumber, mail);
            // The update is enqueued without waiting for its result, so the PayParam is posted and
            // the page closes whatever the server answers.
            updateRequest.setRequestListener(new SilentRequestCallback());
            NetClient.enqueue2(updateRequest);
            JSONObject object = buildInvoiceJson(companyName, companyNumber, phoneNumber, mail);
            PayParam payParam = new PayParam(object.toString());
            EventBus.getDefault().post(payParam);
            finish();
        } else if (v == mIvInvoiceNumberDesc){
            // The tax-number explanation opens only after loading and when isExtraInfoLeagal
            // approves the extra info. Each dialog text replaces its default only when non-empty,
            // and the rule content is rendered from HTML.
            if (invoiceInfo != null && invoiceInfo.isExtraInfoLeagal()
                    ) {
                BdInvoiceInfo.ExtraInfo extraInfo = invoiceInfo.mExtraInfo;
                InvoiceTaxInfoDialog dialog = new InvoiceTaxInfoDialog(this);
                String title = extraInfo.mTitle;
                if (!TextUtils.isEmpty(title)) {
                    dialog.titleView.setText(title);
                }
                String content = extraInfo.mRuleContent;
                if (!TextUtils.isEmpty(content)) {
                    dialog.contentText.setText(Html.fromHtml(content));
                }
                String confirm = extraInfo.mButtonDesc;
                if (!TextUtils.isEmpty(confirm)) {
                    dialog.confirmButton.setText(confirm);
                }
                dialog.show();
            }
        }
    }

    // Encodes the current radio state as well as the arguments: type 0 alone for no invoice,
    // otherwise type 1 with title_type 1 for personal or 2 in every other case, title_name and
    // title_sn only for company, then tel and mail. Example: a company title with name "A", number
    // "B", a phone and a mail gives type 1, title_type 2 and all four values. A JSONException is
    // logged and the object built so far is returned.
    private JSONObject buildInvoiceJson(String companyName, String companyNumber, String phoneNumber, String mail) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (mRadioBtnNoInvoice.isChecked()){
                jsonObject.put("type", 0);
            } else{
                jsonObject.put("type", 1);
                jsonObject.put("title_type", mRadioBtnPersonal.isChecked() ? 1 : 2);
                if (mRadioBtnCompany.isChecked()){
                    jsonObject.put("title_name", companyName);
                    jsonObject.put("title_sn", companyNumber);
                }
                jsonObject.put("tel", phoneNumber);
                jsonObject.put("mail", mail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    // A null argument does nothing. titleType 1 or 2 picks the personal or company title with the
    // matching layout, and other values keep the current choice. Each non-empty field overwrites
    // its edit box, while empty ones leave existing text in place.
    private void showResumeInfo(InvoiceTitleInfo tempInfo) {
        if (tempInfo == null) {
            return;
        }
        if (tempInfo.titleType == 1) {
            mRadioBtnPersonal.setChecked(true);
            mContainerCompanyInfo.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) mRadioGroupInvoiceTitle.getLayoutParams()).bottomMargin = CommonUtil.dpToPxAppContext(16f);
        } else if (tempInfo.titleType == 2) {
            mRadioBtnCompany.setChecked(true);
            mContainerCompanyInfo.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) mRadioGroupInvoiceTitle.getLayoutParams()).bottomMargin = 0;
        }
        if (!TextUtils.isEmpty(tempInfo.titleName)) {
            mEdtCompanyName.setText(tempInfo.titleName);
        }
        if (!TextUtils.isEmpty(tempInfo.titleSn)) {
            mEdtInvoiceNumber.setText(tempInfo.titleSn);
        }
        if (!TextUtils.isEmpty(tempInfo.phone)) {
            mEdtPhoneNumber.setText(tempInfo.phone);
        }
        if (!TextUtils.isEmpty(tempInfo.email)) {
            mEdtMail.setText(tempInfo.email);
        }
    }
}
