/*
 * Renders a bar of filter buttons, one per SearchFilterProp, and owns a SearchFilterPopupWindow
 * listing the values of the one expanded button. expandedPosition is the shared state:
 * selectFilter toggles or moves it, rebinds the affected rows and shows or dismisses the popup.
 * Picking a value in the popup writes the choice into the prop, reports it to filterListener and
 * collapses the bar; touches outside the popup collapse it through selectFilter(-1).
 */
package com.valsaro.beishop.home.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.filter.ActivityFilterBar;
import com.valsaro.beishop.home.search.filter.FilterItem;
import com.valsaro.beishop.home.search.model.SearchFilterProp;
import com.valsaro.beishop.home.search.view.OutsideTouchListener;
import com.valsaro.beishop.home.search.view.TouchDownListener;
import com.valsaro.beishop.home.search.view.SearchFilterPopupWindow;

import java.util.List;

public class SearchFilterBarAdapter extends BaseRecyclerViewAdapter<SearchFilterProp> {

    @Override
    public final int getDataViewType(int position) {
        // Every row uses the same layout, so there is one view type.
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_header_filter_bar_item, parent, false));
        // Each button gets the fixed width held in popupWidth, 70dp converted in the constructor.
        holder.container.getLayoutParams().width = popupWidth;
        return holder;
    }

    @Override
    public final void onBindDataViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The expanded row and collapsed rows use different arrow drawables; in both, a row shows
        // mSelectedName and is marked selected only if mSelectedId is above 0 and the name is
        // non-empty, otherwise it shows mName.
        if (expandedPosition == position) {
            //expanded
            if (items.get(position).mSelectedId > 0 && !TextUtils.isEmpty(items.get(position).mSelectedName)) {
                ((MyViewHolder) holder).titleView.setText(items.get(position).mSelectedName);
                ((MyViewHolder) holder).titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_funflat_triangle2_red2), null);
                ((MyViewHolder) holder).boxLayout.setSelected(true);
            } else {
                ((MyViewHolder) holder).titleView.setText(items.get(position).mName);
                ((MyViewHolder) holder).titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_funflat_triangle2_gray2), null);
                ((MyViewHolder) holder).boxLayout.setSelected(false);
            }
        } else {
            //not expand
            if (items.get(position).mSelectedId > 0 && !TextUtils.isEmpty(items.get(position).mSelectedName)) {
                ((MyViewHolder) holder).titleView.setText(items.get(position).mSelectedName);
                ((MyViewHolder) holder).boxLayout.setSelected(true);
                ((MyViewHolder) holder).titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_funflat_triangle2_red), null);
            } else {
                ((MyViewHolder) holder).titleView.setText(items.get(position).mName);
                ((MyViewHolder) holder).boxLayout.setSelected(false);
                ((MyViewHolder) holder).titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_funflat_triangle2_gray), null);
            }
        }

        myViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current position and ignores clicks on a holder no longer bound to a
                // valid row.
                int filterPosition = holder.getAdapterPosition();
                if (filterPosition < 0 || filterPosition >= getDataCount()) {
                    return;
                }

                if (null != filterListener) {

                    // The listener may take over the click by returning true; only on false does
                    // the bar expand or collapse. With no listener set, clicks do nothing.
                    if (!filterListener.acceptSelection(filterPosition, items.get(filterPosition).mName)) {
                        selectFilter(filterPosition);
                    }
                }

            }
        });
    }

    /**
     * -1 means no button is expanded; otherwise it is the index whose values the popup shows.
     */
    private int expandedPosition = -1;
    public SearchFilterPopupWindow popupWindow;

    /**
     * Four cases: with nothing open, a position expands it; -1 collapses whatever is open; the
     * open position collapses itself; another position moves the expansion. E.g. with 2 open,
     * selectFilter(4) rebinds rows 2 and 4 and shows 4's values, while selectFilter(2) closes it.
     */
    public final void selectFilter(int position) {
        if (-1 == expandedPosition) {
            //没有扩展
            if (-1 == position) {
                // With nothing expanded, a collapse request is ignored.
                return;
            }

            //Set expand position
            expandedPosition = position;

            //刷新
            notifyItemChanged(position);

            //进行扩展
            popupWindow.show(items.get(position).getValueList());
        } else {

            if (-1 == position) {
                //收起上次扩展的位置
                int oldExpandedPosition = expandedPosition;

                // The old index is saved before the reset so the row that was open is the one
                // rebound.
                expandedPosition = -1;

                notifyItemChanged(oldExpandedPosition);

                // 收起弹窗
                popupWindow.dismiss();

            } else if (expandedPosition == position) {

                expandedPosition = -1;
                //收缩
                notifyItemChanged(position);
                popupWindow.dismiss();

            } else {
                //切换扩展位置
                int oldExpandedPosition = expandedPosition;
                expandedPosition = position;

                notifyItemChanged(oldExpandedPosition);
                notifyItemChanged(expandedPosition);


                // The popup is shown again with the new values, without a dismiss first.
                popupWindow.show(items.get(position).getValueList());
            }
        }
    }


    private Context context;
    private int popupWidth;

    public SearchFilterBarAdapter(Context context, List<SearchFilterProp> arrayList, View rootView) {
        super(context, arrayList);
        this.context = context;
        // Converted to pixels once here and used as the width of each button.
        this.popupWidth = CommonUtil.dpToPx(context, 70);
        popupWindow = new SearchFilterPopupWindow(context, rootView);

        SearchFilterPopupWindow.PopupDismissListener dismissListener = new SearchFilterPopupWindow.PopupDismissListener() {
            @Override
            public void onOutsideClick() {
                //收回扩展的
                selectFilter(-1);
            }
        };
        // The outside-touch interceptor and the content view's touch listener share this one
        // callback, which collapses the bar.
        popupWindow.dismissListener = dismissListener;
        // 弹窗的触摸处理，都会回调dismissListener
        popupWindow.setTouchInterceptor(new OutsideTouchListener(popupWindow, dismissListener));
        popupWindow.getContentView().setOnTouchListener(new TouchDownListener(popupWindow, dismissListener));

        popupWindow.adapter.listener = new SearchFilterPopupAdapter.PopupItemSelectedListener() {

            @Override
            public void onItemSelected(int position) {


                // Ignores selections when nothing is expanded or the expanded index is outside the
                // list.
                if (items != null && !items.isEmpty() && expandedPosition >= 0 && expandedPosition < items.size()) {
                    SearchFilterProp prop = items.get(expandedPosition);

                    if (prop != null && prop.getValueList() != null && !prop.getValueList().isEmpty() &&
                            position >= 0 && position < prop.getValueList().size()) {

                        FilterItem valueI = prop.getValueList().get(position);
                        // The choice is stored on the prop so later binds of its button show the
                        // selected name.
                        prop.mSelectedId = valueI.getId();
                        prop.mSelectedName = valueI.getTitle();

                        // The listener receives the prop's pid, the value id, the value's index,
                        // the prop name and the value title; then selectFilter with the open index
                        // collapses the bar and dismisses the popup.
                        if (filterListener != null) {
                            filterListener.onFilterSelected(items.get(expandedPosition).mPid,
                                    valueI.getId(),
                                    position, items.get(expandedPosition).mName,
                                    valueI.getTitle());
                        }
                        //收起当前展开项
                        selectFilter(expandedPosition);
                    }
                }

            }
        };
    }

    public ActivityFilterBar.ActivityFilterListener filterListener;

    @Override
    public final int getDataCount() {
        // A null list counts as no buttons.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        View container;
        LinearLayout boxLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_item_container);
            titleView = (TextView) itemView.findViewById(R.id.tv_fliter_btn);
            boxLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_box);
        }
    }
}
