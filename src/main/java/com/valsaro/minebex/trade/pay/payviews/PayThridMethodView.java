/*
 * Builds a vertical list of payment-method rows from the keys in PayMethodStore and tracks which
 * one the user picks. updatePayMethods is the entry point: it picks a starting choice (the current
 * one if still listed, else the first key, moved past a disabled one), clears the view, then
 * inflates one row per key, optionally capped by a threshold with a "more" row that expands to the
 * full list. Each row's RadioButton carries its numeric type code as its tag and joins a shared
 * RadioGroupHelper, whose listener copies that tag into thirdPayType. Promotion, description,
 * disable flag and tip icon come from the store's description map, and taps are reported through
 * three listener interfaces.
 */
package com.valsaro.minebex.trade.pay.payviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager2;
import com.minebex.log.MinebexLogger;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pay.dialog.BdPayBeihuaTipDialog;
import com.valsaro.minebex.pay.model.PayWayDescModel;
import com.valsaro.minebex.trade.model.BankType;
import com.valsaro.minebex.trade.pay.PayPromotionConfig;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.PayMethodStore;
import com.valsaro.minebex.utils.RadioGroupHelper;
import com.valsaro.beishop.bdbase.BeidianUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付方式集合
 */
public class PayThridMethodView extends LinearLayout{


    /**
     * Receives the numeric type code when a clickable row is tapped; may be null, and every call
     * site checks for that.
     */
    PaySelectListener paySelectListener;
    /**
     * Asked for a bank choice from the online-banking row; when null, taps skip that step.
     */
    BankSelectListener bankSelectListener;
    /**
     * Gates the instalment row: a tap checks it only when this is set and canSelect() returns
     * true, so leaving it null makes that row unselectable by tap.
     */
    BeiDaiSelectListener beiDaiSelectListener;

    /**
     * Default only; updatePayMethods overwrites it from PayMethodStore before any row is built.
     * Zero or below, or a value at least the list size, means every row is shown.
     */
    private int moreThreshold = 100;
    /**
     * Type code of the chosen row, kept up to date by the group listener; 0 means nothing chosen
     * and is what resolveSelectedType resets to.
     */
    private int thirdPayType = 0;
    // 上一次选择的支付方式
    private int lastThirdPayMethod = 0;

    /**
     * Shared across rebuilds; updatePayMethods clears it before adding new buttons so radios from
     * removed rows are no longer tracked.
     */
    private RadioGroupHelper checkGroup = new RadioGroupHelper();
    /**
     * Set through setBankType; the online-banking row reads it at tap time, treating a bank type
     * of "0" the same as no bank.
     */
    BankType bankType;

    /**
     * Null until a tenpay_bank row is inflated, then rebound on each such inflation; setBankType
     * only writes to it when it is non-null.
     */
    private TextView bankNameText;
    /**
     * Hidden until a bank type is known; made visible by setBankType or when the row is built with
     * bankType already set.
     */
    private Button changeBankButton;//添加pay type inflate上来的时候一起添加进去


    public PayThridMethodView(Context context) {
        super(context);
    }

    public PayThridMethodView(Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public PayThridMethodView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Returns the live choice, which follows check changes in the group; getLastThirdPayMethod
     * instead holds the starting choice from the last rebuild.
     */
    public int getThridPayType(){
        return thirdPayType;
    }
    /**
     * 更新支付方式
     * @param bankTypeFirst
     */
    public final void updatePayMethods(BankType bankTypeFirst,boolean shouldSetMoreThreshold){

        // Old radios are dropped from the group first; new ones are added as each row is inflated
        // further down.
        checkGroup.clearButtons();
        /*
         * 支付方式变化监听，更新当前点击的支付方式
         */
        checkGroup.externalListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs for both checking and unchecking; the tag is copied either way.
                thirdPayType = (Integer) buttonView.getTag();
            }
        };
        // Both values are read fresh from the singleton on each call, so a rebuild sees the
        // store's current list and threshold.
        List<String> payMethods = PayMethodStore.getInstance().getPayMethods();
        moreThreshold = PayMethodStore.getInstance().getMoreThreshold();

        // A null list stops here before the bank type, choice or views change; an empty list
        // carries on and ends with no method rows and thirdPayType 0.
        if(payMethods == null){
            MinebexLogger.withTag("pay_tag").log("payMethods is empty");
            return;
        }

        // Called before removeAllViews, so it writes into the previous tenpay_bank row if there is
        // one; the new row reads bankType again when it is inflated.
        setBankType(bankTypeFirst);
        // Its return value is unused; the call matters because it sets thirdPayType to 0 when the
        // earlier choice is no longer in the list.
        resolveSelectedType(payMethods);

