/*
 * Binds one SocialItem into a view with save, sync and share buttons and a share count, and sends
 * the requests those buttons start. bind stores the item, position and item id, chooses which
 * buttons show and wires their clicks. The request callbacks in this package reach back into the
 * package-private fields fragment, dismissListener and material. trackEvent reads fragment without
 * a null check, so setFragment must be called before any save or share click. A successful share
 * record or circle share raises the material's publicity count, then either refreshes the text or
 * reports the count to publicityListener.
 */
package com.valsaro.beishop.home.detail.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.upload.net.model.BaseModel;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.PdtAllCommentActivity;
import com.valsaro.beishop.home.detail.PdtCommentListFragment;
import com.valsaro.beishop.home.detail.PdtDetailActivity;
import com.valsaro.beishop.home.detail.model.MaterialCircleInfo;
import com.valsaro.beishop.home.detail.model.SocialItem;
import com.valsaro.beishop.home.detail.request.BdMaterialCircleShare;
import com.valsaro.beishop.home.detail.request.MaterialChoosePhotoRequest;
import com.valsaro.beishop.home.detail.request.MaterialSavePhotoRequest;
import com.valsaro.beishop.home.detail.request.PdtAddRecordRequest;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 素材
 */
public final class MaterialProvider<T extends SocialItem>  implements DetailProvider<T> {

    /**
     * Passed unchanged as the last argument of the choose-photo request. Nothing in this class
     * sets it, so it stays 0 unless other code in the package assigns it.
     */
    int chooseMode;
    /**
     * Called by ChoosePosterListener when the share poster dialog closes; may be null.
     */
    ShareDialogDismissListener dismissListener;
    /**
     * When set, updatePublicityText leaves the text view alone, and the new count after a
     * successful share goes to this listener instead.
     */
    OnPublicityChangeListener publicityListener;
    /**
     * Null until setFragment is called. Callbacks use it to reach the activity for loading dialogs
     * and messages.
     */
    BaseFragment fragment;

    /**
     * Its tag holds the last bound item, which request callbacks compare with material before
     * raising the count.
     */
    View rootView;
    private LinearLayout saveLayout;
    private LinearLayout syncLayout;
    private LinearLayout shareLayout;
    private TextView saveText;
    private TextView shareText;
    private TextView publicityText;

    /**
     * 2 for video and 1 for image, sent with the save request. For other types bind leaves the old
     * value, but it also hides save.
     */
    private int materialType;
    /**
     * Taken from bind's third argument and sent with the save and choose-photo requests.
     * trackEvent also uses it as the fallback iid.
     */
    private String itemId = "";

    private String sourceType;
    public T material;

    public MaterialProvider(View rootView, String sourceType) {
        publicityText = rootView.findViewById(R.id.tv_publicity);
        saveLayout = rootView.findViewById(R.id.ll_save);
        saveText = rootView.findViewById(R.id.tv_save);
        syncLayout = rootView.findViewById(R.id.ll_synchronization);
        shareLayout = rootView.findViewById(R.id.ll_share);
        shareText = rootView.findViewById(R.id.tv_share);

        this.rootView = rootView;
        this.sourceType = sourceType;
    }

    @Override
    final public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Adapter position from the last bind, used only in tracking events.
     */
    private int position;

    @Override
    final public void bind(final T material, int position, String itemId) {
        // A null item leaves the view with its previous binding and listeners.
        if (material == null) {
            return;
        }

        this.position = position;
        this.itemId = itemId;
        // The tag is set on every bind, so replies to older requests compare against the newest
        // item.
        rootView.setTag(material);
        this.material = material;
        // For users who pass checkBdUser, the media type decides the buttons: video shows save
        // only, image shows both, and any other type shows share only. Other users have save
        // hidden, and share keeps whatever visibility it had before.
        if (LoginTypeManager.checkBdUser()) {
            if (material.isVideoType()) {
                this.materialType = 2;
                updateSaveText(this.materialType);
                saveLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.GONE);
            } else if (material.isImgType()) {
                this.materialType = 1;
                updateSaveText(this.materialType);
                saveLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
            } else {
                saveLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
            }

            saveLayout.setOnClickListener(o -> {
                onSaveClick();
            });
        } else {
            saveLayout.setVisibility(View.GONE);
        }

        // The sync button shows only when the item carries sync moment info, which
        // SyncClickListener reads on click.
        if (this.material.getSyncMomentMap() != null) {
            syncLayout.setVisibility(View.VISIBLE);
            syncLayout.setOnClickListener(new SyncClickListener(this));
        } else {
            syncLayout.setVisibility(View.GONE);
        }

