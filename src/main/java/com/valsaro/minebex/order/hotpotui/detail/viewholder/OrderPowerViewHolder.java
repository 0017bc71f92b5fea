/*
 * Shows an order-detail block built from the OrderPowerModel of an OrderDetailCmsGroupCell. The
 * block has a title, two optional right-side texts, and either a row of friend avatars with
 * amounts or a description. onBindCell checks the cell type and the model, wires the click event,
 * and then updates each view. The nested FriendAvatarView inflates and fills one avatar.
 * createStyledText bolds and colours an amount that ends a text. The factory creates the holder,
 * builds its view and tags the view with it.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderDetailCmsGroupCell;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.utils.AvatarImageLoader;

public final class OrderPowerViewHolder extends CellViewHolder {
    private OrderDetailCmsGroupCell cell;
    private LinearLayout friendsContainer;
    private TextView titleView;

    @Override
    public final boolean onBindCell(Object data) {
        ItemCell itemCell = (ItemCell) data;
        if (!(itemCell instanceof OrderDetailCmsGroupCell)) {
            return false;
        }
        cell = (OrderDetailCmsGroupCell) itemCell;
        OrderDetailCmsGroupCell.OrderPowerModel orderPowerModel = cell.getOrderPowerModel();
        // A missing model ends the bind here and leaves every view as the earlier bind left it.
        if (orderPowerModel == null) {
            return false;
        }

        // The click event comes from the cell itself, not from the model. It is final so the
        // listener can capture it.
        final ClickEvent clickEvent = itemCell.getClickEvent();
        if (!TextUtils.isEmpty(orderPowerModel.mTitle)) {
            // The title is set only when the model gives one.
            titleView.setText(orderPowerModel.mTitle);
        }

        if (clickEvent != null) {
            // The listener goes on the friend container's parent, so a tap anywhere in that parent
            // dispatches the event.
            View parentView = (View) friendsContainer.getParent();
            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context, clickEvent);
                }
            });
        }
        // These views are shown when their text is non-empty and hidden otherwise.
        if (!TextUtils.isEmpty(orderPowerModel.mRightTopText)) {
            lockingTextView.setVisibility(View.VISIBLE);
            lockingTextView.setText(orderPowerModel.mRightTopText);
        } else {
            lockingTextView.setVisibility(View.GONE);
        }

        String fenStr;
        if (!TextUtils.isEmpty(orderPowerModel.mRightBottomText)) {
            unlockedTextView.setVisibility(View.VISIBLE);
            // With an empty mRightBottomAmtBeibi, the suffix is "¥" plus mRightBottomAmt formatted
            // by CommonUtil.formatTrimmedDecimal with 100. Otherwise mRightBottomAmtBeibi is used
            // as it is. Either suffix gets the bold and the colour from mRightBottomAmtColor.
            if (TextUtils.isEmpty(orderPowerModel.mRightBottomAmtBeibi)) {
                fenStr = "¥" + CommonUtil.formatTrimmedDecimal(orderPowerModel.mRightBottomAmt, 100);
                unlockedTextView.setText(createStyledText(orderPowerModel.mRightBottomText, fenStr
                        , orderPowerModel.mRightBottomAmtColor));
            } else {
                unlockedTextView.setText(createStyledText(orderPowerModel.mRightBottomText
                        , orderPowerModel.mRightBottomAmtBeibi, orderPowerModel.mRightBottomAmtColor));
            }
        } else {
            unlockedTextView.setVisibility(View.GONE);
        }

        // This local shadows the holder's context, so the avatar views are built with the
        // application context.
        Context context = MinebexApp.getApplication();
        if (orderPowerModel.mFriends != null && orderPowerModel.mFriends.size() != 0) {
            friendsContainer.setVisibility(View.VISIBLE);
            // Old avatars are removed first, so a bind never adds to the avatars of an earlier
            // cell.
            friendsContainer.removeAllViews();
            // Each friend gets its own avatar view. Every avatar after the first gets an 8.5dp
            // left margin, so three friends get margins of 0, 8.5dp and 8.5dp.
            for (int i = 0; i < orderPowerModel.mFriends.size(); i++) {
                FriendAvatarView avatarView = new FriendAvatarView(context, orderPowerModel.mFriends.get(i));
                if (i != 0) {
                    LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    slp.leftMargin = CommonUtil.dpToPxAppContext(8.5f);
                    avatarView.setLayoutParams(slp);
                }
                friendsContainer.addView(avatarView);
            }
        } else {
            // With a null or empty friend list, the avatars are cleared and hidden. The
            // description is set and shown only when mDesc is non-empty.
            friendsContainer.removeAllViews();
            friendsContainer.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(orderPowerModel.mDesc)) {
                expireDescView.setVisibility(View.VISIBLE);
                expireDescView.setText(orderPowerModel.mDesc);
            }
        }

        return false;
    }

    /**
     * These fields are assigned in onCreateView, and onBindCell uses them without null checks, so
     * onCreateView must run first.
     */
    private TextView lockingTextView;
    private TextView unlockedTextView;
    private TextView expireDescView;

    public OrderPowerViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_power_detail, parent, false);
        friendsContainer = (LinearLayout) view.findViewById(R.id.ly_frinends_container);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        lockingTextView = (TextView) view.findViewById(R.id.tv_locking_text);
        unlockedTextView = (TextView) view.findViewById(R.id.tv_unlocked_text);
        expireDescView = view.findViewById(R.id.tv_expire_desc);
        return view;
    }

    /**
     * Joins the prefix and the suffix and puts a bold span and a colour span on the suffix range
     * only. For example, "Got " plus "¥5" spans indexes 4 to 6. lastIndexOf always lands on the
     * appended suffix, even when the prefix also contains it, because a later match would run past
     * the end. Color.parseColor throws IllegalArgumentException for an unparseable colour.
     */
    private static SpannableString createStyledText(String prefixText, String suffixText, String colorStr) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefixText);
        builder.append(suffixText);

        SpannableString text = new SpannableString(builder);

        int amtStartIndex = builder.lastIndexOf(suffixText);
        text.setSpan(new StyleSpan(Typeface.BOLD), amtStartIndex, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        text.setSpan(new ForegroundColorSpan(Color.parseColor(colorStr)), amtStartIndex, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return text;
    }

    /**
     * An inner class, not a static one, that holds one friend's avatar and amount. It inflates its
     * layout straight into itself.
     */
    public final class FriendAvatarView extends FrameLayout {
        private CircleImageView avatarView;
        private TextView amountView;
        private Context context;
        private OrderDetailCmsGroupCell.FriendsInfo friend;

        public FriendAvatarView(@NonNull Context context, OrderDetailCmsGroupCell.FriendsInfo friend) {

            super(context);
            this.friend = friend;
            this.context = context;

            // Because this FrameLayout is given as the root, the layout is attached to it, and
            // inflate returns this same view.
            View view = LayoutInflater.from(this.context).inflate(R.layout.order_list_power_detail_friend_item, this);
            avatarView = (CircleImageView) view.findViewById(R.id.cv_avatar);
            amountView = (TextView) view.findViewById(R.id.tv_amt);

            // The avatar and the amount are both filled only when an avatar URL is present. With
            // an empty URL, the layout's defaults stay.
            if (!TextUtils.isEmpty(this.friend.avatar)) {
                ImageRequest imageRequest = AvatarImageLoader.createLoader(this.context).load(this.friend.avatar).circleCrop();
                imageRequest.imageType = 2;
                imageRequest.into(avatarView);
                // An amount of zero hides the text with INVISIBLE, which keeps its layout space.
                if (this.friend.amt == 0) {
                    amountView.setVisibility(INVISIBLE);
                } else {
                    // Same rule as the bottom-right text: a non-empty amtBeibi replaces the "¥"
                    // amount formatted with 100.
                    if (TextUtils.isEmpty(this.friend.amtBeibi)) {
                        amountView.setText("¥" + CommonUtil.formatTrimmedDecimal(this.friend.amt, 100));
                    } else {
                        amountView.setText(this.friend.amtBeibi);
                    }
                }
            }
        }
    }

    public static final class OrderPowerFactory implements ViewHolderFactory {
        @Override
        public final View create(Context context, ViewGroup viewGroup) {
            OrderPowerViewHolder orderPowerViewHolder = new OrderPowerViewHolder(context);
            View itemView = orderPowerViewHolder.createView(viewGroup);
            // The tag lets the holder be fetched back from the view with getTag.
            itemView.setTag(orderPowerViewHolder);
            return itemView;
        }
    }
}
