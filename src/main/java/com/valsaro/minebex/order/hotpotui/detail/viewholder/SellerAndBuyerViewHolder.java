/*
 * Shows buyer and seller blocks for an order from an OrderSellerAndBuyerViewCell, each with a
 * description, a nickname and a round avatar. The nickname decides visibility: an empty nick hides
 * the whole block, so a description or avatar is never shown without a name. Avatars load through
 * AvatarImageLoader with the application object rather than the holder's context. The nested
 * factory builds the holder and its view, and tags the root view with the holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerAndBuyerViewCell;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.utils.AvatarImageLoader;

public final class SellerAndBuyerViewHolder extends CellViewHolder {


    private TextView buyerDescText;
    private TextView buyerNameText;
    private TextView sellerDescText;
    private TextView sellerNameText;
    private CircleImageView buyerAvatar;
    private CircleImageView sellerAvatar;
    private LinearLayout buyerLayout;
    private LinearLayout sellerLayout;

    public SellerAndBuyerViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout
                .layout_order_seller_and_buyer_view, parent, false);

        buyerDescText = rootView.findViewById(R.id.tv_buyer_desc);
        buyerNameText = rootView.findViewById(R.id.tv_buyer_name);
        sellerDescText = rootView.findViewById(R.id.tv_seller_desc);
        sellerNameText = rootView.findViewById(R.id.tv_seller_name);
        buyerAvatar = rootView.findViewById(R.id.iv_buyer);
        sellerAvatar = rootView.findViewById(R.id.iv_seller);
        buyerLayout = rootView.findViewById(R.id.ll_buyer);
        sellerLayout = rootView.findViewById(R.id.ll_seller);

        return rootView;
    }

    /**
     * Holds the cell from the most recent bind; every value shown is read from it during binding.
     */
    private OrderSellerAndBuyerViewCell cell;
    @Override
    public boolean onBindCell(Object object) {
        // A non-ItemCell object makes this cast throw; an ItemCell of another type leaves both
        // blocks as they were.
        ItemCell itemCell = (ItemCell) object;
        if (itemCell instanceof OrderSellerAndBuyerViewCell) {
            cell = (OrderSellerAndBuyerViewCell) itemCell;

            //买家信息
            if(TextUtils.isEmpty(cell.getBuyerNick())){
                buyerLayout.setVisibility(View.GONE);
            }else{
                buyerLayout.setVisibility(View.VISIBLE);
                buyerDescText.setText(cell.getBuyerDescribe());
                buyerNameText.setText(cell.getBuyerNick());
                // An empty avatar URL skips loading, so the view keeps whatever image it already
                // holds.
                if (!TextUtils.isEmpty(cell.getBuyerAvatar())){
                    AvatarImageLoader.createLoader(MinebexApp.getApplication()).load(cell.getBuyerAvatar()).into(buyerAvatar);
                }
            }

            //卖家信息
            if(TextUtils.isEmpty(cell.getAgentSellerNick())){
                sellerLayout.setVisibility(View.GONE);
            }else{
                sellerLayout.setVisibility(View.VISIBLE);

                sellerDescText.setText(cell.getAgentSellerDescribe());
                sellerNameText.setText(cell.getAgentSellerNick());

                if (!TextUtils.isEmpty(cell.getAgentSellerAvatar())) {
                    AvatarImageLoader.createLoader(MinebexApp.getApplication()).load(cell.getAgentSellerAvatar()).into(sellerAvatar);
                }
            }

        }

        return false;
    }


    /**
     * Creates the holder and its view, and stores the holder as the view's tag.
     */
    public static final class SellerAndBuyerFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            SellerAndBuyerViewHolder vh = new SellerAndBuyerViewHolder(context);
            View rootView = vh.createView(parent);
            rootView.setTag(vh);
            return rootView;
        }
    }
}
