/*
 * Shows one recipient block on a white background: an optional icon on the left, an optional
 * header row with an avatar and a user name, and three text lines for name, phone and address. The
 * nested Creator builds an instance and tags its view with the holder. setItemCell takes
 * everything from the cell. Images are loaded only for non-empty URLs, and the header row and its
 * two children are shown or hidden depending on which of the avatar and the user text are present.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsRecipientsCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.CircleImageView;

public final class AsRecipientsView extends RelativeLayout implements CellView {
    private ImageView leftIconView;
    private View weixinLayout;
    private CircleImageView avatarView;
    private TextView weixinNameView, customNameView, customPhoneView, customAddressView;

    private AsRecipientsCell cell;

    @Override
    public final View getView() {
        return this;
    }

    public static final class Creator implements ViewHolderFactory {
        @Override
        public final View create(Context context, ViewGroup parent) {
            CellView holder = new AsRecipientsView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }

    public AsRecipientsView(Context context) {
        this(context, null);
    }

    private AsRecipientsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every child is looked up once here after the layout is inflated into this view; later binds
     * only change their content and visibility.
     */
    private AsRecipientsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundColor(Color.WHITE);

        inflate(getContext(), R.layout.as_recipients_view, this);
        leftIconView = (ImageView) findViewById(R.id.iv_recipients_is_default);
        weixinLayout = (LinearLayout) findViewById(R.id.top_weixin);
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        weixinNameView = (TextView) findViewById(R.id.tv_weixin_name);
        customNameView = (TextView) findViewById(R.id.tv_custom_name);
        customPhoneView = (TextView) findViewById(R.id.tv_custom_phone);
        customAddressView = (TextView) findViewById(R.id.tv_custom_address);
    }

    @Override
    public final void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsRecipientsCell) {
            cell = (AsRecipientsCell)itemCell;

            // The left icon is loaded only when its URL is non-empty; otherwise the view keeps
            // whatever image it already had.
            if (!TextUtils.isEmpty(cell.getLeftIcon()))
                ImageLoader.with(getContext()).load(cell.getLeftIcon()).into(leftIconView);

            // The header row is shown when at least one of avatar and user text is present.
            // Example: empty avatar and user text "x" give a visible row with the avatar GONE and
            // the name showing "x".
            if (!TextUtils.isEmpty(cell.getAvatar())
                    || !TextUtils.isEmpty(cell.getUserText())) {

                weixinLayout.setVisibility(VISIBLE);

                if (!TextUtils.isEmpty(cell.getAvatar())) {
                    avatarView.setVisibility(VISIBLE);
                    ImageLoader.with(getContext()).load(cell.getAvatar()).into(avatarView);
                } else {
                    avatarView.setVisibility(GONE);
                }

                if (!TextUtils.isEmpty(cell.getUserText())) {
                    weixinNameView.setVisibility(VISIBLE);
                    weixinNameView.setText(cell.getUserText());
                } else {
                    weixinNameView.setVisibility(GONE);
                }
            } else {
                // With both avatar and user text empty, the whole header row is hidden, so its
                // children are left as they were.
                weixinLayout.setVisibility(GONE);
            }
            // The three text lines are set on every bind, whatever the header state.
            customNameView.setText(cell.getLeftText());
            customPhoneView.setText(cell.getRightText());
            customAddressView.setText(cell.getBottomText());
        }
    }
}