        /*
         * 当方式id为0，默认设置第一个为选中
         */
        if(thirdPayType == 0 && payMethods.size() > 0){
            String type = payMethods.get(0);
            thirdPayType = payTypeCode(type);
        }

        // checkPayType is the code the rows are told to pre-check; lastThirdPayMethod records the
        // same starting choice and is changed only here or by its setter, never by taps.
        int checkPayType = thirdPayType;
        lastThirdPayMethod = checkPayType;
        // Keys are type codes and values the original key strings, so the checks below look
        // methods up by code.
        HashMap<Integer, String> disableTypeCodeList = new HashMap<>();

        // 把禁用的方式code保存下来
        for(int payMethodIndex = 0; payMethodIndex<payMethods.size();payMethodIndex++){
            // Only a flag of exactly 1 counts here, while the row builders treat any non-zero flag
            // as disabled.
            if(disableFlag(payMethods.get(payMethodIndex))==1){
                disableTypeCodeList.put(payTypeCode(payMethods.get(payMethodIndex)),payMethods.get(payMethodIndex));
            }
        }

        /*
         * 当上次选中的支付方式被挂了，默认设置第一个可用的为选中
         */
        if(disableTypeCodeList.containsKey(lastThirdPayMethod)){
            for(int payMethodIndex = 0; payMethodIndex<payMethods.size();payMethodIndex++){
                if(!disableTypeCodeList.containsKey(payTypeCode(payMethods.get(payMethodIndex)))){
                    thirdPayType =  payTypeCode(payMethods.get(payMethodIndex));
                    lastThirdPayMethod = payTypeCode(payMethods.get(payMethodIndex));
                    checkPayType = thirdPayType;
                    break;
                }
            }
        }

