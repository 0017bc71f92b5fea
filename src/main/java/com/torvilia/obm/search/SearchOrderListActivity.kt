/*
 * Hosts the order search screen the same way as the search home page, but opens
 * SearchOrderListFragment and writes this page's own route into the extras as the analytics
 * target. currentTab lives in the companion, so every instance of this page reads and writes one
 * value.
 */
package com.torvilia.obm.search

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.minebex.android.hbrouter.annotations.Router
import com.torvilia.obm.search.fragment.SearchOrderListFragment
import com.valsaro.minebex.utils.FragmentHost
import com.valsaro.beishop.bdbase.BdBaseActivity

/**
 * 订单搜索
 */
@Router(bundleName = "search", value = ["obm/search/orderlist"])
class SearchOrderListActivity : BdBaseActivity() {
    private var helper: FragmentHost? = null;

    companion object {
        // Shared across all instances of this page
        @Volatile
        var currentTab : Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useToolBarHelper(false)
        setContentView(R.layout.activity_search)
        helper = FragmentHost(this)
        val bundle = intent.extras ?: Bundle()
        bundle.putString("analyse_target", "obm/search/orderlist")
        helper?.showFragment(SearchOrderListFragment::class.java.name, bundle)
    }

    /**
     * Switches the host to the fragment for key, then fetches it by the same tag; it returns null
     * if helper is unset or no fragment has that tag.
     */
    fun findFragment(key: String, bundle: Bundle?): Fragment? {
        helper?.showFragment(key, bundle)
        return supportFragmentManager.findFragmentByTag(key)
    }
}
