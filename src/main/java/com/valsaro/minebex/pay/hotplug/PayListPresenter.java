/*
 * Turns a PayListModel into ItemCell lists for a pay-method list and gives them to a
 * PayListCallback. load converts the model with PayListConverter, post-processes the middle cells
 * and filters the top cells through CellService, then notifies the callback. onDataLoaded fires
 * only when middle cells exist. onStart2 and then onEnd are called afterwards in every case.
 */
package com.valsaro.minebex.pay.hotplug;

import com.valsaro.minebex.hbhotplugui.HotPlugComponent;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CellGroups;
import com.valsaro.minebex.hbhotplugui.service.Renderer;
import com.valsaro.minebex.hbhotplugui.core.Converter;
import com.valsaro.minebex.pay.hotplugui.service.CellService;
import com.valsaro.minebex.pay.hotplugui.service.PayListConverter;
import com.valsaro.minebex.pay.model.PayListModel;

import java.util.List;

/**
 * 支付方案列表的 presenter，用于对model转换成view的一种表达。
 *
 */
public final class PayListPresenter {

    public interface PayListCallback {
        public void onStart2();

        public void onEnd();

        /**
         * 通知view 支付方案 model 转换后的 view 数据。.
         * @param preferredItems 支付方案转化拼装好的view model.
         */
        public void onDataLoaded(List<ItemCell> preferredItems, Object extendsObj);
    }

    /**
     * 包含支付结果 top 下面的基本支付方案列表.
     */
    public List<ItemCell> items;

    /**
     * 包含支付结果 top 上面的支付方案列表.
     */
    public List<ItemCell> filteredItems;

    public PayListCallback callback;

    private HotPlugComponent hotPlugService;

    public PayListPresenter(PayListCallback callback, HotPlugComponent hotPlugService) {
        this.callback = callback;
        this.hotPlugService = hotPlugService;
    }

    /**
     * items is processed only when the component returns a non-null Renderer service. When
     * middleCells is null, filteredItems keeps its previous value and onDataLoaded is skipped.
     * filteredItems is never passed to the callback; callers read the field.
     */
    public void load(PayListModel payListModel) {
        hotPlugService.getService(Converter.class);
        CellGroups cellGroups = PayListConverter.convert(payListModel);
        items = cellGroups.middleCells;
        List<ItemCell> topCells = cellGroups.topCells;
        if (items != null) {
            CellService service = (CellService) hotPlugService.getService(Renderer.class);
            if (service != null) {
                items  = CellService.processCells(items);
            }
            if (topCells != null) {
                filteredItems = CellService.filterCells(topCells);
            }
            if (callback != null) {
                callback.onDataLoaded(items, payListModel.mExtendsObj);
            }
        }
        if (callback != null) {
            callback.onStart2();
            callback.onEnd();
        }
    }
}
