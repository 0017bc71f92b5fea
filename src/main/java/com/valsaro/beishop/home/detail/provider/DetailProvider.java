/*
 * Contract for binders of a SocialItem subtype: setFragment hands over the host fragment, and bind
 * hands over an item with its adapter position.
 */
package com.valsaro.beishop.home.detail.provider;

import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.beishop.home.detail.model.SocialItem;

public interface DetailProvider<T extends SocialItem> {

    void setFragment(BaseFragment fragment);

    void bind(T bean, int adapterPosition, String inviteCode);

}
