/*
 * Announces a cart change by routing an internal action URI that carries the cart id through
 * UriRouter.routeFirst.
 */
package com.valsaro.minebex.utils;

import com.valsaro.minebex.core.UriRouter;

/**
 *
 * 同步购物车
 */
public final class CartNotifier {

  public static void notifyCartChanged(int cartId) {
    String uriString = String.format("beibeiaction://minebex/notify_cartid?cartId=%s", Integer.toString(cartId));
    UriRouter.routeFirst(uriString);
  }
}
