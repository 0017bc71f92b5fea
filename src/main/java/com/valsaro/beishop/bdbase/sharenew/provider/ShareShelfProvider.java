/*
 * Shows one checkbox row in the share dialog that decides whether sharing also puts the item on
 * the user's shelf. Binding a ShareTemplateShelf stores its item id and mini-program flag in the
 * provider, sets the box from its status and reports exposure and toggle events. The holder is
 * created once and cached, so isChecked, setShelfVisibility and dealShelfRequest all act on that
 * one row. dealShelfRequest must run after a bind, because it reads the id and flag that binding
 * stored. For a non-mini-program share, a successful add response logs a page event with the tab
 * and item id.
 */
package com.valsaro.beishop.bdbase.sharenew.provider;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.request.ProductAddRemoveRequest;
import com.valsaro.beishop.bdbase.request.ProductUpdateShelfMiniRequest;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateShelf;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享是否上下架
 */
public final class ShareShelfProvider extends ItemProvider {

    /**
     * Starts as the bound status; while the row is hidden it holds the box state saved before
     * clearing, so showing the row again can restore it.
     */
    private boolean checked;
    /**
     * Written on every bind; picks which request dealShelfRequest sends.
     */
    public boolean miniProgramShare;
    /**
     * The single holder returned by every create call, and the only row that isChecked and
     * setShelfVisibility look at.
     */
    private ShareShelfHolder cachedHolder;
    public ProductAddRemoveRequest addRemoveRequest;
    /**
     * Set only through the one-argument constructor; added to the add-success event when it is
     * non-empty.
     */
    String tab;
    /**
     * Written on every bind and read later by the click listener, the request builders and
     * ProductAddCallback, so they all use the most recently bound item.
     */
    public int itemId;

    public ShareShelfProvider() {
    }

    public ShareShelfProvider(String tab) {
        this.tab = tab;
    }

    /**
     * 有多个的情况下只初始化一个
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup) {
        // Only the first call inflates; later calls hand back the same views.
        if (cachedHolder == null) {
            cachedHolder = new ShareShelfHolder(LayoutInflater.from(context).inflate(R.layout.share_temlate_shelf_layout, viewGroup, false));
        }
        return cachedHolder;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull MineBexBaseModel model, int i) {
        ShareShelfHolder shareShelfHolder = (ShareShelfHolder) viewHolder;
        ShareTemplateShelf bean = (ShareTemplateShelf) model;
        miniProgramShare = bean.isMiniProgramShare;
        itemId = bean.iid;
        shareShelfHolder.titleView.setText(bean.text);
        // A status of 1 means checked; any other value leaves the box unchecked.
        checked = (bean.status == 1);
        shareShelfHolder.checkBox.setChecked(checked);
        // The listener only reports clicks. The shelf request is sent later by dealShelfRequest,
        // which reads the box state at that moment.
        shareShelfHolder.checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                trackEvent("event_click", "APP_分享弹窗_点击勾选分享即上架", itemId);
            } else {
                trackEvent("event_click", "APP_分享弹窗_点击取消分享即上架", itemId);
            }
        });
        // An exposure event is logged on each bind, not once per dialog.
        trackEvent("list_show", "APP_分享弹窗_分享即上架按钮曝光", itemId);
    }

    /**
     * The event map always carries e_name and item_id; uid is added only when user info is
     * available.
     */
    static void trackEvent(String event, String eventName, int object) {
        Map<String, Object> map = new HashMap<>();
        map.put("e_name", eventName);
        map.put("item_id", object);
        if (AccountManager.getUserInfo() != null) {
            map.put("uid", AccountManager.getUserInfo().mUId);
        }
        PageTracker.getInstance().trackGlobalEvent(event, map);
    }

    public final boolean isChecked() {
        // Returns false before any holder exists.
        return cachedHolder != null && cachedHolder.isChecked();
    }

    /**
     * Puts the shared item on the user's shelf when the box is checked: a mini-program share goes
     * up with the chosen price, any other share is added to the shop.
     */
    public final void dealShelfRequest(int addPrice, int pricingType) {
        // Nothing is sent when the box is unchecked or no row was ever created.
        if (!isChecked()) {
            return;
        }
        // The mini-program request carries the id, add price and pricing type; the other branch
        // sends only the id to the shop add method.
        if (miniProgramShare) {
            ProductUpdateShelfMiniRequest request = new ProductUpdateShelfMiniRequest();
            request.mEntityParams.put("iid", itemId);
            request.mEntityParams.put("add_price", addPrice);
            request.mEntityParams.put("pricing_type", pricingType);
            request.setRequestListener(new ShelfMiniUpdateCallback(this));
            NetClient.enqueue2(request);
        } else {
            addRemoveRequest = new ProductAddRemoveRequest();
            addRemoveRequest.setApiMethod("beidian.shop.product.add");
            addRemoveRequest.mEntityParams.put("iid", itemId);
            addRemoveRequest.setRequestListener(new ProductAddCallback(this));
            NetClient.enqueue2(addRemoveRequest);
        }
    }

    /**
     * Takes a View visibility constant. INVISIBLE and GONE both count as hidden.
     */
    public final void setShelfVisibility(int i) {
        if (cachedHolder == null || cachedHolder.itemView == null) {
            return;
        }
        cachedHolder.itemView.setVisibility(i);
        // Example: the box is checked and the row is hidden, so checked becomes true and the box
        // is cleared, and dealShelfRequest sends nothing. Showing the row sets the box back to
        // checked.
        if (i != View.VISIBLE) {
            //隐藏时记住勾选状态并取消勾选
            checked = cachedHolder.checkBox.isChecked();
            cachedHolder.checkBox.setChecked(false);
        } else {
            cachedHolder.checkBox.setChecked(checked);
        }
    }

    public class ShareShelfHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        TextView titleView;

        public ShareShelfHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.rb_selected);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        public final boolean isChecked() {
            return checkBox != null && checkBox.isChecked();
        }
    }

    public static final class ShelfMiniUpdateCallback implements ResultCallback
    {
        @Override
        public final void onComplete(){
        }

        @Override
        public final void onError(Exception e){
        }

        @Override
        public final void onSuccess(Object obj) {
        }

        public ShelfMiniUpdateCallback(ShareShelfProvider shareShelfProvider)
        {
            super();
            this.provider = shareShelfProvider;
        }

        private ShareShelfProvider provider;
    }

    public static final class ProductAddCallback implements ResultCallback
    {
        @Override
        public final void onComplete(){
        }

        @Override
        public final void onError(Exception e){
        }

        @Override
        public final void onSuccess(Object obj)
        {
            CommonData commonData = ((CommonData) obj);
            // A null response or success set to false logs nothing.
            if ((commonData == null) || (!commonData.success)){
                return;
            }
            Map hashMap = new HashMap();
            if (!TextUtils.isEmpty(provider.tab)){
                hashMap.put("tab", provider.tab);
            }

            // The id is read from the provider when the response arrives, not when the request was
            // sent.
            hashMap.put("iid", provider.itemId);
            PageTracker.getInstance().trackPageEvent(null, "被动上架", hashMap);
        }

        public ProductAddCallback(ShareShelfProvider shareShelfProvider)
        {
            super();
            this.provider = shareShelfProvider;
        }

        private ShareShelfProvider provider;
    }
}
