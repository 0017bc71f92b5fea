/*
 * Shows a shipment's tracking steps followed by recommendation rows from recommendAdapter, with
 * one zero-size placeholder row when both are empty. With more than two steps the list starts cut
 * to the first two, and a toggle on the last shown step swaps items between that two-step sublist
 * and the full shipments list. Digit runs that look like phone numbers in each step's text become
 * clickable spans whose ShipmentPhoneListener fills the shared popup, and picking a number opens
 * the dialer. getExtraData gathers analytics ids across both parts of the list.
 */
package com.valsaro.minebex.order.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.model.ShipmentState;
import com.valsaro.minebex.model2.EmptyMarker;
import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.PhoneSpan;
import com.valsaro.minebex.views.PickerPopupWindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LogisticsAdapter extends BaseListAdapter<ShipmentState> {

    /**
     * Must be set before the list asks for its count or view types, since getCount and
     * getItemViewType read it without a null check.
     */
    public RecommendAdapter recommendAdapter;
    /**
     * Full list from setItems; items holds what is shown, either this list or a view of its first
     * two entries.
     */
    private List<ShipmentState> shipments;

    /**
     * True only when more than two shipments were given; expanded true goes with the two-entry
     * sublist and a toggle that calls collapse.
     */
    private boolean collapsible;
    private boolean expanded;
    /**
     * One popup shared by every row; ShipmentPhoneListener refills it on each tap.
     */
    PickerPopupWindow popup;

    public LogisticsAdapter(Activity context, List<ShipmentState> shipments) {
        super(context, shipments);
        final LogisticsAdapter self = this;

        popup = new PickerPopupWindow(context);
        popup.pickListener = new PickerPopupWindow.OnPickListener() {
            @Override
            public void onPicked(String phoneNumber) {
                // Strips both ASCII and full-width hyphens, so 138-1234-5678 dials
                // tel:13812345678; ACTION_DIAL only opens the dialer, it does not place the call.
                String phoneNum = phoneNumber.replaceAll("-", "").replaceAll("－", "");
                Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                self.activity.startActivity(it);
            }
        };
    }

    @Override
    public final void setItems(List<ShipmentState> items) {
        shipments = items;
        // Example: five shipments show entries 0 and 1 plus the toggle; two or fewer are shown as
        // they are with no toggle.
        if (shipments.size() > 2) {
            this.items = shipments.subList(0, 2);
            collapsible = true;
            expanded = true;
        } else {
            this.items = items;
            collapsible = false;
            expanded = false;
        }
    }

    final class LogisticsViewHolder {
        public RelativeLayout currentRow;
        public RelativeLayout startRow;
        public RelativeLayout normalRow;
        public TextView addressText;
        public TextView timeText;
        public LinearLayout expandLayout;
        public TextView expandText;
        public ImageView expandIcon;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // 0 is a shipment row, 1 a recommendation and 2 the empty placeholder, matching
        // getItemViewType.
        switch (getItemViewType(position)) {
            case 0:
                LogisticsViewHolder holder;
                if (convertView == null) {
                    convertView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_logistics, null);
                    holder = new LogisticsViewHolder();
                    holder.currentRow = (RelativeLayout) convertView.findViewById(R.id.rl_logistics_current);
                    holder.normalRow = (RelativeLayout) convertView.findViewById(R.id.rl_logistics_normal);
                    holder.startRow = (RelativeLayout) convertView.findViewById(R.id.rl_logistics_start);
                    holder.addressText = (TextView) convertView.findViewById(R.id.tv_item_logistics_address);
                    holder.timeText = (TextView) convertView.findViewById(R.id.tv_item_logistics_time);
                    holder.expandLayout = (LinearLayout) convertView.findViewById(R.id.ll_expand);
                    holder.expandText = (TextView) convertView.findViewById(R.id.tv_expand);
                    holder.expandIcon = (ImageView) convertView.findViewById(R.id.iv_expand);
                    convertView.setTag(holder);
                } else {
                    holder = (LogisticsViewHolder) convertView.getTag();
                }

                // All three row styles are hidden first because a recycled view keeps the
                // visibility of the row it last showed.
                holder.currentRow.setVisibility(View.GONE);
                holder.normalRow.setVisibility(View.GONE);
                holder.startRow.setVisibility(View.GONE);
                if (position == 0) { // 第一个
                    holder.currentRow.setVisibility(View.VISIBLE);
                    holder.addressText.setTextColor(CommonUtil.parseColor("#222222"));
                    holder.timeText.setTextColor(CommonUtil.parseColor("#222222"));
                    holder.expandLayout.setVisibility(View.GONE);
                } else if (position == items.size() - 1) { // 最后一个
                    holder.startRow.setVisibility(View.VISIBLE);
                    holder.addressText.setTextColor(CommonUtil.parseColor("#999999"));
                    holder.timeText.setTextColor(CommonUtil.parseColor("#999999"));
                    // While cut down, the last shown entry is not the real start step, so it takes
                    // the middle style plus the toggle; in the full list it shows as the start
                    // step.
                    if (collapsible) {
                        holder.expandLayout.setVisibility(View.VISIBLE);
                        if (expanded) {
                            holder.expandText.setText("展开");
                            holder.expandIcon.setImageResource(R.drawable.ic_arrow_down);
                            holder.startRow.setVisibility(View.GONE);
                            holder.normalRow.setVisibility(View.VISIBLE);
                            // collapse sets items to the full shipments list and expanded to
                            // false, so the next redraw takes the branch below.
                            holder.expandLayout.setOnClickListener(v -> collapse(v));
                        } else {
                            holder.expandText.setText("收起");
                            holder.expandIcon.setImageResource(R.drawable.ic_arrow_up);
                            holder.startRow.setVisibility(View.VISIBLE);
                            holder.normalRow.setVisibility(View.GONE);
                            // expand puts items back to the first two entries.
                            holder.expandLayout.setOnClickListener(v -> expand(v));
                        }
                    } else {
                        holder.expandLayout.setVisibility(View.GONE);
                    }
                } else { // 中间
                    holder.normalRow.setVisibility(View.VISIBLE);
                    holder.addressText.setTextColor(CommonUtil.parseColor("#999999"));
                    holder.timeText.setTextColor(CommonUtil.parseColor("#999999"));
                    holder.expandLayout.setVisibility(View.GONE);
                }

                // With a single step, position 0 is both first and last, and the first-row branch
                // wins, so no start row or toggle appears.
                ShipmentState shipmentState = items.get(position);
                TextView addressText = holder.addressText;
                String desc = shipmentState.mDesc;
                ShipmentPhoneListener phoneListener = new ShipmentPhoneListener(this);
                // LinkMovementMethod is what delivers taps on the text to the PhoneSpan click
                // handlers.
                addressText.setMovementMethod(LinkMovementMethod.getInstance());
                // A highlight color of 0 is fully transparent, so a tapped link leaves no colored
                // background.
                addressText.setHighlightColor(0);
                // 11 到 14 位的数字串（可含连字符）视为电话号码，可点击
                Matcher matcher = Pattern.compile("([0-9-－]{11,})").matcher(desc);
                SpannableString spannable = new SpannableString(desc);
                while (matcher.find()) {
                    // The match takes the whole run, so a 16-character run is skipped entirely
                    // rather than linked in part, while 138-1234-5678 (13 characters) is linked.
                    if (matcher.end() - matcher.start() <= 14) {
                        spannable.setSpan(new PhoneSpan(spannable.subSequence(matcher.start(), matcher.end()).toString(), phoneListener),
                                matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                addressText.setText(spannable);
                holder.timeText.setText(shipmentState.getDisplayTime());
                break;
            case 1:
                // Recommendation positions come after the shipment rows; with 3 shipment rows,
                // position 5 asks recommendAdapter for its item 2.
                convertView = recommendAdapter.getView(position - super.getCount(), convertView, parent);
                break;
            case 2:
                // Zero-size layout params keep the placeholder from taking any space.
                if (convertView == null) {
                    convertView = new View(activity);
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(0, 0);
                    convertView.setLayoutParams(params);
                }
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Shows every shipment and logs a click event to PageTracker under this router.
     */
    private void collapse(View v) {
        expanded = false;
        items = shipments;
        notifyDataSetChanged();
        Map<String, Object> params = new HashMap<>();
        params.put("router", "bb/trade/shippment_check");
        params.put("e_name", "物流轨迹_展开");
        PageTracker.getInstance().trackGlobalEvent("event_click", params);
    }

    private void expand(View v) {
        expanded = true;
        items = shipments.subList(0, 2);
        notifyDataSetChanged();
        Map<String, Object> params = new HashMap<>();
        params.put("router", "bb/trade/shippment_check");
        params.put("e_name", "物流轨迹_收起");
        PageTracker.getInstance().trackGlobalEvent("event_click", params);
        // Only this direction posts an EmptyMarker on the default EventBus.
        EventBus.getDefault().post(new EmptyMarker());
    }

    /**
     * Shipment rows currently shown, without recommendations or the placeholder; at most two while
     * the list is cut down.
     */
    public final int getShipmentCount() {
        return super.getCount();
    }

    @Override
    public final Object getExtraData(int from, int to, Map<Object, Object> identifier) {
        // Both bounds are inclusive and must fall inside getCount, which counts the placeholder
        // row when the list is empty.
        if (getCount() > 0 && (from >= 0 && from < getCount()) && (to >= 0 && to < getCount())) {
            try {
                HashMap<Object, IdAnalyse.PagedToStringList> pagedMap = new HashMap<>();
                for (int i = from; i <= to; i++) {
                    Object item;
                    // Indexes below the shipment count read shown shipments; the rest are shifted
                    // down into recommendAdapter.
                    if (i < super.getCount()) {
                        item = getItem(i);
                    } else {
                        item = recommendAdapter.getItem(i - super.getCount());
                    }
                    if (item instanceof IdAnalyse) {
                        ((IdAnalyse) item).fillPagedMap(identifier, pagedMap);
                    }
                }
                if (!pagedMap.isEmpty()) {
                    List<PageToStringHelpClass> result = new ArrayList<>();
                    for (Map.Entry<Object, IdAnalyse.PagedToStringList> entry : pagedMap.entrySet()) {
                        PageToStringHelpClass helpBean = new PageToStringHelpClass();
                        helpBean.ids = entry.getValue().toString();
                        // Empty String keys are sent as a null track_data, all other keys
                        // unchanged.
                        helpBean.track_data = entry.getKey() instanceof String && TextUtils.isEmpty(entry.getKey().toString()) ? null : entry.getKey();
                        result.add(helpBean);
                    }
                    return result;
                }
            } catch (Exception ignored) {

            }
        }
        // Also returned when no item added ids or a lookup throws, since the exception is ignored.
        return null;
    }

    @Override
    public final int getCount() {
        // Reporting 1 when empty gives the list one row to draw as the type-2 placeholder.
        int total = getTotalCount();
        return total > 0 ? total : 1; // 空白页
    }

    private int getTotalCount() {
        return super.getCount() + recommendAdapter.getCount();
    }

    @Override
    public final int getItemViewType(int position) {
        if (getTotalCount() == 0) {
            return 2; // 无任何东西，空白页
        } else if (position < super.getCount()) {
            return 0; // 物流信息
        } else {
            return 1; // 推荐
        }
    }

    @Override
    public final int getViewTypeCount() {
        // Must cover the three types getItemViewType returns so recycled views are only handed to
        // rows of the same type.
        return 3;
    }
}
