/*
 * Loads cart data and the paged recommendations shown below it, and reports results to a
 * CartListener. requestCart builds a GetCartRequest, and CartCallback parses the returned groups,
 * footer and headers into ItemCell lists. It filters them through CartCellFilter, restores
 * per-cell edit modes saved before the request, and for request sources 1–3 restarts
 * recommendation loading from page 0. RecommendCallback advances recommendPage and
 * hasMoreRecommend after each page. loadRecommend reads cartModel, so it needs a cart response to
 * have arrived first.
 */
package com.valsaro.minebex.cart.activity;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.cart.hotplugui.cell.CartCellFactory;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductCell;
import com.valsaro.minebex.cart.hotplugui.filter.CartCellFilter;
import com.valsaro.minebex.cart.hotplugui.filter.CartJsonCellParser;
import com.valsaro.minebex.cart.model.CartModel;
import com.valsaro.minebex.cart.request.GetCartRequest;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.cart.utils.EditModeHolder;
import com.valsaro.minebex.hbhotplugui.HotPlugComponent;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CellGroups;
import com.valsaro.minebex.hbhotplugui.service.Renderer;
import com.valsaro.minebex.hbhotplugui.core.Converter;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.recommend.model.RecommendResult;
import com.valsaro.minebex.recommend.request.GetRecommendRequest;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车数据加载类
 * 负责加载购物车和猜你喜欢的数据，以及相关回调
 */
public final class CartDataLoader {
    static String tag;
    /**
     * 购物车数据
     */
    public List<ItemCell> cartCells;
    public List<ItemCell> headerCells;
    public CartModel cartModel;
    GetCartRequest cartRequest;
    /**
     * 猜你喜欢数据
     */
    GetRecommendRequest recommendRequest;
    /**
     * Set from each recommendation response, and set to false on error, which lets callers stop
     * paging.
     */
    public boolean hasMoreRecommend = true;
    /**
     * Epoch milliseconds before which requests with source 2 are skipped. It is set from the
     * server's "WAIT:" value.
     */
    long nextRefreshTime = 0;
    CartListener listener;
    HotPlugComponent hotPlugManager;
    private List<Ads> adsList;
    EditMode editMode;
    /**
     * Maps cellId to the edit mode held before the latest cart request, so the state survives a
     * reload.
     */
    Map<String, EditMode> editModes;
    private CartCallback cartCallback;
    private RecommendCallback recommendCallback;
    /**
     * The next recommendation page to request. 0 means the first page, and callbacks receive that
     * as the "first" flag.
     */
    int recommendPage;

    public CartDataLoader(CartListener listener, HotPlugComponent hotPlugManager) {
        this.listener = listener;
        this.hotPlugManager = hotPlugManager;
        this.adsList = new ArrayList<>();
        this.editMode = EditMode.NORMAL;
        this.editModes = new HashMap<>();
        this.recommendPage = 0;
    }

