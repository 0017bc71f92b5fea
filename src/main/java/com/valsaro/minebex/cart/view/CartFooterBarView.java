/*
 * The cart's bottom bar holds a select-all row, totals, a preferential-detail area, a VIP tag, a
 * favorite action and one pay/delete button. All content comes from the public footerCell, which
 * callers assign before calling updateView. updateView then applies either the normal or the
 * edit-all layout according to editMode. Clicks turn the cell's action data into click events sent
 * through BdEventCenter. A tap on the bar itself hands the cell's preferential list to the
 * registered CartPreferentialCallback.
 */
package com.valsaro.minebex.cart.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.cart.callback.CartPreferentialCallback;
import com.valsaro.minebex.cart.hotplugui.cell.CartFooterCell;
import com.valsaro.minebex.cart.model.CartPreferentialInfo;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.cart.utils.EditModeHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.hbhotplugui.model.TextAction;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ViewBindings;
import com.valsaro.beishop.bdbase.BdEventCenter;

import java.util.List;

public class CartFooterBarView extends RelativeLayout implements
        View.OnClickListener, EditModeHolder {

    private CheckBox selectAllCheckBox;

    private TextView addCollectText;

    private Button payButton;

    private TextView totalMoneyText;

    private TextView totalOffText;

    private TextView priceOtherDetailText;

    private LinearLayout selectAllLayout;

    private LinearLayout detailContainer;

    private ImageView tagImage;

    private boolean enabledFlag = true;
    private CartPreferentialCallback preferentialListener;

    /**
     * Starts as NORMAL; setEditMode only stores a new value, so the bar changes only when
     * updateView runs next.
     */
    private EditMode editMode = EditMode.NORMAL;

    /**
     * Source of all text, state and click actions; both onClick and updateView return early while
     * it is null.
     */
    public CartFooterCell footerCell;
    public ImageView detailArrow;

    public CartFooterBarView(Context context) {
        this(context, null);
    }

    public CartFooterBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartFooterBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflating with this as root attaches the layout's views to the bar, which the
        // findViewById calls below rely on.
        inflate(getContext(), R.layout.cart_ui_footer_bar, this);

        selectAllLayout = (LinearLayout) findViewById(R.id.cart_footer_ll_select_all);
        selectAllCheckBox = (CheckBox) findViewById(R.id.cart_footer_cb_select_all);
        addCollectText = (TextView) findViewById(R.id.cart_footer_tv_add_collect);
        totalMoneyText = (TextView) findViewById(R.id.cart_footer_tv_total_money);
        totalOffText = (TextView) findViewById(R.id.cart_footer_tv_total_off);
        payButton = (Button) findViewById(R.id.cart_footer_btn_goto_exchange);
        detailContainer = (LinearLayout) findViewById(R.id.ll_detail_container);
        tagImage = (ImageView) findViewById(R.id.iv_tag);
        priceOtherDetailText = (TextView) findViewById(R.id.price_other_detail);
        detailArrow = (ImageView) findViewById(R.id.iv_detail_arrow);

        // The whole select-all row takes the click rather than the checkbox alone; the bar's own
        // listener feeds the preferential branch in onClick.
        selectAllLayout.setOnClickListener(this);
        addCollectText.setOnClickListener(this);
        payButton.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public EditMode getEditMode() {
        return editMode;
    }

    @Override
    public void setEditMode(EditMode editMode) {
        this.editMode = editMode;
    }

    @Override
    public void onClick(View v) {
        // Each branch needs footerCell set, so clicks are ignored until it is assigned.
        if (footerCell == null) {
            return;
        }
        // Dispatches the checkbox action, then calls onCleared on the preferential listener if one
        // is set.
        if (v == selectAllLayout && footerCell.mCheckboxCtrlData != null) {
            BdEventCenter.dispatchClickEvent(getContext(), ClickEventFactory.create(footerCell.mCheckboxCtrlData.action));
            if (preferentialListener != null) {
                preferentialListener.onCleared();
            }
        } else if (v == payButton) {
            if (editMode == EditMode.NORMAL && footerCell.mPayCtrlData != null) {
                BdEventCenter.dispatchClickEvent(getContext(), ClickEventFactory.create(footerCell.mPayCtrlData.action));
            } else if (editMode == EditMode.EDIT_ALL && footerCell.mDeleteCtrlData != null) {
                BdEventCenter.dispatchClickEvent(getContext(), ClickEventFactory.create(footerCell.mDeleteCtrlData.action));
            }
        } else if (v == addCollectText && footerCell.mFavoriteCtrlData != null) {
            BdEventCenter.dispatchClickEvent(getContext(), ClickEventFactory.create(footerCell.mFavoriteCtrlData.action));
        } else if (v == this && preferentialListener != null) {
            preferentialListener.onPreferentialLoaded(footerCell.cartPreferentialList);
        }
    }


    /**
     * Applies the checkbox and enabled state shared by all modes, then the mode-specific layout;
     * EDIT mode gets only the shared state.
     */
    public final void updateView() {
        if (footerCell == null) {
            return;
        }
        selectAllCheckBox.setChecked(footerCell.mChecked);
        payButton.setEnabled(footerCell.mEnabled); // 设置按钮状态

        // Enabled text takes the bg_red color resource; disabled text takes a fixed light grey.
        addCollectText.setTextColor(footerCell.mEnabled ? getResources().getColor(R.color.bg_red) : 0xFFCECECE);
        addCollectText.setEnabled(footerCell.mEnabled);

        if (editMode == EditMode.NORMAL) {
            showNormalMode();
        } else if (editMode == EditMode.EDIT_ALL) {
            showEditAllMode();
        }
    }

    private void showNormalMode() {
        ViewBindings.setText(totalMoneyText, footerCell.mTitle);
        ViewBindings.setText(totalOffText, footerCell.mSubTitle);

        // 编辑模式下的项目隐藏
        addCollectText.setVisibility(GONE);

        // The pay button takes the pay action's text; when that action is null, the button keeps
        // whatever text it had.
        TextAction action = footerCell.mPayCtrlData;
        if (action != null) {
            payButton.setText(action.text);
        }

        if (footerCell.mPreferentialInfo != null) {
            priceOtherDetailText.setVisibility(VISIBLE);
            priceOtherDetailText.setText(footerCell.mPreferentialInfo.text);
            // The color string must be one that Color.parseColor accepts, such as "#FF4965";
            // anything else throws IllegalArgumentException.
            priceOtherDetailText.setTextColor(Color.parseColor(footerCell.mPreferentialInfo.color));
        } else {
            priceOtherDetailText.setVisibility(GONE);
        }
        // 购物车优惠明细
        setPreferentialList(footerCell.cartPreferentialList);
        loadVipTag(footerCell.mVipTag);
    }

    /**
     * Hides the totals, tag, detail area and preferential text, then relabels the favorite text
     * and the button with the favorite and delete action texts.
     */
    private void showEditAllMode() {
        totalMoneyText.setVisibility(GONE);
        totalOffText.setVisibility(GONE);
        tagImage.setVisibility(GONE);
        detailContainer.setVisibility(GONE);
        priceOtherDetailText.setVisibility(GONE);

        TextAction addCollectAction = footerCell.mFavoriteCtrlData;
        if (addCollectAction != null) {
            ViewBindings.setText(addCollectText, addCollectAction.text);
        }
        TextAction delAction = footerCell.mDeleteCtrlData;
        if (delAction != null) {
            payButton.setText(delAction.text);
        }
    }


    /**
     * Only the container's visibility depends on the list; a null or empty list hides it.
     */
    private void setPreferentialList(List<CartPreferentialInfo> preferentialList) {
        if (preferentialList == null || preferentialList.isEmpty()) {
            detailContainer.setVisibility(GONE);
            return;
        }
        detailContainer.setVisibility(VISIBLE);
    }

    /**
     * A null tag hides the image; otherwise each icon dimension is halved before dp conversion, so
     * a width of 60 becomes 30 dp and is then converted to pixels.
     */
    private void loadVipTag(IconPromotion tag) {
        if (tag == null) {
            tagImage.setVisibility(GONE);
            return;
        }
        tagImage.setVisibility(VISIBLE);
        ViewGroup.LayoutParams lp = tagImage.getLayoutParams();
        lp.width = CommonUtil.dpToPxAppContext(tag.mIconWidth / 2.0f);
        lp.height = CommonUtil.dpToPxAppContext(tag.mIconHeight / 2.0f);
        tagImage.setLayoutParams(lp);
        ImageRequest request = ImageLoader.with(getContext()).load(tag.mIcon);
        request.imageType = 2;
        request.into(tagImage);
    }

    /**
     * The listener gets onCleared after a select-all click and onPreferentialLoaded after a tap on
     * the bar.
     */
    public void setCartPreferentialListener(CartPreferentialCallback listener) {
        preferentialListener = listener;
    }
}
