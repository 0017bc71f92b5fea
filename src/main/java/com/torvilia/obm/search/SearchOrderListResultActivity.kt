/*
 * Shows order search results by adding a new SearchResultFragment into the result container,
 * passing it the launch extras, or an empty Bundle, with this route added as the analytics target.
 */
package com.torvilia.obm.search

import android.os.Bundle
import com.minebex.android.hbrouter.annotations.Router
import com.torvilia.obm.search.fragment.SearchResultFragment
import com.valsaro.beishop.bdbase.BdBaseActivity

/**
 * 订单搜索
 */
@Router(bundleName = "search", value = ["obm/search/resultorderlist"])
class SearchOrderListResultActivity : BdBaseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useToolBarHelper(false)
        setContentView(R.layout.activity_search_result)
        val bundle = intent.extras ?: Bundle()
        bundle.putString("analyse_target", "obm/search/resultorderlist")
        val fragment = SearchResultFragment()
        fragment.arguments = bundle
        // The fragment is tagged by its simple class name, and committing while allowing state
        // loss avoids an exception if the activity state has already been saved.
        supportFragmentManager.beginTransaction().add(R.id.search_result_ll_main,
                fragment,fragment.javaClass.simpleName)
                .commitAllowingStateLoss()
    }
}
