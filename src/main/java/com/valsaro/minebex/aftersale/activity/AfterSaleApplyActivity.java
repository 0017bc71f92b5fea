/*
 * Collects an after-sale request for one order item: service type, goods status, reason, quantity,
 * refund and coin amounts, description, up to five photos, an optional door-to-door exchange and a
 * replacement SKU. onCreate copies the intent extras into the RefundPresenter held in controller,
 * and that presenter holds the form state that every handler reads and writes. onCreate then
 * starts the reason request, and the presenter calls back through RefundView (onRefreshRequired,
 * showServiceTypes, onSkuLoaded, showError) to rebuild the form. Picking a type, status, reason,
 * rate or quantity writes to controller and re-runs the update helpers, which read
 * controller.refundReasonData and controller.product. Camera and gallery picks go through
 * ApplyActivityPermissions and come back through onActivityResult into the UploadImageManager.
 */
package com.valsaro.minebex.aftersale.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.HBDialog;
import com.google.gson.JsonObject;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.aftersale.adapter.RadioSelectAdapter;
import com.valsaro.minebex.aftersale.callback.OnFailListener;
import com.valsaro.minebex.aftersale.dialog.AfterSaleSkuDialog;
import com.valsaro.minebex.aftersale.dialog.AterSaleReasonDialog;
import com.valsaro.minebex.aftersale.dialog.BigGiftProductDialog;
import com.valsaro.minebex.aftersale.dialog.EmptySkuDialog;
import com.valsaro.minebex.aftersale.model.AfterSaleBdSku;
import com.valsaro.minebex.aftersale.model.ProductStatusData;
import com.valsaro.minebex.aftersale.model.RefundReasonData;
import com.valsaro.minebex.aftersale.model.ReturnApplyInfo;
import com.valsaro.minebex.aftersale.model.RotRate;
import com.valsaro.minebex.aftersale.model.ServiceTypeData;
import com.valsaro.minebex.aftersale.model.TitleModel;
import com.valsaro.minebex.aftersale.request.AfterSaleRequestManager;
import com.valsaro.minebex.aftersale.request.GetRefundReasonRequestV2;
import com.valsaro.minebex.aftersale.uploadimage.UploadImageManager;
import com.valsaro.minebex.aftersale.uploadimage.UploadImageView;
import com.valsaro.minebex.aftersale.uploadimage.UploadStatus;
import com.valsaro.minebex.aftersale.view.DescImagesView;
import com.valsaro.minebex.aftersale.view.UploadDescImageClickListener;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.trade.route.RouteIntents;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ViewBindings;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ad.AdRouter;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.makeramen.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Login is required to reach this screen through its route. It creates a new request, or edits an
 * existing one when the intent carries RefundDetailBizData, which sets controller.isReturnFlow.
 */
@Router(bundleName = "Core", value = {"bb/trade/apply_refund"}, isPublic = false, login = true)
@TrackingConfig(name = "售后申请")
public class AfterSaleApplyActivity extends BdBaseActivity implements View.OnClickListener, RefundPresenter.RefundView {

    // Bundle key under which the upload manager's image infos are saved in onSaveInstanceState and
    // read back in onRestoreInstanceState.
    private static final String IMAGE_PATHS_KEY = "image";

    private LinearLayout reasonDescContainer;//原因提示文字容器
    private TextView tvReasonDesc;//原因提示文字
    private TextView tvRefundType;//售后类型
    private TextView tvReason;//售后原因
    private TextView tvReasonDescMore;
    private TextView tvChangeTitle;//退换商品
    private TextView tvPdtChange;//退换商品内容
    private TextView tvNumber;//售后件数
    private TextView tvShipmentStatus;//物流状态
    private TextView tvFeeTip;//金额提示
    private TextView tvRate;//退款比例
    private TextView tvTips;//错误提示
    private TextView tvHint;//原因描述
    // Rewritten on every edit of etDetail as the current length over 600, for example "12/600";
    // the field's input length is not limited here.
    TextView tvIndicator;//售后描述字数指示
    private TextView tvUploadDesc;
    private EditText etDetail;//售后描述
    // Holds the refund amount as yuan text. updateFeeView and the quantity dialog may append
    // "(含运费)", and submit strips that suffix before converting.
    private EditText etFee;
    // Holds the coin amount as yuan text; submit converts it to cents into controller.refundMethod
    // only when the price is editable.
    private EditText etFeeBeibi;
    private Button btnSubmit; // 提交售后
    private View rateContainer;//退款比例容器
    // The final visibility of feeBeibiContainer is decided at the end of updateFeeView by whether
    // the product's commission fee is above zero.
    private View feeBeibiContainer, feeContainer;
    private View shipmentStatusCard;//物流状态容器

    private DescImagesView uploadDescView;//底部上传图片说明 View

    // Rebuilt from scratch by updateDoor2Door from the selected service type's lstDoor2DoorDesc
    // rows.
    private LinearLayout door2DoorDescList;
    private LinearLayout pdtChangeContainer;// 退换商品容器

    // 上门换货
    private RelativeLayout door2DoorContainer;
    private RelativeLayout door2DoorDescContainer;
    // Read only at submit, and it counts only while door2DoorContainer is visible, so a checked
    // but hidden switch sends false.
    private Switch door2DoorSwitch;

