/*
 * Binds a paged list of the user's own material posts, where each row shows either one video cover
 * or a grid of images, followed by status, product, description, time and optional sale-time,
 * ranking/reward, edit, delete, use-count and reject-reason sections. Rows come from the base
 * adapter's items. The public userInfo field is set from outside and copied into each row's nested
 * ShareImageAdapter at bind time. Taps open the video player, product page, publish editor or
 * image viewer, and each tap records an event through analyseItem. Edit first stores a draft in
 * encrypted preferences before routing to the publish page, and delete is handed to the fragment
 * when it implements OnDeleteListener.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.GridSpacingItemDecoration;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.model.BdPublishImgInfo;
import com.valsaro.beishop.bdbase.share.ShareContent;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.PdtMaterialDisplayImageActivity;
import com.valsaro.beishop.home.detail.PdtMaterialStore;
import com.valsaro.beishop.home.detail.model.MyMaterialListResult;
import com.valsaro.beishop.home.detail.model.PdtMaterialModel;
import com.valsaro.beishop.home.detail.model.PdtMaterialPublishModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMaterialListAdapter extends PageRecyclerViewAdapter<PdtMaterialModel> {

    /**
     * Copied into each row's ShareImageAdapter on bind and sent as JSON to the image viewer when
     * an image is tapped.
     */
    public MyMaterialListResult.UserInfo userInfo;
    /**
     * Only 0 lets the product section show; any other value hides it on every row.
     */
    private int listType = 0;
    /**
     * Stays null unless the fragment given to the constructor implements OnDeleteListener.
     */
    OnDeleteListener listener;

    public interface OnDeleteListener {
        /**
         * Receives the shareId of the material whose delete button was tapped.
         */
        void onDelete(int shareId);
    }

    public MyMaterialListAdapter(Fragment fragment, int type) {
        super(fragment, null);
        listType = type;
        if (fragment instanceof OnDeleteListener) {
            listener = (OnDeleteListener) fragment;
        }
    }

    @Override
    public final int getDataCount() {
        // There is no null check here, unlike ShareImageAdapter.getDataCount, so items must be
        // non-null whenever rows are counted.
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.fragment_mymaterial_item, parent, false);
        return new MaterialViewHolder(itemView);
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        MaterialViewHolder viewHolder = (MaterialViewHolder) holder;
        final PdtMaterialModel model = items.get(position);

        // Video posts show the single cover frame and hide the image grid; all other posts hide
        // the frame and use the grid.
        if (model.isVideoType()) {
            viewHolder.singleLayout.setVisibility(View.VISIBLE);
            viewHolder.imageRecycler.setVisibility(View.GONE);
            ImageRequest imageRequest = ImageLoader.with(context).load(model.videoInfo.videoCover);
            imageRequest.imageType = 5;
            imageRequest.into(viewHolder.productImageView);
            // The tag image is hidden when there is no tag URL, so a recycled row does not keep a
            // previous row's tag.
            if (!TextUtils.isEmpty(model.videoInfo.videoTag)) {
                viewHolder.videoTagImage.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(model.videoInfo.videoTag).into(viewHolder.videoTagImage);
            } else {
                viewHolder.videoTagImage.setVisibility(View.GONE);
            }
            viewHolder.singleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", model.videoInfo.videoUrl);
                    bundle.putBoolean("full_screen_close", true);
                    // The ratio is the usable screen height divided by the screen width, and the
                    // bottom inset is subtracted only when a navigation bar exists. For example,
                    // with height 2340, status bar 80, inset 130 and width 1080, the ratio is
                    // (2340-80-130)/1080 ≈ 1.97. The float cast happens before dividing; integer
                    // division would truncate this to 1.
                    if (BeidianUtils.hasNavigationBar(context)) {
                        bundle.putFloat("ratio", (float)(BeidianUtils.getScreenHeight(context) - CommonUtil.getStatusBarHeight(MinebexApp.getCurrentActivity()) - BeidianUtils.getBottomInsetHeight(context))/ BeidianUtils.getScreenWidth(context));
                    } else {
                        bundle.putFloat("ratio", (float)(BeidianUtils.getScreenHeight(context) - CommonUtil.getStatusBarHeight(MinebexApp.getCurrentActivity()))/ BeidianUtils.getScreenWidth(context));
                    }
                    UrlRouter.openUrlWithBundle(context, "minebex://bb/base/video_player", bundle);
                    HashMap eventMap = new HashMap<>();
                    eventMap.put("router", "bd/material/my_material");
                    eventMap.put("iid", model.iid);
                    eventMap.put("material_id", model.shareId);
                    eventMap.put("status", model.mShareStatus);
                    // The event records the position the row had when it was bound.
                    analyseItem(position, "我的素材_查看视频点击", eventMap);
                }
            });
        } else {
            // The grid is hidden when the image list is null or empty.
            viewHolder.singleLayout.setVisibility(View.GONE);
            viewHolder.imageRecycler.setVisibility(model.shareImgList != null && !model.shareImgList.isEmpty() ? View.VISIBLE : View.GONE);

            //图片
            final List<String> images = model.shareImgList;
            if (images != null && !images.isEmpty()) {
                // The nested adapter is created once per holder and reused when the holder is
                // rebound; on reuse, its shareInfo and userInfo are updated for the new model.
                if (viewHolder.imageAdapter == null) {
                    viewHolder.imageAdapter = new ShareImageAdapter(fragment, null, model, userInfo);
                    viewHolder.imageAdapter.shareInfo = model.shareInfo;
                    viewHolder.imageRecycler.setAdapter(viewHolder.imageAdapter);
                } else {
                    viewHolder.imageAdapter.shareInfo = model.shareInfo;
                    viewHolder.imageAdapter.userInfo = userInfo;
                }
                int size = images.size();
                //计算图片列表宽度
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) viewHolder.imageRecycler.getLayoutParams();
                // Four images use 2 columns at two thirds of the width, and other counts use 3
                // columns at full width. For example, on a 1080px screen with 36dp = 108px, the
                // full width is 972 and the 2x2 width is 648, so each cell is 324px in both cases.
                if (size == 4) {
                    float width = CommonUtil.getScreenWidth(context) - CommonUtil.dpToPxAppContext(36.0f);
                    linearLayoutParams.width = (int) (width * 0.6666667F);
                } else {
                    linearLayoutParams.width = CommonUtil.getScreenWidth(context) - CommonUtil.dpToPxAppContext(36.0f);
                }
                viewHolder.imageRecycler.setLayoutParams(linearLayoutParams);
                // A new GridLayoutManager is set on every bind because the column count depends on
                // this model's image count.
                viewHolder.imageRecycler.setLayoutManager(new GridLayoutManager(context,
                        size == 4 ? 2 : 3, RecyclerView.VERTICAL, false));
                // The old decoration is removed before a new one is added; otherwise the spacing
                // would stack up on each rebind of the holder.
                if (viewHolder.spacingDecoration != null) {
                    viewHolder.imageRecycler.removeItemDecoration(viewHolder.spacingDecoration);
                }
                viewHolder.spacingDecoration = new GridSpacingItemDecoration(BeidianUtils.dpToPx(6.0f), false);
                viewHolder.imageRecycler.addItemDecoration(viewHolder.spacingDecoration);

                // Clearing and then adding replaces the grid's list with this model's images, and
                // notifyDataSetChanged redraws every cell.
                viewHolder.imageAdapter.clearItems();
                viewHolder.imageAdapter.addAll(images);
                viewHolder.imageAdapter.notifyDataSetChanged();
            }
        }

        //状态
        if (!TextUtils.isEmpty(model.shareStatusDesc)) {
            // The status is parsed as HTML, so markup in shareStatusDesc is rendered. An empty
            // status is reset to blank so a recycled row does not show an old one.
            viewHolder.statusText.setText(Html.fromHtml(model.shareStatusDesc));
        } else {
            viewHolder.statusText.setText("");
        }
        //商品
        if (listType == 0 && model.productInfo != null) {
            viewHolder.productLayout.setVisibility(View.VISIBLE);
            viewHolder.productNameText.setText(model.productInfo.title);
            // The price is INVISIBLE rather than GONE for isFqbMaterial rows, so it keeps its
            // space in the layout.
            if (model.isFqbMaterial) {
                viewHolder.productPriceText.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.productPriceText.setVisibility(View.VISIBLE);
                viewHolder.productPriceText.setText(BeidianUtils.concatPrice("¥", model.productInfo.price));
            }
            ImageRequest imageRequest = ImageLoader.with(context).load(model.productInfo.img);
            imageRequest.imageType = 3;
            imageRequest.prepare().into(viewHolder.productImage);
            viewHolder.productLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product page is opened by productInfo.itemId rather than model.iid; for
                    // example, itemId 123 gives the obm/product/detail router URL followed by
                    // ?iid=123.
                    String url = BeidianUtils.toRouterUrl("obm/product/detail") + "?iid=" + model.productInfo.itemId;
                    HBRouter.open(context, url);

                    HashMap eventMap = new HashMap<>();
                    eventMap.put("router", "bd/material/my_material");
                    eventMap.put("iid", model.iid);
                    eventMap.put("material_id", model.shareId);
                    eventMap.put("status", model.mShareStatus);
                    analyseItem(position, "我的素材_查看商品点击", eventMap);
                }
            });
        } else {
            viewHolder.productLayout.setVisibility(View.GONE);
        }
        //描述
        if (!TextUtils.isEmpty(model.shareDesc)) {
            viewHolder.titleText.setText(model.shareDesc);
        } else {
            viewHolder.titleText.setText("");
        }
        //时间
        viewHolder.timeText.setText(model.time);
        //特卖时间
        if (model.isFqbMaterial && !TextUtils.isEmpty(model.temaiTimeDesc)) {
            viewHolder.temaiTimeText.setText(model.temaiTimeDesc);
            viewHolder.temaiTimeText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.temaiTimeText.setVisibility(View.GONE);
        }
        //榜单和补贴
        if (model.isFqbMaterial && !TextUtils.isEmpty(model.fqbMaterialText) && !TextUtils.isEmpty(model.rankingText)
                && !TextUtils.isEmpty(model.rewardText)) {
            viewHolder.fqbLayout.setVisibility(View.VISIBLE);
            viewHolder.fqbMaterialText.setText(model.fqbMaterialText);
            viewHolder.rankingTitleText.setText(model.rankingTitle);
            viewHolder.rankingText.setText(model.rankingText);
            viewHolder.rewardText.setText(model.rewardText);
            viewHolder.rewardTitleText.setText(model.rewardTitle);
        } else {
            viewHolder.fqbLayout.setVisibility(View.GONE);
        }

        //修改
        if (model.enableEdit) {
            viewHolder.modifyText.setVisibility(View.VISIBLE);
            viewHolder.modifyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap eventMap = new HashMap<>();
                    eventMap.put("router", "bd/material/my_material");
                    eventMap.put("iid", model.iid);
                    eventMap.put("material_id", model.shareId);
                    eventMap.put("status", model.mShareStatus);
                    analyseItem(position, "我的素材_修改按钮点击", eventMap);
                    // Drafts live in one encrypted preference entry, stored as a serialized map
                    // from the productId string to PdtMaterialPublishModel.
                    final String key = "key_material_publish_save_data";
                    String cache = PreferenceUtils.getEncryptedString(context,
                            key);
                    HashMap<String, PdtMaterialPublishModel> modelMap = PdtMaterialStore.deserializeMap(cache);
                    // When deserializeMap returns null, the edit starts from an empty map.
                    if (modelMap == null) {
                        modelMap = new HashMap<>();
                    }
                    PdtMaterialPublishModel publishModel = new PdtMaterialPublishModel();
                    // Concatenating with "" produces the string form of productId that is used as
                    // the map key.
                    publishModel.productId = model.productId + "";
                    publishModel.shareDesc = model.shareDesc;
                    if (model.isVideoType()) {
                        BdPublishImgInfo publishImgInfo = new BdPublishImgInfo(3);
                        publishImgInfo.setUrl(model.videoInfo.videoUrl);
                        publishImgInfo.setVideoThumbUrl(model.videoInfo.videoCover);
                        publishModel.videoInfo = publishImgInfo;
                    } else {
                        // The cast requires shareImgList to be an ArrayList at runtime.
                        publishModel.shareImgs = PdtMaterialStore.joinList((ArrayList<String>)model.shareImgList);
                    }
                    // Stamps the draft with the current time in milliseconds.
                    publishModel.gmtTime = System.currentTimeMillis();
                    // A draft is saved directly when it overwrites the same productId or when
                    // fewer than 10 drafts are stored. Otherwise the map returned by removeOldest
                    // replaces it before the new draft is added. For example, 10 stored drafts for
                    // other products take the else branch, while 9 take the first branch.
                    if (modelMap.containsKey(model.productId + "") || modelMap.size() < 10) {
                        modelMap.put(model.productId + "", publishModel);
                        PreferenceUtils.putEncryptedString(context, key, PdtMaterialStore.serializeMap(modelMap));
                    } else {
                        modelMap = PdtMaterialStore.removeOldest(modelMap);
                        modelMap.put(model.productId + "", publishModel);
                        PreferenceUtils.putEncryptedString(context, key, PdtMaterialStore.serializeMap(modelMap));
                    }
                    // Booleans go into the query as "1" or "0"; for example, a video post without
                    // needForward ends in is_video_type=1&need_forward=0.
                    String routerUrl = String.format("%s?edit_mode=1&share_id=%s&product_id=%s&iid=%s&is_fqb=%s&is_video_type=%s&need_forward=%s",
                            BeidianUtils.toRouterUrl("bd/material/publish"), model.shareId, model.productId, model.iid,
                            model.isFqbMaterial ? "1" : "0", model.isVideoType() ? "1" : "0", model.needForward ? "1":"0");
                    HBRouter.open(context, routerUrl);
                }
            });
        } else {
            viewHolder.modifyText.setVisibility(View.GONE);
        }

        //删除
        if (model.enableDelete) {
            // The click listener below is attached even when this button is hidden, but a GONE
            // view cannot be tapped.
            viewHolder.deleteText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteText.setVisibility(View.GONE);
        }

        //使用
        if (!TextUtils.isEmpty(model.usedText)) {
            viewHolder.useCountText.setVisibility(View.VISIBLE);
            viewHolder.useCountText.setText(model.usedText);
        } else {
            viewHolder.useCountText.setVisibility(View.GONE);
        }

        //拒绝原因
        if (!TextUtils.isEmpty(model.rejectReason)) {
            viewHolder.rejectReasonLayout.setVisibility(View.VISIBLE);
            viewHolder.rejectReasonText.setText(model.rejectReason);
        } else {
            viewHolder.rejectReasonLayout.setVisibility(View.GONE);
        }

        viewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete is handed to the listener first, and the event is logged afterwards.
                listener.onDelete(model.shareId);

                HashMap eventMap = new HashMap<>();
                eventMap.put("router", "bd/material/my_material");
                eventMap.put("iid", model.iid);
                eventMap.put("material_id", model.shareId);
                eventMap.put("status", model.mShareStatus);
                analyseItem(position, "我的素材_删除按钮点击", eventMap);
            }
        });

        ShareContent shareContent = new ShareContent();
        shareContent.url = "bd/material/my_material";
        shareContent.label = "分享操作";
        if (model.productInfo != null) {
            shareContent.type = model.productInfo.itemId;
        }

    }

    /**
     * Looks up every child view once when the holder is created. imageAdapter and
     * spacingDecoration start null and are filled on the first image bind, then replaced or reused
     * on later binds.
     */
    final class MaterialViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout fqbLayout;
        private TextView fqbMaterialText;
        private TextView rankingTitleText;
        private TextView rankingText;
        private LinearLayout rewardLayout;
        private TextView rewardTitleText;
        private TextView rewardText;

        RecyclerView imageRecycler;
        private RelativeLayout productLayout;
        private ImageView productImage;
        private TextView productNameText;
        private TextView productPriceText;
        private TextView titleText;

        private TextView timeText;

        private TextView temaiTimeText;

        private TextView statusText;
        private TextView modifyText;
        private TextView deleteText;
        ShareImageAdapter imageAdapter;
        GridSpacingItemDecoration spacingDecoration;

        private FrameLayout singleLayout;
        private ImageView productImageView;
        private ImageView videoTagImage;


        private LinearLayout rejectReasonLayout;
        private TextView rejectReasonText;
        private TextView useCountText;

        public MaterialViewHolder(View itemView) {
            super(itemView);
            fqbLayout = itemView.findViewById(R.id.rl_fqb);
            fqbMaterialText = itemView.findViewById(R.id.tv_fqb_material);
            rankingTitleText = itemView.findViewById(R.id.tv_ranking_title);
            rankingText = itemView.findViewById(R.id.tv_ranking_text);
            rewardLayout = itemView.findViewById(R.id.ll_reward);
            rewardTitleText = itemView.findViewById(R.id.tv_reward_title);
            rewardText = itemView.findViewById(R.id.tv_reward_text);


            imageRecycler = itemView.findViewById(R.id.rcy_imgs);
            productLayout = itemView.findViewById(R.id.rl_product_content);
            productImage = itemView.findViewById(R.id.iv_product_img);
            productNameText = itemView.findViewById(R.id.tv_product_name);
            productPriceText = itemView.findViewById(R.id.tv_product_price);
            titleText = itemView.findViewById(R.id.tv_title);
            timeText = itemView.findViewById(R.id.tv_time);
            temaiTimeText = itemView.findViewById(R.id.tv_temai_time);
            statusText = itemView.findViewById(R.id.tv_status);
            modifyText = itemView.findViewById(R.id.tv_modify);
            deleteText = itemView.findViewById(R.id.tv_delete);


            singleLayout=itemView.findViewById(R.id.fl_single);
            productImageView = itemView.findViewById(R.id.iv_product);
            videoTagImage = itemView.findViewById(R.id.iv_video_tag);

            rejectReasonLayout = itemView.findViewById(R.id.ll_reject_reason);
            rejectReasonText = itemView.findViewById(R.id.tv_reject_reason);
            useCountText = itemView.findViewById(R.id.tv_use_count);
        }
    }


    /**
     * 图片
     */
    static final class ShareImageAdapter extends BaseRecyclerViewAdapter<String> {
        /**
         * Set only in the constructor; supplies iid, shareId and status for image-click events.
         */
        private PdtMaterialModel model;
        MyMaterialListResult.UserInfo userInfo;
        /**
         * Assigned by the outer adapter on each bind, then serialized with userInfo into the
         * viewer intent when an image is tapped.
         */
        ShareInfo shareInfo;

        ShareImageAdapter(Fragment fragment, ArrayList<String> source, PdtMaterialModel model, MyMaterialListResult.UserInfo userInfo) {
            // The outer adapter passes null as the source, and images are added later through
            // clearItems and addAll.
            super(fragment, source);
            this.userInfo = userInfo;
            this.model = model;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.pdtdetail_my_material_grid_img_item, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            ImageRequest imageRequest = ImageLoader.with(context).load(items.get(position));
            imageRequest.imageType = 3;
            imageRequest.prepare().into(imageHolder.imageView);
            imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap eventMap = new HashMap<>();
                    eventMap.put("iid", model.iid);
                    eventMap.put("material_id", model.shareId);
                    eventMap.put("status", model.mShareStatus);
                    analyseItem(position, "我的素材_查看图片点击", eventMap);
                    // The viewer receives the whole image list plus the tapped index, so tapping
                    // the third image sends index 2 and the viewer can start there.
                    Intent intent = new Intent(context, PdtMaterialDisplayImageActivity.class);
                    intent.putExtra("index", position);
                    // This cast requires items to be an ArrayList at runtime.
                    intent.putStringArrayListExtra("images", (ArrayList<String>) items);
                    intent.putExtra("from", 1);
                    intent.putExtra("share_info", GsonUtils.toJson3(shareInfo));
                    intent.putExtra("user_info", GsonUtils.toJson3(userInfo));
                    // The cast requires the adapter's context to be a BaseActivity.
                    BeidianUtils.startActivityWithAnim(((BaseActivity) context), intent);
                }
            });
        }

        @Override
        public final int getDataCount() {
            // Returns 0 when items is null, so an adapter created with a null source still reports
            // an empty grid.
            return items != null && !items.isEmpty() ? items.size() : 0;
        }

        @Override
        public final int getDataViewType(int position) {
            // Every image cell uses the same single view type.
            return 0;
        }

        final class ImageViewHolder extends RecyclerView.ViewHolder {
            SelectableRoundedImageView imageView;
            private ShareImageAdapter parentAdapter;
            public ImageViewHolder(View itemView) {
                super(itemView);
                parentAdapter = ShareImageAdapter.this;
                imageView = itemView.findViewById(R.id.img);
            }
        }

    }
}
