/*
 * Shows general search results: it passes the launch extras, tagged with this page's route as the
 * analytics target, to a new SearchResultFragment added into the result container under its simple
 * class name.
 */
package com.torvilia.obm.search

import android.os.Bundle
import com.minebex.android.hbrouter.annotations.Router
import com.torvilia.obm.search.fragment.SearchResultFragment
import com.valsaro.beishop.bdbase.BdBaseActivity

@Router(bundleName = "search", value = ["obm/search/result"])
class SearchResultActivity : BdBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useToolBarHelper(false)
        setContentView(R.layout.activity_search_result)
        val bundle = intent.extras ?: Bundle()
        bundle.putString("analyse_target", "obm/search/result")
        val fragment = SearchResultFragment()
        fragment.arguments = bundle
        // Allowing state loss means the commit raises no exception even if the state was already
        // saved.
        supportFragmentManager.beginTransaction().add(R.id.search_result_ll_main,
                fragment,fragment.javaClass.simpleName)
                .commitAllowingStateLoss()
    }
}
