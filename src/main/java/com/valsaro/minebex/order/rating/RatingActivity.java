/*
 * Collects a buyer's rating for one order and posts it: per product a star rating, a comment, up
 * to five photos and a worthy yes/no, plus seller and shipment stars and, when the server asks for
 * it, a packing choice. onCreate reads intent extras, and if products came with them initViews
 * builds the form at once; otherwise the order detail fetched in onResume supplies products and
 * seller data and builds it on first success. Every form listener calls updateSubmitState, which
 * only changes the submit button's selected look, while submitRating repeats the checks through
 * collectItemRates before queuing AddRatingRequest. Photo request codes carry the product group
 * and image slot, and per-group image state is saved under "image_" keys and held in
 * pendingImageState until holders exist.
 */
package com.valsaro.minebex.order.rating;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.HBDialog;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsTypeConfig;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.aftersale.uploadimage.UploadImageManager;
import com.valsaro.minebex.aftersale.uploadimage.UploadImageView;
import com.valsaro.minebex.aftersale.uploadimage.UploadStatus;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model2.MessageHolder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.order.model.RatingData;
import com.valsaro.minebex.order.request.AddRatingRequest;
import com.valsaro.minebex.order.request.GetOrderDetailRequest;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.trade.route.RouteIntents;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.core.JsonUtils;
import com.valsaro.minebex.utils.PopupUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ad.AdRouter;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SimpleTopBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拍照的结果在 onActivityResult 里处理
 */
@TrackingConfig
@Router(bundleName = "Core", value = {"bb/trade/order_rate_add"}, login = true, isPublic = false)
public class RatingActivity extends BaseSwipeBackActivity implements SimpleTopBar.OnTopBarSelectedListener {
    private final int requestCodeBase = 1001;
    // Built lazily on the first popMoreMenu call and reused afterwards; onTopBarSelected checks
    // whether it is showing to decide between dismissing and opening it.
    private PopupWindow mMenuPopup;
    private View mMenuView;

    private RelativeLayout messageLayout;
    /**
     * 数据对象
     */
    private List<Product> products;
    // Compared with "c2c" throughout: that value shows the seller chat header, suppresses ads,
    // keeps the layout's submit label and routes success to the share screen instead of the review
    // screen. getStringExtra may replace it with null, which TextUtils.equals treats as not equal.
    private String eventType = "";
    // Top bar title; setupTopBar falls back to a fixed title when this is null or empty.
    private String opText;
    private String orderId;

    // 订单好卖家数据
    private String sellerUid;
    // Seller fields are filled only for "c2c" orders, from intent extras or from the order
    // detail's seller profile, and feed the chat header and the C2CIMParams built on its click.
    private String sellerNick;
    private String sellerAvatar;
    // UI控件
    private TextView sellerNameView;
    private CircleImageView sellerAvatarView;
    // 按钮
    private Button submitButton;
    // 广告图
    private ImageView adsImageView;
    private SimpleTopBar mTopBar;

    // 以下为好评表单项的UI
    private ScrollView scrollView;
    /**
     * 商品打星
     */
    private LinearLayout productContainer;
    // The seller bar's value is sent as "shipping_rate" and the shipment bar's as "shipment_rate"
    // in submitRating.
    private RatingBar sellerRatingBar;
    private RatingBar shipmentRatingBar;
    private TextView sellerTextView;
    private TextView shipmentTextView;

    // Shown or hidden on each order detail success from mShowPackingRate; while visible, a pack
    // choice is required by updateSubmitState and submitRating and counts as input in
    // hasUnsavedInput.
    private RelativeLayout packLayout;

    // Confirmation banner, shown only when the intent carries confirm_order set to true.
    private LinearLayout confirmSuccessLayout;
    private TextView confirmTitleView;
    private TextView confirmMarkView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        // initData runs after the layout is set because it ends in initViews, which looks up views
        // from this layout.
        setContentView(R.layout.activity_rating);
        initData();
        // Registration lets onEventMainThread receive AdsTypeConfig events; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    // Reads the launch extras; "optext" wins and "op_text" is read only when the first is absent.
    // products may stay null when the caller passes only "oid", in which case initViews returns
    // early and the form is built later from the order detail response.
    private void initData() {
        eventType = getIntent().getStringExtra("event_type");
        products = getIntent().getParcelableArrayListExtra("products");
        orderId = getIntent().getStringExtra("oid");
        opText = getIntent().getStringExtra("optext");
        if (opText == null) {
            opText = getIntent().getStringExtra("op_text");
        }
        // c2c数据
        if (TextUtils.equals(eventType, "c2c")) {
            sellerUid = getIntent().getStringExtra("uid");
            sellerAvatar = getIntent().getStringExtra("avatar");
            sellerNick = getIntent().getStringExtra("nick");
        }

        initViews();
    }

