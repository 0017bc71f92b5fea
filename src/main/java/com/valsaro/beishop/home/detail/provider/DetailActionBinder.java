/*
 * Binds one SocialItem to a row's like, save and share buttons, draws their counts, and sends the
 * matching requests when they are tapped. bind stores the item and tags the root view with it,
 * then wires click listeners that each require a session, log a click event with the same set of
 * tracking fields, and send a request through ApiBlockChecker. Replies reach the callback classes
 * in this package, which change the package-private fields here and call the show methods to
 * redraw. setFragment must be called before any tap, because the listeners read fragment directly.
 */
package com.valsaro.beishop.home.detail.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.PdtAllCommentActivity;
import com.valsaro.beishop.home.detail.PdtCommentListFragment;
import com.valsaro.beishop.home.detail.PdtDetailActivity;
import com.valsaro.beishop.home.detail.model.SocialItem;
import com.valsaro.beishop.home.detail.request.MaterialSavePhotoRequest;
import com.valsaro.beishop.home.detail.request.MaterialShareRequest;
import com.valsaro.beishop.home.detail.request.PdtAddLikeRequest;
import com.valsaro.beishop.home.detail.request.PdtAddRecordRequest;
import com.valsaro.beishop.home.detail.request.PdtCancelLikeRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * T is bounded by SocialItem, so the callbacks, which hold this class raw, can still call getBizId
 * and the count setters on item.
 */
public final class DetailActionBinder<T extends SocialItem> implements DetailProvider<T> {
    /**
     * Row view whose tag holds the bound item; every callback compares the tag's bizId with item's
     * before changing anything.
     */
    View root;
    public T item;
    /**
     * Holds the iid from the latest bind; the click listeners use the bind parameter they captured
     * instead.
     */
    String iid = "";
    /**
     * Set only in the constructor and sent with every request; callbacks get the value at tap time
     * and apply their change only while it equals this field.
     */
    String source;
    // 1 = image, 2 = video
    int mediaType;
    /**
     * Supplies the activity for loading dialogs, tracking and messages; its type also picks the
     * tab values sent with save and share.
     */
    BaseFragment fragment;

    private LinearLayout likeLayout;
    private TextView likeText;
    private ImageView likeIcon;
    private LinearLayout saveLayout;
    private TextView saveText;
    private LinearLayout shareLayout;
    private TextView shareText;

    /**
     * Looks up the button views once so bind can be called again and again on the same row.
     */
    public DetailActionBinder(View view, String source) {
        likeLayout = view.findViewById(R.id.ll_like);
        likeText = view.findViewById(R.id.tv_like);
        likeIcon = view.findViewById(R.id.iv_like);

        saveLayout = view.findViewById(R.id.ll_save);
        saveText = view.findViewById(R.id.tv_save);

        shareLayout = view.findViewById(R.id.ll_share);
        shareText = view.findViewById(R.id.tv_share);

        this.root = view;
        this.source = source;
    }

