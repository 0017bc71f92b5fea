/*
 * Request for the "obm.cart.list.get" API method that yields a CartModel. The constructor fixes
 * page 1 and version 2, and takes the page size from the configured maximum number of cart
 * products.
 */
package com.valsaro.minebex.cart.request;

import com.valsaro.minebex.cart.model.CartModel;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetCartRequest extends BaseApiRequest<CartModel> {


    public int pageSize;
    /** What started this load; read back by the loader's callback. */
    public int requestSource;

    public GetCartRequest() {
        setApiMethod("obm.cart.list.get");
        mUrlParams.put("page", 1);
        // This local value goes only into the URL parameters; the public pageSize field is not
        // assigned here.
        int pageSize = ConfigManager.getInstance().getMaxProductInCart();
        mUrlParams.put("page_size", pageSize);
        mUrlParams.put("version", 2);

    }
}
