/*
 * Runs the screen for publishing a new product material post, or editing an existing one, made of
 * a description of up to 200 characters, a set of images or one video, and a linked product.
 * onCreate reads the intent flags, wires the views and the thumbnail grid adapter, restores any
 * draft stored for the current productId, and sends a promote request whose listener fills in the
 * product card and the image and video upload rules. The publish click checks each rule in turn
 * and hands off to submitEdit or submitAdd; in video mode these may first upload a frame of the
 * video before queueing the request. Drafts are kept in one encrypted preference map keyed by
 * productId and capped at 10 entries, written from the exit dialog and from onSaveInstanceState.
 * Picker results arrive in onActivityResult under request code 1002, and a chosen product arrives
 * as a PublishProductSelectedEvent on the EventBus.
 */
package com.valsaro.beishop.home.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.NetworkTypeChecker;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.dialog.BdCommonDialog;
import com.valsaro.beishop.bdbase.event.PublishProductSelectedEvent;
import com.valsaro.beishop.bdbase.model.BdPublishImgInfo;
import com.valsaro.beishop.bdbase.utils.ImageUploader;
import com.valsaro.beishop.bdbase.utils.video.VideoFrameExtractor;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.PdtMaterialPublishThumbAdapter;
import com.valsaro.beishop.home.detail.model.MaterialItemAddResult;
import com.valsaro.beishop.home.detail.model.MaterialPromote;
import com.valsaro.beishop.home.detail.model.PdtMaterialPublishModel;
import com.valsaro.beishop.home.detail.model2.TabMarker;
import com.valsaro.beishop.home.detail.request.MaterialItemAddRequest;
import com.valsaro.beishop.home.detail.request.MaterialItemEditRequest;
import com.valsaro.beishop.home.detail.request.MaterialPromoteGetRequest;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布商品素材页面
 *
 */
@Router(value = "bd/material/publish", bundleName = "Home", login = true)
@TrackingConfig(name = "素材上传")
public class PdtMaterialPublishActivity extends BdBaseActivity {
    /**
     * Kept as a field so the upload callback in submitAdd can set the video image on this same
     * request before queueing it.
     */
    MaterialItemAddRequest addRequest;
    /**
     * Holds the image and video items shown in the grid; validation, draft saving and both submit
     * methods all read from it.
     */
    PdtMaterialPublishThumbAdapter thumbAdapter;
    // 缩略图
    @BindView
    RecyclerView mRvThumbNailImg;
    // 描述
    @BindView
    EditText mEditDesc;
    @BindView
    TextView mTvCommentNumber;
    @BindView
    TextView mBtnPublish;
    /**
     * True while the description is non-empty; set in afterTextChanged and read by
     * onSaveInstanceState and confirmExit to decide whether a draft is worth keeping.
     */
    boolean hasInput;
    @BindView
    LinearLayout mLlSync;
    @BindView
    CheckBox mCheckBox;
    // 底部商品信息区域
    @BindView
    RelativeLayout mRlProduct;
    @BindView
    ImageView mIvProduct;
    @BindView
    TextView mTvProductTitle;
    @BindView
    PriceTextView mTvProductPrice;
    @BindView
    TextView mTvDel;  // 删除商品
    @BindView
    TextView mTvReplace;  // 替换商品
    @BindView
    HBTopbar mTopBar;
    @BindView
    LinearLayout mLlAddProduct;
    @BindView
    TextView mTvImgTip;

    /**
     * Stays null until the promote response supplies it; the publish click then fills missing
     * limits with defaults, minimum 1 and maximum 9.
     */
    public MaterialPromote.ImgRule imgRule;
    /**
     * Either set from the promote response, or created by onAddVideo with 8 to 300 second limits
     * if the picker opens first.
     */
    public MaterialPromote.VideoRule videoRule;
    private MaterialPromoteGetRequest promoteRequest;
    /**
     * Only passed on to the thumbnail adapter's constructor.
     */
    private boolean isVideoType;

