/*
 * Hosts the shared order-list fragment as a pre-sale order screen. onCreate inflates a fragment
 * container and sets the page title. It then passes the launch intent's extras, with list settings
 * added, to BdOrderListFragment through a FragmentHost. The TabProvider answers fix the tab index
 * at 12 and the order type at 0.
 */
package com.valsaro.minebex.beidian.orderlist.activity

import android.os.Bundle
import android.text.TextUtils
import com.minebex.android.hbrouter.annotations.Router
import com.valsaro.minebex.analyse.annotation.TrackingConfig
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.utils.FragmentHost
import com.valsaro.beishop.bdbase.BdBaseActivity

@Router(bundleName = "Core", value = ["bd/trade/pre_sale_list"])
@TrackingConfig(name = "预售订单")
class BdPreSaleListActivity : BdBaseActivity(), BdOrderListFragment.TabProvider {
    /**
     * 订单Fragment宿主
     */
    private lateinit var fragmentManager: FragmentHost

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragment_attach)
        setCenterTitle("预售订单")

        // 订单Fragment宿主
        fragmentManager = FragmentHost(this)

        val intent = intent
        val arguments = intent.extras ?: Bundle()
        arguments.getString("status") // 订单状态
        val from = arguments.getString("from") // 订单来源
        arguments.putInt("order_type", 12) // 是否预售订单列表
        arguments.putInt("order_hide_mode", 0)
        // An empty or missing "from" extra falls back to "my_order" as the order source.
        arguments.putString("order_source", if (TextUtils.isEmpty(from)) "my_order" else from)
        // The intent's own extras bundle (or an empty one when none was passed) is edited in place
        // and handed to the fragment as its arguments.
        fragmentManager.showFragment(BdOrderListFragment::class.java.name, arguments)
    }

    override fun getCurrentTabIndex(): Int {
        return 12
    }


    /**
     * requestCode is ignored, so every request maps to the same index that getCurrentTabIndex
     * returns.
     */
    override fun getTabIndex(requestCode: Int): Int {
        return 12
    }

    override fun getOrderType(): Int {
        return 0
    }

}
