/*
 * Operations a screen offers for driving its nav bar from parsed models: title, left and right
 * button rows with index callbacks, visibility, and background. Removing buttons and hiding the
 * bar are separate calls.
 */
package com.valsaro.minebex.navbar.topbar;

import com.valsaro.minebex.navbar.model.NavBarBackgroundModel;
import com.valsaro.minebex.navbar.model.NavBarButtonModel;
import com.valsaro.minebex.navbar.model.NavBarTitleModel;
import com.taobao.weex.WXSDKInstance;

import java.util.List;

public interface TopBarController {

    void setTopBarTitle(NavBarTitleModel titleModel);

    void setTopBarLeftButtons(List<NavBarButtonModel> buttonList, final ButtonClickListener listener);
    void setTopBarRightButtons(List<NavBarButtonModel> buttonList, final ButtonClickListener listener);
    void removeTopBarLeftButtons();
    void removeTopBarRightButtons();

    void showTopBar();
    void hideTopBar();

    void setTopBarBackgroundColor(NavBarBackgroundModel model, WXSDKInstance instance);

}