        updatePublicityText();

        // The share listener is set for every user; login is checked only when it is clicked.
        shareLayout.setOnClickListener(o -> {
            onShareClick();
        });
    }


    /**
     * Without a session it opens the login route and sends nothing.
     */
    private void onSaveClick() {
        if (!AccountManager.hasSession()) {
            HBRouter.open(MinebexApp.getCurrentActivity(), "beibeiaction://beidian/ask_login");
            return;
        }

        trackEvent("\u5546\u8be6\u9875_\u7d20\u6750tab_\u4fdd\u5b58\u70b9\u51fb");

        if (fragment != null) {
            ((BaseActivity) fragment.getActivity()).showLoadingDialog();
        }

        // The location type is 3 by default and 2 when hosted by PdtCommentListFragment;
        // requestChoosePhoto uses the same rule.
        int materialLocationType = 3;
        if (fragment instanceof PdtCommentListFragment) {
            materialLocationType = 2;
        }
        // The loading dialog shown above is dismissed in SavePhotoCallback.onComplete.
        MaterialSavePhotoRequest request = new MaterialSavePhotoRequest(itemId, material.getBizId(), sourceType, materialLocationType, materialType);
        request.setRequestListener(new SavePhotoCallback(this));
        ApiBlockChecker.checkBlocked(request);

        // The save record goes out right after the save request, without waiting for its reply.
        addShareRecord("save_img");
    }

    private void onShareClick() {
        if (!AccountManager.hasSession()) {
            HBRouter.open(MinebexApp.getCurrentActivity(), "beibeiaction://beidian/ask_login");
            return;
        }

        trackEvent("\u5546\u8be6\u9875_\u7d20\u6750tab_\u4e00\u952e\u5206\u4eab\u70b9\u51fb");

        // The choose-photo request is sent before the circle check, so circle and non-circle items
        // both start the poster flow.
        requestChoosePhoto();

        // Circle materials send the circle share request instead of the share record. Both raise
        // the count on success.
        if (material instanceof MaterialCircleInfo) {
            shareToCircle(((MaterialCircleInfo) material).mMaterialCircleId);
            return;
        }

        addShareRecord("share");
    }

    /**
     * The iid comes from PdtDetailActivity.getCurrentIid(), or from PdtAllCommentActivity.itemId,
     * or otherwise from the bound itemId.
     */
    void trackEvent(String event) {
        Map<String, Object> args = new HashMap<>();
        args.put("router", "obm/product/detail");
        args.put("position", position);
        args.put("type", sourceType);
        args.put("tab", fragment instanceof PdtCommentListFragment ? "\u8bc4\u4ef7" : "\u7d20\u6750");
        if (fragment.getActivity() instanceof PdtDetailActivity) {
            args.put("iid", ((PdtDetailActivity) fragment.getActivity()).getCurrentIid());
        } else if (fragment.getActivity() instanceof PdtAllCommentActivity) {
            args.put("iid", ((PdtAllCommentActivity) fragment.getActivity()).itemId);
        } else {
            args.put("iid", itemId);
        }

        args.put("id", material.getBizId());

        // Any type that is not video is reported as picture, including types that are not images.
        if (material.isVideoType()) {
            args.put("material_type", "video");
        } else {
            args.put("material_type", "picture");

        }
        args.put("material_id", material.getShareId());
        // TextUtils.isEmpty covers both null and "", so a null tag is sent as "".
        args.put("relation_tag", TextUtils.isEmpty(material.getRelationTag()) ? "" : material.getRelationTag());
        if (fragment instanceof PdtCommentListFragment) {
            String curTagName = ((PdtCommentListFragment) fragment).tagName;
            // The tag key is added only when the comment fragment has a non-empty tagName.
            if (!TextUtils.isEmpty(curTagName)) {
                args.put("tag", curTagName);
            }
        }

        BeidianUtils.trackEvent(event, args);
    }

    private void updateSaveText(int type) {
        switch (type) {
            case 2:
                saveText.setText("\u4fdd\u5b58");
                break;

            default:
                saveText.setText("\u4fdd\u5b58");
                break;
        }
    }

    /**
     * This returns early when publicityListener is set, so the listener's owner is the one that
     * shows the count.
     */
    final void updatePublicityText() {
        if (publicityListener != null)
            return;

        String publicityText = formatCount(material.getPublicityCount());
        // formatCount returns "" for counts of 0 or less, so a count of 0 hides the text. A count
        // of 25 shows 25 followed by a fixed suffix.
        if (TextUtils.isEmpty(publicityText)) {
            this.publicityText.setVisibility(View.GONE);
        } else {
            this.publicityText.setVisibility(View.VISIBLE);
            this.publicityText.setText(publicityText + "\u4eba\u5df2\u5206\u4eab");
        }
    }

    /**
     * The loading dialog shown here is dismissed in ChoosePhotoCallback.onComplete. bind must have
     * set material first, because getBizId is called on it.
     */
    public void requestChoosePhoto() {
        if (fragment != null) {
            ((BaseActivity) fragment.getActivity()).showLoadingDialog();
        }

        int materialLocationType = 3;
        if (fragment instanceof PdtCommentListFragment) {
            materialLocationType = 2;
        }

        MaterialChoosePhotoRequest request = new MaterialChoosePhotoRequest(itemId, material.getBizId(), sourceType, materialLocationType, chooseMode);
        request.setRequestListener(new ChoosePhotoCallback(this));
        ApiBlockChecker.checkBlocked(request);
    }

    public void shareToCircle(int id) {
        // sourceType is captured at send time so the reply can check it against the current value.
        final String type = sourceType;
        BdMaterialCircleShare request = new BdMaterialCircleShare();
        request.setMaterialId(id);
        request.setRequestListener(new ResultCallback<BaseModel>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(BaseModel result) {
                // A fragment that is null or has no activity drops the reply.
                if (fragment == null || fragment.getActivity() == null) return;
                if (result.mSuccess) {
                    // The count is raised only when the view's tag has the same bizId as material
                    // and sourceType still equals the captured value.
                    SocialItem currentItem = (SocialItem) rootView.getTag();
                    if (currentItem != null && material != null
                            && TextUtils.equals(currentItem.getBizId(), material.getBizId())
                            && TextUtils.equals(sourceType, type)) {
                        // For example, a count of 9 becomes 10, and then the text is updated or
                        // the listener is told.
                        material.setPublicityCount(material.getPublicityCount() + 1);
                        updatePublicityText();
                        if (publicityListener != null) {
                            publicityListener.onPublicityChanged(material.getPublicityCount());
                        }
                    }
                } else {
                    // On failure the server's mMessage is passed to c.a with the fragment's
                    // activity.
                    com.dovar.dtoast.c.a(fragment.getActivity(), result.mMessage);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
        // This request goes straight to NetClient.enqueue2, while the other requests here go
        // through ApiBlockChecker.checkBlocked.
        NetClient.enqueue2(request);
    }

    /**
     * shareType is "save_img" from the save button and "share" from the share button. A successful
     * reply is handled the same way as in shareToCircle.
     */
    public void addShareRecord(String shareType) {
        final String type = sourceType;
        PdtAddRecordRequest request = new PdtAddRecordRequest(shareType, material.getBizId(), sourceType);
        request.setRequestListener(new ResultCallback<PdtBaseModel>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(PdtBaseModel result) {
                // The reply is dropped when the fragment is null or has no activity.
                if (fragment == null || fragment.getActivity() == null) return;
                if (result.mSuccess) {
                    SocialItem currentItem = (SocialItem) rootView.getTag();
                    // The same bizId and sourceType check as in shareToCircle keeps the count from
                    // being raised after the item changes.
                    if (currentItem != null && material != null
                            && TextUtils.equals(currentItem.getBizId(), material.getBizId())
                            && TextUtils.equals(sourceType, type)) {
                        material.setPublicityCount(material.getPublicityCount() + 1);
                        updatePublicityText();
                        if (publicityListener != null) {
                            publicityListener.onPublicityChanged(material.getPublicityCount());
                        }
                    }
                } else {
                    com.dovar.dtoast.c.a(fragment.getActivity(), result.mMessage);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
        ApiBlockChecker.checkBlocked(request);
    }

    /**
     * Counts of 0 or less give "", counts below 10000 give plain digits, and larger counts are
     * divided by 10000 and shown with two decimals plus a suffix. For example, 25000 becomes 2.50
     * plus the suffix.
     */
    private static String formatCount(int count) {
        if (count <= 0) {
            return "";
        }
        if (count >= 10000) {
            try {
                return new DecimalFormat("#0.00").format(count / 10000.0f) + "\u4e07";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This is also reached if formatting the large value throws, so the plain digits are
        // returned.
        return String.valueOf(count);
    }

    public interface OnPublicityChangeListener {
        void onPublicityChanged(int count);
    }

    public interface ShareDialogDismissListener {
        void onShareDialogDismiss();
    }
}
