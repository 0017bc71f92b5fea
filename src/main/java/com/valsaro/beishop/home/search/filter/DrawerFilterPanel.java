/*
 * Runs the right-side drawer that holds a min/max price pair and one group view per filter group,
 * all built from a shared FilterState. Opening the drawer saves each group's selection flags and
 * the price texts. "Done" sets applied, copies the selected values and the parsed prices into
 * FilterState, and closes the drawer, so the close callback calls onFiltersApplied. Closing any
 * other way restores the saved state. rebuildFilters must be called whenever FilterState's welfare
 * or property lists change, and value taps are forwarded through DrawerFilterListener.
 */
package com.valsaro.beishop.home.search.filter;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.adapter.SearchDrawerFilterAdapter;
import com.valsaro.beishop.home.search.model.SearchFilterProp;
import com.valsaro.beishop.home.search.view.SearchBrandFilterView;

/**
 * 侧滑品牌筛选面板管理器
 */
public final class DrawerFilterPanel {

    Context context;
    public DrawerLayout drawer;
    LinearLayout filterContainer;
    EditText minPriceInput;
    EditText maxPriceInput;
    FilterState filterState;
    /**
     * Receives value taps and the "applied" notice; it may be null, and each call checks for that.
     */
    public DrawerFilterListener listener;

    public interface DrawerFilterListener {
        void onPropValueSelected(int pid, String vid, String rawJson);
        void onFiltersApplied();
    }

    /**
     * Set only by the done button and cleared at the end of every close. It is how onDrawerClosed
     * tells "done" apart from a swipe or back close.
     */
    boolean applied = false;

    /**
     * Price texts captured in onDrawerOpened and written back on a close without "done".
     */
    String minPriceSnapshot;
    String maxPriceSnapshot;

    private Button resetButton;
    private Button doneButton;


    private SearchDrawerFilterAdapter.FilterSelectedListener itemClickListener;

