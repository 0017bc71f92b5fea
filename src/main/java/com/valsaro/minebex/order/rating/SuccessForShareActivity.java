/*
 * Shows a success page with share options in one of three modes chosen by the "event_type" extra.
 * For "c2c" it routes a moment detail request and builds an off-screen share picture from the
 * reply: nickname, text, invitation code, a QR code and, for products, image and price. That
 * picture is captured as a bitmap when a platform is picked. For "shell" it shares the message,
 * URL, title and image from the intent; any other value loads invite data through
 * InviteFriendRequest and shares from that model. onShareDialogClick picks content by the same
 * mode, and onDestroy recycles the last captured bitmap.
 */
package com.valsaro.minebex.order.rating;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.HBDialog;
import com.minebex.common.share.view.ShareMenuDialog;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageOptions;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.module.invite.InviteFriendModel;
import com.valsaro.minebex.module.invite.InviteFriendRequest;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.QrCodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

@TrackingConfig
@Router(bundleName = "Core", isPublic = false, login = true, value = "bb/trade/rate_result")

public class SuccessForShareActivity extends BdBaseActivity {
    private TextView shareTitleView;
    private TextView shareMessageView;
    private String shareMessage;
    private LinearLayout messageTitleLayout;
    private LinearLayout shareToLayout;
    private InviteFriendModel inviteModel;
    private InviteFriendRequest inviteRequest;
    private GridView shareGrid;

    String momentId;//moment id
    private String eventType;
    private String pageTitle;
    private Bitmap shareBitmap;
    View shareImageView;

