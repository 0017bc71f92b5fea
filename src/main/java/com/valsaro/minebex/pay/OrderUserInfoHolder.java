/*
 * Binds a recipient's name, phone number and address into three text views inside a container
 * view. bind shows and fills the container only when all three fields are non-empty; otherwise it
 * hides the container. A null root leaves every view field null, and bind checks the container
 * before touching it.
 */
package com.valsaro.minebex.pay;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.trade.model.OrderCheckInfo;

/**
 * 地址信息view holder
 */
public final class OrderUserInfoHolder {
    private View userInfoContainer;
    private TextView userNameView;
    private TextView phoneView;
    private TextView addressView;

    public OrderUserInfoHolder(View rootView) {
        if (rootView == null) {
            return;
        }
        // Cast to ViewGroup but stored as a plain View, since only visibility is changed on it.
        userInfoContainer = (ViewGroup) rootView.findViewById(R.id.ll_user_info_container);
        userNameView = rootView.findViewById(R.id.tv_user_name);
        phoneView = rootView.findViewById(R.id.tv_phone_num);
        addressView = rootView.findViewById(R.id.tv_address);
    }

    public final void bind(OrderCheckInfo orderCheckInfo) {
        if (!isInfoComplete(orderCheckInfo)) {
            if (userInfoContainer != null) {
                userInfoContainer.setVisibility(View.GONE);
            }
            return;
        }
        // Returns when the holder was built with a null root.
        if (userInfoContainer == null) {
            return;
        }
        userInfoContainer.setVisibility(View.VISIBLE);
        userNameView.setText(orderCheckInfo.mUserName);
        phoneView.setText(orderCheckInfo.mPhoneNum);
        addressView.setText(orderCheckInfo.mAddressInfo);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty; e.g. name "A", phone "", address "B"
     * gives false, so bind hides the container.
     */
    private static boolean isInfoComplete(OrderCheckInfo orderCheckInfo) {
        return orderCheckInfo != null
                && !TextUtils.isEmpty(orderCheckInfo.mUserName)
                && !TextUtils.isEmpty(orderCheckInfo.mPhoneNum)
                && !TextUtils.isEmpty(orderCheckInfo.mAddressInfo);
    }


}