    public DrawerFilterPanel(Context context, DrawerLayout drawer, FilterState filterState) {
        this.context = context;
        this.drawer = drawer;
        this.filterState = filterState;
        filterContainer = (LinearLayout) drawer.findViewById(R.id.ll_filter_container);
        minPriceInput = (EditText) drawer.findViewById(R.id.et_price_min);
        maxPriceInput = (EditText) drawer.findViewById(R.id.et_price_max);

        // "重置" 按钮 — 清除 price 输入 + 恢复所有 per-prop 筛选为默认状态
        resetButton = (Button) drawer.findViewById(R.id.brand_filter_btn_reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minPriceInput.setText("");
                maxPriceInput.setText("");

                // 遍历筛选面板，将每组的选中状态恢复为第一项
                for (int i = 0; i < filterContainer.getChildCount(); i++) {
                    View child = filterContainer.getChildAt(i);
                    if (!(child instanceof SearchBrandFilterView)) continue;
                    SearchBrandFilterView fv = (SearchBrandFilterView) child;
                    // Empty groups are skipped because index 0 would not exist.
                    if (fv.items == null || fv.items.isEmpty()) continue;

                    SearchDrawerFilterAdapter adapter = fv.adapter;
                    // 只在第一项未选中时才操作
                    if (!((FilterItem) adapter.items.get(0)).getSelected()) {
                        // 第一项设为选中
                        FilterItem firstValue = (FilterItem) adapter.items.get(0);
                        firstValue.setSelected(true);

                        // 其余项全部取消选中
                        for (int j = 1; j < adapter.items.size(); j++) {
                            ((FilterItem) adapter.items.get(j)).setSelected(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        doneButton = (Button) drawer.findViewById(R.id.brand_filter_btn_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before closeDrawer so the close callback sees it and does not
                // restore the snapshot.
                applied = true;
                drawer.closeDrawer(Gravity.RIGHT);

                // 同步选中状态: 从各属性值的选中状态同步到 filterState
                FilterState fs = filterState;
                // selectedProps is rebuilt from scratch only when propList has entries; an empty
                // propList leaves the old map as is.
                if (!fs.propList.isEmpty()) {
                    fs.selectedProps.clear();
                    for (com.valsaro.beishop.home.search.model.SearchFilterProp prop : fs.propList) {
                        if (prop.mPropValueList != null && !prop.mPropValueList.isEmpty()) {
                            for (com.valsaro.beishop.home.search.model.SearchFilterPropValue value : prop.mPropValueList) {
                                if (value.getSelected()) {
                                    // Only the first selected value of each property is kept,
                                    // because of the break, so the map holds at most one vid per
                                    // pid.
                                    fs.selectedProps.put(prop.mPid, value.mVid);
                                    prop.mSelectedId = value.mVid;
                                    prop.mSelectedName = value.mName;
                                    break;
                                }
                            }
                        }
                    }
                }

                // 同步价格: 读取输入框值 → FilterState
                FilterState fs2 = filterState;
                fs2.minPrice = CommonUtil.parseIntSafe(minPriceInput.getText().toString());
                fs2.maxPrice = CommonUtil.parseIntSafe(maxPriceInput.getText().toString());

                // 校验/交换: minPrice > maxPrice → 交换并回写输入框
                if (fs2.minPrice > fs2.maxPrice && fs2.maxPrice != 0) {
                    long tmp = fs2.minPrice;
                    fs2.minPrice = fs2.maxPrice;
                    fs2.maxPrice = tmp;
                    minPriceInput.setText(String.valueOf(fs2.minPrice));
                    maxPriceInput.setText(String.valueOf(fs2.maxPrice));
                }
            }
        });

        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // While the drawer is even slightly open, swipe-back on the host activity is
                // turned off; it is turned back on only when the offset returns to 0.
                if (context instanceof BaseSwipeBackActivity) {
                    BaseSwipeBackActivity bta = (BaseSwipeBackActivity) context;
                    if (slideOffset > 0) {
                        bta.setSwipeBackEnable(false);
                    } else {
                        bta.setSwipeBackEnable(true);
                    }
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // 抽屉打开时保存各筛选项的选中状态和价格输入的快照，
                // 未点"完成"就关闭抽屉时用于恢复
                for (int i = 0; i < filterContainer.getChildCount(); i++) {
                    View child = filterContainer.getChildAt(i);
                    if (child instanceof SearchBrandFilterView) {
                        SearchBrandFilterView filterView = (SearchBrandFilterView) child;
                        if (filterView.items != null && !filterView.items.isEmpty()) {
                            // The saved flags list is cleared and refilled in item order, so index
                            // j later matches items.get(j).
                            filterView.selectionStates.clear();
                            for (Object obj : filterView.items) {
                                FilterItem item = (FilterItem) obj;
                                filterView.selectionStates.add(item.getSelected());
                            }
                        }
                    }
                }
                minPriceSnapshot = minPriceInput.getText().toString();
                maxPriceSnapshot = maxPriceInput.getText().toString();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Nothing is restored if no snapshot was taken, meaning the flags list is empty.
                // The price texts are still reset to the saved strings.
                if (!applied) {
                    for (int i = 0; i < filterContainer.getChildCount(); i++) {
                        View child = filterContainer.getChildAt(i);
                        if (child instanceof SearchBrandFilterView) {
                            SearchBrandFilterView filterView = (SearchBrandFilterView) child;
                            if (filterView.items != null && !filterView.items.isEmpty() && filterView.selectionStates != null && !filterView.selectionStates.isEmpty()) {
                                for (int j = 0; j < filterView.items.size(); j++) {
                                    ((FilterItem) filterView.items.get(j)).setSelected((Boolean) filterView.selectionStates.get(j));
                                }
                                // Flags are changed in place on the item objects, so the adapter
                                // must be told to redraw.
                                filterView.adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    minPriceInput.setText(minPriceSnapshot);
                    maxPriceInput.setText(maxPriceSnapshot);
                } else {
                    if (listener != null) {
                        listener.onFiltersApplied();
                    }
                }

                // Reset here so the next close is treated as a cancel unless "done" is pressed
                // again.
                applied = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Hides the soft keyboard each time the drawer settles, whether open or closed, so
                // a price input does not leave it showing.
                if (newState == DrawerLayout.STATE_IDLE && context instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) context;
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    View focusedView = activity.getCurrentFocus();
                    if (focusedView == null) {
                        // With no focused view, a new detached view stands in so getWindowToken
                        // can still be called.
                        focusedView = new View(activity);
                    }
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                    }
                }
            }
        });

        minPriceInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the keyboard's done action, the keyboard is hidden and focus is cleared from
                // this input. Returning true consumes the action. Any other action returns false
                // so default handling runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (context instanceof BaseActivity) {
                        BaseActivity activity = (BaseActivity) context;
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        View focusedView = activity.getCurrentFocus();
                        if (focusedView == null) {
                            focusedView = new View(activity);
                        }
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                        }
                    }
                    minPriceInput.clearFocus();
                    return true;
                }
                return false;
            }
        });
        maxPriceInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (context instanceof BaseActivity) {
                        BaseActivity activity = (BaseActivity) context;
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        View focusedView = activity.getCurrentFocus();
                        if (focusedView == null) {
                            focusedView = new View(activity);
                        }
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                        }
                    }
                    maxPriceInput.clearFocus();
                    return true;
                }
                return false;
            }
        });

        // Forwards the adapter's position, name and raw JSON unchanged as the listener's pid, vid
        // and rawJson.
        itemClickListener = new SearchDrawerFilterAdapter.FilterSelectedListener() {
            @Override
            public void onFilterSelected(int position, String name, String rawJson) {
                if (listener != null) {
                    listener.onPropValueSelected(position, name, rawJson);
                }
            }
        };
    }

    /**
     * 重建抽屉筛选项Views: 用 FilterState 中的数据替换/追加抽屉中的筛选组
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void rebuildFilters() {
        // Group views are removed from the end toward the start, so a removal never shifts a child
        // that has not been checked yet. Children of other types stay.
        if (filterContainer.getChildCount() > 1) {
            // 移除所有筛选组视图，其他视图保留
            int i = filterContainer.getChildCount();
            while (true) {
                int prevIndex = i - 1;
                if (i < 0) {
                    break;
                }
                if (filterContainer.getChildAt(i) instanceof SearchBrandFilterView) {
                    filterContainer.removeViewAt(i);
                }
                i = prevIndex;
            }
        }

        // 按筛选状态设置价格输入框
        if (filterState.minPrice > 0) {
            minPriceInput.setText(String.valueOf(filterState.minPrice));
        } else {
            minPriceInput.setText("");
        }

        if (filterState.maxPrice > 0) {
            maxPriceInput.setText(String.valueOf(filterState.maxPrice));
        } else {
            maxPriceInput.setText("");
        }

        // 福利筛选器
        if (filterState.welfareList != null && !filterState.welfareList.isEmpty()) {
            SearchBrandFilterView filterView = new SearchBrandFilterView<>(context);
            filterView.setValueClickListener(itemClickListener);
            // The welfare group is inserted at index 0 so it comes before every other child.
            filterView.setData("类型", filterState.welfareList, false);
            // 添加到最前面
            filterContainer.addView(filterView, 0);
        }

        // 动态属性筛选器
        if (filterState.propList != null && !filterState.propList.isEmpty()) {
            for (SearchFilterProp prop : filterState.propList) {
                // Properties without values get no group; the rest are appended in propList order.
                if (prop.mPropValueList == null || prop.mPropValueList.isEmpty()) continue;
                SearchBrandFilterView filterView = new SearchBrandFilterView<>(context);
                filterView.setValueClickListener(itemClickListener);
                filterView.setData(prop.mName, prop.mPropValueList, false);
                filterContainer.addView(filterView);
            }
        }
    }
}