    String nickname;
    String shareContent;
    String productImgUrl;
    String productImage;
    String productPrice;
    String invitationCode;
    private String shareUrl;
    private String shareTitle;
    private String shareImg;
    /**
     * Set by the image listener and by the non-product path, and read only in onShareDialogClick.
     */
    boolean imageLoaded;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sucess_share);
        shareToLayout = findViewById(R.id.share_to_ll);
        shareTitleView = findViewById(R.id.tv_share_title);
        shareMessageView = findViewById(R.id.tv_share_message);
        messageTitleLayout = findViewById(R.id.message_title);
        shareGrid = findViewById(R.id.gv_dialog_share);

        momentId = getIntent().getStringExtra("moment_id");
        eventType = getIntent().getStringExtra("event_type");
        pageTitle = getIntent().getStringExtra("title");
        shareMessage = getIntent().getStringExtra("share_msg");
        shareUrl = getIntent().getStringExtra("share_url");
        shareTitle = getIntent().getStringExtra("share_title");
        shareImg = getIntent().getStringExtra("share_img");
        String bar_title = getIntent().getStringExtra("bar_title");

        shareTitleView.setText(pageTitle);
        // mActionBar comes from the base activity; any exception while setting the bar title is
        // printed and ignored so the page still opens.
        try {
            if(!TextUtils.isEmpty(bar_title)){
                mActionBar.setTitle(bar_title);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // TextUtils.equals is used, so a null event_type falls through to the invite branch.
        if(TextUtils.equals(eventType, "c2c")){
            shareTitleView.setText("评价成功");
            shareMessageView.setVisibility(View.GONE);
            ShareMenuDialog shareMenuDialog = new ShareMenuDialog();
            shareMenuDialog.bindGrid(shareGrid, null, this);
            // The reply is parsed in onSuccess as a JSON string. onError and onComplete do
            // nothing, so a failed route leaves shareImageView null.
            UriRouter.route("beibeiaction://quaner/c2c_item_detail_get?momentId=" + momentId, new ActionCallback() {
                @Override
                public void onSuccess(Object response) {
                    String res = (String) response;
                    JSONObject data = null;
                    try {
                        data = new JSONObject(res);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Unparseable JSON leaves data null and ends the callback with nothing built.
                    if (data == null) return;
                    if(data.optBoolean("success")) {
                        //获取数据 合成分享图
                        nickname = data.optString("nick");
                        productImgUrl = data.optString("product_img_url");
                        // productImage stays null unless is_product is true, and that null selects
                        // the non-product layout below.
                        if (data.optBoolean("is_product")) {
                            productPrice = data.optString("show_price");
                            productImage = data.optString("img");
                        }
                        shareContent = data.optString("detail");
                        invitationCode = data.optString("invitation_code");

                        // Inflated with no parent and not attached to the screen; its only other
                        // use is being captured by CommonUtil.captureView in onShareDialogClick.
                        shareImageView = LayoutInflater.from(SuccessForShareActivity.this).inflate(R.layout.c2c_share_image, null);
                        CustomImageView qrecode = shareImageView.findViewById(R.id.qrecode);
                        TextView tvNick = shareImageView.findViewById(R.id.tv_name);
                        TextView productShareContent = shareImageView.findViewById(R.id.tv_product_introduce);
                        final SquareImageView productImageSmall = shareImageView.findViewById(R.id.product_img);
                        TextView productPriceText = shareImageView.findViewById(R.id.product_price);
                        TextView inviteText = shareImageView.findViewById(R.id.invition_code);
                        if (productImage == null) {
                            // not a product: the picture has no product image or price to wait for
                            imageLoaded = true;
                            productImageSmall.setVisibility(View.GONE);
                            productPriceText.setVisibility(View.GONE);
                        }
                        tvNick.setText("by" + nickname);
                        productShareContent.setText(shareContent);//share content
                        // For example, an invitation code of AB12 gives 使用我的邀请码AB12还能领取60元现金券.
                        inviteText.setText(String.format("使用我的邀请码%s还能领取60元现金券", invitationCode));
                        //图片用imageRequest
                        ImageRequest imageRequest = ImageLoader.with(SuccessForShareActivity.this).load(productImage);
                        imageRequest.imageType = 3;
                        imageRequest.listener = new ImageLoadListener2() {

                            @Override
                            public void onLoadSuccessed(View view, String imgUrl, Object data) {
                                // For a product imageLoaded becomes true only here. Until
                                // then onShareDialogClick refuses to share.
                                imageLoaded = true;
                                productImageSmall.setImageBitmap((Bitmap) data);
                            }

                            @Override
                            public void onLoadStarted(View view) {

                            }

                            @Override
                            public void onLoadFailed(View view, String imgUrl, String message) {

                            }
                        };
                        imageRequest.fetch();
                        productPriceText.setText(String.format("%s", productPrice));
                        // The QR code encodes the same moment link that the c2c share sends,
                        // built from momentId. It is 100dp converted to pixels. If encoding
                        // fails the QR view stays empty.
                        Bitmap codeImage = QrCodeUtils.createQrCode("http://m.mall.example/wego/moment-detail.html?mid=" + momentId,
                                CommonUtil.dpToPx(SuccessForShareActivity.this, 100.0F), 0);
                        qrecode.setImageBitmap(codeImage);
                    } else {
                        //请求成功，但是错误
                        findViewById(R.id.iv_yes).setVisibility(View.GONE);
                        findViewById(R.id.share_to_ll).setVisibility(View.GONE);
                        new HBDialog.Builder(SuccessForShareActivity.this)
                                .setMessage(data.optString("message"))
                                .setCancelable(false)
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .show();
                    }
                }

                @Override
                public void onError() {

                }

                @Override
                public void onComplete() {

                }
            });
        } else if(TextUtils.equals(eventType, "shell")){
            // Shell mode makes no request: the grid is bound with a null platform list and sharing
            // later reads the intent extras.
            ShareMenuDialog shareMenuDialog = new ShareMenuDialog();
            shareMenuDialog.bindGrid(shareGrid, null, this);
        } else {
            // A new invite request is made only if none exists or the last one has finished; a
            // loading dialog covers it until onComplete or onError.
            if(inviteRequest == null || inviteRequest.isFinished){
                showLoadingDialog("获取数据...");
                inviteRequest = new InviteFriendRequest();
                inviteRequest.mUrlParams.put("page", 1);
                inviteRequest.mUrlParams.put("page_size", 10);
                inviteRequest.mUrlParams.put("config", 1);
                inviteRequest.setRequestListener(inviteCallback);
                addRequestToQueue(inviteRequest);
            }
        }
        // Runs after the mode setup, so a non-empty share_msg replaces the c2c title set above; in
        // invite mode the callback can still replace the message text later.
        if(!TextUtils.isEmpty(shareMessage)){
            findViewById(R.id.iv_yes).setVisibility(View.GONE);
            shareTitleView.setText(pageTitle);
            shareMessageView.setText(shareMessage);
        }
    }

    private ResultCallback<InviteFriendModel> inviteCallback = new ResultCallback<InviteFriendModel>() {
        @Override
        public void onSuccess(InviteFriendModel model) {
            // Only an exact page title of 评价成功 shows rate_desc; any other title shows order_desc.
            if("评价成功".equals(pageTitle)){
                shareMessageView.setText(model.rate_desc);
            } else {
                shareMessageView.setText(model.order_desc);
            }
            // The grid is bound once, with the platform list from the first successful reply.
            if(shareGrid.getAdapter()==null){
                ShareMenuDialog shareMenuDialog = new ShareMenuDialog();
                shareMenuDialog.bindGrid(shareGrid, model.order_platform, SuccessForShareActivity.this);
            }
            // Kept for the invite branch of onShareDialogClick, which reads its share fields.
            inviteModel = model;
        }

        @Override
        public void onComplete() {
            // onComplete and onError both dismiss the loading dialog shown before the request.
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            dismissLoadingDialog();
        }
    };

    @Override
    public void onShareDialogClick(int position) {
        if(TextUtils.equals(eventType, "c2c")) {
            // Captured at click time, so the picture shows whatever the view holds then; a null
            // capture or an image not yet loaded stops the share.
            shareBitmap = CommonUtil.captureView(this, shareImageView);
            if (shareBitmap == null ||
                    !imageLoaded) {
                com.dovar.dtoast.c.a(this, "生成分享图失败，请重试");
                return;
            }
            // The link is the same moment URL that the QR code encodes, and the image URL gets
            // ImageOptions.URL_SUFFIX appended.
            shareToPlatform(position, shareContent, "http://m.mall.example/wego/moment-detail.html?mid=" + momentId,
                    productImgUrl + ImageOptions.URL_SUFFIX, getResources().getString(R.string.app_wego_share_title), "", 0, shareBitmap);
        } else if(TextUtils.equals(eventType, "shell")){
            // Positions 12 and 9 send text only, with message and URL joined into one string and
            // no link or image; other positions need both message and URL.
            if(position == 12 || position == 9){
                shareToPlatform(position, shareMessage + shareUrl, "", null, shareTitle, null, 0);
            } else {
                if (TextUtils.isEmpty(shareMessage) || TextUtils.isEmpty(shareUrl)) {
                    com.dovar.dtoast.c.a(this, "内容为空");
                    return;
                }
                if (!TextUtils.isEmpty(shareMessage) && !TextUtils.isEmpty(shareUrl))
                    shareToPlatform(position, shareMessage, shareUrl, shareImg, shareTitle, shareTitle, 0);
            }
        } else {
            // Invite mode uses the same split: positions 12 and 9 send mInviteShare as plain text
            // when it is non-empty, and the others need invite_desc and invite_url.
            if (position == 12 || position == 9) {
                if(!TextUtils.isEmpty(inviteModel.mInviteShare)){
                    shareToPlatform(position, inviteModel.mInviteShare, "", null, inviteModel.invite_title, null, 0);
                }
            } else {
                if (TextUtils.isEmpty(inviteModel.invite_desc) || TextUtils.isEmpty(inviteModel.invite_url)) {
                    com.dovar.dtoast.c.a(this, "内容为空");
                    return;
                }
                shareToPlatform(position, inviteModel.invite_desc, inviteModel.invite_url, inviteModel.mInviteImage, inviteModel.invite_title, inviteModel.invite_title, 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the last captured bitmap unless it was already recycled.
        if(shareBitmap != null && !shareBitmap.isRecycled()){
            shareBitmap.recycle();
        }
    }
}