    // Keeps etFee a decimal with at most two places and a single dot. It is attached only while
    // the amount is editable, and every code path that writes the amount itself removes it first
    // so that text such as "(含运费)" is not trimmed.
    private TextWatcher feeWatcher = new TextWatcher() {
        // Number of digits past two decimal places, set in onTextChanged and used once in
        // afterTextChanged. Example: "12.345" has length 6 and a dot at index 2, so 6 - 3 - 2 = 1.
        int addNum = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // addNum is recomputed only when the text has a dot; text without a dot leaves the
            // last value in place.
            if (sequence.toString().contains(".")) {
                addNum = (sequence.toString().length() - (sequence.toString().indexOf(".") + 1)) - 2;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable == null) return;
            if (etFee == null) return;
            // A leading dot gets a "0" in front, so ".5" becomes "0.5", with the cursor at the
            // end. That setText re-enters this watcher before the code below runs.
            if ((editable.toString()).startsWith(".")) {
                etFee.setText("0" + editable);
                etFee.setSelection(etFee.getText().toString().length());
            }
            String text = etFee.getText().toString();
            // With too many decimals, the text is cut back by addNum characters. The cut length
            // comes from editable, which may differ from text when the "0" prefix was just added.
            // addNum is reset afterwards so the nested afterTextChanged triggered by setText does
            // not trim again.
            if (addNum > 0) {
                if (text.length() - addNum >= 0) {
                    String substring = text.substring(0, editable.toString().length() - addNum);
                    // Repeated dots collapse to one, "..." checked before ".." so "1...2" becomes
                    // "1.2". Two dots that are apart drop the last character instead.
                    if (substring.contains("...")) {
                        substring = substring.replace("...", ".");
                    } else if (substring.contains("..")) {
                        substring = substring.replace("..", ".");
                    } else {
                        if (substring.indexOf(".") != substring.lastIndexOf(".")) {
                            substring = substring.substring(0, substring.length() - 1);
                        }
                    }
                    etFee.setText(substring);
                    if (etFee.getText() != null)
                        etFee.setSelection(etFee.getText().toString().length());
                }
                addNum = 0;
            } else {
                // Path with no excess decimals but more than one dot: "1..2" becomes "1.2", and
                // "1.2." loses its trailing dot to give "1.2".
                if (text.indexOf(".") != text.lastIndexOf(".")) {
                    if (text.contains("...")) {
                        text = text.replace("...", ".");
                    } else if (text.contains("..")) {
                        text = text.replace("..", ".");
                    } else {
                        if (text.indexOf(".") != text.lastIndexOf(".")) {
                            text = text.substring(0, text.length() - 1);
                        }
                    }
                    // This setText runs the watcher again; the new text has a single dot, so the
                    // nested call leaves it unchanged.
                    etFee.setText(text);
                    if (etFee.getText() != null)
                        etFee.setSelection(etFee.getText().toString().length());
                }
            }
        }

    };

    // Applies the same dot and two-decimal rules to etFeeBeibi, with its own addNum so the two
    // fields do not share trimming state.
    private TextWatcher beibiWatcher = new TextWatcher() {
        int addNum = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            if (sequence.toString().contains(".")) {
                addNum = (sequence.toString().length() - (sequence.toString().indexOf(".") + 1)) - 2;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable == null) return;
            if (etFeeBeibi == null) return;
            if ((editable.toString()).startsWith(".")) {
                etFeeBeibi.setText("0" + editable);
                etFeeBeibi.setSelection(etFeeBeibi.getText().toString().length());
            }
            String text = etFeeBeibi.getText().toString();
            // The same cut as in feeWatcher: with "0.123" addNum is 1, so the text becomes "0.12"
            // and addNum goes back to 0.
            if (addNum > 0) {
                if (text.length() - addNum >= 0) {
                    String substring = text.substring(0, editable.toString().length() - addNum);
                    if (substring.contains("...")) {
                        substring = substring.replace("...", ".");
                    } else if (substring.contains("..")) {
                        substring = substring.replace("..", ".");
                    } else {
                        if (substring.indexOf(".") != substring.lastIndexOf(".")) {
                            substring = substring.substring(0, substring.length() - 1);
                        }
                    }
                    etFeeBeibi.setText(substring);
                    if (etFeeBeibi.getText() != null)
                        etFeeBeibi.setSelection(etFeeBeibi.getText().toString().length());
                }
                addNum = 0;
            } else {
                if (text.indexOf(".") != text.lastIndexOf(".")) {
                    if (text.contains("...")) {
                        text = text.replace("...", ".");
                    } else if (text.contains("..")) {
                        text = text.replace("..", ".");
                    } else {
                        if (text.indexOf(".") != text.lastIndexOf(".")) {
                            text = text.substring(0, text.length() - 1);
                        }
                    }
                    etFeeBeibi.setText(text);
                    if (etFeeBeibi.getText() != null)
                        etFeeBeibi.setSelection(etFeeBeibi.getText().toString().length());
                }
            }
        }
    };

    // Tracks whether both amount watchers are attached, so each is added at most once and removed
    // before the amounts are written by code.
    private boolean watchersAttached = false;
    // Becomes true only when the user picks from the quantity dialog. Submit requires it on every
    // path except type 1 for non-C2C orders, and the number text is shown only once it is set.
    private boolean hasNumber = false;//是否选择了售后件数
    // Kept current by etDetail's watcher; an empty description makes it false, and submit rejects
    // that outside the type 1 non-C2C path.
    boolean hasDetail = false;//是否填写了售后描述
    private String skuDesc;//商品名称
    // skuCount and skuSelectedCode are filled by the SKU dialog's confirm callback and zeroed by
    // resetSkuState. Submit for refundType 4 on a self-operated type needs both above zero.
    private int skuCount;//商品件数
    private int skuSelectedCode;//商品code
    // Set to the gift string plus a comma when the gift pack dialog reports a pick, then put in
    // front of skuDesc. resetSkuState does not clear it.
    private String skuPrefix = "";//存储退货商品前缀
    private AterSaleReasonDialog reasonDialog;
    private UploadImageManager uploadManager;

    // Presenter that owns the form state and network calls. It is created before init so that the
    // listeners set up in init can read it.
    RefundPresenter controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_apply);
        // The presenter is built with this activity as its view. If it yields no activity,
        // onCreate stops before init, and no views are bound or request sent.
        controller = new RefundPresenter(this);
        Activity activity = controller.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        controller.eventType = intent.getStringExtra("eventType");
        controller.oid = intent.getStringExtra("oid");
        controller.oiid = intent.getStringExtra("oiid");
        controller.tags = intent.getStringExtra("tags");
        // serviceTypeCode defaults to 0 when missing. In the edit flow it is overwritten by the
        // saved refundType just below.
        controller.refundType = intent.getIntExtra("serviceTypeCode", 0);
        if (intent.hasExtra("RefundDetailBizData")) {
            controller.isReturnFlow = true;
            // In the edit flow the saved request JSON is parsed into ReturnApplyInfo and prefills
            // type, reason, description, quantity and refund amount on the presenter.
            controller.skuSelection = GsonUtils.fromJson(intent.getStringExtra("RefundDetailBizData"), ReturnApplyInfo.class);
            controller.isExchangeOrder = controller.skuSelection.btnSupplementShow;
            controller.refundType = CommonUtil.toInt(controller.skuSelection.refundType);
            controller.refundReasonId = controller.skuSelection.reason;
            controller.refundDescription = controller.skuSelection.desc;
            controller.refundNumber = controller.skuSelection.num;
            controller.refundCategory = controller.skuSelection.refund;
            // An empty eventType is set to "c2c" only when the saved order has isC2c 1. An
            // eventType passed explicitly is always kept.
            if (TextUtils.isEmpty(controller.eventType) && controller.skuSelection.isC2c == 1) {
                controller.eventType = "c2c";
            }
        } else {
            controller.isReturnFlow = false;
        }
        // Three titles: supplementing the reason for an exchange order, editing a saved request,
        // or a new request.
        setCenterTitle(controller.isReturnFlow? (controller.isExchangeOrder? "补充售后原因":"申请售后修改") :"申请售后");
        init();

        // 请求售后原因数据
        controller.getActivity().showLoadingDialog();
        AfterSaleRequestManager requestManager = controller.refundRequest;
        String oiid = controller.oiid;
        String oid = controller.oid;
        // When editing, the order id is taken from the saved order item instead of the "oid"
        // extra, if both are present.
        if (controller.isReturnFlow && controller.skuSelection != null && controller.skuSelection.orderItem != null) {
            oid = controller.skuSelection.orderItem.mOrderId;
        }
        String tags = controller.tags;
        RefundPresenter.RefundReasonCallback listener = controller.new RefundReasonCallback();
        // A new reason request is built only when none exists or the last one has finished, so a
        // second in-flight request is not created. The item id is encrypted with SecurityUtils
        // before it is sent, and the request goes to ApiBlockChecker.checkBlocked with
        // RefundReasonCallback as its listener.
        if (requestManager.reasonRequest == null || requestManager.reasonRequest.isFinished) {
            GetRefundReasonRequestV2 request = new GetRefundReasonRequestV2();
            request.mEntityParams.put("id", SecurityUtils.desEncryptBase64(oiid));
            request.mEntityParams.put("oid", oid);
            request.mEntityParams.put("tags", tags);
            requestManager.reasonRequest = request;
            requestManager.reasonRequest.setRequestListener(listener);
            ApiBlockChecker.checkBlocked(requestManager.reasonRequest);
        }
    }

    // Binds every view and static listener. It must run before any update helper, since those
    // write to these fields directly.
    private void init() {
        tvTips = findViewById(R.id.tv_after_sale_tips);
        tvRefundType = findViewById(R.id.tv_after_sale_refund_type);
        tvRefundType.setOnClickListener(this);

        // 上门换货
        door2DoorContainer = findViewById(R.id.refund_rl_door2door_service);
        door2DoorSwitch = findViewById(R.id.refund_switch_door2door);
        door2DoorDescContainer = findViewById(R.id.refund_rl_door2door_service_desc);
        door2DoorDescList = findViewById(R.id.refund_ll_door2door_service_desc);
        door2DoorDescContainer.setOnClickListener(this);

        shipmentStatusCard = findViewById(R.id.card_shipment_status_container);
        tvShipmentStatus = findViewById(R.id.tv_after_sale_shipment_status);

        tvReason = findViewById(R.id.tv_after_sale_reason);
        tvReason.setOnClickListener(this);

        reasonDescContainer = findViewById(R.id.ll_after_sale_reason_desc_container);
        tvReasonDesc = findViewById(R.id.tv_after_sale_reason_desc);
        tvReasonDescMore = findViewById(R.id.tv_after_sale_reason_desc_more);
        tvHint = findViewById(R.id.tv_hint);
        // The "more" link shows the presenter's full reason tips in a dismissable alert, while
        // tvReasonDesc shows the same text inline.
        tvReasonDescMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(AfterSaleApplyActivity.this)
                        .setTitle("详情")
                        .setMessage(controller.getReasonTips())
                        .setCancelable(true)
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });

        // tvNumber gets its click listener later, in updateFeeView, so the quantity can only be
        // picked after the first fee update.
        tvNumber = findViewById(R.id.tv_after_sale_number);

        feeContainer = findViewById(R.id.ll_after_sale_fee);
        rateContainer = findViewById(R.id.ll_after_sale_rate);
        tvRate = findViewById(R.id.tv_after_sale_rate);
        tvRate.setOnClickListener(this);
        etFee = findViewById(R.id.tv_after_sale_fee);
        tvFeeTip = findViewById(R.id.tv_after_sale_fee_tip);
        etFeeBeibi = findViewById(R.id.tv_after_sale_fee_beibi);
        feeBeibiContainer = findViewById(R.id.ll_after_sale_fee_beibi);


        // Five upload slots are registered in order and only slot 0 starts Ready. Camera and
        // gallery taps go through the permission callbacks below, and each count change is copied
        // to controller.uploadImageCount.
        uploadManager = new UploadImageManager();
        uploadManager.addImageView((UploadImageView) findViewById(R.id.uiv_image_0));
        uploadManager.addImageView((UploadImageView) findViewById(R.id.uiv_image_1));
        uploadManager.addImageView((UploadImageView) findViewById(R.id.uiv_image_2));
        uploadManager.addImageView((UploadImageView) findViewById(R.id.uiv_image_3));
        uploadManager.addImageView((UploadImageView) findViewById(R.id.uiv_image_4));
        uploadManager.getImageView(0).setState(UploadStatus.Ready);
        uploadManager.groupId = 0;
        uploadManager.cameraListener = cameraCallback;
        uploadManager.galleryListener = galleryCallback;
        uploadManager.countListener = new UploadImageManager.CountChangeListener() {
            @Override
            public void onCountChanged(int count) {
                controller.uploadImageCount = count;
            }
        };

        tvUploadDesc = findViewById(R.id.tv_after_sale_upload_img_desc);

        etDetail = findViewById(R.id.et_after_sale_detail);
        tvIndicator = findViewById(R.id.et_indicator);
        etDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    // hasDetail follows the live length, so clearing the text makes the
                    // description count as missing again.
                    hasDetail = !(s.length() == 0);
                    tvIndicator.setText(s.length() + "/600");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnSubmit = findViewById(R.id.refund_btn_submit);
        btnSubmit.setOnClickListener(this);
        // The description images view is inflated into the bottom container and filled by
        // updateDescImages for the current type, status and reason.
        uploadDescView = new DescImagesView(mContext, (ViewGroup) findViewById(R.id.fl_bottom_upload_desc), R.layout.activity_after_sale_apply_body_upload_desc);

        pdtChangeContainer = (LinearLayout) findViewById(R.id.ll_pdt_change_container);
        tvChangeTitle = findViewById(R.id.tv_change_title);
        tvPdtChange = findViewById(R.id.tv_pdt_change);
        tvPdtChange.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Submit is blocked while any slot is still uploading, so the file paths sent always refer
        // to finished uploads.
        if (v == btnSubmit) { // 提交售后申请
            // 申请退货时如果上传图片，等待上传完毕后才能提交
            boolean isUploading = false;
            for (UploadImageView uploadView : uploadManager.imageViews) {
                if (uploadView != null && uploadView.getState() == UploadStatus.Uploading) {
                    isUploading = true;
                    break;
                }
            }
            if (isUploading) {
                showToast(MinebexApp.getApplication().getResources().getString(R.string.tip_is_uploading));
                return;
            }

            //自营商品需要先选择换货商品
            if (controller.refundType == 4
                    && controller.serviceType != null && controller.serviceType.isSelf) {
                if (skuCount <= 0 || skuSelectedCode <= 0) {
                    ToastUtils.show("请选择换货商品哦");
                    return;
                }
            }

            //类型为1且不是C2c订单时,不校验件数、描述和金额
            if (controller.refundType == 1
                    && !controller.isC2c()) {
                String detail = etDetail.getText().toString();
                UploadStatus status = uploadManager.getImageView(0).getState();
                boolean show = door2DoorContainer.getVisibility() == View.VISIBLE;// 是否上门换货
                boolean isDoor2Door = show && door2DoorSwitch.isChecked();
                controller.submitRefund(detail, uploadManager.getFilePaths(), isDoor2Door, 0, 0, -1, skuCount, skuSelectedCode, skuDesc);
                return;
            }

            if (!hasNumber) {
                showToast("请选择售后件数");
                return;
            }
            if (!hasDetail) {
                showToast("请填写描述说明");
                return;
            }

            String feeText = etFee.getText().toString().trim(); //退款金额
            String beibiText = this.etFeeBeibi.getText().toString().trim(); //退还贝币

            //金额和贝币可编辑时校验输入
            if (controller.isPriceEditable()) {
                // Amounts are converted to cents, without the shipping note. If conversion throws,
                // a toast is shown and nothing is submitted.
                int refund = 0, refundBeibi = 0;
                if (TextUtils.isEmpty(feeText)) {
                    showToast("请输入退款金额");
                    return;
                } else if (TextUtils.isEmpty(beibiText)) {
                    showToast("请输入退还贝币");
                    return;
                }
                try {
                    refund = CommonUtil.convertYuanToFen(feeText.replace("(含运费)", "").trim());
                    refundBeibi = CommonUtil.convertYuanToFen(beibiText.trim());
                } catch (Throwable e) {
                    e.printStackTrace();
                    showToast("请输入正确的退款金额");
                    return;
                }
                //退款金额不能超过总金额
                if (refund > controller.getRefundAmount()) {
                    showToast(String.format("退款金额不能超过总金额：%s", CommonUtil.formatCents(controller.getRefundAmount())));
                    return;
                } else if (refund < 0) {
                    showToast("退款金额必须大于0");
                    return;
                }
                controller.refundCategory = refund;
                controller.refundMethod = refundBeibi;
            }

            String detail = etDetail.getText().toString();
            UploadStatus status = uploadManager.getImageView(0).getState();
            boolean show = door2DoorContainer.getVisibility() == View.VISIBLE;// 是否上门换货
            boolean isDoor2Door = show && door2DoorSwitch.isChecked();
            // Sends the description, finished image paths, door-to-door flag, amounts in cents,
            // chosen rate and the replacement SKU fields.
            controller.submitRefund(detail, uploadManager.getFilePaths(), isDoor2Door, controller.refundCategory, controller.refundMethod, controller.rotRate, skuCount, skuSelectedCode, skuDesc);


        } else if (v.getId() == R.id.tv_after_sale_refund_type) {//选择售后类型
            // The type list comes from the reason data, so nothing opens until the reason request
            // has filled controller.refundReasonData. Picking a type goes to selectServiceType,
            // which clears the status and reason.
            RefundReasonData data = controller.refundReasonData;
            if (data == null || data.lstService == null || data.lstService.size() == 0) {
                return;
            }
            final List<ServiceTypeData> lstService = data.lstService;
            List<String> strs = new ArrayList<>();
            List<String> descs = new ArrayList<>();
            //获取售后类型的名称和描述
            for (int i = 0; i < lstService.size(); i++) {
                strs.add(lstService.get(i).name);
                descs.add(lstService.get(i).desc);
            }

            LinearLayout contentView = (LinearLayout) (LayoutInflater.from(this).inflate(R.layout.aftersale_select_layout, null));
            final Dialog dialog = new Dialog(this, R.style.AftersaleNoContentDialogTheme);
            dialog.getWindow().setContentView(contentView);
            ((ListView) contentView.findViewById(R.id.trade_select_list)).setAdapter(new RadioSelectAdapter(this, strs, descs, new RadioSelectAdapter.SelectListener() {
                @Override
                public void onItemSelected(int index) {
                    selectServiceType(lstService.get(index));
                    dialog.dismiss();
                }

            }));
            contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else if (v.getId() == R.id.tv_after_sale_reason) { //选择售后原因
            // Reasons depend on both type and status; productStatus -1 means no status is chosen
            // yet, the value that selectServiceType sets. The list is filtered by serviceType.id
            // and productStatus.
            if (controller.serviceType == null) {
                showToast("请先选择售后类型");
                return;
            }
            if (controller.productStatus == -1) {
                showToast("请先选择货物状态");
                return;
            }
            RefundReasonData data = controller.refundReasonData;
            if (data != null) {
                List<JsonObject> reasons = data.getReasons(controller.serviceType.id, controller.productStatus);
                showReasonDialog(reasons);
            }
        } else if (v.getId() == R.id.tv_after_sale_number) {
            showNumberDialog();
        } else if (v == door2DoorDescContainer) {
            // The door-to-door description row opens the type's URL through AdRouter and does
            // nothing when the URL is empty.
            if (controller.serviceType == null || TextUtils.isEmpty(controller.serviceType.door2DoorDescUrl)) {
                return;
            }
            Ads ads = new Ads();
            ads.target = controller.serviceType.door2DoorDescUrl;
            AdRouter.open(ads, this);
        } else if (v.getId() == R.id.tv_after_sale_shipment_status) {
            showShipmentStatusDialog();
        } else if (v.getId() == R.id.tv_after_sale_rate) {
            showRateDialog();
        } else if (v.getId() == R.id.tv_pdt_change) {
            // Replacement products apply only to self-operated types. Gift packs open
            // BigGiftProductDialog, whose callback stores the prefix and loads that SKU. Other
            // items load by the type's iid, and an iid of 0 or less shows the empty SKU dialog.
            if (this.controller == null || this.controller.serviceType == null) {
                return;
            }

            if (!controller.serviceType.isSelf) {
                return;
            }

            if (controller.serviceType.isGiftPacks) { //如果是礼包
                BigGiftProductDialog giftProductDialog = new BigGiftProductDialog(mContext, controller.serviceType.price);
                giftProductDialog.loadBigGifts();
                giftProductDialog.submitter = new OnFailListener() {
                    @Override
                    public void onFailure(int skuCode, String bdSkuStr) {
                        skuPrefix = bdSkuStr + ",";
                        if (AfterSaleApplyActivity.this.controller != null) {
                            AfterSaleApplyActivity.this.controller.loadSku(skuCode);
                        }
                    }
                };
            } else { //普通商品拉取逻辑
                if (controller.serviceType.iid <= 0) {
                    new EmptySkuDialog(mContext).show();
                    return;
                }
                controller.loadSku(controller.serviceType.iid);
            }
        }
    }

    // Removes the watchers first, so the setText calls below are not trimmed or rewritten. They
    // are added back only when the amount is editable and the goods status is 2.
    private void updateFeeView() {
        if (watchersAttached) {
            etFee.removeTextChangedListener(feeWatcher);
            etFeeBeibi.removeTextChangedListener(beibiWatcher);
            watchersAttached = false;
        }

        Product product = controller.product;
        int shippingFee = controller.getShippingFee();
        // refundMethod -1 means unset and falls back to the product's commission fee.
        if (controller.refundMethod == -1) {
            controller.refundMethod = product.mCommissionFee;
        }

        // A single item is set to quantity 1 automatically. Its refund is the full subtotal, plus
        // shipping when isMaxRefundNumber(1) holds. Example: subtotal 1000 and shipping 500 give
        // refundCategory 1500 and the text formatCents(1500) + "(含运费)".
        if (product.mNum == 1) { //只有一件商品，自动勾选
            if (hasNumber) {
                tvNumber.setText("1");
            }
            controller.refundNumber = 1;
            //如果商品金额为0,那不需要填写退款金额和贝币
            if (product.mSubTotal == 0) {
                feeContainer.setVisibility(View.GONE);
                feeBeibiContainer.setVisibility(View.GONE);
            } else {
                feeContainer.setVisibility(View.VISIBLE);
                feeBeibiContainer.setVisibility(View.VISIBLE);
                if (controller.isMaxRefundNumber(1)) {
                    controller.refundCategory = product.mSubTotal + shippingFee;
                    etFee.setText(CommonUtil.formatCents(product.mSubTotal + shippingFee) + (shippingFee != 0 ? "(含运费)" : ""));
                } else {
                    controller.refundCategory = product.mSubTotal;
                    etFee.setText(CommonUtil.formatCents(product.mSubTotal));
                }

                controller.refundMethod = product.mCommissionFee;
                etFeeBeibi.setText(CommonUtil.formatCents(controller.refundMethod));
            }
        } else {
            // With more than one item, etFee shows the presenter's current refund amount, "0.00"
            // when it is zero, and the coin field shows refundMethod.
            if (controller.getRefundAmount() == 0) {//价格为0,显示0.00
                etFee.setText("0.00");
            } else {
                etFee.setText(CommonUtil.formatCents(controller.getRefundAmount()));
            }
            etFeeBeibi.setText(CommonUtil.formatCents(controller.refundMethod));
        }
        tvNumber.setOnClickListener(this);

        //金额可编辑且货物状态为2时允许修改
        if (controller.isPriceEditable() && controller.productStatus == 2) {
            etFee.setEnabled(true);
            etFeeBeibi.setEnabled(true);
            if (TextUtils.isEmpty(etFee.getText().toString())) {
                tvFeeTip.setVisibility(View.GONE);
            } else {
                tvFeeTip.setVisibility(View.VISIBLE);
                tvFeeTip.setText("可修改，最多¥" + etFee.getText());
            }
            if (!watchersAttached) {
                etFee.addTextChangedListener(feeWatcher);
                etFeeBeibi.addTextChangedListener(beibiWatcher);
                watchersAttached = true;
            }
        } else {
            etFee.setEnabled(false);
            etFeeBeibi.setEnabled(false);
            tvFeeTip.setVisibility(View.VISIBLE);
            tvFeeTip.setText("不可修改");
        }

        // These visibility rules run after the single-item branch and override it: the fee rows
        // show for any type but 1, or for C2C, and then the coin row depends only on the
        // commission fee.
        if (controller.refundType != 1 || controller.isC2c()) {
            feeContainer.setVisibility(View.VISIBLE);
            feeBeibiContainer.setVisibility(View.VISIBLE);
        } else {
            feeContainer.setVisibility(View.GONE);
            feeBeibiContainer.setVisibility(View.GONE);
        }
        //有佣金时才显示退还贝币
        if (product.mCommissionFee > 0) {
            feeBeibiContainer.setVisibility(View.VISIBLE);
        } else {
            feeBeibiContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (uploadManager != null) {
            // Only the upload slots' image infos survive recreation; the other form state lives in
            // the presenter, which onCreate builds anew.
            outState.putParcelableArrayList(IMAGE_PATHS_KEY, uploadManager.getImageInfos());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (uploadManager != null) {
            // onCreate has already run init by now, so the manager exists and gets the saved infos
            // back.
            uploadManager.restoreImageInfos(savedInstanceState.getParcelableArrayList(IMAGE_PATHS_KEY));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadManager != null) {
            // Cancels any running uploads so they do not continue after the activity is gone.
            uploadManager.cancelUpload();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Source type 2 marks a gallery pick, the code openGallery encodes. That image first
            // goes to the image check screen, with a request code rebuilt from requestCode / 1000
            // and requestCode % 100 in the index and pic-type places and source 3. All other
            // sources go straight to the upload manager.
            int sourceType = UploadImageManager.getSourceType(requestCode);
            if (sourceType == 2) {

                Intent halfFrontIntent = RouteIntents.imageCheckIntent(this);
                halfFrontIntent.putExtra("url_key_for_data", data.getDataString());

                ChatNavigator.startForResult(this, halfFrontIntent,
                        UploadImageManager.encodeRequestCode(requestCode / 1000,
                                3, requestCode % 100));
            } else {
                uploadManager.onImagePicked(requestCode, data);
            }
        } else {
            LogUtils.log("dev", "not ok activity result. requestCode:" + requestCode);
        }
    }

    // Options come from the current type's status list, with the entry matching the shown text
    // selected, else the first. Choosing one resets the reason to -1, so updateReasonText clears
    // it, and then refreshes tips, amounts, images and rate.
    private void showShipmentStatusDialog() {
        if (controller.serviceType == null) {
            return;
        }
        final List<ProductStatusData> productStatusDatas = controller.serviceType.productStatusDatas;
        String[] stateStr = new String[productStatusDatas.size()];
        int sel = 0;
        for (int i = 0; i < productStatusDatas.size(); i++) {
            stateStr[i] = productStatusDatas.get(i).status;
            if (TextUtils.equals(tvShipmentStatus.getText().toString(), stateStr[i])) {
                sel = i;
            }
        }
        if (stateStr.length == 0) {
            return;
        }
        HBDialog.Builder builder = new HBDialog.Builder(this);
        builder.setTitle(getString(R.string.title_after_sale_ems_status));
        builder.setSingleChoiceItems(stateStr, sel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvShipmentStatus.setText(productStatusDatas.get(which).status);
                controller.productStatus = productStatusDatas.get(which).id;
                controller.refundReasonId = -1;
                updateReasonText(); //更新售后原因
                updateReasonDesc(); //更新售后原因显示
                updateFeeView();//更新金额显示等
                updateDescImages();//更新上传图片显示
                updateRateView();//更新退款比例

                dialog.dismiss();
            }

        });
        builder.show();
    }

    // Offers 1 to mNum, with the current refundNumber selected. The partial refund uses integer
    // division: 2 of 3 items with subtotal 1000 gives 2 * 1000 / 3 = 666 cents, and commission 300
    // gives 200. The maximum quantity takes the full subtotal plus shipping instead.
    private void showNumberDialog() {
        final String[] gears = new String[controller.product.mNum];
        int sel = 0;
        for (int i = 0; i < controller.product.mNum; i++) {
            gears[i] = String.valueOf(i + 1);
            if (TextUtils.equals(gears[i], String.valueOf(controller.refundNumber))) {
                sel = i;
            }
        }
        if (gears.length == 0) {
            return;
        }
        HBDialog.Builder builder = new HBDialog.Builder(this);
        builder.setTitle(getString(R.string.tip_select_after_sale_num));
        builder.setSingleChoiceItems(gears, sel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                hasNumber = true;
                tvNumber.setText(gears[which]);
                controller.refundNumber = Integer.valueOf(gears[which]);
                String shippingTip = "";
                if (controller.isMaxRefundNumber(controller.refundNumber)) {
                    controller.refundCategory = controller.product.mSubTotal + controller.getShippingFee();
                    if (controller.getShippingFee() != 0) {
                        shippingTip = "(含运费)";
                    }
                } else {
                    controller.refundCategory = controller.refundNumber * controller.product.mSubTotal / controller.product.mNum;
                }

                // The watchers are removed before the amounts are written. updateFeeView then runs
                // again and, with more than one item, replaces etFee's text with
                // getRefundAmount().
                if (watchersAttached) {
                    etFee.removeTextChangedListener(feeWatcher);
                    etFeeBeibi.removeTextChangedListener(beibiWatcher);
                    watchersAttached = false;
                }
                etFee.setText((CommonUtil.formatCents(controller.refundCategory)) + shippingTip);
                controller.refundMethod = controller.refundNumber * controller.product.mCommissionFee / controller.product.mNum;
                etFeeBeibi.setText(CommonUtil.formatCents(controller.refundMethod));
                updateFeeView();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    // Each reason is a JSON object with "text", "id" and an optional "show_rot_rate". sel stays -1
    // when the shown reason matches none. Picking one sets the reason id and whether a refund rate
    // applies, then refreshes tips, images and rate, and the rate refresh redraws the amounts.
    private void showReasonDialog(final List<JsonObject> reasons) {
        if (reasons == null || reasons.size() == 0) {
            return;
        }
        String[] reasonStr = new String[reasons.size()];
        int sel = -1;
        for (int i = 0; i < reasons.size(); i++) {
            reasonStr[i] = reasons.get(i).getAsJsonPrimitive("text").getAsString();
            if (TextUtils.equals(tvReason.getText().toString(), reasonStr[i])) {
                sel = i;
            }
        }

        reasonDialog = new AterSaleReasonDialog(this, Arrays.asList(reasonStr), sel, new AterSaleReasonDialog.ReasonSelectListener() {
            @Override
            public void onSelect(int index) {
                JsonObject item = reasons.get(index);
                tvReason.setText(item.getAsJsonPrimitive("text").getAsString());
                controller.refundReasonId = item.getAsJsonPrimitive("id").getAsInt();

                if (item.getAsJsonPrimitive("show_rot_rate") != null) {
                    controller.hasRotRate = item.getAsJsonPrimitive("show_rot_rate").getAsBoolean();
                } else {
                    controller.hasRotRate = false;
                }
                updateReasonDesc();
                updateDescImages();
                updateRateView();


                reasonDialog.dismiss();
            }
        });
        reasonDialog.show();
    }

    /**
     * 显示退款比例弹窗
     */
    private void showRateDialog() {
        // Options come from lstRoaRate, with the entry whose desc matches the shown rate
        // preselected, else the first. A choice updates the subtotal and rotRate before
        // updateFeeView redraws the amounts.
        final List<RotRate> rotRates = controller.refundReasonData.lstRoaRate;
        if (rotRates == null || rotRates.size() == 0) {
            return;
        }

        String[] rateStrs = new String[rotRates.size()];
        int index = 0;
        for (int j = 0; j < rotRates.size(); j++) {
            rateStrs[j] = rotRates.get(j).desc;
            if (TextUtils.equals(tvRate.getText().toString(), rateStrs[j])) {
                index = j;
            }

        }


        HBDialog.Builder builder = new HBDialog.Builder(this);
        builder.setTitle(getString(R.string.title_after_sale_rate));
        builder.setSingleChoiceItems(rateStrs, index, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvRate.setText(rateStrs[which]);
                // The chosen rate's refundNum becomes the subtotal, and its rotRate is kept for
                // submission.
                controller.updateSubTotal(rotRates.get(which).refundNum);
                controller.rotRate = rotRates.get(which).rotRate;
                updateFeeView();
                dialog.dismiss();

            }
        });
        builder.show();
    }

    /**
     * 根据是否有退款比例显示/请求
     */
    private void updateRateView() {
        // With no rates it returns at once, leaving rotRate and the amounts untouched. Type 2 with
        // a rate-bearing reason shows the picker: edit mode restores the saved rotRate if an entry
        // matches and uses the first entry when rotRate is -1, while new requests always take the
        // first. Otherwise the picker is hidden, rotRate becomes -1 and the last entry's refundNum
        // sets the subtotal.
        List<RotRate> rotRates = controller.refundReasonData.lstRoaRate;
        if (rotRates == null || rotRates.size() == 0) {
            return;
        }

        if (controller.refundType == 2 && controller.hasRotRate) {
            rateContainer.setVisibility(View.VISIBLE);
            if (controller.isReturnFlow) { //如果是退货流程
                for (int i = 0; i < rotRates.size(); i++) {
                    if (controller.rotRate == rotRates.get(i).rotRate) {
                        tvRate.setText(rotRates.get(i).desc);
                        controller.updateSubTotal(rotRates.get(i).refundNum);
                    }
                }
                if (controller.rotRate == -1) {
                    tvRate.setText(rotRates.get(0).desc);
                    controller.updateSubTotal(rotRates.get(0).refundNum);
                    controller.rotRate = rotRates.get(0).rotRate;
                }
            } else {
                tvRate.setText(rotRates.get(0).desc);
                controller.updateSubTotal(rotRates.get(0).refundNum);
                controller.rotRate = rotRates.get(0).rotRate;
            }
        } else {
            rateContainer.setVisibility(View.GONE);
            controller.rotRate = -1;
            controller.updateSubTotal(rotRates.get(rotRates.size() - 1).refundNum);
        }
        updateFeeView();
    }

    private void updateDescImages() {
        // The notice for the current type, status and reason wins; an empty notice falls back to
        // defaultImgTip.
        String notice = controller.refundReasonData.getNotice(controller.refundType,
                controller.productStatus, controller.refundReasonId);
        if (!TextUtils.isEmpty(notice)) {
            ViewBindings.setText(tvUploadDesc, notice);
        } else {
            ViewBindings.setText(tvUploadDesc, controller.refundReasonData.defaultImgTip);
        }

        ArrayList<String> imgUrls = controller.refundReasonData.getDesImages(
                controller.refundType, controller.productStatus, controller.refundReasonId);
        // With example images, each is drawn as a 60dp square with 12dp right margin and 3dp
        // corners, and tapping opens the viewer at its index. The old images are removed first so
        // repeated calls do not stack them; no images hides the whole view.
        if (!imgUrls.isEmpty()) {
            String tips = controller.refundReasonData.getUploadImgDesc(controller.refundType, controller.productStatus, controller.refundReasonId);
            DescImagesView descImagesView = uploadDescView;
            descImagesView.imagesLayout.removeAllViews();
            if (!TextUtils.isEmpty(tips)) {
                descImagesView.tipsView.setText(tips);
            }
            if (imgUrls != null) {
                if (imgUrls.isEmpty()) {
                    descImagesView.headerView.setVisibility(View.GONE);
                    descImagesView.imagesLayout.setVisibility(View.GONE);
                } else {
                    descImagesView.headerView.setVisibility(View.VISIBLE);
                    descImagesView.imagesLayout.setVisibility(View.VISIBLE);
                }
                int imageSize = CommonUtil.dip2px(60.0F);
                int imageMargin = CommonUtil.dip2px(12.0F);
                for (int i = 0; i < imgUrls.size(); i++) {
                    RoundedImageView imageView = new RoundedImageView(descImagesView.context);
                    imageView.setCornerRadius((float) CommonUtil.dip2px(3.0F));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setOnClickListener(new UploadDescImageClickListener(descImagesView, imgUrls, i));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
                    params.rightMargin = imageMargin;
                    ImageRequest request = ImageLoader.with(descImagesView.context).load(imgUrls.get(i));
                    request.imageType = 3;
                    request.into(imageView);
                    descImagesView.imagesLayout.addView(imageView, params);
                }
                descImagesView.setVisibility(View.VISIBLE);
            }
        } else {
            uploadDescView.setVisibility(View.GONE);
        }
    }

    // The reason tips box shows whenever the presenter has tips. The description hint shows only
    // for types 2 and 3, and only when the reason data has a hint.
    private void updateReasonDesc() {
        //售后原因文字显示
        String tips = controller.getReasonTips();
        if (!TextUtils.isEmpty(tips)) {
            reasonDescContainer.setVisibility(View.VISIBLE);
            tvReasonDesc.setText(tips);
        } else {
            reasonDescContainer.setVisibility(View.GONE);
        }

        //售后原因描述显示
        if (!TextUtils.isEmpty(controller.refundReasonData.hint) &&
                (controller.refundType == 2 ||
                        controller.refundType == 3)) {
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText(controller.refundReasonData.hint);
        } else {
            tvHint.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showServiceTypes(List<ServiceTypeData> dataList, int type) {
        // Selects the first service type whose id equals type; with no match the form is left
        // unchanged.
        for (ServiceTypeData data : dataList) {
            if (data.id == type) {
                selectServiceType(data);
                break;
            }
        }
    }

    // Rebuilds the whole form after the reason data arrives, for the current refundType. When
    // refundType is not one of the listed service types, the form is left for the user to pick a
    // type.
    @Override
    public final void onRefreshRequired() {
        List<ServiceTypeData> serviceTypeData = controller.refundReasonData.lstService;
        int refundType = controller.refundType;
        if (serviceTypeData == null) return;
        ServiceTypeData match = null;
        for (ServiceTypeData data : serviceTypeData) {
            if (data.id == refundType) {
                match = data;
                break;
            }
        }
        if (match == null) return;
        controller.serviceType = match;
        controller.refundType = match.id;
        tvRefundType.setText(match.name);

        //查找当前货物状态的文字
        String status = "";
        if (controller.refundReasonData != null && controller.refundReasonData.lstService != null
                && controller.productStatus != 0) {
            List<ServiceTypeData> services = controller.refundReasonData.lstService;
            for (int i = 0; i < services.size(); i++) {
                if (controller.refundType == services.get(i).id) {
                    List<ProductStatusData> productStatusDatas = services.get(i).productStatusDatas;
                    if (productStatusDatas != null) {
                        for (int j = 0; j < productStatusDatas.size(); j++) {
                            ProductStatusData statusData = productStatusDatas.get(j);
                            if (statusData.id == controller.productStatus) {
                                status = statusData.status;
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(status)) {
            shipmentStatusCard.setVisibility(View.GONE);
        } else {
            shipmentStatusCard.setVisibility(View.VISIBLE);
            tvShipmentStatus.setText(status);
            tvShipmentStatus.setOnClickListener(this);
        }
        updateReasonDesc();
        updateFeeView();
        updateDescImages();
        updateDoor2Door(match);
        updateReasonText();
        // The quantity text is restored only after the user has picked a number; otherwise the
        // field keeps the text from the single-item auto fill, if any.
        if (controller.refundNumber > 0 && hasNumber) {
            tvNumber.setText(String.valueOf(controller.refundNumber));
        }

        // In edit mode the saved refund prefills etFee with the watchers removed, and a saved 0
        // shows an empty field.
        if (controller.skuSelection != null && controller.skuSelection.refund >= 0) {
            if (watchersAttached) {
                etFee.removeTextChangedListener(feeWatcher);
                etFeeBeibi.removeTextChangedListener(beibiWatcher);
                watchersAttached = false;
            }

            if (controller.skuSelection.refund == 0) {
                etFee.setText("");
            } else {
                etFee.setText(CommonUtil.formatCents(controller.skuSelection.refund));
            }
        }

        // Exchange orders start with an empty description; other edits restore the saved one when
        // it is not empty.
        if (controller.isExchangeOrder) {
            etDetail.setText("");
        } else {
            if (controller.skuSelection != null) {
                if (!TextUtils.isEmpty(controller.skuSelection.desc)) {
                    etDetail.setText(controller.skuSelection.desc);
                }
            }
        }

        // The rate refresh runs after the saved amount is written and may overwrite it through
        // updateFeeView; resetSkuState runs last and clears any earlier SKU pick.
        updateRateView();
        resetSkuState();
    }

    @Override
    public final void onSkuLoaded(AfterSaleBdSku bdSku, int skuCode) {
        // A null SKU result shows the empty SKU dialog instead of the picker.
        if (bdSku == null) {
            new EmptySkuDialog(mContext).show();
            return;
        }
        final AfterSaleSkuDialog dialog = new AfterSaleSkuDialog();
        dialog.bdSku = bdSku;
        dialog.buyCount = skuCode;
        dialog.activity = this;
        // Confirming stores the SKU id, count and description, with any gift prefix, for submit,
        // and shows the description in tvPdtChange.
        dialog.confirmListener = new AfterSaleSkuDialog.OnSkuConfirmListener() {
            @Override
            public void onSkuConfirm(int skuId, String desc, int count) {
                skuSelectedCode = skuId;
                skuDesc = skuPrefix + desc;
                skuCount = count;
                tvPdtChange.setText(skuDesc); //更新商品信息
                dialog.dismiss();
            }
        };
        dialog.show(getSupportFragmentManager(), AfterSaleSkuDialog.class.getName());
    }

    @Override
    public final void showError(String tipText) {
        // An empty tip hides the error line, so showError("") clears an earlier error.
        if (TextUtils.isEmpty(tipText)) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setText(tipText);
            tvTips.setVisibility(View.VISIBLE);
        }
    }

    private void updateReasonText() {
        // Reason -1 clears the text. Otherwise the saved reason text from edit mode is shown; a
        // reason picked in the dialog has already set the text itself.
        if (controller.refundReasonId == -1) {
            tvReason.setText("");
        } else {
            if (controller.skuSelection != null && !TextUtils.isEmpty(controller.skuSelection.reasonDesc)) {
                tvReason.setText(controller.skuSelection.reasonDesc);
            }
        }
    }

    private void updateDoor2Door(ServiceTypeData match) {
        // The description rows are rebuilt on each call, with old rows removed first, and the row
        // block is hidden when the type has none.
        if (match.isShowDoor2Door) {
            door2DoorContainer.setVisibility(View.VISIBLE);
        } else {
            door2DoorContainer.setVisibility(View.GONE);
        }

        List<TitleModel> lstDoor2DoorDesc = match.lstDoor2DoorDesc;
        if (lstDoor2DoorDesc != null && lstDoor2DoorDesc.size() > 0) {
            door2DoorDescContainer.setVisibility(View.VISIBLE);
            door2DoorDescList.removeAllViews();
            for (TitleModel item : lstDoor2DoorDesc) {
                View itemView = LayoutInflater.from(this).inflate(R.layout.aftersale_door2door_desc_view, door2DoorDescList, false);
                TextView leftTitle = (TextView) itemView.findViewById(R.id.refund_tv_desc_title);
                leftTitle.setText(item.mLeftTitle);

                TextView rightTitle = (TextView) itemView.findViewById(R.id.refund_tv_desc_sub_title);
                rightTitle.setText(item.mRightTitle);
                door2DoorDescList.addView(itemView);
            }
        } else {
            door2DoorDescContainer.setVisibility(View.GONE);
        }
    }

    // Status and reason both reset to -1 before the refresh. updateStatusView runs first, so a
    // type with exactly one status sets productStatus before the amount, image and rate lookups
    // use it.
    private void selectServiceType(ServiceTypeData data) {
        controller.serviceType = data;
        controller.refundType = data.id;
        tvRefundType.setText(data.name);

        controller.productStatus = -1;
        controller.refundReasonId = -1;
        controller.refundReasonId = -1;

        //更新货物状态
        updateStatusView(data.productStatusDatas);
        updateReasonDesc(); //更新售后原因显示
        updateFeeView(); // 更新金额显示
        updateDescImages(); //更新售后图片显示
        updateDoor2Door(data);// 更新上门服务显示
        updateReasonText();// 更新售后原因显示
        updateRateView();//更新退款比例显示
        resetSkuState();//重置商品信息
    }

    /**
     * 重置商品信息
     */
    private void resetSkuState() {
        skuSelectedCode = 0;//重置skuCode
        skuCount = 0;// 重置商品数量
        skuDesc = "";// 重置商品说明
        tvPdtChange.setText("请选择");// 重置选择商品显示
        // The replacement product row shows only for exchanges (type 4) on self-operated types,
        // the same condition submit checks.
        if (controller != null && controller.refundType == 4
                && controller.serviceType != null && controller.serviceType.isSelf) {
            pdtChangeContainer.setVisibility(View.VISIBLE);
        } else {
            pdtChangeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 更新售后选择货物状态
     */
    private void updateStatusView(List<ProductStatusData> datas) {
        // The card is always shown here. A single status is chosen automatically; with none or
        // several the text is cleared and productStatus stays -1 until the user picks one.
        shipmentStatusCard.setVisibility(View.VISIBLE);
        if (datas == null || datas.size() != 1) { // 一项的直接显示，N项的需要选择
            tvShipmentStatus.setText("");
            tvShipmentStatus.setOnClickListener(this);
        } else {
            tvShipmentStatus.setText(datas.get(0).status);
            controller.productStatus = datas.get(0).id;
            tvShipmentStatus.setOnClickListener(this);
        }
    }

    private void showToast(String message) {
        // Empty or null messages are dropped without showing anything.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        com.dovar.dtoast.c.a(this, message);
    }

    // ===========================相机，相册和权限===========================

    private UploadImageManager.CameraPickListener cameraCallback = new UploadImageManager.CameraPickListener() {

        @Override
        public void onCameraPick(Activity activity, int imageIndex,
                                 int takePicType) {
            // Camera taps are routed through the permission helper with the slot index and picture
            // type, not opened here.
            ApplyActivityPermissions.withCameraPermission(
                    AfterSaleApplyActivity.this, activity, imageIndex, takePicType);
        }
    };

    /*package*/
    final void openCamera(Activity activity, int imageIndex, int takePicType) {
        // The photo is written to upload.jpg in the temp directory through a file provider URI, so
        // each capture reuses that file name. The request code carries the slot index, source 1
        // and the picture type.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                CommonFileProvider.getShareUri(this,
                        new File(Consts.tmpDir, "upload.jpg")));
        ChatNavigator.launchForResult(activity, intent, UploadImageManager.encodeRequestCode(imageIndex, 1, takePicType));
    }

    private UploadImageManager.GalleryPickListener galleryCallback = new UploadImageManager.GalleryPickListener() {
        @Override
        public void onGalleryPick(Activity activity, int imageIndex, int takePicType) {
            // Gallery taps check storage permission through the same helper before the picker
            // opens.
            ApplyActivityPermissions.withStoragePermission(
                    AfterSaleApplyActivity.this, activity, imageIndex, takePicType);
        }
    };

    /*package*/
    static void openGallery(Activity activity, int imageIndex, int takePicType) {
        // Opens the system image picker with source 2 in the request code, which onActivityResult
        // sends to the image check screen first.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, null);
        pickPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        ChatNavigator.launchForResult(activity, pickPhoto, UploadImageManager.encodeRequestCode(imageIndex,
                2, takePicType));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go to ApplyActivityPermissions together with this activity.
        ApplyActivityPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public final void showPermissionDeniedTip() {
        // Both permission outcomes show the same external storage permission dialog.
        DialogUtils.showPermissionDialog(this, R.string.string_permission_external_storage, false, null);
    }

    @Override
    public final void showPermissionNeverAskTip() {
        DialogUtils.showPermissionDialog(this, R.string.string_permission_external_storage, false, null);
    }
}
