/*
 * Handles a tap on a product link by opening its target, checking the scheme before the product
 * id.
 */
package com.valsaro.minebex.message.im.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.childbody.ChildProduct;

final class ProductLinkClickListener implements View.OnClickListener {
  private ChatListAdapter adapter;
  private ChildProduct product;

  ProductLinkClickListener(ChatListAdapter adapter, ChildProduct product) {
    this.adapter = adapter;
    this.product = product;
  }

  @Override public void onClick(View v) {
    // When a scheme is present it is decoded and passed as the url extra to ChatNavigator; failing
    // that, a product id opens the detail page, and if both are empty nothing happens.
    if (!TextUtils.isEmpty(product.getScheme())) {
      Intent i = ChatNavigator.newIntent();
      i.putExtra("url", IMXmlParseHelper.txtDecode(product.getScheme()));
      ChatNavigator.startIntent(adapter.activity, i);
    } else if (!TextUtils.isEmpty(product.getProductId())) {
      ChatNavigator.startProductDetail(adapter.activity, product.getProductId());
    }
  }
}