    /**
     * Sent with the promote request, with the add request and with every tracking event.
     */
    String iid;
    String productId;//商品id
    /**
     * Sent as share_id by submitEdit to name the material being edited.
     */
    String shareId;
    /**
     * In edit mode, shows the sync row and makes submitEdit send sync_moment.
     */
    boolean needForward;
    // 计算 content 的长度
    int textLength = 0;
    /**
     * afterTextChanged trims any text beyond this count, so the description never stays above 200
     * characters.
     */
    private final int maxLength = 200;//发布最大字数
    boolean editMode = false; // 是否是编辑模式，编辑商品
    /**
     * When set, the delete and replace buttons are hidden and submitAdd adds share_source 7.
     */
    boolean isFqb = false;  //是否是返券宝素材


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_material_publish);
        setSwipeBackEnable(false);
        // The isRegistered guard prevents a second registration; onDestroy unregisters, and
        // onEventMainThread is the handler that gets events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        productId = getIntent().getStringExtra("product_id");
        iid = getIntent().getStringExtra("iid");
        shareId = getIntent().getStringExtra("share_id");
        // Each flag is true when the extra is either the int 1 or the string "1". For example,
        // is_fqb sent as the string "1" makes getIntExtra return its default 0, but the string
        // comparison still gives true.
        isFqb = getIntent().getIntExtra("is_fqb", 0) == 1 || TextUtils.equals(getIntent().getStringExtra("is_fqb"), "1");
        isVideoType = getIntent().getIntExtra("is_video_type", 0) == 1 || TextUtils.equals(getIntent().getStringExtra("is_video_type"), "1");
        needForward = getIntent().getIntExtra("need_forward", 0) == 1 || TextUtils.equals(getIntent().getStringExtra("need_forward"), "1");
        String editModeStr = getIntent().getStringExtra("edit_mode");
        // Only the string "1" turns edit mode on; an int extra named edit_mode is not read here.
        editMode = !TextUtils.isEmpty(editModeStr) && TextUtils.equals("1", editModeStr);

        // This icon listener finishes the activity directly, while the listener set later on left
        // child 2 goes through confirmExit.
        mTopBar.setLeftIcon(R.drawable.ic_nav_back, new HBTopbar.TopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                finish();
            }
        });
        // 描述
        mTvCommentNumber.setText(textLength + "/" + maxLength);
        mEditDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves the length for the counter and for the hasInput flag, which drafts depend
                // on.
                textLength = s.length();
                hasInput = textLength != 0;

                // Say a paste brings the text to 205 characters. Then 205 > 200, and delete(200,
                // 205) removes the last 5. The delete runs this watcher again with a length of
                // 200, which sets textLength back to 200 before the outer call updates the
                // counter.
                if (textLength > maxLength) {
                    // The current top activity is used when there is one; otherwise the
                    // application context is passed.
                    Activity topAct = MinebexApp.getCurrentActivity();
                    if (topAct != null) {
                        com.dovar.dtoast.c.a(topAct, "已输入" + maxLength + "字，不能继续输入！");
                    } else {
                        com.dovar.dtoast.c.a(MinebexApp.getApplication(), "已输入" + maxLength + "字，不能继续输入！");

                    }
                    s.delete(maxLength, textLength);
                }
                mTvCommentNumber.setText(textLength + "/" + maxLength);
                // The button state is checked again after every edit, because it depends on the
                // description.
                updatePublishButton();
            }
        });

        // A tap on the field only logs a tracking event that carries the router and the iid.
        mEditDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("router", "bd/material/publish");
                map.put("iid", iid);
                AnalyseManager2.getTracker().onPageStartWithParams("素材描述输入", map);
            }
        });

        // With more than 4 lines, the parent is asked not to intercept touches so the field can
        // scroll its own text; the request is lifted on ACTION_UP. Returning false leaves the
        // usual text handling in place.
        mEditDesc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((v.getId() == R.id.et_comment)) {
                    if (mEditDesc.getLineCount() > 4) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if ((event.getAction() == MotionEvent.ACTION_UP)) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });

        // topbar
        mTopBar.setTitle("发布素材");
        // Back navigation through this top bar child asks about saving a draft, the same as the
        // system back key.
        mTopBar.findChild(Layout.LEFT, 2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });
        // The title child can be missing, so it is styled at 16sp bold only when it is found.
        TextView centerTv = (TextView) mTopBar.findChild(Layout.MIDDLE, 1);
        if (centerTv != null) {
            centerTv.setTextSize(16);
            centerTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        mBtnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: network, then some media, then a product, then uploads
                // still pending, then the image or video count rules. The first one that fails
                // stops the publish.
                if (!NetworkTypeChecker.isNetworkAvailable(mContext)) {
                    com.dovar.dtoast.c.a(PdtMaterialPublishActivity.this, MinebexApp.getApplication().getResources().getText(R.string.error_no_net).toString());
                    return;
                }

                // 检查是否有图片和商品
                if (thumbAdapter.getImgCount() == 0 && !thumbAdapter.hasVideo()) {
                    com.dovar.dtoast.c.a(PdtMaterialPublishActivity.this, "请选择图片或视频");
                    return;
                }

                if (TextUtils.isEmpty(productId)) {
                    com.dovar.dtoast.c.a(PdtMaterialPublishActivity.this, "请选择商品");
                    return;
                }

                // Publishing is blocked while any image is still being uploaded.
                if (thumbAdapter.hasPendingImg()) {
                    com.dovar.dtoast.c.a(PdtMaterialPublishActivity.this,
                            MinebexApp.getApplication().getResources().getText(R.string.material_publish_img_uploading).toString());
                    return;
                }
                // Rules come from the promote response, and its limits may be missing or zero. For
                // example, an imgRule with min 0 and max 0 becomes min 1 and max 9. These shared
                // fields are changed directly, so the defaults stay for later clicks.
                if (imgRule == null) {
                    imgRule = new MaterialPromote.ImgRule();
                }
                if (videoRule == null) {
                    videoRule = new MaterialPromote.VideoRule();
                }
                imgRule.min = imgRule.min > 0 ? imgRule.min : 1;
                imgRule.max = imgRule.max > 0 ? imgRule.max : 9;
                if (TextUtils.isEmpty(imgRule.minToast)) {
                    imgRule.minToast = "上传图片才可以发布哦~";
                }

                if (TextUtils.isEmpty(imgRule.maxToast)) {
                    imgRule.maxToast = "素材图片最多9张哦~";
                }

                // Both video limits default to 1 when they are zero or less.
                videoRule.min = videoRule.min > 0 ? videoRule.min : 1;
                videoRule.max = videoRule.max > 0 ? videoRule.max : 1;
                if (TextUtils.isEmpty(videoRule.minToast)) {
                    videoRule.minToast = "视频最多有一个";
                }

                if (TextUtils.isEmpty(imgRule.maxToast)) {
                    videoRule.maxToast = "视频最少有一个";
                }

                // A non-null image list is checked against the count range. An empty list fails
                // with minToast, since min is at least 1, and a list of 10 with max 9 fails with
                // maxToast. A null list goes to the video branch.
                if (thumbAdapter.getImageUrls() != null) {
                    if (thumbAdapter.getImageUrls().size() < imgRule.min) {
                        com.dovar.dtoast.c.a(PdtMaterialPublishActivity.this, imgRule.minToast);
                        return;
                    } else if (thumbAdapter.getImageUrls().size() > imgRule.max) {
                        com.dovar.dtoast.c.a(PdtMaterialPublishActivity.this, imgRule.maxToast);
                        return;
                    } else {
                        if (thumbAdapter.hasPendingImg()) {
                            com.dovar.dtoast.c.a(PdtMaterialPublishActivity.this, getResources().getString(R.string.failed_upload_img_exist_tip));
                            return;
                        }
                    }
                } else {
                    // In the video branch, a placeholder must exist and must report isUploaded;
                    // otherwise the video rule's upload tip is used, or a built-in default text.
                    if (thumbAdapter.addVideoPlaceholder == null) {
                        com.dovar.dtoast.c.a(PdtMaterialPublishActivity.this, "请选择图片或视频");
                        return;
                    }

                    if (!thumbAdapter.addVideoPlaceholder.isUploaded()) {
                        com.dovar.dtoast.c.a(PdtMaterialPublishActivity.this, TextUtils.isEmpty(videoRule.uploadFailTip) ? "有未上传成功的图片，请点击重新上传或删除~" : videoRule.uploadFailTip);
                        return;
                    }
                }

                // The tracking event below is logged after the request is dispatched, not after it
                // succeeds.
                if (editMode) {//商品编辑
                    submitEdit(PdtMaterialPublishActivity.this);
                } else {//发布商品
                    submitAdd(PdtMaterialPublishActivity.this);
                }

                Map<String, Object> map = new HashMap<>();
                map.put("router", "bd/material/publish");
                map.put("iid", iid);
                AnalyseManager2.getTracker().onPageStartWithParams("确定发布", map);
            }
        });

        // Creates Consts.tmpDir, along with any missing parent folders, when it is not there yet.
        File file = new File(Consts.tmpDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        // RecyclerView
        thumbAdapter = new PdtMaterialPublishThumbAdapter(this, null, iid, editMode, isVideoType);
        // Both callbacks start SelectPicActivity by class name with request code 1002, and
        // onActivityResult handles the paths it returns.
        thumbAdapter.listener = new PdtMaterialPublishThumbAdapter.OnAddClickListener() {
            @Override
            public void onAddImage() {
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), "com.valsaro.beishop.home.detail.selectpic.SelectPicActivity");
                // Passes the cap of 9 and the number of images already in the grid as extras.
                intent.putExtra("pick_extra_max_select_count", 9);
                intent.putExtra("pick_extra_has_select_count", thumbAdapter.getImgCount());
                intent.putExtra("is_select_video", false);
                startActivityForResult(intent, 1002);

                Map<String, Object> map = new HashMap<>();
                map.put("router", "bd/material/publish");
                map.put("iid", iid);
                AnalyseManager2.getTracker().onPageStartWithParams("添加图片", map);
            }

            @Override
            public void onAddVideo() {
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), "com.valsaro.beishop.home.detail.selectpic.SelectPicActivity");
                intent.putExtra("pick_extra_max_select_count", 9);
                intent.putExtra("pick_extra_has_select_count", thumbAdapter.getImgCount());
                intent.putExtra("is_select_video", true);
                // If no rule has come from the server yet, a fallback of 8 to 300 seconds is
                // built. It stays in videoRule, so the publish click later fills in its counts.
                if (videoRule == null) {
                    videoRule = new MaterialPromote.VideoRule();
                    videoRule.minTime = 8;
                    videoRule.maxTime = 300;
                    videoRule.minTimeToast = "视频时长少于8秒";
                    videoRule.maxTimeToast = "视频时长超过300秒";
                }
                // The picker receives the duration limits and their toast texts from whichever
                // rule is current.
                intent.putExtra("limit_video_time_size", videoRule.maxTime);
                intent.putExtra("limit_video_time_toast", videoRule.maxTimeToast);
                intent.putExtra("limit_video_time_min_size", videoRule.minTime);
                intent.putExtra("limit_video_time_min_toast", videoRule.minTimeToast);
                startActivityForResult(intent, 1002);
            }
        };
        // A vertical grid with 4 columns.
        mRvThumbNailImg.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        // Items get 10dp of space below them and 5dp shared across their two sides.
        SpacingDecoration spacingDecoration = new SpacingDecoration(CommonUtil.dpToPxAppContext(10), CommonUtil.dpToPxAppContext(5));
        mRvThumbNailImg.addItemDecoration(spacingDecoration);
        mRvThumbNailImg.setAdapter(thumbAdapter);

        // Opens the product search history route; the chosen product comes back as a
        // PublishProductSelectedEvent.
        mLlAddProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HBRouter.open(getBaseContext(), "obm://bd/discovery/search_product_history");
            }
        });

        // Setting productId to an empty string blocks publishing and skips draft saving until
        // another product is chosen.
        mTvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlAddProduct.setVisibility(View.VISIBLE);
                mRlProduct.setVisibility(View.GONE);
                productId = "";
            }
        });

        mTvReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(getBaseContext(), "obm://bd/discovery/search_product_history");

            }
        });

        // In edit mode the draft is applied without asking, and the product cannot be removed or
        // replaced.
        if (editMode) {
            loadDraft(false);
            mTvDel.setVisibility(View.GONE);
            mTvReplace.setVisibility(View.GONE);

            // The sync row appears only when forwarding is requested, and it starts checked.
            if (needForward) {
                mLlSync.setVisibility(View.VISIBLE);
                mCheckBox.setChecked(true);
                // Tapping anywhere on the row toggles the checkbox.
                mLlSync.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCheckBox.setChecked(!mCheckBox.isChecked());
                    }
                });
            } else {
                mLlSync.setVisibility(View.GONE);
            }
        } else {
            // In add mode, the product can be deleted or replaced, and sync starts checked.
            mTvDel.setVisibility(View.VISIBLE);
            mTvReplace.setVisibility(View.VISIBLE);
            mCheckBox.setChecked(true);
            mLlSync.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheckBox.setChecked(!mCheckBox.isChecked());
                }
            });

            // productId and iid are restored before loadDraft, because the draft is looked up by
            // productId.
            if (savedInstanceState != null) { // 说明是数据缓存恢复，还原商品id
                productId = savedInstanceState.getString("product_id");
                iid = savedInstanceState.getString("iid");
            }
            // In add mode, a found draft is offered through a dialog instead of being applied at
            // once.
            loadDraft(true);
            mLlSync.setVisibility(View.VISIBLE);

        }

        // This runs after both mode branches, so it hides the buttons that add mode had made
        // visible.
        if (isFqb) {//返券宝素材不能替换商品、删除商品
            mTvDel.setVisibility(View.GONE);
            mTvReplace.setVisibility(View.GONE);
        }

        // 请求必要数据
        if ((promoteRequest == null || promoteRequest.isFinished)) {
            promoteRequest = new MaterialPromoteGetRequest();
            promoteRequest.mUrlParams.put("iid", iid);
            promoteRequest.setRequestListener(promoteListener);
            ApiBlockChecker.checkBlocked(promoteRequest);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops product events from reaching an activity that has been destroyed.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * On success, fills the image tip, the description hint, an optional link to example posts,
     * the product card, the upload rules and the visibility of the sync row.
     */
    private ResultCallback<MaterialPromote> promoteListener = new SimpleListener<MaterialPromote>() {
        @Override
        public void onSuccess(final MaterialPromote promote) {
            mTvImgTip.setText(promote.shareImgPromote);
            mEditDesc.setHint(promote.shareReason);
            // The example link appears only when the response carries a target, and it opens
            // through UrlRouter.
            if (!TextUtils.isEmpty(promote.materialStrategyTarget) && mTopBar != null) {
                mTopBar.setRightSubTitle("优秀范例", new HBTopbar.TopbarClickListener() {
                    @Override
                    public void onTopbarClick(View view) {
                        UrlRouter.open(PdtMaterialPublishActivity.this, promote.materialStrategyTarget, null);
                    }
                });
                TextView subTv = (TextView) mTopBar.findChild(Layout.RIGHT, 1);
                subTv.setTextSize(14);
            }

            // 商品展示
            mLlAddProduct.setVisibility(View.GONE);
            mRlProduct.setVisibility(View.VISIBLE);
            if (promote.itemInfo != null) {
                if (!TextUtils.isEmpty(promote.itemInfo.img)) {
                    ImageRequest request = ImageLoader.with(PdtMaterialPublishActivity.this).load(promote.itemInfo.img).prepare();
                    request.imageType = 3;
                    request.into(mIvProduct);
                }

                if (!TextUtils.isEmpty(promote.itemInfo.title)) {
                    mTvProductTitle.setText(promote.itemInfo.title);
                }

                // A price of 0 is treated as missing, and the current price is left in place.
                if (promote.itemInfo.price != 0) {
                    mTvProductPrice.setPrice(promote.itemInfo.price);
                }
            }
            // 上传规则
            if (promote.mImgRule != null) {
                imgRule = promote.mImgRule;
            }

            if (promote.mVideoRule != null) {
                videoRule = promote.mVideoRule;
            }

            // When sync is hidden, the checkbox is also cleared, so submitAdd sends sync_moment as
            // false.
            if (promote.mHideSync) {//隐藏分享到码遇圈
                mLlSync.setVisibility(View.GONE);
                mCheckBox.setChecked(false);
            } else {
                mLlSync.setVisibility(View.VISIBLE);
            }
        }

        // Closes the loading dialog whether the request succeeded or failed.
        @Override
        public void onComplete() {
            super.onComplete();
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    /**
     * Reads the encrypted draft map and looks up the entry for the current productId. With
     * showDialog true the user is asked first; with false the draft is applied at once. An empty
     * preference, a null map or a missing key restores nothing.
     */
    private void loadDraft(boolean showDialog) {
        String dataStr = PreferenceUtils.getEncryptedString(PdtMaterialPublishActivity.this, "key_material_publish_save_data");
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        final HashMap dataMap = PdtMaterialStore.deserializeMap(dataStr);
        if (dataMap != null && dataMap.containsKey(productId)) {
            final PdtMaterialPublishModel model = (PdtMaterialPublishModel) dataMap.get(productId);
            // A null entry is removed from the in-memory map, and nothing is restored.
            if (model == null) {
                dataMap.remove(productId);
                return;
            }
            if (showDialog) {
                final BdCommonDialog dialog = new BdCommonDialog(PdtMaterialPublishActivity.this);
                dialog.setTitle("提示").setMessage(getString(R.string.material_publish_alert_have_cache))
                        .setCancelButton("取消", v -> discardCachedDraft(dialog, dataMap, v))
                        .setSureButton("确定", v -> applyDraft(dialog, model, v));
                dialog.show();
            } else {
                if (!TextUtils.isEmpty(model.shareDesc)) {
                    mEditDesc.setText(model.shareDesc);
                }
                // shareImgs is stored as one joined string and split back into paths here.
                ArrayList<String> pathList = PdtMaterialStore.splitToList(model.shareImgs);
                if (model.videoInfo != null) {
                    // The video info is set before the image list, and rebuildItems then
                    // regenerates the grid items from both.
                    thumbAdapter.addVideoPlaceholder = model.videoInfo;
                }
                if (pathList != null && !pathList.isEmpty()) {
                    thumbAdapter.setImageUrls(pathList);
                }
                thumbAdapter.rebuildItems();
            }
        }
    }

    /**
     * Removes this product's entry and writes the map back, so the same draft is not offered
     * again.
     */
    private void discardCachedDraft(BdCommonDialog dialog, HashMap dataMap, View v) {
        dialog.dismiss();
        if (dataMap != null && dataMap.containsKey(productId)) {

            dataMap.remove(productId);
            PreferenceUtils.putEncryptedString(PdtMaterialPublishActivity.this,
                    "key_material_publish_save_data", PdtMaterialStore.serializeMap(dataMap));
        }
    }

    /**
     * Fills the form in the same way as the silent path in loadDraft.
     */
    private void applyDraft(BdCommonDialog dialog, PdtMaterialPublishModel model, View v) {
        dialog.dismiss();
        if (!TextUtils.isEmpty(model.shareDesc)) {
            mEditDesc.setText(model.shareDesc);
        }
        ArrayList<String> pathList = PdtMaterialStore.splitToList(model.shareImgs);
        if (model.videoInfo != null) {
            thumbAdapter.addVideoPlaceholder = model.videoInfo;
        }
        if (pathList != null && !pathList.isEmpty()) {
            thumbAdapter.setImageUrls(pathList);
        }
        thumbAdapter.rebuildItems();
    }

    /**
     * The button becomes clickable only with a description that is not blank, plus either images
     * or a video with a URL. For example, a description of only spaces trims to empty and disables
     * the button.
     */
    public void updatePublishButton() {
        ArrayList<String> imgs = thumbAdapter.getImageUrls();
        BdPublishImgInfo videoInfo = thumbAdapter.addVideoPlaceholder;
        boolean hasVideo = videoInfo != null && !TextUtils.isEmpty(videoInfo.getUrl());
        if (TextUtils.isEmpty(mEditDesc.getText().toString().trim()) || (!hasVideo && (imgs == null || imgs.size() == 0))) {
            mBtnPublish.setClickable(false);
        } else {
            mBtnPublish.setClickable(true);
        }
    }

    /**
     * Handles results from both picker calls, which share request code 1002.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves the grid unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1002) {
            // An empty or missing path list is ignored.
            ArrayList picPaths = (ArrayList) data.getSerializableExtra("pick_extra_out_array");
            if (picPaths == null || picPaths.size() == 0) {
                return;
            }
            boolean isVideo = data.getBooleanExtra("is_video", false);
            // A picked video replaces all content: items and selectedImgs are cleared and the grid
            // holds only the video placeholder.
            if (isVideo) {
                // Only the first path is used as the video, and the grid then holds only that
                // item.
                String videoPath = (String) picPaths.get(0);
                thumbAdapter.deleting = false;
                thumbAdapter.items.clear();
                thumbAdapter.addVideoPlaceholder = new BdPublishImgInfo(3);
                thumbAdapter.addVideoPlaceholder.setLocalPath(videoPath);
                thumbAdapter.items.add(thumbAdapter.addVideoPlaceholder);
                thumbAdapter.selectedImgs.clear();
                thumbAdapter.notifyDataSetChanged();
                thumbAdapter.notifyHostChanged();
            } else if (!picPaths.isEmpty()) {
                // Newly picked images are added after the existing selectedImgs, and any video is
                // dropped.
                thumbAdapter.deleting = false;
                thumbAdapter.selectedImgs.addAll(PdtMaterialPublishThumbAdapter.toImgInfoList((List) picPaths));
                thumbAdapter.addVideoPlaceholder = null;
                thumbAdapter.items.clear();
                thumbAdapter.items.addAll(thumbAdapter.selectedImgs);
                // 未满9张时保留添加图片的入口
                if (thumbAdapter.selectedImgs.size() < 9) {
                    thumbAdapter.items.add(PdtMaterialPublishThumbAdapter.addImgPlaceholder);
                }
                thumbAdapter.notifyDataSetChanged();
                thumbAdapter.notifyHostChanged();
            }
        }
    }

    /**
     * Saves productId and iid so onCreate can restore them, and stores a draft only when a product
     * is set and there is text or at least one image.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("product_id", productId);
        outState.putString("iid", iid);
        ArrayList<String> imgUrls = thumbAdapter.getImageUrls();

        if (!TextUtils.isEmpty(productId) && (hasInput || (imgUrls != null && !imgUrls.isEmpty()))) {
            saveDraft();
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * With a product and some content, the user is asked whether to save a draft before leaving;
     * otherwise the screen closes at once.
     */
    void confirmExit() {
        ArrayList<String> imgList = thumbAdapter.getImageUrls();
        BdPublishImgInfo videoInfo = thumbAdapter.addVideoPlaceholder;
        // A video counts here as soon as getUrl is non-null, even if it is empty.
        boolean hasImgOrVideo = imgList != null && !imgList.isEmpty() || videoInfo != null && videoInfo.getUrl() != null;
        if (!TextUtils.isEmpty(productId) && (hasInput || hasImgOrVideo)) {
            final BdCommonDialog dialog = new BdCommonDialog(PdtMaterialPublishActivity.this);
            dialog.setTitle("提示").setMessage(getString(R.string.material_publish_exit_alert))
                    .setCancelButton("取消", v -> dismissDialog(dialog, v))
                    .setSureButton("确定", v -> saveAndExit(dialog, v));
            dialog.show();
        } else {
            finish();
        }
    }

    private static void dismissDialog(BdCommonDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Saves the draft before finishing, so the snapshot reads the views while they still exist.
     */
    private void saveAndExit(BdCommonDialog dialog, View v) {
        dialog.dismiss();
        saveDraft();
        finish();
    }

    /**
     * Reads, changes and writes back the whole encrypted map. A new key arriving when the map
     * already has 10 entries first goes through removeOldest, and the result is stored.
     */
    private void saveDraft() {
        HashMap<String, PdtMaterialPublishModel> saveDataMap = PdtMaterialStore.deserializeMap(PreferenceUtils.getEncryptedString(PdtMaterialPublishActivity.this, "key_material_publish_save_data"));
        if (saveDataMap == null) {
            saveDataMap = new HashMap();
        }
        if (!saveDataMap.containsKey(productId) && saveDataMap.size() >= 10) {
            saveDataMap = PdtMaterialStore.removeOldest(saveDataMap);
            saveDataMap.put(productId, buildDraftModel());
            PreferenceUtils.putEncryptedString(PdtMaterialPublishActivity.this, "key_material_publish_save_data", PdtMaterialStore.serializeMap(saveDataMap));
        } else {
            // In edit mode an empty model is stored under the key instead of the form contents.
            if (!editMode) {
                saveDataMap.put(productId, buildDraftModel());
            } else {
                saveDataMap.put(productId, new PdtMaterialPublishModel());
            }
            PreferenceUtils.putEncryptedString(PdtMaterialPublishActivity.this, "key_material_publish_save_data", PdtMaterialStore.serializeMap(saveDataMap));
        }
    }

    /**
     * Takes a snapshot of the description, the video info, the joined image URLs and the current
     * time in milliseconds as gmtTime.
     */
    private PdtMaterialPublishModel buildDraftModel() {
        PdtMaterialPublishModel materialPublishModel = new PdtMaterialPublishModel();
        materialPublishModel.productId = productId;
        materialPublishModel.shareDesc = mEditDesc.getText().toString();
        materialPublishModel.videoInfo = thumbAdapter.addVideoPlaceholder;
        materialPublishModel.shareImgs = PdtMaterialStore.joinList(thumbAdapter.getImageUrls());
        materialPublishModel.gmtTime = System.currentTimeMillis();
        return materialPublishModel;
    }

    /**
     * EventBus delivers this on the main thread. It shows the product card and takes productId
     * from event.selectedCount. productTitle is loaded as the image, and productImage is set as
     * the title text with icons.
     */
    public void onEventMainThread(PublishProductSelectedEvent event) {
        if (event != null) {
            mLlAddProduct.setVisibility(View.GONE);
            mRlProduct.setVisibility(View.VISIBLE);
            productId = String.valueOf(event.selectedCount);
            if (!TextUtils.isEmpty(event.productTitle)) {
                ImageLoader.with(PdtMaterialPublishActivity.this).load(event.productTitle).prepare().into(mIvProduct);
            }
            if (!TextUtils.isEmpty(event.productImage)) {
                // The initializer block copies iconPromotions only when they are non-empty, so an
                // empty list is passed when there are none.
                ArrayList<IconPromotion> promotions = new ArrayList<IconPromotion>() {
                    {
                        if (event.iconPromotions != null && event.iconPromotions.size() > 0) {//判空
                            addAll(event.iconPromotions);
                        }
                    }
                };
                BeidianUtils.setTextWithIcons(mTvProductTitle, event.productImage, promotions);
            }
            // A maxCount of 0 leaves the price view unchanged.
            if (event.maxCount != 0) {
                mTvProductPrice.setPrice(event.maxCount);
            }
        }
    }

    /**
     * Sends share_id, the description and, when forwarding, sync_moment. Image mode sends the
     * joined image URLs. Video mode sends the remote video URL plus a thumbnail, uploading a frame
     * first when no thumbnail URL is known yet.
     */
    static void submitEdit(final PdtMaterialPublishActivity activity) {
        // 创建素材编辑请求
        MaterialItemEditRequest editRequest = new MaterialItemEditRequest();
        editRequest.mEntityParams.put("share_id", activity.shareId);
        editRequest.mEntityParams.put("share_desc", activity.mEditDesc.getText().toString());
        if (activity.needForward) {
            editRequest.mEntityParams.put("sync_moment", activity.mCheckBox.isChecked());
        }
        // On success the server message is passed on, and on a true success flag the saved draft
        // is removed, a TabMarker is posted and the screen closes.
        editRequest.setRequestListener(new ResultCallback<MaterialItemAddResult>() {
            @Override
            public void onSuccess(MaterialItemAddResult result) {
                activity.dismissLoadingDialog();
                com.dovar.dtoast.c.a(activity, result.message);
                if (result.success) {
                    PdtMaterialStore.removeSaved(activity.productId);
                    EventBus.getDefault().post(new TabMarker());
                    activity.finish();
                }
            }

            @Override
            public void onError(Exception e) {
                activity.dismissLoadingDialog();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });

        // The loading dialog opens before the branch, and each callback path closes it.
        if (activity.thumbAdapter != null) {
            activity.showLoadingDialog("素材上传中...");
            if (activity.thumbAdapter.getImageUrls() != null && !activity.thumbAdapter.getImageUrls().isEmpty()) {//图文
                editRequest.mEntityParams.put("share_imgs", PdtMaterialStore.joinList(activity.thumbAdapter.getImageUrls()));
                activity.addRequestToQueue(editRequest);
            } else if (activity.thumbAdapter.addVideoPlaceholder != null) {//视频
                editRequest.mEntityParams.put("video_path", activity.thumbAdapter.addVideoPlaceholder.getRemoteUrl());

                if (TextUtils.isEmpty(activity.thumbAdapter.addVideoPlaceholder.getVideoThumbUrl())) {
                    // A frame taken from the compressed video file is uploaded as an item image.
                    // Its URL becomes the video image and is given to the adapter, and only then
                    // is the request queued.
                    String imgPath = VideoFrameExtractor.extractFrame(activity.thumbAdapter.addVideoPlaceholder.getVideoCompressedPath(), 1L, 0, null);
                    new ImageUploader(activity, new ImageUploader.ImageUploadCallback() {
                        @Override
                        public void onUploadSuccess(String id, String url) {
                            editRequest.setVideoImg(url);
                            activity.thumbAdapter.updateVideoThumbUrl(url);
                            activity.addRequestToQueue(editRequest);
                        }

                        @Override
                        public void showMessage(String errorMsg) {
                            activity.dismissLoadingDialog();
                            com.dovar.dtoast.c.a(MinebexApp.getApplication(), R.string.error_common);
                        }
                    }).uploadImage("item", imgPath, false, true);
                } else {
                    editRequest.setVideoImg(activity.thumbAdapter.addVideoPlaceholder.getVideoThumbUrl());
                    activity.addRequestToQueue(editRequest);
                }
            }

        }
    }

    /**
     * Stores the request on the activity so the callbacks and the upload path can all reach it.
     */
    static void submitAdd(final PdtMaterialPublishActivity activity) {
        // 创建素材提交请求
        activity.addRequest = new MaterialItemAddRequest();
        activity.addRequest.mEntityParams.put("product_id", activity.productId);
        activity.addRequest.mEntityParams.put("iid", activity.iid);
        activity.addRequest.mEntityParams.put("share_desc", activity.mEditDesc.getText().toString());
        activity.addRequest.setShareImgs(PdtMaterialStore.joinList(activity.thumbAdapter.getImageUrls()));

        if (activity.isFqb) {//是返券宝素材
            // Only materials of this kind carry share_source 7.
            activity.addRequest.mEntityParams.put("share_source", 7);
        }

        // In add mode sync_moment is always sent, taken from the checkbox.
        activity.addRequest.mEntityParams.put("sync_moment", activity.mCheckBox.isChecked());
        activity.addRequest.setRequestListener(new ResultCallback<MaterialItemAddResult>() {
            @Override
            public void onSuccess(MaterialItemAddResult result) {
                activity.dismissLoadingDialog();
                com.dovar.dtoast.c.a(activity, result.message);
                if (result.success) {
                    PdtMaterialStore.removeSaved(activity.productId);
                    EventBus.getDefault().post(new TabMarker());
                    // After a successful add, the user is taken to their own material list before
                    // this screen closes.
                    UrlRouter.open(activity.mContext, "obm://bd/material/my_material", null);
                    activity.finish();
                }
            }

            @Override
            public void onError(Exception e) {
                activity.dismissLoadingDialog();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });

        if (activity.thumbAdapter != null) {
            activity.showLoadingDialog("素材上传中...");

            // A non-empty image list gives share type 0 with joined URLs; otherwise share type 1
            // with the video.
            if (activity.thumbAdapter.getImageUrls() != null && !activity.thumbAdapter.getImageUrls().isEmpty()) {//图文
                activity.addRequest.setShareType(0);
                activity.addRequest.setShareImgs(PdtMaterialStore.joinList(activity.thumbAdapter.getImageUrls()));
                activity.addRequestToQueue(activity.addRequest);
            } else {//视频
                activity.addRequest.setShareType(1);
                activity.addRequest.mEntityParams.put("video_path", activity.thumbAdapter.addVideoPlaceholder.getRemoteUrl());

                if (TextUtils.isEmpty(activity.thumbAdapter.addVideoPlaceholder.getVideoThumbUrl())) {
                    String imgPath = VideoFrameExtractor.extractFrame(activity.thumbAdapter.addVideoPlaceholder.getVideoCompressedPath(), 1L, 0, null);
                    new ImageUploader(activity, new ImageUploader.ImageUploadCallback() {
                        @Override
                        public void onUploadSuccess(String id, String url) {
                            activity.addRequest.setVideoImg(url);
                            activity.thumbAdapter.updateVideoThumbUrl(url);
                            activity.addRequestToQueue(activity.addRequest);
                        }

                        @Override
                        public void showMessage(String errorMsg) {
                            activity.dismissLoadingDialog();
                            com.dovar.dtoast.c.a(MinebexApp.getApplication(), R.string.error_common);
                        }
                    }).uploadImage("item", imgPath, false, true);
                } else {
                    activity.addRequest.setVideoImg(activity.thumbAdapter.addVideoPlaceholder.getVideoThumbUrl());
                    activity.addRequestToQueue(activity.addRequest);
                }
            }
        }
    }

    /**
     * Each cell gets half the side spacing on the left and right, so two neighbouring cells are
     * separated by the full sideSpace, with bottomSpace under every cell.
     */
    final class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int bottomSpace;
        private int sideSpace;

        public SpacingDecoration(int bottomSpace, int sideSpace) {
            this.bottomSpace = bottomSpace;
            this.sideSpace = sideSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Integer halving means an odd value loses a pixel: a sideSpace of 11 gives 5 on each
            // side, a gap of 10.
            outRect.left = sideSpace / 2;
            outRect.right = sideSpace / 2;
            outRect.bottom = bottomSpace;
        }
    }
}
