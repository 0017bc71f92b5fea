/*
 * Draws a title row for an after-sale section. setItemCell copies the text, bold flag, text colour
 * and left and right icons from an AsTagTitleCell, then gives the title text its own background
 * with rounded top corners. Child views are looked up once in the constructor and reused on every
 * bind, and the Factory creates a new instance and tags it for later lookup.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagTitleCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;

public final class AsTagTitleView extends RelativeLayout implements CellView {

    private TextView titleText;
    private ImageView leftImage;
    private ImageView rightImage;
    private AsTagTitleCell cell;

    public AsTagTitleView(Context context) {
        this(context, null);
    }

    private AsTagTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private AsTagTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.WHITE);
        inflate(getContext(), R.layout.as_tagtitle_view, this);
        titleText = (TextView) findViewById(R.id.tv_as_tagtitle);
        leftImage = (ImageView) findViewById(R.id.iv_as_tagtitle_left);
        rightImage = (ImageView) findViewById(R.id.iv_as_tagtitle_right);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // A cell of another type leaves the previous content in place.
        if (itemCell instanceof AsTagTitleCell) {
            this.cell = (AsTagTitleCell) itemCell;
            titleText.setText(cell.getTitle());
            // setFakeBoldText makes the text look bold by drawing it through the paint, without
            // switching to a bold typeface.
            titleText.getPaint().setFakeBoldText(cell.getBold());
            ImageRequest left_img_request = ImageLoader.with(getContext()).load(cell.getLeftImg());
            left_img_request.placeholderRes = Integer.MIN_VALUE;
            left_img_request.into(leftImage);

            ImageRequest right_img_request = ImageLoader.with(getContext()).load(cell.getRightImg());
            right_img_request.placeholderRes = Integer.MIN_VALUE;
            right_img_request.into(rightImage);
            titleText.setTextColor(CommonUtil.parseColor(cell.getTextColor()));

            //titleText背景色和圆角
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(CommonUtil.parseColor(cell.getBackColor()));
            float rounded = CommonUtil.dpToPx(titleText.getContext(), 8f);
            // Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left. Only
            // the top two corners are rounded, by 8dp (24px at density 3), and the bottom corners
            // stay square.
            drawable.setCornerRadii(new float[]{rounded, rounded, rounded, rounded, 0f, 0f, 0f, 0f});
            // The drawable goes on the title TextView and not on the whole row. The row's own
            // background stays the white set in the constructor.
            titleText.setBackgroundDrawable(drawable);

        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            // Uses the same tag_refund_view key as the other cell views here, so a single getTag
            // lookup finds the CellView for any of them.
            CellView cellView = new AsTagTitleView(context);
            View view = cellView.getView();
            view.setTag(R.id.tag_refund_view, cellView);
            return view;
        }
    }
}
