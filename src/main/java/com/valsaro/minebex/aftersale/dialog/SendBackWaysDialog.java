/*
 * Shows a bottom sheet listing the ways held in a SendBackWaysModel, one tappable row per entry.
 * Each row has a title, an optional description and promotion tags wrapped into rows. The
 * constructor inflates the sheet, then refreshWays fills the container by creating and binding one
 * WaysItemView per way. Tapping a row dismisses the sheet through the outer dismissDialog, records
 * a click event and routes to that way's target. Outside touches and the close icon only dismiss.
 */
package com.valsaro.minebex.aftersale.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.aftersale.model.SendBackWaysModel;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.UrlRouter;

import java.util.HashMap;
import java.util.Map;

public final class SendBackWaysDialog implements View.OnClickListener {

    /**
     * reservedWidth is subtracted from the screen width to get the space one row of promotion tags
     * may use. itemSpacing is the left margin between tags, and rowSpacing, twice that, is the
     * bottom margin under each tag row.
     */
    private static final int reservedWidth = CommonUtil.dpToPxAppContext(42.0F);
    private static final int itemSpacing = CommonUtil.dpToPxAppContext(3.0F);
    private static final int rowSpacing = itemSpacing << 1;

    public Dialog dialog;
    public TextView titleView;
    private Context context;
    private LinearLayout waysContainer;
    private SendBackWaysModel waysModel;

    public SendBackWaysDialog(Context context, SendBackWaysModel waysModel) {
        this.waysModel = waysModel;
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.trade_send_back_method_dialog, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width is overridden from MATCH_PARENT to the screen width in pixels, so the sheet
        // spans the screen.
        layoutParams.width = CommonUtil.getScreenWidth(this.context);

        this.dialog = new Dialog(this.context, R.style.dialog_dim);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setContentView(view, layoutParams);

        Window window = this.dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        this.titleView = view.findViewById(R.id.tv_title);
        this.waysContainer = view.findViewById(R.id.ll_ways_container);

        view.findViewById(R.id.iv_dialog_close).setOnClickListener(this);

        // Rows are built once here from the constructor's model, so waysModel.ways must be
        // non-null. Null entries are skipped inside bind.
        this.refreshWays();
    }

