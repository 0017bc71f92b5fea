/*
 * Lists the products of one order that can get a follow-up review, takes a text comment and up to
 * five images for each, and sends them all in one request. onCreate reads the order id and starts
 * the product request. The success callback builds one row per product and fills parallel lists of
 * comment fields and image upload managers, indexed like the product list. Image picks come back
 * through onActivityResult, where the request code carries the product index and the image slot.
 * Saved image state is stored per product index and restored either at once or after the products
 * arrive.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.HBDialog;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.aftersale.uploadimage.UploadImageManager;
import com.valsaro.minebex.aftersale.uploadimage.UploadImageView;
import com.valsaro.minebex.aftersale.uploadimage.UploadStatus;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model2.MessageHolder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.order.model.AppendRatingData;
import com.valsaro.minebex.order.request.AddRatingAppendRequest;
import com.valsaro.minebex.order.request.GetProductRateAppendRequest;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.trade.route.RouteIntents;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PopupUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SimpleTopBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@Router(bundleName = "Core", value = {"bb/trade/append_rate"}, isPublic = false, login = true)
@TrackingConfig
public class AppendRatingActivity extends BaseSwipeBackActivity implements SimpleTopBar.OnTopBarSelectedListener
{
    private SimpleTopBar mTopBar;
    EmptyView emptyView;
    LinearLayout productContainer;
    private TextView submitButton;
    private ScrollView scrollView;

    private String orderId;

    // One upload manager per product, at the same index as appendProducts. Its groupId is that
    // index, which onActivityResult uses to find it. Null until the first successful product load.
    List<UploadImageManager> imageUploaders;
    private Bundle pendingImageState; // 商品加载完成前恢复的图片信息
    // Comment fields in product order, read by index next to appendProducts. Null until products
    // load.
    List<EditText> commentEditTexts;
    List<AppendRatingData.AppendProduct> appendProducts; // 待追评商品列表

    // 接口请求相关
    private GetProductRateAppendRequest productRateRequest;
    // The latest submit request, kept so a repeated tap can finish an earlier one before queuing
    // another.
    AddRatingAppendRequest addRatingRequest;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.trade_append_rating_activity);
        mTopBar = (SimpleTopBar)findViewById(R.id.top_bar);
        mTopBar.clearViews();
        mTopBar.setMiddleTextViewVisible(true);
        mTopBar.setLeftViewVisible(true);
        mTopBar.setMiddleTuanLayoutVisible(false);
        mTopBar.setBackgroundResource(R.color.white);
        mTopBar.setTitleColorResource(R.color.text_main_33);
        mTopBar.setMiddleText("追加评价");
        // The ids 1 and 2 given to the left and right views are the ids onTopBarSelected switches
        // on.
        mTopBar.addLeftView(1, R.drawable.ic_actbar_back, 0, R.drawable.mypage_btn_pressed);
        mTopBar.addRightView(2, R.drawable.ic_c2c_actbar_more, 0, R.drawable.mypage_btn_pressed);

        emptyView = (EmptyView)findViewById(R.id.empty_view);
        productContainer = (LinearLayout)findViewById(R.id.ll_container);
        submitButton = (TextView)findViewById(R.id.btn_submit);
        scrollView = (ScrollView)findViewById(R.id.sv_main);
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                submitAppendRating();
            }
        });

        Intent intent = getIntent();
        orderId = intent.getStringExtra("oid");
        // Loading starts right away. Every view and list that depends on the products is created
        // in the success callback.
        loadAppendProducts();
    }

    private ResultCallback<AppendRatingData> productRateListener = new ResultCallback<AppendRatingData>()
    {
        @Override
        public void onSuccess(AppendRatingData result)
        {
            // When mSuccess is false, the server message is toasted and the empty view shows a
            // no-products message instead of rows.
            if (result.mSuccess)
            {
                appendProducts = result.mData;
                populateProducts();
                // pendingImageState is set only when onRestoreInstanceState ran before the
                // uploaders existed. It is cleared after use so a later reload does not apply it
                // again.
                if (pendingImageState != null && imageUploaders != null)
                {
                    // A state saved before the products had loaded holds no images.
                    for (int i = 0; i < imageUploaders.size() && pendingImageState.containsKey("image_" + i); i++)
                    {
                        // The loop stops at the first index with no saved key, so products after
                        // that index keep empty slots.
                        imageUploaders.get(i).restoreImageInfos(pendingImageState.getParcelableArrayList("image_" + i));
                    }
                    pendingImageState = null;
                }
                emptyView.setVisibility(View.GONE);
            }
            else
            {
                DToast.show(mContext, result.message);

                emptyView.showMessageWithImage("暂无追加评价的商品",-1,null);
            }
        }

        @Override
        public void onError(Exception e)
        {
            handleException(e);
            // The failure view offers a retry that runs the whole load again.
            emptyView.showLoadFailed(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    loadAppendProducts();
                }
            });
        }

        @Override
        public void onComplete()
        {

        }
    };

    // Finishes any earlier product request still in flight, queues a new one for orderId, and
    // shows the loading state. The retry on the failure view calls this too.
    final void loadAppendProducts()
    {
        if (productRateRequest != null && !productRateRequest.isFinish())
        {
            productRateRequest.finish();
        }
        productRateRequest = new GetProductRateAppendRequest();
        productRateRequest.setOid(orderId);
        productRateRequest.setRequestListener(productRateListener);
        addRequestToQueue(productRateRequest);
        emptyView.showLoading();
    }

    private boolean hasAnyComment()
    {
        // Counts by the size of appendProducts, so before products load, or with an empty list,
        // the result is false and commentEditTexts is never read.
        final int itemCount = appendProducts == null ? 0 : appendProducts.size();
        for (int i = 0; i < itemCount; i++)
        {
            // Returns true as soon as any field holds at least one character. This drives the
            // leave-confirmation dialog.
            if (TextUtils.isEmpty(commentEditTexts.get(i).getText().toString()))
            {
                continue;
            }
            return true;
        }
        return false;
    }

    final void scrollToView(View focusView)
    {
        // Example: the scroll offset is 0 and the height is 600, so the visible range is 0 to 600.
        // An EditText at top 40 inside a product row at top 300 gives focusTop 340. If it is 80
        // tall, its bottom at 420 is visible and no scroll happens.
        int topScroll = scrollView.getScrollY();
        int bottomScroll = topScroll + scrollView.getHeight();
        int focusTop = 0;
        View parent = focusView;
        while (true)
        {
            // focusView must sit inside scrollView, or the walk never meets it and runs past the
            // root.
            if (parent == scrollView) { break; }

            // Adding each ancestor's top gives the view's offset within the scroll content, the
            // same coordinates that getScrollY uses.
            focusTop += parent.getTop();
            parent = (View)parent.getParent();
        }

        // Scrolls only when the view's top is above the visible range or its bottom is below it,
        // and then brings the view's top to the top of the window.
        if (focusTop < topScroll || (focusTop + focusView.getHeight()) > bottomScroll)
        {
            scrollView.smoothScrollTo(0, focusTop);
        }
    }

    /**
     * 相机、图库选择的结果在activity中统一处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed picks are logged and dropped, and the slot is left unchanged.
        if (resultCode != RESULT_OK)
        {
            LogUtils.log("ray", "not ok activity result. requestCode:" + requestCode);
            return;
        }

        // As decoded here, the product index sits in the thousands and the image slot in the last
        // two digits. For 2103 the division gives group 2 and slot 3.
        if (UploadImageManager.getSourceType(requestCode) == 2)
        {
            // 从图库选择，需要剪切
            int groupId = requestCode / 1000;
            int viewId = requestCode % 100;

            // Gallery picks pass through the image check screen first. The new request code keeps
            // the group and slot but uses source type 3, so that result lands in the else branch
            // below.
            final Intent intent = RouteIntents.imageCheckIntent(this);
            intent.putExtra("url_key_for_data", data.getDataString());
            ChatNavigator.startActivityForResult(this, intent,
                    UploadImageManager.encodeRequestCode(groupId, 3, viewId));
        }
        else if (imageUploaders != null)
        {
            final int groupId = requestCode / 1000;
            // A code whose slot has no image view is rejected. When LogUtils.debug is set it
            // throws; otherwise the result is ignored.
            if (imageUploaders.get(groupId).getImageView(requestCode % 100) == null)
            {
                if (LogUtils.debug)
                {
                    throw new RuntimeException("invalid request code");
                }
            }
            else
            {
                // The matching manager takes the full request code and data to update the slot
                // that was picked.
                imageUploaders.get(groupId).onImagePicked(requestCode, data);
            }
        }
    }

    /**
     * 保存图片信息
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Before products load there are no managers, so no image keys are written.
        if (imageUploaders != null)
        {
            for (int i = 0; i < imageUploaders.size(); i++)
            {
                final UploadImageManager manager = imageUploaders.get(i);
                // The key "image_" plus the product index is the same key that both restore paths
                // read.
                outState.putParcelableArrayList("image_" + i, manager.getImageInfos());
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        // Images are restored now if the uploaders already exist. The list is created after the
        // product request succeeds, so a restore that runs before that is kept until then.
        if (imageUploaders != null)
        {
            for (int i = 0; i < imageUploaders.size(); i++)
            {
                imageUploaders.get(i).restoreImageInfos(savedInstanceState.getParcelableArrayList("image_" + i));
            }
        }
        else
        {
            // The whole bundle is kept, and the product success callback reads its image keys
            // later.
            pendingImageState = savedInstanceState;
        }
    }

    /**
     * 当有输入的数据的时候，提醒用户
     */
    @Override
    public void onBackPressed()
    {
        if (hasAnyComment())
        {
            showExitDialog();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancels every product's uploads so none keeps running after the screen is gone.
        if (imageUploaders != null)
        {
            for (UploadImageManager manager : imageUploaders)
            {
                manager.cancelUpload();
            }
        }
    }

    final void openCamera(final Activity activity, int groupId, int viewId)
    {
        // The camera writes its photo to upload.jpg in Consts.tmpDir through a content uri from
        // CommonFileProvider. Every capture uses that same file.
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File tmpFile = new File(Consts.tmpDir, "upload.jpg");
        final Uri tmpUri = CommonFileProvider.getShareUri(this, tmpFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tmpUri);
        // 使用安全的启动方法
        ChatNavigator.startActivityForResultSafe(activity, intent, UploadImageManager.encodeRequestCode(groupId, 1, viewId));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Permission results go only to CameraPermissionHelper; super is not called here.
        CameraPermissionHelper.onCameraPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onTopBarSelected(View view)
    {
        switch (view.getId())
        {
            case 1:
            {
                // The back icon follows the same rule as the system back key and asks for
                // confirmation only when some comment has text.
                if (hasAnyComment())
                {
                    showExitDialog();
                }
                else
                {
                    finish();
                }
                break;
            }

            case 2:
            {
                // Tapping the more icon again while the menu is showing closes it.
                if (moreMenuWindow != null && moreMenuWindow.isShowing())
                {
                    moreMenuWindow.dismiss();
                }
                else
                {
                    popMoreMenu(view);
                }
                break;
            }
        }
    }

    private void showExitDialog()
    {
        final AppendRatingActivity activity = this;
        // Confirm finishes the activity. Cancel only closes the dialog, so the typed comments
        // stay.
        new HBDialog.Builder(this)
                .setTitle(R.string.dialog_title_notice)
                .setTitleColor(Color.parseColor("#3d3d3d"))
                .setMessage("追加评价还未完成，确定要离开？")
                .setMessageColor(Color.parseColor("#3d3d3d"))
                .setNegativeTextColor(Color.parseColor("#ff4965"))
                .setPositiveTextColor(Color.parseColor("#ff4965"))
                .setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        activity.finish();
                    }
                }).show();
    }

    private PopupWindow moreMenuWindow;
    private View moreMenuView;

    public void popMoreMenu(View v)
    {
        // The window and its view are inflated on the first call and reused after that.
        if (moreMenuWindow == null)
        {
            LayoutInflater layoutInflaterOb = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            moreMenuView = layoutInflaterOb.inflate(R.layout.c2c_product_details_menu, null, false);
            moreMenuWindow = new PopupWindow(moreMenuView, CommonUtil.dpToPx(this, 120.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // On each show the share, edit, delete and report rows and the message count are hidden,
        // leaving only the message and home rows. Their listeners are set again each time.
        moreMenuView.findViewById(R.id.rl_menu_share).setVisibility(View.GONE);
        moreMenuView.findViewById(R.id.rl_menu_edit).setVisibility(View.GONE);
        moreMenuView.findViewById(R.id.rl_menu_delete).setVisibility(View.GONE);
        moreMenuView.findViewById(R.id.rl_menu_report).setVisibility(View.GONE);
        moreMenuView.findViewById(R.id.tv_msg_num).setVisibility(View.GONE);
        final AppendRatingActivity activity = this;
        ((RelativeLayout)moreMenuView.findViewById(R.id.rl_menu_message)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Intent intent = RouteIntents.messageIntent(activity);
                ChatNavigator.startActivity(activity, intent);
                moreMenuWindow.dismiss();
            }

        });
        ((RelativeLayout)moreMenuView.findViewById(R.id.rl_menu_home)).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                ChatNavigator.startHomeTab(activity, 0);
                moreMenuWindow.dismiss();
            }

        });
        // Outside touches are enabled together with a transparent background so a tap outside the
        // popup can close it.
        moreMenuWindow.setFocusable(true);
        moreMenuWindow.setTouchable(true);
        moreMenuWindow.setOutsideTouchable(true);
        moreMenuWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        // Shown as a drop-down from the tapped icon and moved 90dp to the left of its default
        // position. The popup is 120dp wide.
        PopupUtils.showPopupAsDropDown(this, moreMenuWindow, v, -CommonUtil.dpToPx(this, 90.0F), 0);
        moreMenuWindow.update();
    }

    // 加载商品列表到页面
    private void populateProducts()
    {
        // With no products nothing is built and the lists stay null, so the save, restore and
        // upload paths all skip their work.
        if (appendProducts == null || appendProducts.isEmpty())
        {
            return;
        }

        // Both lists are filled in product order, so index i in appendProducts, commentEditTexts
        // and imageUploaders refers to the same product.
        imageUploaders = new ArrayList<UploadImageManager>(appendProducts.size());
        commentEditTexts = new ArrayList<EditText>(appendProducts.size());
        for (int i = 0; i < appendProducts.size(); i++)
        {
            final AppendRatingData.AppendProduct product = appendProducts.get(i);

            final View productView = LayoutInflater.from(this).inflate(R.layout.trade_append_rating_product, productContainer, false);
            final ImageView iconImageView = (ImageView)productView.findViewById(R.id.iv_product);
            final ImageRequest imageRequest = ImageLoader.with(this).load(product.mImg);
            imageRequest.imageType = 2;
            imageRequest.into(iconImageView);

            final TextView productTitleView = (TextView)productView.findViewById(R.id.tv_product);
            productTitleView.setText(product.mTitle);

            RatingBar ratingBar = (RatingBar)productView.findViewById(R.id.rb_product);
            ratingBar.setRating(product.mRateStar);
            // Shows product.mRateStar as display-only, so the user cannot change the star rating
            // here.
            ratingBar.setIsIndicator(true);

            EditText commentEditText = (EditText)productView.findViewById(R.id.et_content);
            // All fields share one watcher, which rechecks every field on each change.
            commentEditText.addTextChangedListener(textWatcher);
            commentEditTexts.add(commentEditText);

            UploadImageManager uploadImageManager = new UploadImageManager();
            // Five image slots per product. Only slot 0 is set to Ready here.
            uploadImageManager.addImageView((UploadImageView)productView.findViewById(R.id.uiv_image_0));
            uploadImageManager.addImageView((UploadImageView)productView.findViewById(R.id.uiv_image_1));
            uploadImageManager.addImageView((UploadImageView)productView.findViewById(R.id.uiv_image_2));
            uploadImageManager.addImageView((UploadImageView)productView.findViewById(R.id.uiv_image_3));
            uploadImageManager.addImageView((UploadImageView)productView.findViewById(R.id.uiv_image_4));
            uploadImageManager.getImageView(0).setState(UploadStatus.Ready);
            // groupId equals the list index, which onActivityResult recovers from the request code
            // to pick this manager.
            uploadImageManager.groupId = i;
            // Camera taps from any product go through the shared uploadListener.
            uploadImageManager.cameraListener = uploadListener;
            imageUploaders.add(uploadImageManager);

            productContainer.addView(productView);
        }
    }

    ResultCallback<CommonData> submitListener = new ResultCallback<CommonData>()
    {
        @Override
        public void onSuccess(CommonData result)
        {
            // On success, posts a MessageHolder carrying orderId on the default EventBus, opens
            // EvlauateActivity, and closes this screen. A refused submit only shows the server
            // message and keeps the input.
            if (result.success)
            {
                EventBus.getDefault().post(new MessageHolder(orderId));
                Intent intent = new Intent(AppendRatingActivity.this, EvlauateActivity.class);
                startActivity(intent);
                finish();
            }
            else
            {
                DToast.show(mContext, result.message);
            }
        }

        @Override
        public void onComplete()
        {
            // Hides the loading dialog that submitAppendRating showed when it queued the request.
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e)
        {
            handleException(e);
        }
    };

    // 提交追评信息
    private void submitAppendRating()
    {
        List<AddRatingAppendRequest.AppendItem> items = new ArrayList<>();

        // As in hasAnyComment, the count comes from appendProducts. With no products an empty list
        // is sent.
        final int itemCount = appendProducts == null ? 0 : appendProducts.size();
        for (int i = 0; i < itemCount; i++)
        {
            // Products are checked in order, and the first failing one stops the submit. Its field
            // shakes, a toast explains why, and the field is scrolled into view. Nothing is sent.
            if (TextUtils.isEmpty(commentEditTexts.get(i).getText().toString()))
            {
                commentEditTexts.get(i).startAnimation(AnimationUtils.loadAnimation(this, R.anim.aftersale_shake));
                DToast.show(this, getString(R.string.toast_no_comment));
                scrollToView(commentEditTexts.get(i));
                return;
            }
            // Fewer than five characters fails: "good" (4) is rejected and "great" (5) passes.
            if (commentEditTexts.get(i).getText().length() < 5)
            {
                commentEditTexts.get(i).startAnimation(AnimationUtils.loadAnimation(this, R.anim.aftersale_shake));
                DToast.show(this, getString(R.string.toast_text_not_enough_mart));
                scrollToView(commentEditTexts.get(i));
                return;
            }

            AddRatingAppendRequest.AppendItem item = new AddRatingAppendRequest.AppendItem();
            // Each item ties the comment to the product's mRateId.
            item.rate_id = appendProducts.get(i).mRateId;
            item.append_comment = commentEditTexts.get(i).getText().toString();
            // Images are the file paths this product's manager holds, joined into one string by
            // AddRatingAppendRequest.
            item.append_imgs = AddRatingAppendRequest.joinImages(imageUploaders.get(i).getFilePaths());
            items.add(item);
        }

        analyse("订单追评_发布点击");

        // An earlier submit still in flight is finished before the new one is queued.
        if (addRatingRequest != null && !addRatingRequest.isFinish())
        {
            addRatingRequest.finish();
        }
        addRatingRequest = new AddRatingAppendRequest();
        // All items go in one request, serialized as JSON under append_list.
        addRatingRequest.mEntityParams.put("append_list", GsonUtils.toJson3(items));
        addRatingRequest.setRequestListener(submitListener);
        addRequestToQueue(addRatingRequest);
        showLoadingDialog();
    }

    TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Every edit in any field recomputes the button state.
            updateSubmitState();
        }
    };

    // 当所有商品的追评都满足输入要求时，可以提交
    private void updateSubmitState()
    {
        // With no products loaded the loop is skipped and the button ends up selected.
        final int itemCount = appendProducts == null ? 0 : appendProducts.size();
        boolean enableSubmit = true;
        for (int i = 0; i < itemCount; i++)
        {
            // A field blocks the selected state when it has fewer than five characters, the same
            // limit that submitAppendRating checks.
            if (TextUtils.isEmpty(commentEditTexts.get(i).getText().toString())
                    || commentEditTexts.get(i).getText().length() < 5)
            {
                enableSubmit = false;
                break;
            }
        }
        if (enableSubmit)
        {
            // This only sets the selected look. Clicks still reach submitAppendRating, which runs
            // its own checks before sending.
            submitButton.setSelected(true);
        }
        else
        {
            submitButton.setSelected(false);
        }
    }

    UploadImageManager.CameraPickListener uploadListener = new UploadImageManager.CameraPickListener() {
        @Override
        public void onCameraPick(Activity activity, int groupId, int viewId) {
            // Passes this activity, the calling activity and the group and slot ids to
            // CameraPermissionHelper's camera permission request.
            CameraPermissionHelper.requestCameraPermission(AppendRatingActivity.this, activity, groupId, viewId);
        }
    };
}