    /**
     * Rebinds the row: the tag and item are updated before any listener is set, and the listeners
     * read item through the binder, so they see the newest item, while position and iid stay as
     * they were at this call.
     */
    @Override
    public final void bind(final T item, final int position, final String iid) {
        // A null item leaves the previous item, tag and listeners in place.
        if (item == null) {
            return;
        }
        this.iid = iid;
        root.setTag(item);
        this.item = item;

        // Save is offered only when checkBdUser passes and the item is a video or image; otherwise
        // the button is hidden and mediaType keeps its previous value.
        if (LoginTypeManager.checkBdUser()) {
            int saveVisibility;
            if (item.isVideoType()) {
                saveVisibility = View.VISIBLE;
                mediaType = 2;
                showSaveCount(mediaType);
            } else if (item.isImgType()) {
                saveVisibility = View.VISIBLE;
                mediaType = 1;
                showSaveCount(mediaType);
            } else {
                saveVisibility = View.GONE;
            }
            saveLayout.setVisibility(saveVisibility);
            saveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a session the tap only opens the login route; nothing is tracked or
                    // sent.
                    if (!AccountManager.hasSession()) {
                        HBRouter.open(MinebexApp.getCurrentActivity(), "beibeiaction://beidian/ask_login");
                        return;
                    }

                    Map<String, Object> pageExts = new HashMap<>();
                    pageExts.put("router", "obm/product/detail");
                    pageExts.put("position", position);

                    // Maps source to a type label for tracking; an empty or unlisted source gives
                    // an empty type.
                    String type = "";
                    if (!TextUtils.isEmpty(source)) {
                        switch (source) {
                            case "material":
                                type = "素材";
                                break;
                            case "post":
                                type = "心得";
                                break;
                            case "rate":
                                type = "用户评价";
                                break;

                        }
                    }
                    pageExts.put("type", type);
                    // The tab label, and the numeric tab sent to the server, depend only on
                    // whether the fragment is a PdtCommentListFragment.
                    String tab = "素材";
                    if (fragment instanceof PdtCommentListFragment) {
                        tab = "评价";
                    }
                    pageExts.put("tab", tab);
                    // The tracked iid prefers the hosting activity's current item id and falls
                    // back to the bind iid only for other activities.
                    if (fragment.getActivity() instanceof PdtDetailActivity) {
                        pageExts.put("iid", ((PdtDetailActivity) fragment.getActivity()).getCurrentIid());
                    } else if (fragment.getActivity() instanceof PdtAllCommentActivity) {
                        pageExts.put("iid", ((PdtAllCommentActivity) fragment.getActivity()).itemId);
                    } else {
                        pageExts.put("iid", iid);
                    }
                    pageExts.put("id", DetailActionBinder.this.item.getBizId());
                    if (DetailActionBinder.this.item.isVideoType()) {
                        pageExts.put("material_type", "video");
                    } else {
                        pageExts.put("material_type", "picture");
                    }
                    pageExts.put("material_id", DetailActionBinder.this.item.getShareId());
                    // A null or empty relation tag is sent as an empty string, so the key is
                    // always present.
                    pageExts.put("relation_tag", TextUtils.isEmpty(DetailActionBinder.this.item.getRelationTag()) ? "" : DetailActionBinder.this.item.getRelationTag());
                    if (fragment instanceof PdtCommentListFragment) {
                        String tagName = ((PdtCommentListFragment) fragment).tagName;
                        if (!TextUtils.isEmpty(tagName)) {
                            pageExts.put("tag", tagName);
                        }
                    }
                    PageTracker.getInstance().trackPageEvent(null, "保存_点击", pageExts);

                    // The cast assumes a BaseActivity; this dialog is closed in PosterCallback's
                    // onComplete or onPosterFailed.
                    if (fragment != null) {
                        ((BaseActivity) fragment.getActivity()).showLoadingDialog();
                    }
                    // Example: a tap inside PdtCommentListFragment sends tab 2, any other fragment
                    // sends 3.
                    int tab1 = (fragment instanceof PdtCommentListFragment ? 2 : 3);
                    MaterialSavePhotoRequest request = new MaterialSavePhotoRequest(iid, DetailActionBinder.this.item.getBizId(), source, tab1, mediaType);
                    request.setRequestListener(new PosterCallback(DetailActionBinder.this));
                    // Each save tap sends two requests: this one, whose reply builds the poster,
                    // and a record request, whose reply raises the save count by one.
                    ApiBlockChecker.checkBlocked(request);

                    // 上报素材下载（保存图片）记录
                    PdtAddRecordRequest recordRequest = new PdtAddRecordRequest("save_img", DetailActionBinder.this.item.getBizId(), source);
                    // The action "save_img" tells SaveShareCallback to raise the save count rather
                    // than the share count.
                    recordRequest.setRequestListener(new SaveShareCallback(DetailActionBinder.this, source, "save_img"));
                    ApiBlockChecker.checkBlocked(recordRequest);
                }
            });
        } else {
            saveLayout.setVisibility(View.GONE);
        }

        //点赞
        showLikeState();
        // Count and icon are drawn from the item on every bind; the listener below changes them
        // only after the server confirms.
        showLikeCount();
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AccountManager.hasSession()) {
                    HBRouter.open(MinebexApp.getCurrentActivity(), "beibeiaction://beidian/ask_login");
                    return;
                }

                Map<String, Object> pageExts = new HashMap<>();
                pageExts.put("router", "obm/product/detail");
                pageExts.put("position", position);

                String type = "";
                if (!TextUtils.isEmpty(source)) {
                    switch (source) {
                        case "material":
                            type = "素材";
                            break;
                        case "post":
                            type = "心得";
                            break;
                        case "rate":
                            type = "用户评价";
                            break;

                    }
                }
                pageExts.put("type", type);
                String tab = "素材";
                if (fragment instanceof PdtCommentListFragment) {
                    tab = "评价";
                }
                pageExts.put("tab", tab);
                if (fragment.getActivity() instanceof PdtDetailActivity) {
                    pageExts.put("iid", ((PdtDetailActivity) fragment.getActivity()).getCurrentIid());
                } else if (fragment.getActivity() instanceof PdtAllCommentActivity) {
                    pageExts.put("iid", ((PdtAllCommentActivity) fragment.getActivity()).itemId);
                } else {
                    pageExts.put("iid", iid);
                }
                pageExts.put("id", DetailActionBinder.this.item.getBizId());
                if (DetailActionBinder.this.item.isVideoType()) {
                    pageExts.put("material_type", "video");
                } else {
                    pageExts.put("material_type", "picture");
                }
                pageExts.put("material_id", DetailActionBinder.this.item.getShareId());
                pageExts.put("relation_tag", TextUtils.isEmpty(DetailActionBinder.this.item.getRelationTag()) ? "" : DetailActionBinder.this.item.getRelationTag());
                if (fragment instanceof PdtCommentListFragment) {
                    String tagName = ((PdtCommentListFragment) fragment).tagName;
                    if (!TextUtils.isEmpty(tagName)) {
                        pageExts.put("tag", tagName);
                    }
                }
                PageTracker.getInstance().trackPageEvent(null, "点赞_点击", pageExts);

                // The current liked flag picks the request: liked items send a cancel, others an
                // add; the flag itself is flipped only in the callback on success.
                if (DetailActionBinder.this.item.isLike()) {
                    PdtCancelLikeRequest request = new PdtCancelLikeRequest(DetailActionBinder.this.item.getBizId(), source);
                    request.setRequestListener(new CancelLikeCallback(DetailActionBinder.this, source));
                    ApiBlockChecker.checkBlocked(request);
                } else {
                    PdtAddLikeRequest request = new PdtAddLikeRequest(DetailActionBinder.this.item.getBizId(), source);
                    request.setRequestListener(new LikeCallback(DetailActionBinder.this, source));
                    ApiBlockChecker.checkBlocked(request);
                }
            }
        });

        //分享
        showShareCount();
        // The reply to this request, in ShareCallback, opens the platform picker; the share count
        // rises only after a platform is chosen.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AccountManager.hasSession()) {
                    HBRouter.open(MinebexApp.getCurrentActivity(), "beibeiaction://beidian/ask_login");
                    return;
                }

                Map<String, Object> pageExts = new HashMap<>();
                pageExts.put("router", "obm/product/detail");
                pageExts.put("position", position);

                String type = "";
                if (!TextUtils.isEmpty(source)) {
                    switch (source) {
                        case "material":
                            type = "素材";
                            break;
                        case "post":
                            type = "心得";
                            break;
                        case "rate":
                            type = "用户评价";
                            break;

                    }
                }
                pageExts.put("type", type);
                String tab = "素材";
                if (fragment instanceof PdtCommentListFragment) {
                    tab = "评价";
                }
                pageExts.put("tab", tab);
                if (fragment.getActivity() instanceof PdtDetailActivity) {
                    pageExts.put("iid", ((PdtDetailActivity) fragment.getActivity()).getCurrentIid());
                } else if (fragment.getActivity() instanceof PdtAllCommentActivity) {
                    pageExts.put("iid", ((PdtAllCommentActivity) fragment.getActivity()).itemId);
                } else {
                    pageExts.put("iid", iid);
                }
                pageExts.put("id", DetailActionBinder.this.item.getBizId());
                if (DetailActionBinder.this.item.isVideoType()) {
                    pageExts.put("material_type", "video");
                } else {
                    pageExts.put("material_type", "picture");
                }
                pageExts.put("material_id", DetailActionBinder.this.item.getShareId());
                pageExts.put("relation_tag", TextUtils.isEmpty(DetailActionBinder.this.item.getRelationTag()) ? "" : DetailActionBinder.this.item.getRelationTag());
                if (fragment instanceof PdtCommentListFragment) {
                    String tagName = ((PdtCommentListFragment) fragment).tagName;
                    if (!TextUtils.isEmpty(tagName)) {
                        pageExts.put("tag", tagName);
                    }
                }
                PageTracker.getInstance().trackPageEvent(null, "分享_点击", pageExts);

                // Closed again in ShareCallback.onComplete.
                if (fragment != null) {
                    ((BaseActivity) fragment.getActivity()).showLoadingDialog();
                }
                MaterialShareRequest request = new MaterialShareRequest(iid, DetailActionBinder.this.item.getBizId(), source);
                // Same rule as save: 2 under PdtCommentListFragment, otherwise 3.
                if (fragment instanceof PdtCommentListFragment) {
                    request.setTab(2);
                } else {
                    request.setTab(3);
                }
                request.setRequestListener(new ShareCallback(DetailActionBinder.this));
                ApiBlockChecker.checkBlocked(request);
            }
        });
    }

    /**
     * Must run before any tap, because the click handlers call fragment.getActivity directly.
     */
    @Override
    public final void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * mediaType 2 gives the video label, any other value the image label; an empty count shows
     * only the label.
     */
    final void showSaveCount(int mediaType) {
        if (mediaType == 2) {
            saveText.setText("保存视频 " + item.getSaveCount());
        } else {
            saveText.setText("保存图片 " + item.getSaveCount());
        }
    }

    final void showLikeCount() {
        likeText.setText("赞 " + item.getLikeCount());
    }

    /**
     * Picks the selected or grey icon from item.isLike; callers set the flag first, then redraw.
     */
    final void showLikeState() {
        likeIcon.setImageResource(item.isLike() ? R.drawable.pdt_ic_details_praise_sel : R.drawable.pdt_ic_details_praise_nor_gray);
    }

    final void showShareCount() {
        shareText.setText("分享 " + item.getShareCount());
    }

    /**
     * Adds one to a count string for the like, save and share callbacks. Example: "" is treated as
     * "0" and gives "1"; "41" gives "42"; text such as "1.00万" fails to parse and is returned
     * unchanged.
     */
    static String increment(String countText) {
        try {
            if (TextUtils.isEmpty(countText)) {
                countText = "0";
            }
            int newCount = Integer.parseInt(countText) + 1;
            // Example: "9999" becomes "1.00万"; every other result is written as plain digits.
            if (newCount == 10000) {
                return "1.00万";
            } else {
                return Integer.toString(newCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return countText;
        }
    }

    /**
     * Example: "5" gives "4". Unlike increment, an empty or non-numeric string is not replaced by
     * zero; the parse fails and the input is returned unchanged.
     */
    static String decrement(String countText) {
        try {
            int newCount = Integer.parseInt(countText) - 1;
            return Integer.toString(newCount);
        } catch (Exception e) {
            e.printStackTrace();
            return countText;
        }
    }
}