    // Delivered on the main thread by EventBus's method-name convention; a disabled config leaves
    // the current ad state untouched.
    public void onEventMainThread(AdsTypeConfig adsTypeConfig) {
        if (adsTypeConfig.enabled) {
            loadAds();
        }
    }

    // Shows only the first Rating ad, and only when the list is non-empty and the order is not
    // "c2c"; every other case hides the image so no stale ad remains.
    private void loadAds() {
        List<Ads> adsList = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.Rating);
        if (adsList != null && !adsList.isEmpty() && !TextUtils.equals(eventType, "c2c")) {
            final Ads ads = adsList.get(0);
            adsImageView.setVisibility(View.VISIBLE);
            ImageLoader.with(this).load(ads.img).into(adsImageView);
            adsImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.open(ads, mContext);
                }
            });
        } else {
            adsImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 右上角菜单处理 弹出pop
     */
    public void popMoreMenu(View view) {
        // The popup is 120dp wide and wraps its content height; the menu layout is inflated
        // without a parent because the popup owns it.
        if (mMenuPopup == null) {
            LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflator.inflate(R.layout.c2c_product_details_menu, null, false);
            mMenuPopup = new PopupWindow(mMenuView, CommonUtil.dip2px(this, 120f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        //去除非相关button
        mMenuView.findViewById(R.id.rl_menu_share).setVisibility(View.GONE);
        mMenuView.findViewById(R.id.rl_menu_edit).setVisibility(View.GONE);
        mMenuView.findViewById(R.id.rl_menu_delete).setVisibility(View.GONE);
        mMenuView.findViewById(R.id.rl_menu_report).setVisibility(View.GONE);
        mMenuView.findViewById(R.id.tv_msg_num).setVisibility(View.GONE);
        // Message and home are the only entries left visible; their listeners are set again on
        // every open, and each one navigates and then dismisses the popup.
        RelativeLayout menuMessage = (RelativeLayout) mMenuView.findViewById(R.id.rl_menu_message);
        RelativeLayout menuHome = (RelativeLayout) mMenuView.findViewById(R.id.rl_menu_home);
        menuMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = RouteIntents.messageIntent(RatingActivity.this);
                ChatNavigator.startActivity(RatingActivity.this, intent);
                mMenuPopup.dismiss();
            }
        });
        menuHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatNavigator.goHome(RatingActivity.this, 0);
                mMenuPopup.dismiss();
            }
        });
        // Focusable and outside-touchable with a non-null background lets a tap outside the popup
        // or the back key dismiss it.
        mMenuPopup.setFocusable(true);
        mMenuPopup.setTouchable(true);
        mMenuPopup.setOutsideTouchable(true);
        mMenuPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        // Shifted 90dp to the left of the anchor so the 120dp popup stays on screen under the
        // right-hand top bar button.
        PopupUtils.showPopupAsDropDown(this, mMenuPopup, view, -CommonUtil.dip2px(this, 90f), 0);
        mMenuPopup.update();
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        // Without products no form can be built; orderDetailListener calls this method again once
        // the response supplies them, so the views are set up only once products exist.
        if (products == null) {
            return;
        }
        mTopBar = (SimpleTopBar) findViewById(R.id.top_bar);
        setupTopBar(mTopBar);
        // For "c2c" orders the seller header is made visible and filled with the nick and avatar
        // read in initData or from the order detail.
        if (TextUtils.equals(eventType, "c2c")) {
            messageLayout = (RelativeLayout) findViewById(R.id.msg_rl);
            messageLayout.setVisibility(View.VISIBLE);
            sellerAvatarView = (CircleImageView) findViewById(R.id.saler_avatar);
            sellerNameView = (TextView) findViewById(R.id.saler_name);
            sellerNameView.setText(sellerNick);
            //头像
            ImageRequest avatarRequest = ImageLoader.with(this).load(sellerAvatar);
            avatarRequest.imageType = 2;
            avatarRequest.placeholderRes = Integer.MIN_VALUE;
            avatarRequest.into(sellerAvatarView);
        }
        // 初始化订单确认成功页
        confirmSuccessLayout = (LinearLayout) findViewById(R.id.ll_confirm_success);
        confirmTitleView = (TextView) findViewById(R.id.tv_confirm_title);
        confirmMarkView = (TextView) findViewById(R.id.tv_confirm_mark);

        // The banner's title and mark text come straight from the intent extras; without the flag
        // the banner stays hidden.
        if (getIntent().getBooleanExtra("confirm_order", false)) {
            String confirmTitle = getIntent().getStringExtra("confirm_title");
            String confirmMark = getIntent().getStringExtra("confirm_mark");
            confirmTitleView.setText(confirmTitle);
            confirmMarkView.setText(confirmMark);
            confirmSuccessLayout.setVisibility(View.VISIBLE);
        } else {
            confirmSuccessLayout.setVisibility(View.GONE);
        }

        scrollView = (ScrollView) findViewById(R.id.sv_main);
        productContainer = (LinearLayout) findViewById(R.id.ll_products_container);
        sellerRatingBar = (RatingBar) findViewById(R.id.rb_seller);
        shipmentRatingBar = (RatingBar) findViewById(R.id.rb_shipment);

        submitButton = (Button) findViewById(R.id.btn_submit);
        // The selector reacts to the selected state set by updateSubmitState; the button stays
        // clickable either way, and submitRating does its own checks.
        submitButton.setBackgroundResource(R.drawable.selector_submit_big_rating);
        sellerRatingBar.setOnRatingBarChangeListener(ratingChangeListener);
        shipmentRatingBar.setOnRatingBarChangeListener(ratingChangeListener);

        adsImageView = (ImageView) findViewById(R.id.img_ads);
        // Keeps a 640:100 aspect ratio from the screen width using integer division, e.g. 1080px
        // wide gives 108000 / 640 = 168px high.
        adsImageView.getLayoutParams().height = CommonUtil.getScreenWidth(this) * 100 / 640;
        // 获取控件对象
        messageLayout = (RelativeLayout) findViewById(R.id.msg_rl);

        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Packs the seller's nick, avatar and uid into chat parameters and opens the route
                // resolved by HBRouter; CLEAR_TOP reuses a chat activity already on the stack
                // instead of stacking another.
                C2CIMParams params = new C2CIMParams();
                params.setmNick(sellerNick);
                params.setmAvater(sellerAvatar);
                params.setmUid(sellerUid);
                params.setmServerEntry(2);
                params.setNeedVerification(true);
                Intent intent = new Intent();
                intent.setClass(RatingActivity.this, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/im/chat"));
                intent.putExtra("param", params);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ChatNavigator.startActivity(RatingActivity.this, intent);
            }
        });

        shipmentTextView = (TextView) findViewById(R.id.rating_shiopment_text);

        sellerTextView = (TextView) findViewById(R.id.rating_seller_text);

        packLayout = (RelativeLayout) findViewById(R.id.rl_minebex_pack);
        packTipImage = (ImageView) findViewById(R.id.iv_pack_tip);
        packRadioGroup = (RadioGroup) findViewById(R.id.rg_pack_selections);
        // Changing the packing choice can complete or break the form, so the button state is
        // recomputed.
        packRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                updateSubmitState();
            }
        });
        // Opens a fixed help page in the app's web view; any exception from starting it is caught
        // and printed so a failed launch leaves the form open.
        packTipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = RouteIntents.webviewIntent(RatingActivity.this);
                intent.putExtra("url", "http://mp.shop.example/hms2_page_n/G20/cptz.html.rtf");
                intent.putExtra("title", "乐乐统一包装");
                try {
                    startActivity(intent);
                    overridePendingTransition(com.valsaro.minebex.base.R.anim.push_left_in, com.valsaro.minebex.base.R.anim.hold);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Non-"c2c" orders replace the layout's button label.
        if (!TextUtils.equals(eventType, "c2c")) {
            submitButton.setText("发表评价");
        }

        // Shows whatever ads the manager already holds; a later AdsTypeConfig event can load them
        // again.
        loadAds();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRating();
            }
        });
        // Runs last because the rows use productContainer and the shared listeners set up above.
        initProductItems();
    }

    /**
     * 启动摄像头拍照
     */
    final void launchImageCapture(Activity activity, int groupId, int iconId) {
        // The camera writes its photo to a fixed file in Consts.tmpDir, exposed through
        // CommonFileProvider, so each capture replaces the previous file. The request code encodes
        // the group, source type 1 and the image slot for onActivityResult to decode.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File mPictureFile = new File(Consts.tmpDir, "upload.jpg");
        Uri uri = CommonFileProvider.getShareUri(this, mPictureFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        ChatNavigator.startActivityForResult(activity, intent, UploadImageManager.encodeRequestCode(groupId,
                1,
                iconId));
    }

    /**
     * 摄像头权限返回
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are passed on to CameraPermissionHelper2 unchanged, together with
        // this activity.
        CameraPermissionHelper2.onCameraPermissionResult(this, requestCode, grantResults);
    }

    // Inflates one row per product and fills four parallel lists in product order, so index i in
    // each list, the holder's groupId and products.get(i) all refer to the same product. On null
    // or empty products the lists stay null.
    private void initProductItems() {
        if (products == null || products.isEmpty()) {
            return;
        }
        productRatingBars = new ArrayList<>(products.size());
        productCommentViews = new ArrayList<>(products.size());
        productImageHolders = new ArrayList<>(products.size());
        worthyRadioGroups = new ArrayList<>(products.size());
        for (int i = 0; i < products.size(); i++) {
            Product product = products.get(i);
            View productItemView = LayoutInflater.from(this).inflate(R.layout.item_rating_product_martshow,
                    productContainer,
                    false);
            CustomImageView productImageView = (CustomImageView) productItemView.findViewById(R.id.img_product);
            ImageRequest imageRequest = ImageLoader.with(this)
                    .load(product.mImage);
            imageRequest.imageType = 2;
            imageRequest.into(productImageView);

            RatingBar productRatingBar = (RatingBar) productItemView.findViewById(R.id.rb_rating);
            productRatingBar.setOnRatingBarChangeListener(ratingChangeListener);
            productRatingBars.add(productRatingBar);

            EditText productCommentView = (EditText) productItemView.findViewById(R.id.et_rating);
            productCommentView.addTextChangedListener(commentWatcher);
            productCommentViews.add(productCommentView);
            //用来记录图片
            currentImageHolder = new UploadImageManager();
            currentImageHolder.addImageView((UploadImageView) productItemView.findViewById(R.id.uiv_image_0));
            currentImageHolder.addImageView((UploadImageView) productItemView.findViewById(R.id.uiv_image_1));
            currentImageHolder.addImageView((UploadImageView) productItemView.findViewById(R.id.uiv_image_2));
            currentImageHolder.addImageView((UploadImageView) productItemView.findViewById(R.id.uiv_image_3));
            currentImageHolder.addImageView((UploadImageView) productItemView.findViewById(R.id.uiv_image_4));
            // 初始情况下只有第一个可用
            currentImageHolder.getImageView(0).setState(UploadStatus.Ready);
            // groupId equals the row index, which is how request codes and saved "image_" keys
            // find this holder again.
            currentImageHolder.groupId = i;
            currentImageHolder.cameraListener = imageActionListener;
            productImageHolders.add(currentImageHolder);

            RadioGroup worthyRadioGroup = (RadioGroup) productItemView.findViewById(R.id.rg_worthy_selections);
            ImageView heartView = (ImageView) productItemView.findViewById(R.id.iv_worthy_heart);
            // The heart icon is stored in the group's tag so the listener below updates the icon
            // of its own row instead of a captured variable.
            worthyRadioGroup.setTag(heartView);
            worthyRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                /**
                 * get view from tag of group to set the heart icon
                 */
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                    // Only the yes and no buttons change the icon; any other id, such as -1 after
                    // the check is cleared, leaves it as it is but still refreshes the button
                    // state.
                    if (checkId == R.id.rb_worthy_yes && radioGroup.getTag() != null) {
                        ImageView heartView = (ImageView) radioGroup.getTag();
                        heartView.setImageResource(R.drawable.trade_ic_feedback_heart_good);
                    } else if (checkId == R.id.rb_worthy_no && radioGroup.getTag() != null) {
                        ImageView heartView = (ImageView) radioGroup.getTag();
                        heartView.setImageResource(R.drawable.trade_ic_feedback_heart_bad);
                    }
                    updateSubmitState();
                }

            });
            worthyRadioGroups.add(worthyRadioGroup);

            productContainer.addView(productItemView);
        }
    }

    // A slot's camera request is passed to CameraPermissionHelper2 together with the slot's group
    // and item ids.
    private UploadImageManager.CameraPickListener imageActionListener = new UploadImageManager.CameraPickListener() {
        @Override
        public void onCameraPick(Activity activity, int groupId, int itemId) {
            CameraPermissionHelper2.proceedWithCamera(RatingActivity.this, activity, groupId, itemId);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are logged and dropped, so the slot keeps its previous
        // state.
        if (resultCode != RESULT_OK) {
            LogUtils.warn("sam", "not ok activity result. requestCode:" + requestCode);
            return;
        }
        // 请求码中包含分组号(/1000)与图片序号(%100)
        int sourceType = UploadImageManager.getSourceType(requestCode);
        // Source type 2 results are not stored here: the data URI goes to the image check screen,
        // which is started with the same group and slot but source type 3 so its result returns
        // through this method.
        if (sourceType == 2) {
            Intent intent = RouteIntents.imageCheckIntent(RatingActivity.this);
            intent.putExtra("url_key_for_data", data.getDataString());
            ChatNavigator.startForResult(RatingActivity.this,
                    intent,
                    UploadImageManager.encodeRequestCode(requestCode / 1000,
                            3,
                            requestCode % 100));
            return;
        }
        // Results that arrive before the form exists are dropped. The group must be an index into
        // productImageHolders, e.g. code 1203 gives group 1203 / 1000 = 1 and slot 1203 % 100 = 3.
        if (productImageHolders != null) {
            int groupId = requestCode / 1000;
            // A slot with no image view throws in debug builds and is ignored otherwise.
            if (productImageHolders.get(groupId).getImageView(requestCode % 100) == null) {
                if (LogUtils.isDebug) {
                    throw new RuntimeException("invalid request code");
                }
                return;
            }

            // The holder receives the full request code, not just the slot, together with the
            // returned data.
            productImageHolders.get(groupId).onImagePicked(requestCode, data);
        }
    }

    /**
     * 检查用户是否有填数据
     *
     * @return 有输入时返回true，否则false
     */
    private boolean hasUnsavedInput() {
        // Returns true when any product rating is anything other than 5 stars (the cast truncates,
        // so 4.5 counts as 4), any comment is non-empty, any worthy choice is made, seller or
        // shipment stars are above 0, or a pack choice is made while the pack section is visible.
        if (products == null) {
            return false;
        }
        int count = products == null ? 0 : products.size();
        for (int i = 0; i < count; i++) {
            if (productRatingBars != null && i < productRatingBars.size() && (int) productRatingBars.get(i).getRating() != 5) {
                return true;
            }
            if (productCommentViews != null
                    && i < productCommentViews.size()
                    && !TextUtils.isEmpty(productCommentViews.get(i).getText().toString())) {
                return true;
            }
            if (worthyRadioGroups != null && i < worthyRadioGroups.size() && worthyRadioGroups.get(i).getCheckedRadioButtonId() >= 0) {
                return true;
            }
        }
        // Seller and shipment bars exist here because initViews has run whenever products is
        // non-null.
        if ((int) sellerRatingBar.getRating() > 0) {
            return true;
        }
        if ((int) shipmentRatingBar.getRating() > 0) {
            return true;
        }
        return packLayout.getVisibility() == View.VISIBLE && packRadioGroup.getCheckedRadioButtonId() >= 0;
    }

    // "Next time" finishes the activity and drops the input; "go to rating" runs submitRating,
    // which may only flag the first missing field and leave the form open.
    private void showExitDialog() {
        HBDialog.Builder dialogBuilder = new HBDialog.Builder(this);
        dialogBuilder.setTitle(R.string.dialog_title_notice);
        dialogBuilder.setTitleColor(Color.parseColor("#3d3d3d"));
        dialogBuilder.setMessage(R.string.dialog_message_no_rating);
        dialogBuilder.setMessageColor(Color.parseColor("#3d3d3d"));
        dialogBuilder.setNegativeTextColor(Color.parseColor("#ff4965"));
        dialogBuilder.setPositiveTextColor(Color.parseColor("#ff4965"));
        dialogBuilder.setNegativeButton(R.string.rating_next, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialogBuilder.setPositiveButton(R.string.go_to_rating, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitRating();
            }
        });
        dialogBuilder.show();
    }

    // Parallel per-product lists built in initProductItems and indexed by product position; they
    // stay null until the form exists.
    private List<RatingBar> productRatingBars;
    private List<EditText> productCommentViews;
    private List<UploadImageManager> productImageHolders;
    // Holds the whole restored Bundle until orderDetailListener builds the holders, then it is
    // cleared.
    private Bundle pendingImageState; // 商品加载完成前恢复的图片信息
    private UploadImageManager currentImageHolder;
    private RadioGroup packRadioGroup;
    private ImageView packTipImage;
    private List<RadioGroup> worthyRadioGroups;

    // One listener shared by the seller bar, the shipment bar and every product bar.
    private RatingBar.OnRatingBarChangeListener ratingChangeListener = new RatingBar.OnRatingBarChangeListener() {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            updateSubmitState();
        }
    };
    // Shared by every product comment field; only afterTextChanged acts, once per edit.
    private TextWatcher commentWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    };

    // Sums getTop up the parent chain until reaching scrollView to get the view's offset in the
    // scrolled content, so v must be inside scrollView. E.g. tops of 40, 300 and 120 give 460;
    // with scrollY 0 and height 400, 460 is below 400, so it scrolls to 460.
    private void scrollToView(View v) {
        int scrollY = scrollView.getScrollY();
        int scrollBottom = scrollY + scrollView.getHeight();
        int top = 0;
        View curView = v;
        while (curView != scrollView) {
            top += curView.getTop();
            curView = (View) curView.getParent();
        }

        // check if scroll needed
        if (top < scrollY || (top + v.getHeight()) > (scrollBottom)) {
            scrollView.smoothScrollTo(0, top);
        }
    }

    // Set only when collectItemRates completes: true when no product has 2 stars or fewer.
    private boolean allRatingsPositive;
    // Rebuilt by each collectItemRates call in product order and passed to the review screen as
    // "userdata" after a successful post.
    private List<AddRatingRequest.ItemRate> itemRates;

    // Checks products in order: a nonzero rating, a non-empty comment, at least 5 characters and a
    // worthy choice. The first failure shakes that field, scrolls to it and returns null, so only
    // one problem is flagged per attempt. Otherwise builds the item rates keyed by each product's
    // mOIId, so two products sharing an mOIId keep only the later entry in the map.
    private Map<Integer, AddRatingRequest.ItemRate> collectItemRates() {
        Map<Integer, AddRatingRequest.ItemRate> itemRateMap = new HashMap<>();
        itemRates = new ArrayList<>();
        boolean allGood = true;
        for (int i = 0; i < products.size(); i++) {
            if ((int) productRatingBars.get(i).getRating() == 0) {
                productRatingBars.get(i).startAnimation(AnimationUtils.loadAnimation(this, R.anim.aftersale_shake));
                com.dovar.dtoast.c.a(this, getString(R.string.toast_no_rating));
                scrollToView(productRatingBars.get(i));
                return null;
            }
            if (TextUtils.isEmpty(productCommentViews.get(i).getText().toString())) {
                productCommentViews.get(i).startAnimation(AnimationUtils.loadAnimation(this, R.anim.aftersale_shake));
                com.dovar.dtoast.c.a(this, getString(R.string.toast_no_comment));
                scrollToView(productCommentViews.get(i));
                return null;
            }

            // Counts chars, so a 4-character comment fails and a 5-character one passes.
            if (productCommentViews.get(i).getText().length() < 5) {
                productCommentViews.get(i).startAnimation(AnimationUtils.loadAnimation(this, R.anim.aftersale_shake));
                com.dovar.dtoast.c.a(this, getString(R.string.toast_text_not_enough_mart));
                scrollToView(productCommentViews.get(i));
                return null;
            }
            if (worthyRadioGroups.get(i).getCheckedRadioButtonId() == -1) {
                worthyRadioGroups.get(i).startAnimation(AnimationUtils.loadAnimation(this, R.anim.aftersale_shake));
                com.dovar.dtoast.c.a(this, getString(R.string.toast_no_worthy_choose));
                scrollToView(worthyRadioGroups.get(i));
                return null;
            }
            AddRatingRequest.ItemRate itemRate = new AddRatingRequest.ItemRate();
            itemRate.star = (int) productRatingBars.get(i).getRating();
            itemRate.comment = productCommentViews.get(i).getText().toString();
            itemRate.imgs = AddRatingRequest.buildImgs(productImageHolders.get(i).getFilePaths());
            // Only the yes button gives 1; the no button gives 0.
            itemRate.is_worthy = worthyRadioGroups.get(i).getCheckedRadioButtonId() == R.id.rb_worthy_yes ? 1 : 0;
            // key is OIId
            itemRateMap.put(products.get(i).mOIId, itemRate);
            // Inserting at i appends, because each earlier index was filled in the same pass.
            itemRates.add(i, itemRate);
            // Stars are truncated before comparing, so 2 or fewer (e.g. 2.5 → 2) clears allGood
            // while 3 keeps it.
            if ((int) productRatingBars.get(i).getRating() <= 2) {
                allGood = false;
            }
        }
        allRatingsPositive = allGood;
        return itemRateMap;
    }

    /**
     * ON SAVE STATE
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.debug("sam", "onSaveInstanceState");
        if (productImageHolders != null) {
            for (int i = 0; i < productImageHolders.size(); i++) {
                UploadImageManager holder = productImageHolders.get(i);
                outState.putParcelableArrayList("image_" + i, holder.getImageInfos());
            }
        }
    }

    /**
     * ON RESTORE STATE
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // Images are restored now if productImageHolders was already built in onCreate. If
        // products come from the network, no holders exist yet and the saved images are kept
        // until the order detail has built them.
        if (productImageHolders != null) {
            LogUtils.debug("sam", "onRestoreInstanceState,size=" + productImageHolders.size());
            for (int i = 0; i < productImageHolders.size(); i++) {
                productImageHolders.get(i).restoreImageInfos(state.getParcelableArrayList("image_" + i));
            }
        } else {
            pendingImageState = state;
        }
    }

    @Override
    public void onBackPressed() {
        if (hasUnsavedInput()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 请求的service对象
     */
    private GetOrderDetailRequest orderDetailRequest;
    private AddRatingRequest addRatingRequest;

    // The loading dialog is shown only while the form is unbuilt, but the order detail is fetched
    // on every resume, so the pack section's visibility is refreshed after returning from the
    // camera or other screens.
    @Override
    public void onResume() {
        super.onResume();
        if (products == null) {
            showLoadingDialog();
        }
        getOrderDetail();
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetail() {
        // An unfinished earlier request is finished first so only the latest response reaches
        // orderDetailListener.
        String oid = orderId;
        if (orderDetailRequest != null && !orderDetailRequest.isFinished) {
            orderDetailRequest.finish();
        }
        orderDetailRequest = new GetOrderDetailRequest();
        orderDetailRequest.mUrlParams.put("oid", oid);
        orderDetailRequest.setRequestListener(orderDetailListener);
        addRequestToQueue(orderDetailRequest);
    }

    private ResultCallback<OrderDetail> orderDetailListener = new ResultCallback<OrderDetail>() {
        @Override
        public void onSuccess(OrderDetail od) {
            // A null detail leaves the screen unchanged; onComplete still dismisses the loading
            // dialog.
            if (od != null) {
                // Runs only while products is null, so a form built from intent extras is never
                // rebuilt or overwritten by later responses.
                if (null == products) {// 如果是第一次获取订单详情，初始化界面
                    products = od.mProducts;
                    eventType = od.mEventType;
                    opText = od.mOpText;
                    if (TextUtils.equals(eventType, "c2c")) {
                        // For "c2c" orders the seller profile is read without a null check, so
                        // such responses must include it.
                        sellerUid = od.mSellerProfile.mUid;
                        sellerAvatar = od.mSellerProfile.mAvatar;
                        sellerNick = od.mSellerProfile.mNick;
                    }
                    initViews();
                    if (pendingImageState != null && productImageHolders != null) {
                        // Restores groups from index 0 upward and stops at the first missing key
                        // or when the holders run out.
                        for (int i = 0; i < productImageHolders.size() && pendingImageState.containsKey("image_" + i); i++) {
                            productImageHolders.get(i).restoreImageInfos(pendingImageState.getParcelableArrayList("image_" + i));
                        }
                        pendingImageState = null;
                    }
                }
                // Applied on every successful response, including ones for a form built from
                // intent extras.
                if (od.mShowPackingRate) {
                    packLayout.setVisibility(View.VISIBLE);
                } else {
                    packLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    @Override
    public void onDestroy() {
        // Pending uploads are cancelled for every product holder before EventBus stops delivering
        // events to this activity.
        super.onDestroy();
        if (productImageHolders != null) {
            for (UploadImageManager holder : productImageHolders) {
                holder.cancelUpload();
            }
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 更新提交按钮状态
     * 在表单项改变时调用该方法
     */
    void updateSubmitState() {
        boolean allSet = true;
        // With products null the loop is skipped, and the product lists are non-null whenever
        // products is non-empty because initViews builds them in the same pass.
        int count = products == null ? 0 : products.size();
        for (int i = 0; i < count; i++) {
            if ((int) productRatingBars.get(i).getRating() == 0) {
                allSet = false;
                break;
            }
            if (TextUtils.isEmpty(productCommentViews.get(i).getText().toString())) {
                allSet = false;
                break;
            }
            if (productCommentViews.get(i).getText().length() < 5) {
                allSet = false;
                break;
            }
            if (worthyRadioGroups.get(i).getCheckedRadioButtonId() == -1) {
                allSet = false;
                break;
            }
        }
        if ((int) sellerRatingBar.getRating() == 0) {
            allSet = false;
        }
        if ((int) shipmentRatingBar.getRating() == 0) {
            allSet = false;
        }
        if (packLayout.getVisibility() == View.VISIBLE && packRadioGroup.getCheckedRadioButtonId() == -1) {
            allSet = false;
        }
        if (allSet) {
            submitButton.setSelected(true);
        } else {
            submitButton.setSelected(false);
        }
    }

    /**
     * 提交评论请求
     */
    void submitRating() {
        Map<Integer, AddRatingRequest.ItemRate> itemRateMap = collectItemRates();
        if (itemRateMap == null || itemRateMap.isEmpty()) {
            return;
        }
        if ((int) sellerRatingBar.getRating() == 0) {
            sellerRatingBar.startAnimation(AnimationUtils.loadAnimation(RatingActivity.this, R.anim.aftersale_shake));
            scrollToView(sellerRatingBar);
            com.dovar.dtoast.c.a(this, RatingActivity.this.getString(R.string.toast_no_rating_seller));
            return;
        }
        if ((int) shipmentRatingBar.getRating() == 0) {
            shipmentRatingBar.startAnimation(AnimationUtils.loadAnimation(RatingActivity.this, R.anim.aftersale_shake));
            scrollToView(shipmentRatingBar);
            com.dovar.dtoast.c.a(RatingActivity.this, RatingActivity.this.getString(R.string.toast_no_rating_shipment));
            return;
        }
        if (packLayout.getVisibility() == View.VISIBLE && packRadioGroup.getCheckedRadioButtonId() == -1) {
            packRadioGroup.startAnimation(AnimationUtils.loadAnimation(RatingActivity.this, R.anim.aftersale_shake));
            scrollToView(packRadioGroup);
            com.dovar.dtoast.c.a(RatingActivity.this, RatingActivity.this.getString(R.string.toast_no_pack_selected));
            return;
        }

        if (addRatingRequest == null || addRatingRequest.isFinished) {
            analyse("订单评价_发布点击");
            addRatingRequest = new AddRatingRequest();
            addRatingRequest.mEntityParams.put("oid", orderId);
            // 1 only when the yes button is checked, so a hidden pack section is always sent as 0.
            addRatingRequest.mEntityParams.put("packing_rate", packRadioGroup.getCheckedRadioButtonId() == R.id.rb_pack_yes ? 1 : 0);
            addRatingRequest.mEntityParams.put("shipping_rate", (int) sellerRatingBar.getRating());
            addRatingRequest.mEntityParams.put("shipment_rate", (int) shipmentRatingBar.getRating());
            // item_rate is the map keyed by mOIId serialized to JSON, not the ordered itemRates
            // list.
            addRatingRequest.mEntityParams.put("item_rate", JsonUtils.toJson(itemRateMap));
            addRatingRequest.setRequestListener(addRatingListener);
            RatingActivity.this.addRequestToQueue(addRatingRequest);
            showLoadingDialog("正在加载...");
        }
    }

    // 发表新的评论
    private ResultCallback<RatingData> addRatingListener = new SimpleListener<RatingData>() {

        @Override
        public void onSuccess(RatingData ratingData) {
            if (ratingData.success) {
                EventBus.getDefault().post(new MessageHolder(orderId));
                String share = SecurityUtils.decrypt(ratingData.shareData);
                if (TextUtils.equals(eventType, "c2c")) {
                    Intent timelineShareIntent = new Intent(RatingActivity.this, SuccessForShareActivity.class);
                    timelineShareIntent.putExtra("title", "评价成功");
                    timelineShareIntent.putExtra("bar_title", "评价");
                    timelineShareIntent.putExtra("event_type", eventType);
                    timelineShareIntent.putExtra("moment_id", ratingData.moment_id);
                    ChatNavigator.startActivity(RatingActivity.this, timelineShareIntent);
                    finish();
                } else {
                    Intent reviewintent = new Intent(RatingActivity.this, EvlauateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userdata", (Serializable) itemRates);
                    reviewintent.putParcelableArrayListExtra("products", (ArrayList) products);
                    reviewintent.putExtra("share", share);
                    reviewintent.putExtra("oid", orderId);
                    reviewintent.putExtra("ratdata", ratingData);
                    reviewintent.putExtras(bundle);
                    startActivity(reviewintent);
                    finish();
                }
            } else {
                com.dovar.dtoast.c.a(RatingActivity.this, ratingData.message);
            }
        }

        @Override
        public void onComplete() {
            // The loading dialog from submitRating is dismissed after the parent listener's
            // onComplete runs.
            super.onComplete();
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    // Clears existing views first so setting up again does not duplicate buttons; the title uses
    // opText when present.
    private void setupTopBar(SimpleTopBar topBar) {
        topBar.clearViews();

        // 标题栏按钮显示配置
        topBar.setMiddleTextViewVisible(true);
        topBar.setLeftViewVisible(true);
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setBackgroundResource(R.color.white);
        topBar.setTitleColorResource(R.color.text_main_33);
        if (!TextUtils.isEmpty(opText)) {
            topBar.setMiddleText(opText);
        } else {
            topBar.setMiddleText("评价有奖");
        }
        // Ids 1 (back) and 2 (more) are what onTopBarSelected switches on.
        topBar.addLeftView(1, R.drawable.ic_actbar_back, 0, R.drawable.mypage_btn_pressed);
        topBar.addRightView(2, R.drawable.ic_c2c_actbar_more, 0, R.drawable.mypage_btn_pressed);
    }

    @Override
    public void onTopBarSelected(View view) {
        switch (view.getId()) {
            case 1:
                if (hasUnsavedInput()) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            case 2:
                if (mMenuPopup != null && mMenuPopup.isShowing()) {
                    mMenuPopup.dismiss();
                } else {
                    popMoreMenu(view);
                }
                break;
        }
    }
}