    private void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) this.dialog.dismiss();
    }

    @Override
    public final void onClick(final View view) {
        if (view.getId() == R.id.iv_dialog_close)
            this.dismissDialog();
    }

    private void refreshWays() {
        // Clearing first keeps rows from piling up if this method runs more than once.
        this.waysContainer.removeAllViews();
        for (int index = 0; index < this.waysModel.ways.size(); index++) {
            WaysItemView itemView = new WaysItemView(this.context);
            itemView.bind(this.waysModel.ways.get(index));
            this.waysContainer.addView(itemView);
        }
    }

    /**
     * This is an inner, non-static class, so each row holds the enclosing dialog. It stores that
     * dialog as owner to reach its context and dismissDialog.
     */
    final class WaysItemView extends LinearLayout {

        private TextView titleView;
        private TextView descView;
        private LinearLayout promotionsContainer;
        private SendBackWaysDialog owner;

        WaysItemView(Context context) {
            this(context, null);
        }

        private WaysItemView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, -1);
        }

        private WaysItemView(Context context, @Nullable AttributeSet attrs, int styleRes) {
            super(context, attrs, styleRes);
            this.owner = SendBackWaysDialog.this;
            // Inflating with this as root attaches the row layout to the item view itself, so view
            // is this and the lookups below find its children.
            View view = LayoutInflater.from(this.owner.context).inflate(R.layout.trade_send_back_method_items, this);
            this.titleView = view.findViewById(R.id.tv_title);
            this.descView = view.findViewById(R.id.tv_ship_desc);
            this.promotionsContainer = view.findViewById(R.id.ll_promotions_container);
        }

        public final void bind(SendBackWaysModel.WaysModel waysModel) {
            if (waysModel == null) return;
            this.titleView.setText(waysModel.title);
            // With no description, the view keeps whatever visibility the row layout gives it.
            if (waysModel.desc != null) {
                this.descView.setVisibility(VISIBLE);
                this.descView.setText(waysModel.desc);
            }
            if (!(waysModel.promotions == null || waysModel.promotions.isEmpty())) {
                promotionsContainer.setVisibility(VISIBLE);
                // Wraps the promotion tags into rows that fit the available width
                LinearLayout column = new LinearLayout(owner.context);
                // columnParams is one shared instance given to every tag row, so editing it
                // changes all rows at once.
                LayoutParams columnParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                columnParams.setMargins(0, 0, 0, rowSpacing);
                column.setLayoutParams(columnParams);
                float remainingWidth, remainingWidthStore;
                // remainingWidthStore stays fixed at the full row width, while remainingWidth
                // counts down the space left in the row being filled.
                remainingWidthStore = remainingWidth = CommonUtil.getScreenWidth(owner.context) - reservedWidth;
                // A value of 1 marks the current row as finished, so the next pass appends it to
                // the container and starts a fresh one.
                int row = 0;
                LayoutParams promotionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                promotionParams.setMargins(itemSpacing, 0, 0, 0);
                for (int index = 0; index < waysModel.promotions.size(); ++index) {
                    if (row != 0) {
                        promotionsContainer.addView(column);
                        column = new LinearLayout(owner.context);
                        column.setLayoutParams(columnParams);
                        row = 0;
                    }
                    String text = waysModel.promotions.get(index);
                    TextView textView = (TextView) LayoutInflater.from(owner.context).inflate(R.layout.layout_promotion_textview, null);
                    textView.setText(text);
                    // Measuring with UNSPECIFIED gives the tag's natural width, with no limit from
                    // a parent.
                    textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    // A tag wider than a whole row is placed alone in a new row. The row so far is
                    // appended first, even if it holds no tags yet, and the new row is closed
                    // right away.
                    if (remainingWidthStore < textView.getMeasuredWidth()) {
                        promotionsContainer.addView(column);
                        column = new LinearLayout(owner.context);
                        column.setLayoutParams(columnParams);
                        column.addView(textView);
                        row = 1;
                    } else if (remainingWidth < textView.getMeasuredWidth()) {
                        row = 1;
                        --index;
                        remainingWidth = remainingWidthStore;
                    } else {
                        // Each placed tag uses up its measured width plus a fixed 8 dp allowance.
                        remainingWidth -= textView.getMeasuredWidth() + CommonUtil.dpToPxAppContext(8.0F);
                        // The first tag in a row keeps default parameters with no left margin.
                        // Later tags share promotionParams, which adds itemSpacing on the left.
                        if (column.getChildCount() == 0) {
                            column.addView(textView);
                        } else {
                            textView.setLayoutParams(promotionParams);
                            column.addView(textView);
                        }
                    }
                }
                // The loop only appends a row when it starts another, so the last row is not
                // attached yet. removeView then does nothing, and addView appends it.
                promotionsContainer.removeView(column);
                promotionsContainer.addView(column);
            }
            // The listener captures this way's model, so each row reports and routes its own
            // entry.
            this.setOnClickListener(view -> onItemClick(waysModel, view));
        }

        private void onItemClick(SendBackWaysModel.WaysModel waysModel, View view /* ignored */) {
            this.owner.dismissDialog();
            // Promotions are joined with a comma after each one, so ["A","B"] gives "A,B,". With
            // no promotions, tags stays empty and is left out of the event.
            String tags = "";
            if (!(waysModel.promotions == null || waysModel.promotions.isEmpty())) {
                StringBuilder stringBuilder = new StringBuilder();
                for (String promotion : waysModel.promotions)
                    stringBuilder.append(promotion).append(",");
                tags = stringBuilder.toString();
            }
            Map<String, Object> tracker = new HashMap<>();
            tracker.put("type", "寄件方式选择_" + waysModel.title);
            tracker.put("e_name", "寄件方式选择");
            if (!TextUtils.isEmpty(tags))
                tracker.put("tags", tags);
            PageTracker.getInstance().trackGlobalEvent("event_click", tracker);
            // The order is dismissal first, then the event, then routing to the way's target
            // through UrlRouter with the dialog's context.
            UrlRouter.route(owner.context, waysModel.target);
        }
    }
}
