/*
 * Binds the seller row of an order detail from an OrderSellerInfoCell: a name and avatar on the
 * left and, when the cell asks for it, a private-chat area on the right. Tapping the chat area
 * reads user and order fields from the cell's ClickEvent parameters. It then builds a C2CIMParams
 * for the peer and a C2COrder summary, and opens the chat screen through ChatNavigator. The chat
 * does not open if the peer is the signed-in user, if the navigator intercepts, or if the peer uid
 * is empty. The nested factory creates the holder and its view, and tags the root view with the
 * holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerInfoCell;
import com.valsaro.minebex.utils.ChatNavigator;
import com.makeramen.RoundedImageView;

public final class SellerInfoViewHolder extends CellViewHolder {

    private TextView salerNameText;
    private TextView siliaoText;
    private ImageView siliaoIcon;
    private RoundedImageView salerAvatar;
    private View imContainer;
    private View msgView;

    public SellerInfoViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout
                .layout_order_seller_info_item, parent, false);

        salerNameText = (TextView) rootView.findViewById(R.id.saler_name);
        siliaoText = (TextView) rootView.findViewById(R.id.tv_siliao);
        siliaoIcon = (ImageView) rootView.findViewById(R.id.iv_siliao);
        salerAvatar = (RoundedImageView) rootView.findViewById(R.id.saler_avatar);
        imContainer = rootView.findViewById(R.id.ll_im_container);
        msgView = rootView.findViewById(R.id.rl_msg);

        return rootView;
    }

    /**
     * The cell from the most recent bind; name, avatar and chat settings are read from it.
     */
    private OrderSellerInfoCell cell;
    @Override
    public boolean onBindCell(Object object) {
        // A non-ItemCell object makes this cast throw; an ItemCell of another type binds nothing.
        ItemCell itemCell = (ItemCell) object;
        if (itemCell instanceof OrderSellerInfoCell) {
            cell = (OrderSellerInfoCell) itemCell;

            salerNameText.setText(cell.getLeftText());
            // An empty avatar URL skips loading and keeps the view's current image.
            if(!TextUtils.isEmpty(cell.getLeftImg())){
                ImageLoader.with(context).load(cell.getLeftImg()).into(salerAvatar);
            }

            // The chat area is shown only for positive values and hidden otherwise.
            if(cell.getRightAreaVisible() > 0){
                msgView.setVisibility(View.VISIBLE);
                //私聊的文本
                if(!TextUtils.isEmpty(cell.getRightText())){
                    siliaoText.setText(cell.getRightText());
                }
                //私聊的图标
                if(!TextUtils.isEmpty(cell.getRightIcon())){
                    ImageLoader.with(context).load(cell.getRightIcon()).into(siliaoIcon);
                }

                //私聊事件
                final ClickEvent clickEvent = cell.getClickEvent();
                if (clickEvent != null) {
                    imContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //简单处理
                            final String uid = clickEvent.getParam("uid");
                            final String nick = clickEvent.getParam("nick");
                            final String avatar = clickEvent.getParam("avatar");

                            final String orderId = clickEvent.getParam("oid");
                            final String gmtCreate = clickEvent.getParam("gmt_create");
                            final int originFee = clickEvent.getIntParam("origin_fee");
                            final int num = clickEvent.getIntParam("num");
                            final String status = clickEvent.getParam("status");
                            final String img = clickEvent.getParam("img");

                            // A local copy of the holder's context, used by the rest of the
                            // handler.
                            final Context context = SellerInfoViewHolder.this.context;

                            // Compares the signed-in user's id, converted to a string, with the
                            // peer uid from the event. A match shows a toast and ends the handler
                            // before any chat objects are built.
                            if (String.valueOf(AccountManager.getUserInfo().mUId).equals(uid)) {
                                com.dovar.dtoast.c.a(context, "呵呵 请不要与自己聊天");
                                return;
                            }

                            C2CIMParams params = new C2CIMParams();
                            params.setmNick(nick);
                            params.setmAvater(avatar);
                            params.setmUid(uid);
                            params.setmServerEntry(2);
                            params.setNeedVerification(true);//发起私聊需要验证

                            C2COrder data =  new C2COrder();
                            data.setmOrderId(orderId);
                            data.setmOrderGmt(gmtCreate);
                            // Converts the status code into display text through a resource id
                            // looked up from the status, so the order summary carries text rather
                            // than the code.
                            data.setmStatus(context.getResources().
                                    getText(Order.getTradeStatusStringResourceId(status)).toString());
                            data.setmTotalFee(originFee);
                            data.setmImg(img);
                            data.setmNum(String.valueOf(num));

                            // The handler requires the context to be an Activity, because this
                            // cast runs before the instanceof test further down.
                            final Activity activity = (Activity) context;
                            // Chat opens only when ChatNavigator.intercept returns false for the
                            // activity and the peer uid is non-empty.
                            if (!ChatNavigator.intercept(activity) && !TextUtils.isEmpty(
                                    params.getmUid())) {
                                Intent im = ChatNavigator.createChatIntent(context);
                                im.putExtra("param", params);
                                data.setmDirect(0);
                                im.putExtra("orderDetail", data);
                                // FLAG_ACTIVITY_CLEAR_TOP makes Android bring an existing instance
                                // of the chat activity in the task to the front and finish the
                                // activities above it, instead of stacking another instance.
                                im.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                if (context instanceof Activity) {
                                    ChatNavigator.startPushLeftActivity(activity, im);
                                }
                            }

                        }
                    });
                }

            } else {
                msgView.setVisibility(View.GONE);
            }

        }

        return false;
    }


    /**
     * Creates the holder and its view, and stores the holder as the view's tag.
     */
    public static final class SellerInfoFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            SellerInfoViewHolder holder = new SellerInfoViewHolder(context);
            View rootView = holder.createView(parent);
            rootView.setTag(holder);
            return rootView;
        }
    }
}
