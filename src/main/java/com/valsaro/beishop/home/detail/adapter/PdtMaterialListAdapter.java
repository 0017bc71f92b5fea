/*
 * Shows a list of product share materials, each row holding a poster's avatar and nick, tagged
 * share text, a grid of images, and save and share buttons with counts. onBindDataViewHolder fills
 * a MaterialViewHolder and sizes its nested ImageAdapter2 grid, whose cells open
 * PdtMaterialDisplayImageActivity. The save button chains MaterialImageSaver and then ShareHelper,
 * each started through the activity's PermissionRequester, and ends with a dialog that can open
 * WeChat. The share button hands the model to shareCallback. Both buttons call recordShare, which
 * sends a MaterialRecordAddRequest and, on success, bumps the model's counters and redraws the
 * button titles.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.share.util.ShareConfig;
import com.dovar.dtoast.c;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.PermissionRequester;
import com.valsaro.beishop.bdbase.save.SaveSuccessDialog;
import com.valsaro.beishop.bdbase.utils.AvatarImageLoader;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.MaterialImageSaver;
import com.valsaro.beishop.home.detail.PdtMaterialDisplayImageActivity;
import com.valsaro.beishop.home.detail.ShareHelper;
import com.valsaro.beishop.home.detail.model.MaterialRecordAddResult;
import com.valsaro.beishop.home.detail.model.PdtMaterialModel;
import com.valsaro.beishop.home.detail.request.MaterialRecordAddRequest;
import com.valsaro.beishop.home.home.callback.ResultCallback;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PdtMaterialListAdapter extends PageRecyclerViewAdapter<PdtMaterialModel> {
    /**
     * Fragment whose activity shows the loading and save dialogs, and which is handed to each
     * ImageAdapter2 and ShareHelper; the save callbacks read its activity, so it must be set
     * before a save is tapped.
     */
    Fragment fragment3;
    /**
     * Receives the model when the share button is tapped; while it is null, tapping share does
     * nothing and no share is recorded.
     */
    ResultCallback shareCallback;

    /**
     * The one record request kept by the adapter; recordShare replaces it only once it has
     * finished, so at most one is outstanding at a time.
     */
    private MaterialRecordAddRequest recordRequest;

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new MaterialViewHolder(LayoutInflater.from(context).inflate(R.layout.pdtdetail_fragment_material, parent, false));
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MaterialViewHolder materialViewHolder = (MaterialViewHolder) holder;
        final PdtMaterialModel model = items.get(position);

        final List<String> imageList = model.shareImgList;
        String mMemberId = model.mMemberId;
        if (imageList != null && !imageList.isEmpty()) {
            // The image grid adapter is created only once per holder, while its width, column
            // count and decoration follow the size of the list bound each time.
            if (materialViewHolder.imageAdapter == null) {
                ImageAdapter2 imageAdapter = new ImageAdapter2(fragment3, null, mMemberId);
                materialViewHolder.imageAdapter = imageAdapter;
                materialViewHolder.imageList.setAdapter(imageAdapter);
            }

            int size = imageList.size();
            int spacing = CommonUtil.dpToPxAppContext(4.5f);
            // The grid width is the screen width less 24dp, and spacing is the same gap that
            // SpacingDecoration applies between cells.
            int totalWidth = CommonUtil.getScreenWidth(context) - CommonUtil.dpToPxAppContext(24f);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) materialViewHolder.imageList.getLayoutParams();
            // Four images form a 2x2 grid as wide as two columns of the three-column grid
            if (size == 4) {
                // Example: with totalWidth 1008 px and spacing 14 px, itemWidth is 1022 / 3 = 340
                // and the grid is 680 - 14 = 666 px wide.
                int itemWidth = (totalWidth + spacing) / 3;
                int layoutWidth = (itemWidth << 1) - spacing;
                layoutParams.width = layoutWidth;
            } else {
                layoutParams.width = totalWidth;
            }
            materialViewHolder.imageList.setLayoutParams(layoutParams);

            // Four images use two columns; every other count, including one or two, uses three, so
            // fewer than three images leave empty cells at the end of the row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, size == 4 ? 2 : 3, GridLayoutManager.VERTICAL, false);
            materialViewHolder.imageList.setLayoutManager(gridLayoutManager);
            // Each call to addItemDecoration adds another decoration, so earlier ones are removed
            // first. Otherwise offsets would pile up on each bind.
            while (materialViewHolder.imageList.getItemDecorationCount() > 0) {
                materialViewHolder.imageList.removeItemDecorationAt(0);
            }
            materialViewHolder.imageList.addItemDecoration(new SpacingDecoration(spacing, size == 4 ? false : true));
            materialViewHolder.imageAdapter.clearItems();
            materialViewHolder.imageAdapter.addAll(imageList);
            materialViewHolder.imageAdapter.notifyDataSetChanged();
        } else if (materialViewHolder.imageAdapter != null) {
            materialViewHolder.imageAdapter.clearItems();
            materialViewHolder.imageAdapter.notifyDataSetChanged();
        }

        // These fields are bound on every call whether or not the model has images. If the image
        // list is null or empty, the grid is cleared above.
        materialViewHolder.nickText.setText(model.nick);
        AvatarImageLoader.createLoader(context).load(model.avatar).circleCrop().into(materialViewHolder.avatarImage);
        bindShareCounts(materialViewHolder, model);

        //设置分享文案标签
        BeidianUtils.setTextWithIcons(materialViewHolder.descText, model.shareDesc, model.iconImages);

        materialViewHolder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saver does nothing by itself here; it runs only when the permission request
                // below is made.
                MaterialImageSaver saver = new MaterialImageSaver(context, model.getList(), true, model.mMemberId);
                saver.listener = new MaterialImageSaver.SaveListener() {

                    @Override
                    public void onSaveStart() {
                        if (fragment3.getActivity() instanceof BaseActivity) {
                            ((BaseActivity) fragment3.getActivity()).showLoadingDialog(R.string.msg_saving_img);
                        }
                        // The save is recorded when saving starts, not when it succeeds, so a
                        // failed save is still counted if the server accepts the record.
                        recordShare(materialViewHolder, model, model.shareId, "save");
                    }

                    @Override
                    public void onSaveFinish(boolean result) {
                        if (result) {
                            // On success the share text goes to the clipboard before the poster is
                            // made, so it is ready to paste once WeChat is opened from the dialog.
                            CommonUtil.copyToClipboard(MinebexApp.getApplication(), model.shareDesc, "");
                            ShareHelper helper = new ShareHelper(fragment3, model.shareInfo);
                            // helper.listener is set before the permission request runs, because
                            // the requester may start the helper as soon as permission is granted.
                            helper.listener = new ShareHelper.ShareListener() {
                                @Override
                                public void onPosterSaved() {
                                    if (fragment3.getActivity() instanceof BaseActivity) {
                                        ((BaseActivity) fragment3.getActivity()).dismissLoadingDialog();
                                    }
                                    final SaveSuccessDialog dialog = new SaveSuccessDialog(fragment3.getActivity());
                                    View contentView = dialog.getLayoutInflater().inflate(com.valsaro.beishop.bdbase.R.layout.layout_save_success, null);

                                    dialog.iconImage = (ImageView) contentView.findViewById(com.valsaro.beishop.bdbase.R.id.iv_open_weixin);
                                    dialog.titleText = (TextView) contentView.findViewById(com.valsaro.beishop.bdbase.R.id.tv_open_weixin);
                                    dialog.actionText = (TextView) contentView.findViewById(com.valsaro.beishop.bdbase.R.id.tv_cancel);
                                    dialog.actionText.setOnClickListener(new com.valsaro.beishop.bdbase.save.DismissClickListener(dialog));
                                    dialog.contentView = contentView.findViewById(com.valsaro.beishop.bdbase.R.id.tv_save_product_img_success);
                                    dialog.setContentView(contentView);

                                    // Icon and title share this listener: if openWXApp returns
                                    // false, the dialog stays open and c.a is called with the
                                    // not-installed message; otherwise the dialog is dismissed.
                                    View.OnClickListener clickLinstener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            IWXAPI api = WXAPIFactory.createWXAPI(MinebexApp.getApplication(), ShareConfig.getInstance().wxAppId);
                                            if (!api.openWXApp()) {
                                                c.a(fragment3.getActivity(), "您还没有安装微信！");
                                            } else {
                                                dialog.dismiss();
                                            }
                                        }
                                    };
                                    dialog.iconImage.setOnClickListener(clickLinstener);
                                    dialog.titleText.setOnClickListener(clickLinstener);

                                    dialog.show();
                                }

                                @Override
                                public void onPosterSaveFailed() {
                                    if (fragment3.getActivity() instanceof BaseActivity) {
                                        ((BaseActivity) fragment3.getActivity()).dismissLoadingDialog();
                                    }
                                    c.a(fragment3.getActivity(), "保存主图失败");
                                }
                            };
                            // Only an activity that implements PermissionRequester can start the
                            // helper; with any other activity neither ShareListener callback runs.
                            if (helper.fragment.getActivity() instanceof PermissionRequester) {
                                ((PermissionRequester) helper.fragment.getActivity()).requestPermission(helper, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                        } else {
                            if (fragment3.getActivity() instanceof BaseActivity) {
                                ((BaseActivity) fragment3.getActivity()).dismissLoadingDialog();
                            }
                            c.a(fragment3.getActivity(), "保存主图失败");
                        }
                    }
                };
                // The same rule holds for the saver: if the adapter's context is not a
                // PermissionRequester, nothing is saved and neither SaveListener callback runs.
                if (saver.context instanceof PermissionRequester) {
                    ((PermissionRequester) saver.context).requestPermission(saver, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                // The tracking event is sent on every tap, whether or not permission is granted or
                // the save succeeds.
                Map<String, Object> params = new HashMap<>();
                params.put("router", "obm/product/detail");
                params.put("iid", model.iid);
                params.put("source_id", model.shareId);
                PageTracker.getInstance().trackPageEvent(null, "素材_保存图片", params);
            }
        });

        materialViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareCallback != null) {
                    shareCallback.onResult(model);
                    // The share is recorded only after the callback has received the model.
                    recordShare(materialViewHolder, model, model.shareId, "share");
                }
            }
        });

        materialViewHolder.descText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                CommonUtil.copyToClipboard(context, model.shareDesc, "");
                c.a(context, MinebexApp.getApplication().getResources().getText(R.string.msg_copy_success).toString());
                // Returning true marks the long press as consumed.
                return true;
            }
        });
    }

    /**
     * Builds both button titles from the model's shareRecord, for example shareTimes 3 gives
     * 分享商品(3); a count of zero or a null shareRecord leaves the plain title.
     */
    private static void bindShareCounts(MaterialViewHolder materialViewHolder, PdtMaterialModel model) {
        if (materialViewHolder == null || model == null) {
            return;
        }
        String shareTitle = "分享商品";
        String saveTitle = "保存图片";
        if (model.shareRecord != null) {
            if (model.shareRecord.shareTimes > 0) {
                shareTitle += "(" + model.shareRecord.shareTimes + ")";
            }
            if (model.shareRecord.saveTimes > 0) {
                saveTitle += "(" + model.shareRecord.saveTimes + ")";
            }
        }
        materialViewHolder.shareCountText.setText(shareTitle);
        materialViewHolder.saveCountText.setText(saveTitle);
    }

    /**
     * Sends one record of a "save" or "share" action for shareId and, on success, updates the
     * matching counter on the model and redraws that holder's titles.
     */
    public final void recordShare(final MaterialViewHolder holder, final PdtMaterialModel model, int shareId, final String type) {
        // A call made while the previous request is still unfinished is dropped, so a quick save
        // followed by a share records only the save.
        if (recordRequest == null || recordRequest.isFinished) {
            recordRequest = new MaterialRecordAddRequest();
            recordRequest.mUrlParams.put("share_id", shareId);
            recordRequest.mUrlParams.put("type", type);
            recordRequest.setRequestListener(new SimpleListener<MaterialRecordAddResult>() {
                @Override
                public void onSuccess(MaterialRecordAddResult result) {
                    // Counters change only when the server reports success and the model already
                    // has a shareRecord; any other type string leaves both counters unchanged.
                    if (result.success && model.shareRecord != null) {
                        if ("save".equals(type)) {
                            model.shareRecord.saveTimes++;
                        } else if ("share".equals(type)) {
                            model.shareRecord.shareTimes++;
                        }
                        bindShareCounts(holder, model);
                    }
                }

                @Override
                public void onError(Exception e) {
                    ErrorHandler.handleError(e);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            });
            // The built request is passed on to ApiBlockChecker.checkBlocked.
            ApiBlockChecker.checkBlocked(recordRequest);
        }
    }

    protected PdtMaterialListAdapter() {
        // A null context and a null list go to the base adapter; getDataCount and
        // onBindDataViewHolder read items and context directly, so both must be in place before
        // the list is shown.
        super((Context) null, (List) null);
    }

    @Override
    public final int getDataCount() {
        return items.size();
    }

    final class MaterialViewHolder extends RecyclerView.ViewHolder {
        RecyclerView imageList;
        /**
         * Created on the holder's first bind with images and reused on later binds.
         */
        ImageAdapter2 imageAdapter;
        private TextView descText;
        private View saveButton;
        private View shareButton;
        private TextView nickText;
        private ImageView avatarImage;

        private TextView saveCountText;
        private TextView shareCountText;

        public MaterialViewHolder(View itemView) {
            super(itemView);
            imageList = (RecyclerView) itemView.findViewById(R.id.recyclerview_img);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            saveButton = itemView.findViewById(R.id.btn_save_img);
            shareButton = itemView.findViewById(R.id.btn_share);
            nickText = (TextView) itemView.findViewById(R.id.tv_weixin_name);
            avatarImage = (ImageView) itemView.findViewById(R.id.iv_avatar);
            saveCountText = (TextView) itemView.findViewById(R.id.txt_save);
            shareCountText = (TextView) itemView.findViewById(R.id.txt_share);
        }
    }

    /**
     * Gives each grid cell a bottom gap, and a left gap to every cell but those in the first
     * column, so the gaps fall between columns and not at the left edge.
     */
    final class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private boolean threeColumn;

        public SpacingDecoration(int spacing, boolean isThreeColumn) {
            this.spacing = spacing;
            this.threeColumn = isThreeColumn;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (threeColumn) {
                // Example in three columns: positions 0, 3 and 6 get only the bottom gap, while 1,
                // 2, 4 and 5 also get the left gap; in two columns the even positions play the
                // same role.
                if (position % 3 == 0) {
                    outRect.bottom = spacing;
                } else {
                    outRect.bottom = outRect.left = spacing;
                }
            } else {
                if (position % 2 == 0) {
                    outRect.bottom = spacing;
                } else {
                    outRect.bottom = outRect.left = spacing;
                }
            }
        }
    }

    /**
     * Grid of image URLs for one material row; tapping a cell opens
     * PdtMaterialDisplayImageActivity on that image with the whole list.
     */
    static final class ImageAdapter2 extends BaseRecyclerViewAdapter<String> {
        String memberId;

        public ImageAdapter2(Fragment fragment, ArrayList<String> items, String memberId) {
            super(fragment, items);
            this.memberId = memberId;
        }

        @Override
        public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.pdtdetail_material_grid_img_item, parent, false));
        }

        @Override
        public void onBindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            ImageRequest request = ImageLoader.with(context).load(items.get(position));
            request.imageType = 3;
            request.prepare().into(imageViewHolder.imageView);
            final ImageAdapter2 adapter = this;
            imageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(adapter.context, PdtMaterialDisplayImageActivity.class);
                    intent.putExtra("has_water_mark", true);
                    intent.putExtra("member_id", adapter.memberId);
                    // The position captured at bind time becomes the start index in the viewer.
                    intent.putExtra("index", position);
                    // The cast requires items to be an ArrayList; any other List type fails here
                    // with a ClassCastException.
                    intent.putStringArrayListExtra("images", (ArrayList<String>) adapter.items);
                    // The adapter's context must be a BaseActivity, or the cast fails when a cell
                    // is tapped.
                    BeidianUtils.startActivityWithAnim((BaseActivity) adapter.context, intent);
                }
            });
        }

        @Override
        public int getDataViewType(int position) {
            return 0;
        }

        @Override
        public int getDataCount() {
            // Unlike the outer adapter, a null list counts as zero cells.
            return items == null || items.isEmpty() ? 0 : items.size();
        }

        final class ImageViewHolder extends RecyclerView.ViewHolder {
            private ImageAdapter2 parentAdapter;
            SquareImageView imageView;

            public ImageViewHolder(View itemView) {
                super(itemView);
                parentAdapter = ImageAdapter2.this;
                imageView = (SquareImageView) itemView.findViewById(R.id.img);
            }
        }
    }
}
