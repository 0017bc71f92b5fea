/*
 * Shows a bottom-sheet SKU picker for one AfterSaleBdSku: one panel per kind, each holding a row
 * of value buttons. A button's activated state means some stock exists for it, and its selected
 * state means the user picked it. The caller must set bdSku, which onCreateView uses
 * unconditionally, and activity, without which no rows are built, before the view is created.
 * onSkuValueClick keeps at most one selection per row, re-checks every button against the other
 * rows' selections, and resolves selectedStock once each row has a value. The confirm button then
 * looks up that stock's description and hands the id, description and buyCount to confirmListener.
 */
package com.valsaro.minebex.aftersale.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valsaro.minebex.aftersale.model.AfterSaleBdSku;
import com.valsaro.minebex.aftersale.view.SKUBtnsLayoutV2;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AfterSaleSkuDialog extends DialogFragment {

    public AfterSaleBdSku bdSku;
    public OnSkuConfirmListener confirmListener;
    private TextView confirmButton;
    private ImageView closeButton;
    private LinearLayout skuContainer;
    public int buyCount;
    public Activity activity;
    /**
     * Non-null only after each row has a selected value and getSingleStock returned a stock for
     * them; confirm depends on it.
     */
    SKU.Stock selectedStock;
    /**
     * Starts empty and keeps its last value if no raw-stock entry matches on confirm.
     */
    String skuDesc = "";
    /**
     * One list of value buttons per kind, in the order of bdSku.getKinds(). It is filled in
     * onCreateView and cleared in onDestroy.
     */
    List<ArrayList<View>> kindRows = new ArrayList(3);
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        public final void onClick(View view) {
            onSkuValueClick(view);
        }
    };
    /**
     * Value ids from the param returned by getSKUParamIfHasOnlyOneSkuCanBuy; a vid1 of 0 disables
     * the preselection pass.
     */
    int vid1;
    int vid2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.trade_sku_dialog_layout, container, false);
        closeButton = (ImageView)rootView.findViewById(R.id.sku_dialog_close);
        skuContainer = (LinearLayout)rootView.findViewById(R.id.sku_container);
        confirmButton = (TextView)rootView.findViewById(R.id.confirm);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Nothing can be confirmed without raw stock data.
                if ((bdSku == null) || (bdSku.mRawStock == null)) {
                    return;
                } else if (selectedStock == null) {
                    List selectedValues = new ArrayList(3);
                    Iterator rowIterator = kindRows.iterator();
                    while (rowIterator.hasNext()) {
                        Iterator itemIterator = ((ArrayList)rowIterator.next()).iterator();
                        while (itemIterator.hasNext()) {
                            View itemView = (View)itemIterator.next();
                            if (itemView.isSelected()) {
                                selectedValues.add(itemView.getTag());
                                break;
                            }
                        }
                    }
                    List kinds = bdSku.getKinds();
                    Iterator kindIterator = kinds.iterator();
                    while (kindIterator.hasNext()) {
                        SKU.Kind kind = (SKU.Kind)kindIterator.next();
                        boolean kindSelected = false;
                        for (int i = 0; i < selectedValues.size(); i++) {
                            // A kind counts as chosen when any selected value is in its value
                            // list, so matching uses equals on the value objects.
                            if (kind.getValues().contains(selectedValues.get(i))) {
                                kindSelected = true;
                                break;
                            }
                        }
                        // Stops at the first kind with no chosen value, passing a message that
                        // includes its name to c.a.
                        if (!kindSelected) {
                            com.dovar.dtoast.c.a(getContext(), "请选择" + kind.mKindName);
                            return;
                        }
                    }
                    return;
                }
                // Finds the raw-stock entry whose stock has the same mId as the selection and
                // turns its map key into the description. Only the first match is used.
                Iterator iterator = bdSku.mRawStock.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry stockEntry = (Map.Entry)iterator.next();
                    if (selectedStock.mId == ((SKU.Stock)stockEntry.getValue()).mId) {
                        skuDesc = bdSku.getSkuDescByStockMapKey((String) stockEntry.getKey());
                        break;
                    }
                }
                if (confirmListener != null) {
                    confirmListener.onSkuConfirm(selectedStock.mId, skuDesc, buyCount);
                }
            }
        });
        // vid1 and vid2 are read before the rows are built so the preselection pass below can use
        // them. When the param is null they keep their previous values, 0 at first.
        SKU.SKUParam skuParam = bdSku.getSKUParamIfHasOnlyOneSkuCanBuy();
        if (skuParam != null) {
            vid1 = skuParam.vid1;
            vid2 = skuParam.vid2;
        }
        if (activity != null) {
            Activity hostActivity = activity;
            // Clearing both the row list and the container lets the view be rebuilt without
            // duplicating panels.
            kindRows.clear();
            skuContainer.removeAllViews();
            List kinds = bdSku.getKinds();
            LayoutInflater panelInflater = LayoutInflater.from(hostActivity);
            int kindCount = kinds.size();
            for (int j = 0; j < kindCount; j++) {
                SKU.Kind kind = (SKU.Kind) kinds.get(j);
                View panelView = panelInflater.inflate(R.layout.trade_sku_panel_item, null);
                // Only the first panel's divider gets a 12dp top margin.
                if (j == 0) {
                    ((ViewGroup.MarginLayoutParams)panelView.findViewById(R.id.layout_divider).getLayoutParams()).setMargins(0, CommonUtil.dpToPx(hostActivity, 12.0F), 0, 0);
                }
                TextView tipsTextView = (TextView)panelView.findViewById(R.id.sku_property_tips);
                SKUBtnsLayoutV2 skuBtnsLayout = (SKUBtnsLayoutV2) CommonUtil.findViewByIdGeneric(panelView, R.id.sku_btns_layoutv2);
                tipsTextView.setText(kind.mKindName);
                skuBtnsLayout.setItems(kind.getValues());
                skuBtnsLayout.setmActivity(activity);
                // All buttons share one listener that routes to onSkuValueClick. The row is stored
                // so the selection logic can find a button's siblings.
                ArrayList<View> buttons = skuBtnsLayout.buildButtons();
                for (int k = 0; k < buttons.size(); k++) {
                    buttons.get(k).setOnClickListener(itemClickListener);
                }
                kindRows.add(buttons);
                skuContainer.addView(panelView);
            }
        }
        // Two passes run in order over every button. The first clears selection and sets activated
        // from single-value stock; the second may preselect values. The order matters because
        // onSkuValueClick rejects buttons that are not activated.
        AfterSaleSkuDialog.OnItemStockCallback[] stockCallbacks = new AfterSaleSkuDialog.OnItemStockCallback[2];
        stockCallbacks[0] = new AfterSaleSkuDialog.OnItemStockCallback() {
            public final void onStockCheck(View view, ArrayList<View> kindRow) {
                List values = new ArrayList();
                values.add((SKU.Value)view.getTag());
                int stock = bdSku.getStock(values);
                view.setSelected(false);
                // Activated here means the value has stock on its own, regardless of other kinds.
                if (stock != 0) {
                    view.setActivated(true);
                    ((TextView)view).getPaint().setFlags(1);
                } else {
                    view.setActivated(false);
                    ((TextView)view).getPaint().setFlags(1);
                }
            }
        };
        AfterSaleSkuDialog.OnItemStockCallback preselectCallback = new AfterSaleSkuDialog.OnItemStockCallback() {
            // Accumulates across all rows, so each later candidate is checked together with the
            // values already preselected.
            private final List<SKU.Value> selectedValues = new ArrayList();

            public final void onStockCheck(View view, ArrayList<View> kindRow) {
                SKU.Value value = (SKU.Value)view.getTag();
                if (vid1 != 0) {
                    // A value is tried when its row has a single button or its id equals vid1 or
                    // vid2. Example: vid1 is red, vid2 is S, and the rows are [red, blue] and [S].
                    // Red alone has stock and is clicked; blue is skipped. S is the only button,
                    // {red, S} has stock, so it is clicked too and selectedStock resolves.
                    if ((kindRow.size() == 1) || (value.mValueId == vid1) || (value.mValueId == vid2)) {
                        selectedValues.add(value);
                        int stock = bdSku.getStock(selectedValues);
                        if (stock > 0) {
                            onSkuValueClick(view);
                        } else {
                            // Dropping the value keeps a stockless candidate from affecting the
                            // checks for later rows.
                            selectedValues.remove(value);
                        }
                    }
                }
            }
        };
        stockCallbacks[1] = preselectCallback;
        for (int j = 0, length = 2; j < length; j++) {
            AfterSaleSkuDialog.OnItemStockCallback callback = stockCallbacks[j];
            if (callback != null) {
                Iterator<ArrayList<View>> rows = kindRows.iterator();
                while (rows.hasNext()) {
                    ArrayList<View> row = rows.next();
                    Iterator<View> views = row.iterator();
                    while (views.hasNext()) {
                        callback.onStockCheck(views.next(), row);
                    }
                }
            }
        }
        return rootView;

    }

    @Override
    public void onStart() {
        super.onStart();
        setStyle(1, R.style.SDKNormallDialogStyle);
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // Gravity 80 is Gravity.BOTTOM. The window spans the screen width and is 455dp
                // tall with a white background.
                window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
                window.setWindowAnimations(R.style.WindowDialogAnimation);
                window.setGravity(80);
                window.setLayout(CommonUtil.getScreenWidth(getContext()), CommonUtil.dpToPxAppContext(455.0F));
            }
        }
    }

    protected final void onSkuValueClick(View clickedView) {
        // A disabled value is never selected. Instead, a message with its kind's name goes to c.a,
        // and activity must be non-null here.
        if (!clickedView.isActivated()) {
            Activity hostActivity = activity;
            com.dovar.dtoast.c.a(hostActivity, hostActivity.getString(R.string.tip_empty_stock, ((SKU.Value)clickedView.getTag()).mKind.mKindName));
            return;
        }
        // Finds the row that holds the clicked button. The button must belong to kindRows, because
        // the loop below iterates the row it finds.
        Iterator<ArrayList<View>> rowIterator = kindRows.iterator();
        ArrayList<View> clickedRow;
        do {
            if (!rowIterator.hasNext()) {
                clickedRow = null;
                break;
            }
            clickedRow = rowIterator.next();
        } while (!clickedRow.contains(clickedView));

        // Only activated buttons change. The clicked one flips its selection and every other one
        // is deselected, so a row holds at most one selection and tapping a selected value clears
        // it.
        for (View rowView : clickedRow) {
            if (rowView.isActivated()) {
                rowView.setSelected((clickedView == rowView) && (!rowView.isSelected()));
            }
        }
        // Gathers the first selected value of each row.
        List selectedValues = new ArrayList(3);
        Iterator selectedIterator = kindRows.iterator();
        while (selectedIterator.hasNext()) {
            Iterator viewIterator = ((ArrayList)selectedIterator.next()).iterator();
            while (viewIterator.hasNext()) {
                View itemView = (View)viewIterator.next();
                if (itemView.isSelected()) {
                    selectedValues.add(itemView.getTag());
                    break;
                }
            }
        }
        // Each row is tested against the other rows' selections: its own selected value is removed
        // from a copy first. Example: with {red, M} selected, the size row's copy is {red}, so S
        // is tested as {red, S}. A zero stock deactivates S.
        for (ArrayList row : kindRows) {
            List tempList =  new ArrayList(selectedValues);
            Iterator removeIterator = row.iterator();
            while (removeIterator.hasNext()) {
                View view = (View)removeIterator.next();
                if (tempList.contains(view.getTag())) {
                    tempList.remove(view.getTag());
                    break;
                }
            }
            Iterator checkIterator = row.iterator();
            while (checkIterator.hasNext()) {
                View view = (View)checkIterator.next();
                List candidate = new ArrayList(tempList);
                candidate.add(view.getTag());
                // A value with no stock in this combination is deactivated. If it was selected, it
                // is also deselected and dropped from selectedValues, which lowers the count
                // checked below.
                if (bdSku.getStock(candidate) == 0) {
                    if (view.isSelected()) {
                        selectedValues.remove(view.getTag());
                        view.setSelected(false);
                    }
                    view.setActivated(false);
                } else if (!view.isActivated()) {
                    ((TextView) view).getPaint().setFlags(1);
                    view.setActivated(true);
                }
            }
        }
        // A stock is resolved only when every row has a selection. A NullPointerException from
        // getSingleStock is treated as no match.
        if (selectedValues.size() == kindRows.size()) {
            try {
                selectedStock = bdSku.getSingleStock(selectedValues);
                return;
            } catch (NullPointerException nullpointer) {
                nullpointer.printStackTrace();
                selectedStock = null;
                return;
            }
        }
        selectedStock = null;
    }

    public void onDestroy() {
        super.onDestroy();
        // Releases the button lists built in onCreateView.
        kindRows.clear();
    }

    /**
     * Visitor applied to every button, given the row that the button belongs to.
     */
    interface OnItemStockCallback {
        void onStockCheck(View view, ArrayList<View> kindRow);
    }

    public interface OnSkuConfirmListener {
        /**
         * Receives the resolved stock's mId, the description derived from its raw-stock key, and
         * the buyCount set by the caller.
         */
        void onSkuConfirm(int stockId, String skuDesc, int buyCount);
    }

}
