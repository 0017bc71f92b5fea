/*
 * Shows a satisfied or dissatisfied choice for an after-sale order and reacts to a tap on either
 * one. setItemCell fills the two labels, icons and colours from an AsTagEvaluationCheckCell and
 * records its order id, which onClick then uses. A tap on the satisfied container sends a
 * satisfaction request and posts a ReloadEvent on EventBus when that request completes. A tap on
 * the dissatisfied container shows a loading dialog, fetches the dissatisfaction reasons and opens
 * a SatisfactionFeedbackDialog with them. setItemCell has to run before either tap, or orderId is
 * still null.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagEvaluationCheckCell;
import com.valsaro.minebex.aftersale.model.ASDissatisfactionReasons;
import com.valsaro.minebex.aftersale.request.AfterSaleReasonsRequest;
import com.valsaro.minebex.aftersale.request.RefundSatisfactionEvaluateRequest;
import com.valsaro.minebex.aftersale.dialog.SatisfactionFeedbackDialog;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model2.CartResponses;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.LoadingDialog;

import de.greenrobot.event.EventBus;

public final class AsTagEvaluationCheckView extends LinearLayout implements View.OnClickListener, CellView {

    private LinearLayout itemContainer;
    /**
     * Keeps the constructor's context so the loading and feedback dialogs can be built later, when
     * a tap happens.
     */
    private Context context;
    private TextView leftText;
    private TextView rightText;
    private ImageView leftImage;
    private ImageView rightImage;
    /**
     * Set only in setItemCell. Both requests and the feedback dialog read it at tap time, so they
     * always use the order of the most recently bound cell.
     */
    private String orderId;

    public AsTagEvaluationCheckView(Context context) {
        this(context, null);
    }

    private AsTagEvaluationCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private AsTagEvaluationCheckView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View view = inflate(getContext(), R.layout.as_tag_evaluation_check_view, this);
        LinearLayout ll_satisfaction_container = (LinearLayout) CommonUtil.findViewByIdGeneric(view, R.id.ll_satisfaction_container);
        LinearLayout ll_not_satisfacted_container = (LinearLayout) CommonUtil.findViewByIdGeneric(view, R.id.ll_not_satisfacted_container);
        itemContainer = CommonUtil.findViewByIdGeneric(view, R.id.ll_item_container);
        leftText = CommonUtil.findViewByIdGeneric(view, R.id.tv_satisfaction);
        rightText = CommonUtil.findViewByIdGeneric(view, R.id.tv_not_satisfacted);
        leftImage = CommonUtil.findViewByIdGeneric(view, R.id.iv_left_image);
        rightImage = CommonUtil.findViewByIdGeneric(view, R.id.iv_right_image);
        // Both containers share this view as their listener, and onClick tells them apart by view
        // id.
        ll_satisfaction_container.setOnClickListener(this);
        ll_not_satisfacted_container.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_satisfaction_container) {
            RefundSatisfactionEvaluateRequest request = new RefundSatisfactionEvaluateRequest(1, orderId);
            request.setRequestListener(new ResultCallback<ASDissatisfactionReasons>() {
                @Override
                public void onSuccess(ASDissatisfactionReasons object) {
                }

                @Override
                public void onError(Exception e) {

                }

                // The reload is posted from onComplete, while onSuccess and onError are empty, so
                // the list reload is tied to completion of the request rather than to its returned
                // payload.
                @Override
                public void onComplete() {
                    EventBus.getDefault().post(new CartResponses.ReloadEvent());
                }
            });
            ApiBlockChecker.checkBlocked(request);
        } else if (view.getId() == R.id.ll_not_satisfacted_container) {
            getDissatisfactionDialogRequest();
        }
    }

    /**
     * The loading dialog is shown before the request is passed to ApiBlockChecker and is dismissed
     * in onComplete. The feedback dialog opens only when the response is non-null, reports
     * isSuccess and carries data; otherwise the user sees nothing beyond the loading dialog.
     */
    private void getDissatisfactionDialogRequest() {

        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        AfterSaleReasonsRequest request = new AfterSaleReasonsRequest();
        request.setRequestListener(new ResultCallback<ASDissatisfactionReasons>() {
            @Override
            public void onSuccess(ASDissatisfactionReasons object) {
                if (object != null && object.isSuccess && object.data != null) {
                    SatisfactionFeedbackDialog dialog = new SatisfactionFeedbackDialog(context, object.data, orderId);
                    // The wrapper's inner dialog field may be null, and in that case nothing is
                    // shown.
                    if (dialog.dialog != null) { dialog.dialog.show();}
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {
                loadingDialog.dismiss();
            }
        });
        ApiBlockChecker.checkBlocked(request);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsTagEvaluationCheckCell) {
            final AsTagEvaluationCheckCell cell = (AsTagEvaluationCheckCell) itemCell;
            leftText.setText(cell.getLeftText());
            leftText.setTextColor(CommonUtil.parseColor(cell.getLeftTextColor()));
            rightText.setText(cell.getRightText());
            rightText.setTextColor(CommonUtil.parseColor(cell.getRightTextColor()));
            ImageRequest left_img_request = ImageLoader.with(getContext()).load(cell.getLeftImage());
            left_img_request.placeholderRes = Integer.MIN_VALUE;
            left_img_request.into(leftImage);

            ImageRequest right_img_request = ImageLoader.with(getContext()).load(cell.getRightImage());
            right_img_request.placeholderRes = Integer.MIN_VALUE;
            right_img_request.into(rightImage);

            // Builds the item container's background. The corner array holds x/y radius pairs in
            // the order top-left, top-right, bottom-right, bottom-left, so the top corners stay
            // square (0) and the bottom two get 8dp. The dp value is converted to pixels for the
            // screen density, for example 16px at density 2.
            GradientDrawable linearLayoutDrawable = new GradientDrawable();
            float rounded = CommonUtil.dpToPx(itemContainer.getContext(), 8f);
            float lRounded = 0f;
            linearLayoutDrawable.setCornerRadii(new float[]{lRounded, lRounded, lRounded, lRounded, rounded, rounded,
                    rounded, rounded});
            linearLayoutDrawable.setColor(CommonUtil.parseColor(cell.getBackColor()));
            itemContainer.setBackground(linearLayoutDrawable);

            // orderId is updated only after all visuals are set. A cell of another type skips this
            // block and keeps the previous order id.
            orderId = cell.getOrderId();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            // Only the single-argument constructor is public, so the factory builds the view
            // without XML attributes.
            CellView cellView = new AsTagEvaluationCheckView(context);
            View view = cellView.getView();
            view.setTag(R.id.tag_refund_view, cellView);
            return view;
        }
    }
}