    /**
     * The same list instance is cleared and refilled on every call, so a list returned earlier
     * changes when this is called again.
     */
    public final List<Ads> getCartAds() {
        adsList.clear();
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.Cart);
        if (ads != null && !ads.isEmpty()) {
            adsList.addAll(ads);
        }
        return adsList;
    }

    /**
     * 加载购物车数据
     */
    public final void requestCart(int from) {
        // Only one cart request runs at a time; a call while one is unfinished is dropped without
        // any callback.
        if (cartRequest != null && !cartRequest.isFinished) {
            return;
        }
        // A throttled source-2 call still fires onLoadComplete so the caller can end its refresh
        // state.
        if (from == 2 && System.currentTimeMillis() < nextRefreshTime) {
            if (listener != null) {
                listener.onLoadComplete();
            }
            return;
        }

        //先保存当前cartCells的编辑状态
        saveEditModes(cartCells);

        // One CartCallback is created lazily and reused for every later request.
        if (cartCallback == null) {
            cartCallback = new CartCallback();
        }
        // requestSource is read back in CartCallback.onSuccess to decide whether recommendations
        // restart.
        cartRequest = new GetCartRequest();
        cartRequest.requestSource = from;

        cartRequest.setRequestListener(cartCallback);
        ApiBlockChecker.checkBlocked(cartRequest);
    }

    public final int getCartCount() {
        if (cartCells == null) {
            return 0;
        } else {
            return cartCells.size();
        }
    }

    /**
     * 保存购物车商品的编辑状态
     */
    private void saveEditModes(List<ItemCell> cells) {
        // The map is cleared first, so it only reflects the latest snapshot. Cells sharing a
        // cellId keep the last one's mode.
        editModes.clear();
        if (cells != null) {
            for (ItemCell itemCell : cells) {
                if (itemCell instanceof EditModeHolder) {
                    editModes.put(itemCell.cellId, ((EditModeHolder) itemCell).getEditMode());
                }
            }
        }
    }

    /**
     * This is false before any cart response, and also when the model reports zero valid items.
     */
    public final boolean hasValidProducts() {
        return cartModel != null && cartModel.mValidCartCount > 0;
    }

    /**
     * Like requestCart, this ignores calls while a recommendation request is unfinished. It
     * requests the page held in recommendPage for the item ids of the current cart.
     */
    final void loadRecommend() {
        if (recommendRequest != null && !recommendRequest.isFinish()) {
            return;
        }
        if (recommendCallback == null) {
            recommendCallback = new RecommendCallback();
        }
        recommendRequest = GetRecommendRequest.ofCartItem(cartModel.mTotalItemIds);
        recommendRequest.setApiMethod(MinebexConfig.recomListApi);
        recommendRequest.setPageNum(recommendPage);
        recommendRequest.setRequestListener(new RecommendCallback());
        ApiBlockChecker.checkBlocked(recommendRequest);
    }

    public interface CartListener {
        /**
         * 购物车加载成功
         */
        void onCartLoaded(List<ItemCell> cartCells, List<ItemCell> bottomCells);

        /**
         * 猜你喜欢加载成功
         */
        void onRecommendLoaded(RecommendData data, boolean first);

        /**
         * 加载失败
         */
        void onLoadFailed(Exception e, boolean isCart);

        /**
         * 猜你喜欢加载成功后回调
         */
        void onRecommendSuccess();

        void onLoadComplete();
    }

    final class RecommendCallback implements ResultCallback {

        private CartDataLoader loader = CartDataLoader.this;

        /**
         * The "first" flag is computed before recommendPage advances. A page-0 response reports
         * first = true and then sets recommendPage to 0 + 1 = 1.
         */
        @Override
        public final void onSuccess(Object result) {
            RecommendResult data = (RecommendResult) result;

            RecommendData decorator = new RecommendData();
            decorator.update(data);

            if (loader.listener != null) {
                loader.listener.onRecommendLoaded(decorator, loader.recommendPage == 0);
            }
            loader.hasMoreRecommend = data.hasMore;
            loader.recommendPage = loader.recommendRequest.pageNum + 1;
            if (loader.listener != null) {
                loader.listener.onRecommendSuccess();
            }
        }

        @Override
        public final void onError(Exception e) {
            loader.hasMoreRecommend = false;
            // recommendPage goes back to the page that failed, so a retry asks for it again.
            loader.recommendPage = loader.recommendRequest.pageNum;

            if (loader.listener != null) {
                loader.listener.onLoadFailed(e, false);
            }
        }

        @Override
        public final void onComplete() {
            if (loader.listener != null) {
                loader.listener.onLoadComplete();
            }
        }
    }

    final class CartCallback implements ResultCallback {
        private CartDataLoader loader = CartDataLoader.this;

        @Override
        public final void onSuccess(Object result) {
            CartModel data = (CartModel) result;
            loader.cartModel = data;
            // On a failure flag the new model is still stored, but only a toast is shown: no cells
            // are rebuilt and no listener callback runs here.
            if (!loader.cartModel.success) {
                ToastUtils.show(loader.cartModel.message);
                return;
            }
            if (!TextUtils.isEmpty(data.block_refresh) && data.block_refresh.startsWith("WAIT:")) {//禁止频繁刷新
                // For example, "WAIT:30" leaves "30" and sets nextRefreshTime to now + 30000 ms. A
                // non-digit remainder leaves the previous time unchanged.
                String block_time = data.block_refresh.replace("WAIT:", "");
                if (!TextUtils.isEmpty(block_time) && TextUtils.isDigitsOnly(block_time)) {
                    int time2Wait = Integer.parseInt(block_time);
                    loader.nextRefreshTime = System.currentTimeMillis() + time2Wait * 1000;
                }
            }
            loader.hotPlugManager.getService(Converter.class);
            CellGroups cartGroups = new CellGroups();
            if (data != null) {
                // Each group that is a JSON array is parsed into middle cells in order; any other
                // elements are skipped.
                for (JsonElement group : data.mGroups) {
                    if (group.isJsonArray()) {
                        JsonArray groupsArray = group.getAsJsonArray();
                        List<ItemCell> midCells = CartJsonCellParser.parseCells(groupsArray);
                        cartGroups.middleCells.addAll(midCells);
                    }
                }
                // The footer becomes the single bottom cell and each header becomes a top cell, in
                // response order.
                JsonObject footerData = data.mFooter;
                if (footerData != null) {
                    ItemCell footerCell = CartCellFactory.createCell(footerData);
                    cartGroups.bottomCells.add(footerCell);
                }
                JsonArray headers = data.mHeaders;

                if (headers != null) {
                    for (JsonElement headerElement : headers) {
                        JsonObject header = headerElement.getAsJsonObject();
                        if (header != null) {
                            ItemCell cell = CartCellFactory.createCell(header);
                            cartGroups.topCells.add(cell);
                        }
                    }
                }
            }

            loader.cartCells = cartGroups.middleCells;
            List<ItemCell> topCells = cartGroups.topCells;
            if (loader.cartCells != null) {
                // Filtering, header updates and edit-mode restoring only happen when the hot-plug
                // component returns a Renderer service.
                CartCellFilter filter = (CartCellFilter) loader.hotPlugManager.getService(Renderer.class);
                if (filter != null) {
                    loader.cartCells = CartCellFilter.filterCells(loader.cartCells);
                    if (loader.cartCells != null) {
                        // When no CartProductCell remains, the listener is cast to CartFragment
                        // and returned to NORMAL mode. This needs the listener to be that
                        // fragment.
                        int validProductCount = 0;
                        for (ItemCell cell : loader.cartCells) {
                            if (cell instanceof CartProductCell) {
                                validProductCount++;
                            }
                        }
                        if (validProductCount == 0) {
                            ((CartFragment) loader.listener).setEditMode2(EditMode.NORMAL);
                        }
                    }
                    if (topCells != null) {
                        loader.headerCells = CartCellFilter.filterTipCells(topCells);
                    }
                    if (loader.cartCells != null) {
                        // 还原编辑状态
                        for (ItemCell cell : loader.cartCells) {
                            // Edit modes are matched by cellId, so a cell whose id changed across
                            // reloads starts with its default mode.
                            if ((cell instanceof EditModeHolder) && loader.editModes.containsKey(cell.cellId)) {
                                EditMode editMode = loader.editModes.get(cell.cellId);
                                ((EditModeHolder) cell).setEditMode(editMode);
                            }
                        }
                    }
                }
                // onCartLoaded gets the filtered middle cells and the bottom cells; header cells
                // are only exposed through headerCells.
                if (loader.listener != null) {
                    loader.listener.onCartLoaded(loader.cartCells, cartGroups.bottomCells);
                }
            }

            // Only sources 1, 2 and 3 reset paging and reload recommendations; any other source
            // ends here.
            boolean fromOnCreateOrResumed = loader.cartRequest.requestSource == 1 ||
                    loader.cartRequest.requestSource == 2 ||
                    loader.cartRequest.requestSource == 3;
            if (!fromOnCreateOrResumed) {
                return;
            }
            loader.recommendPage = 0;
            loader.hasMoreRecommend = true;
            loader.loadRecommend();
        }

        @Override
        public final void onError(Exception e) {
            // A cart failure is reported with isCart = true, and the recommendation callback
            // reports false.
            e.printStackTrace();
            if (loader.listener != null) {
                loader.listener.onLoadFailed(e, true);
            }
        }

        @Override
        public final void onComplete() {
            if (loader.listener != null) {
                loader.listener.onLoadComplete();
            }
        }
    }
}