        // Old rows are removed before new ones are inflated into this same view.
        removeAllViews();
        if(shouldSetMoreThreshold){
            // Removes "applepay" from the list fetched above, and only on this branch; the other
            // branch keeps the key, but no row builder matches it, so it adds no row.
            removeApplePay(payMethods);
            inflatePayMethods(payMethods, this, checkPayType, moreThreshold);
            // 支付方式超过阈值时，只显示阈值数量的支付方式，其余隐藏在“更多支付方式”中
            if(payMethods.size() > moreThreshold) {
                addMoreButton(this, payMethods);
            }
        }else{
            // Shows every method, with no more row.
            inflatePayMethods(payMethods, this, checkPayType);
        }
    }

    /**
     * 移除ApplePay支付方式
     * @param payMethods 支付方式
     */
    private static List<String> removeApplePay(List<String> payMethods) {
        // List.remove(Object) drops only the first "applepay" entry; the same list object is
        // returned.
        if (payMethods != null && !payMethods.isEmpty() && payMethods.contains("applepay")) {
            payMethods.remove("applepay");
        }
        return payMethods;
    }

    /**
     * 当前选中的方式不在列表中时重置为0
     * @param payMethods
     * @return
     */
    private int resolveSelectedType(List<String> payMethods) {
        // Compares by code, so an unknown key, which maps to 2, also keeps a current choice of 2.
        for (String key : payMethods) {
            if (thirdPayType == payTypeCode(key)) {
                return thirdPayType;
            }
        }
        thirdPayType = 0;
        return thirdPayType;
    }

    /**
     * Maps a method key to the code used as radio tag, listener argument and thirdPayType. The
     * codes do not follow key order (huabei 10, bdpay 11, beihua 13), and any other key, including
     * null, falls through to 2, the same code as alipay.
     */
    private static int payTypeCode(String payType){
        if(TextUtils.equals(payType, "alipay")){
            return 2;
        }else if(TextUtils.equals(payType,"weixin")){
            return 3;
        }else if(TextUtils.equals(payType,"tenpay")){
            return 4;
        }else if(TextUtils.equals(payType,"tenpay_bank")){
            return 5;
        }else if(TextUtils.equals(payType,"alipay_wap")){
            return 6;
        }else if(TextUtils.equals(payType,"alipay_web_bank")){
            return 7;
        }else if(TextUtils.equals(payType,"weixin_daifu")){
            return 8;
        }else if(TextUtils.equals(payType,"bdpay")){
            return 11;
        }else if(TextUtils.equals(payType,"beihua")){
            return 13;
        }else if(TextUtils.equals(payType,"huabei")){
            return 10;
        }
        return 2;
    }

    /**
     * Replaces any earlier listener; null turns off bank prompts from the online-banking row.
     */
    public void setOnBankSelectListener(BankSelectListener bankSelectListener) {
        this.bankSelectListener = bankSelectListener;
    }
    /**
     *
     * 输入参数
     * 如果有值说明银行卡被选中
     *
     * @param bankType
     */
    public void setBankType(BankType bankType) {

        // Stored even when null; a null bank type leaves any shown bank name and button unchanged,
        // because the view update below is skipped.
        this.bankType = bankType;
        if(this.bankType != null && bankNameText != null && changeBankButton != null){
            // Both views exist only after a tenpay_bank row has been inflated; until then the
            // value is only stored and is applied when the row is built.
            bankNameText.setText(bankType.mDesc);
            changeBankButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns "" when the map is null or empty, the key has no entry, or its promotionText is
     * empty, so callers need only a TextUtils.isEmpty test.
     */
    private static String promotionText(String payKey) {

        HashMap<String, PayWayDescModel> payWayDescModelHashMap = PayMethodStore.getInstance().getPayWayDescMap();
        if (payWayDescModelHashMap == null || payWayDescModelHashMap.size() ==0 || payWayDescModelHashMap.get(payKey) == null) {
            return "";
        } else {
            if (TextUtils.isEmpty(payWayDescModelHashMap.get(payKey).promotionText)) {
                return "";
            } else {
                return payWayDescModelHashMap.get(payKey).promotionText;
            }
        }
    }

    /**
     * Same lookup as promotionText but for the desc field; an empty result makes rows keep the
     * subtitle text their layout already has.
     */
    private static String payDesc(String payKey){
        HashMap<String,PayWayDescModel> payWayDescModelHashMap = PayMethodStore.getInstance().getPayWayDescMap();
        if(payWayDescModelHashMap == null || payWayDescModelHashMap.size() ==0 ||payWayDescModelHashMap.get(payKey) == null || TextUtils.isEmpty(payWayDescModelHashMap.get(payKey).desc)){
            return "";
        }else{
            return payWayDescModelHashMap.get(payKey).desc;
        }
    }

    /**
     * Returns the model's disable value, or 0 when the map or entry is missing, so a method with
     * no description entry counts as enabled.
     */
    private static int disableFlag(String payKey){
        HashMap<String,PayWayDescModel> payWayDescModelHashMap = PayMethodStore.getInstance().getPayWayDescMap();
        return payWayDescModelHashMap == null || payWayDescModelHashMap.size() ==0 || payWayDescModelHashMap.get(payKey) == null ? 0: payWayDescModelHashMap.get(payKey).disable;
    }

    /**
     * Gives the string that the beihua row passes to ImageLoader, or "" when there is none, which
     * hides the icon.
     */
    private static String tipIcon(String payKey){
        HashMap<String, PayWayDescModel> payWayDescModelHashMap = PayMethodStore.getInstance().getPayWayDescMap();
        /** 当pay_desc config为空/size为0/tipIcon对应key为空时， tipIcon为“”*/
        return (payWayDescModelHashMap == null || payWayDescModelHashMap.size() == 0 ||payWayDescModelHashMap.get(payKey)==null ||
                TextUtils.isEmpty(payWayDescModelHashMap.get(payKey).tipIcon)) ? "":payWayDescModelHashMap.get(payKey).tipIcon;
    }
    /**
     * 利用支付方式列表生成界面
     * @param payMethods 方式
     * @param selectedType 选中
     */
    private void  inflatePayMethods(final List<String> payMethods, final ViewGroup container, int selectedType, int moreThreshold) {
        // Example: with 4 keys, a threshold of 6 or of 0 becomes 4, while a threshold of 2 stays 2
        // and only indices 0 and 1 are built. Only the parameter changes; the field of the same
        // name is untouched.
        if (moreThreshold >= payMethods.size() || moreThreshold <= 0) {
            moreThreshold = payMethods.size();
        }
        // Each key is matched against a fixed set of names; unmatched keys add no row, and a key
        // listed twice is inflated twice.
        for (int i = 0; i < moreThreshold; i++) {
            final String key = payMethods.get(i);
            if (TextUtils.equals(key, "alipay")) {
                final String promotion = promotionText(key);
                final String desc = payDesc(key);
                int disabled = disableFlag(key);
                // View.inflate with a non-null root attaches the layout to container and returns
                // container itself, so findViewById on the result searches every row added so far
                // and returns the first match; ids must differ between layouts for each lookup to
                // reach its own row.
                View alipayView = inflate(getContext(), R.layout.layout_pay_method_alipay, container);
                final RadioButton alipayRadio = (RadioButton) alipayView.findViewById(R.id.cb_pay_with_alipay_client);
                // A disabled alipay row gets no click handler and a disabled radio, so tapping the
                // row neither checks it nor reports code 2.
                if (disabled == 0) {
                    alipayView.findViewById(R.id.rl_pay_with_alipay_client).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks the radio first, then reports code 2 to the outside listener.
                            alipayRadio.setChecked(true);
                            if(paySelectListener != null){
                                paySelectListener.onPayTypeSelected(2);
                            }
                        }
                    });
                } else {
                    alipayRadio.setEnabled(false);
                }
                TextView promotionText = (TextView) alipayView.findViewById(R.id.tv_pay_with_promotion_alipay);
                // The promotion from the description map comes first. Only this row falls back to
                // PayPromotionConfig when it is empty, and the line is hidden only when both are
                // empty.
                if (TextUtils.isEmpty(promotion)) {
                    if(!TextUtils.isEmpty(PayPromotionConfig.getPromotionValue("alipay"))){
                        promotionText.setVisibility(VISIBLE);
                        promotionText.setText(PayPromotionConfig.getPromotionValue("alipay"));
                    }else{
                        promotionText.setVisibility(GONE);
                    }

                } else {
                    promotionText.setVisibility(VISIBLE);
                    promotionText.setText(promotion);
                }

                //desc
                TextView descText = (TextView) alipayView.findViewById(R.id.tv_pay_with_alipay_client_sub_tips);
                // An empty description keeps the layout's own text instead of blanking it.
                if(!TextUtils.isEmpty(desc)){
                    descText.setText(desc);
                }



                // Must equal payTypeCode("alipay") so the group listener and the choice logic in
                // updatePayMethods use the same code.
                alipayRadio.setTag(2);
                // Pre-checks the row chosen in updatePayMethods.
                if (2 == selectedType) {
                    alipayRadio.setChecked(true);
                }
                checkGroup.addButton(alipayRadio);//加入list
            } else if (TextUtils.equals(key, "weixin")) {
                final String promotion = promotionText(key);
                final String desc = payDesc(key);
                int disabled = disableFlag(key);
                View wxView = inflate(getContext(), R.layout.layout_pay_method_weixin, container);
                final RadioButton cbPayWithWechat = (RadioButton) wxView.findViewById(R.id.cb_pay_with_wechat);
                if (disabled == 0) {
                    wxView.findViewById(R.id.rl_pay_with_wechat).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cbPayWithWechat.setChecked(true);

                            if(paySelectListener != null){
                                paySelectListener.onPayTypeSelected(3);
                            }

                        }
                    });
                } else {
                    cbPayWithWechat.setEnabled(false);
                }
                TextView promotionText = (TextView) wxView.findViewById(R.id.tv_pay_with_promotion_weixin);
                if (TextUtils.isEmpty(promotion)) {
                    promotionText.setVisibility(GONE);
                } else {
                    promotionText.setVisibility(VISIBLE);
                    promotionText.setText(promotion);
                }
                //desc
                TextView descText = (TextView) wxView.findViewById(R.id.tv_pay_with_wechat_sub_tips);
                if(!TextUtils.isEmpty(desc)){
                    descText.setText(desc);
                }

                cbPayWithWechat.setTag(3);
                if (3 == selectedType) {
                    cbPayWithWechat.setChecked(true);
                }
                checkGroup.addButton(cbPayWithWechat);//加入list
            } else if (TextUtils.equals(key,"tenpay")) {
                //财付通
                String promotion = promotionText(key);
                final String desc = payDesc(key);
                // Code 4. The disable flag is not read for this row, so it is always clickable and
                // its radio stays enabled.
                View tenPayView = inflate(getContext(), R.layout.layout_pay_method_tenpay, container);
                final RadioButton rbPayWithTenPay = (RadioButton) tenPayView.findViewById(R.id.cb_pay_with_tenpay);
                tenPayView.findViewById(R.id.rl_pay_with_tenpay).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rbPayWithTenPay.setChecked(true);
                        if(paySelectListener != null){
                            paySelectListener.onPayTypeSelected(4);
                        }
                    }
                });
                TextView promotionText = (TextView) tenPayView.findViewById(R.id.tv_pay_with_promotion_tenpay);
                if (TextUtils.isEmpty(promotion)) {
                    promotionText.setVisibility(GONE);
                } else {
                    promotionText.setVisibility(VISIBLE);
                    promotionText.setText(promotion);
                }
                //desc
                TextView descText = (TextView) tenPayView.findViewById(R.id.tv_pay_with_tenpay_sub_tips);
                if(!TextUtils.isEmpty(desc)){
                    descText.setText(desc);
                }
                rbPayWithTenPay.setTag(4);
                if (4 == selectedType) {
                    rbPayWithTenPay.setChecked(true);
                }
                checkGroup.addButton(rbPayWithTenPay);
            } else if (TextUtils.equals(key,"tenpay_bank")) {


                //网银
                /*
                * 点击网银支付选择银行
                */
                //财付通
                String promotion = promotionText(key);

                // Code 5. This row reads no description and ignores the disable flag; it also
                // holds the bank name and change button that setBankType updates.
                View tenpayBankView = inflate(getContext(), R.layout.layout_pay_method_tenpay_bank, container);
                final RadioButton rbPayWithTenpayBank = (RadioButton) tenpayBankView.findViewById(R.id.cb_pay_with_tenpay_bank);

                tenpayBankView.findViewById(R.id.rl_pay_with_tenpay_bank).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rbPayWithTenpayBank.setChecked(true);
                        // Asks for a bank only when none is chosen or its type is "0", and only if
                        // the radio is enabled; code 5 is reported in any case, so both listeners
                        // can fire on one tap.
                        if (bankType == null || TextUtils.equals(bankType.mBankType, "0")) {
                            if (rbPayWithTenpayBank.isEnabled()) {
                                if (bankSelectListener != null) {
                                    bankSelectListener.onChangeBank();
                                }
                            }
                        }

                        if(paySelectListener != null){
                            paySelectListener.onPayTypeSelected(5);
                        }
                    }
                });

                TextView promotionText = (TextView) tenpayBankView.findViewById(R.id.tv_pay_with_promotion_tenpay_bank);
                if (TextUtils.isEmpty(promotion)) {
                    promotionText.setVisibility(GONE);
                } else {
                    promotionText.setVisibility(VISIBLE);
                    promotionText.setText(promotion);
                }

                rbPayWithTenpayBank.setTag(5);
                if (5 == selectedType) {
                    rbPayWithTenpayBank.setChecked(true);
                }
                checkGroup.addButton(rbPayWithTenpayBank);//加入list

                // These fields now point to this row, replacing those of any earlier build, which
                // is what lets setBankType reach them later.
                bankNameText = (TextView) tenpayBankView.findViewById(R.id.tv_pay_with_tenpay_bank_name);
                changeBankButton = (Button) tenpayBankView.findViewById(R.id.btn_change_bank);
                // The change button checks the row and asks for a bank even when one is already
                // chosen.
                changeBankButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rbPayWithTenpayBank.setChecked(true);
                        if (rbPayWithTenpayBank.isEnabled() && bankSelectListener != null) {
                            bankSelectListener.onChangeBank();
                        }
                    }
                });
                // Applies the bank stored before this row existed, including the value setBankType
                // stored during the current updatePayMethods call.
                if (bankType != null) {
                    bankNameText.setText(bankType.mDesc);
                    changeBankButton.setVisibility(View.VISIBLE);
                }
            } else if (TextUtils.equals(key,"alipay_wap")) {

                // Code 6; no disable check.
                final String promotion = promotionText(key);
                final String desc = payDesc(key);

                View alipayWapView = inflate(getContext(), R.layout.layout_pay_method_alipay_wap, container);
                final RadioButton rbPayWithAlipayWap = (RadioButton) alipayWapView.findViewById(R.id.cb_pay_with_alipay_wap_client);
                alipayWapView.findViewById(R.id.rl_pay_with_alipay_wap_client).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rbPayWithAlipayWap.setChecked(true);
                        if(paySelectListener != null){
                            paySelectListener.onPayTypeSelected(6);
                        }
                    }
                });
                TextView promotionText = (TextView) alipayWapView.findViewById(R.id.tv_pay_with_promotion_alipay_wap);
                if (TextUtils.isEmpty(promotion)) {
                    promotionText.setVisibility(GONE);
                } else {
                    promotionText.setVisibility(VISIBLE);
                    promotionText.setText(promotion);
                }
                //desc
                TextView descText = (TextView) alipayWapView.findViewById(R.id.tv_pay_with_alipay_client_sub_tips);
                if(!TextUtils.isEmpty(desc)){
                    descText.setText(desc);
                }
                rbPayWithAlipayWap.setTag(6);
                if (6 == selectedType) {
                    rbPayWithAlipayWap.setChecked(true);
                }
                checkGroup.addButton(rbPayWithAlipayWap);//加入list
            } else if (TextUtils.equals(key,"alipay_web_bank")) {

                // Code 7; no disable check.
                final String promotion = promotionText(key);
                final String desc = payDesc(key);

                View alipayWebBankView = inflate(getContext(), R.layout.layout_pay_method_alipay_web_bank, container);
                final RadioButton rbPayWithAlipayWebBank = (RadioButton) alipayWebBankView.findViewById(R.id.cb_pay_with_alipay_web_bank);
                alipayWebBankView.findViewById(R.id.rl_pay_with_alipay_web_bank).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rbPayWithAlipayWebBank.setChecked(true);
                        if(paySelectListener != null){
                            paySelectListener.onPayTypeSelected(7);
                        }
                    }
                });
                TextView promotionText = (TextView) alipayWebBankView.findViewById(R.id.tv_pay_with_promotion_alipay_web_bank);
                if (TextUtils.isEmpty(promotion)) {
                    promotionText.setVisibility(GONE);
                } else {
                    promotionText.setVisibility(VISIBLE);
                    promotionText.setText(promotion);
                }
                //desc
                TextView descText = (TextView) alipayWebBankView.findViewById(R.id.tv_pay_with_alipay_web_bank_sub_tips);
                if(!TextUtils.isEmpty(desc)){
                    descText.setText(desc);
                }

                rbPayWithAlipayWebBank.setTag(7);
                if (7 == selectedType) {
                    rbPayWithAlipayWebBank.setChecked(true);
                }
                checkGroup.addButton(rbPayWithAlipayWebBank);
            } else if (TextUtils.equals(key,"weixin_daifu")) {
                final String promotion = promotionText(key);
                final String desc = payDesc(key);

                View weixinOtherView = inflate(getContext(), R.layout.layout_pay_method_weixin_other_pay, container);
                //desc
                TextView descText = CommonUtil.findViewByIdGeneric(weixinOtherView,R.id.tv_pay_with_weixin_other_client_sub_tips);
                // This row has no separate promotion view: the subtitle shows the description,
                // else the promotion, else a fixed default line.
                if(TextUtils.isEmpty(desc)){
                    if(TextUtils.isEmpty(promotion)){
                        descText.setText("帮你付款才是真爱");
                    }else{
                        descText.setText(promotion);
                    }

                }else{
                    descText.setText(desc);
                }

                final RadioButton weixinOtherRadio = (RadioButton) weixinOtherView.findViewById(R.id.cb_pay_with_weixin_other_client);
                weixinOtherView.findViewById(R.id.rl_pay_with_weixin_other).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        weixinOtherRadio.setChecked(true);
                        if(paySelectListener != null){
                            paySelectListener.onPayTypeSelected(8);

                        }
                    }
                });
                // Code 8; no disable check.
                weixinOtherRadio.setTag(8);
                if (8 == selectedType) {
                    weixinOtherRadio.setChecked(true);
                }
                checkGroup.addButton(weixinOtherRadio);//加入list
            } else if(TextUtils.equals(key,"bdpay")) {
                // Code 11. The disable flag is not read here; whether a tap can select the row
                // depends on beiDaiSelectListener instead.
                final String promotion = promotionText(key);
                final String desc = payDesc(key);
                View beiDaiPayView = inflate(getContext(), R.layout.layout_pay_method_beidai_pay, container);
                TextView promotionText = (TextView) beiDaiPayView.findViewById(R.id.tv_pay_with_promotion_weixin_other);

                if (TextUtils.isEmpty(promotion)) {
                    promotionText.setVisibility(GONE);
                } else {
                    promotionText.setVisibility(VISIBLE);
                    promotionText.setText(promotion);
                }
                //desc
                TextView descText = (TextView) beiDaiPayView.findViewById(R.id.tv_pay_with_beidai_sub_tips);
                if (!TextUtils.isEmpty(desc)) {
                    descText.setText(desc);
                }

                final RadioButton beiDaiRadio = (RadioButton) beiDaiPayView.findViewById(R.id.cb_pay_with_beidai);
                beiDaiPayView.findViewById(R.id.rl_pay_with_beidai).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Needs both a set listener and canSelect() returning true to check the
                        // row and report code 11; otherwise the tap only logs the event below.
                        if (beiDaiSelectListener != null && beiDaiSelectListener.canSelect()){
                            beiDaiRadio.setChecked(true);
                            if(paySelectListener != null){
                                paySelectListener.onPayTypeSelected(11);
                            }

                        }
                        // Logged on every tap, including refused ones.
                        HashMap<String, Object> beidaiClick = new HashMap<>();
                        beidaiClick.put("e_name", "示例店结算页-示例分期选择点击");
                        beidaiClick.put("router", "bb/trade/pay");
                        AnalyseManager2.getTracker().onEventWithParams("event_click", beidaiClick);
                    }
                });
                beiDaiRadio.setTag(11);
                if (11 == selectedType) {
                    beiDaiRadio.setChecked(true);
                }
                checkGroup.addButton(beiDaiRadio);//加入list
                // Logged each time this row is built, so each rebuild, including the expansion
                // from the more row, logs it again.
                HashMap<String, Object> beidaiFloat = new HashMap<>();
                beidaiFloat.put("e_name", "示例店结算页-示例分期支付方式曝光");
                beidaiFloat.put("router", "bb/trade/pay");
                AnalyseManager2.getTracker().onEventWithParams("float_start", beidaiFloat);
            }else if (TextUtils.equals(key, "beihua")) {

                // Code 13; honours the disable flag like alipay, weixin and huabei.
                View beihuaView = inflate(getContext(), R.layout.layout_pay_method_beihua, container);
                final RadioButton beihuaRadio = (RadioButton) beihuaView.findViewById(R.id.cb_pay_with_beihua);

                int disabled = disableFlag(key);
                final String promotion = promotionText(key);
                final String desc = payDesc(key);

                if (disabled == 0) {
                    beihuaView.findViewById(R.id.rl_pay_with_beihua).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            beihuaRadio.setChecked(true);
                            if (paySelectListener != null) {
                                paySelectListener.onPayTypeSelected(13);
                            }
                            // Sent on every tap of an enabled row, after the check and the
                            // listener call.
                            BeidianUtils.trackEvent("消费分期入口_示例店白条勾选", (Map) null);
                        }
                    });
                } else {
                    beihuaRadio.setEnabled(false);
                }

                // 营销文案
                TextView promotionText = (TextView) beihuaView.findViewById(R.id.tv_pay_with_promotion_beihua);
                if (TextUtils.isEmpty(promotion)) {
                    promotionText.setVisibility(GONE);
                } else {
                    promotionText.setVisibility(VISIBLE);
                    promotionText.setText(promotion);
                }

                //desc
                TextView descText = (TextView) beihuaView.findViewById(R.id.tv_pay_with_beihua_sub_tips);
                if (!TextUtils.isEmpty(desc)) {
                    descText.setText(desc);
                }

                //Tip Icon
                ImageView tipIcon = beihuaView.findViewById(R.id.iv_tip);
                // tipIcon(key) is called twice, once to test and once to load, and each call reads
                // the map again.
                if (!TextUtils.isEmpty(tipIcon(key))) {
                    tipIcon.setVisibility(VISIBLE);
                    ImageLoader.with(tipIcon.getContext()).load(tipIcon(key)).into(tipIcon);
                    tipIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Needs a BaseActivity context to get a fragment manager for the
                            // dialog; with any other context the tap does nothing.
                            if (getContext() instanceof BaseActivity) {
                                BdPayBeihuaTipDialog.Companion companion = BdPayBeihuaTipDialog.Companion;
                                BdPayBeihuaTipDialog dialog = new BdPayBeihuaTipDialog();
                                dialog.setStyle(1, R.style.dialog_dim);
                                String tipTitle = "";
                                // Title and text are read from the map at tap time, not at
                                // inflation, and each falls back to "" when missing.
                                HashMap<String, PayWayDescModel> payWayDescModelHashMap = PayMethodStore.getInstance().getPayWayDescMap();
                                if (!(payWayDescModelHashMap == null || payWayDescModelHashMap.size() == 0 ||
                                        payWayDescModelHashMap.get(key) == null || TextUtils.isEmpty(payWayDescModelHashMap.get(key).tipTitle))) {
                                    tipTitle = payWayDescModelHashMap.get(key).tipTitle;
                                }

                                String tipText = "";
                                payWayDescModelHashMap = PayMethodStore.getInstance().getPayWayDescMap();
                                if (!(payWayDescModelHashMap == null || payWayDescModelHashMap.size() == 0 ||
                                        payWayDescModelHashMap.get(key) == null || TextUtils.isEmpty(payWayDescModelHashMap.get(key).tipText))) {
                                    tipText = payWayDescModelHashMap.get(key).tipText;
                                }

                                dialog.showTip(((BaseActivity) getContext()).getSupportFragmentManager(), tipTitle, tipText);
                            }
                        }
                    });
                } else {
                    tipIcon.setVisibility(GONE);
                }

                beihuaRadio.setTag(13);
                if (13 == selectedType) {
                    beihuaRadio.setChecked(true);
                }

                checkGroup.addButton(beihuaRadio);

                // 曝光
                HashMap<String, Object> params = new HashMap<>();
                // Logged once per inflation of this row, so rebuilds log it again.
                params.put("e_name", "消费分期入口曝光UV");
                BeidianUtils.logEvent("target_show", params);
            } else if (TextUtils.equals(key, "huabei")) {
                // 花呗

                final String promotion = promotionText(key);
                // Code 10; honours the disable flag like alipay, weixin and beihua.
                final String desc = payDesc(key);
                final int disabled = disableFlag(key);
                View alipayHuabeiView = inflate(getContext(), R.layout.layout_pay_method_alipay_huabei, container);
                final RadioButton rbPayWithAlipayHuabei = (RadioButton) alipayHuabeiView
                        .findViewById(R.id.rb_pay_with_alipay_huabei_client);

                if (disabled == 0) {
                    alipayHuabeiView.findViewById(R.id.rl_pay_with_alipay_huabei_client)
                            .setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rbPayWithAlipayHuabei.setChecked(true);
                                    if (paySelectListener != null) {
                                        paySelectListener.onPayTypeSelected(10);
                                    }
                                }
                            });
                } else {
                    rbPayWithAlipayHuabei.setEnabled(false);
                }

                TextView promotionText = (TextView) alipayHuabeiView.findViewById(R.id.tv_pay_with_promotion_alipay_huabei);
                if (TextUtils.isEmpty(promotion)) {
                    promotionText.setVisibility(GONE);
                } else {
                    promotionText.setVisibility(VISIBLE);
                    promotionText.setText(promotion);
                }
                //desc
                TextView descText = (TextView) alipayHuabeiView.findViewById(R.id.tv_pay_with_alipay_huabei_client_sub_tips);
                if(!TextUtils.isEmpty(desc)){
                    descText.setText(desc);
                }

                rbPayWithAlipayHuabei.setTag(10);
                if (10 == selectedType) {
                    rbPayWithAlipayHuabei.setChecked(true);
                }
                checkGroup.addButton(rbPayWithAlipayHuabei);

            }
        }
    }

    /**
     * Adds the expander after the capped rows. Tapping it clears the container and rebuilds all
     * methods with the current thirdPayType, so a choice made among the shown rows carries over;
     * the rebuild adds no more row, so the full list stays until the next updatePayMethods.
     */
    private void addMoreButton(final ViewGroup container,final List<String> payMethods){
        View moreBtnView = inflate(getContext(), R.layout.layout_pay_method_more, container);
        moreBtnView.findViewById(R.id.ll_pay_method_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeAllViews();
                inflatePayMethods(payMethods, container, thirdPayType);
            }
        });
    }

    /**
     * 利用支付方式列表生成全部支付方式的界面
     * @param payMethods
     * @param selectedType
     */
    private void inflatePayMethods(final List<String> payMethods, final ViewGroup container, int selectedType) {
        // Passing the full size as threshold makes the clamp a no-op, so every key gets a row.
        inflatePayMethods(payMethods, container, selectedType, payMethods.size());
    }

    /**
     * The starting choice from the last updatePayMethods, possibly moved off a disabled method;
     * taps do not change it.
     */
    public int getLastThirdPayMethod() {
        return lastThirdPayMethod;
    }

    /**
     * Sets it directly; the next updatePayMethods replaces it anyway.
     */
    public void setLastThirdPayMethod(int lastThirdPayMethod) {
        this.lastThirdPayMethod = lastThirdPayMethod;
    }

    /**
     * Replaces any earlier listener; null stops tap reports.
     */
    public void setOnPaySelectListener(PaySelectListener listener){
        paySelectListener = listener;
    }

    public void setOnBeiDaiSelectListener(BeiDaiSelectListener listener){
        this.beiDaiSelectListener = listener;
    }

    /**
     * Receives the code of the tapped row from payTypeCode: 2, 3, 4, 5, 6, 7, 8, 10, 11 or 13.
     */
    public interface PaySelectListener {
        void onPayTypeSelected(int type);
    }
    /**
     * Called from the online-banking row to ask for a bank choice; in this class, bankType changes
     * only through setBankType.
     */
    public interface BankSelectListener{
        void onChangeBank();
    }
    /**
     * Asked on each tap of the instalment row; true lets the row be checked and code 11 be
     * reported.
     */
    public interface BeiDaiSelectListener{
        boolean canSelect();
    }


}
