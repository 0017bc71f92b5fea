/*
 * Hosts the search home screen: on creation it takes the launching intent's extras, or an empty
 * Bundle, adds this page's route as the analytics target, and shows SearchHomeFragment through a
 * FragmentHost. Other code can then call findFragment to switch the host to another fragment by
 * its key.
 */
package com.torvilia.obm.search

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.minebex.android.hbrouter.annotations.Router
import com.torvilia.obm.search.fragment.SearchHomeFragment
import com.valsaro.minebex.utils.FragmentHost
import com.valsaro.beishop.bdbase.BdBaseActivity

@Router(bundleName = "search", value = ["obm/search/home"])
class SearchActivity : BdBaseActivity() {
    private var helper: FragmentHost? = null;


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useToolBarHelper(false)
        setContentView(R.layout.activity_search)
        helper = FragmentHost(this)
        val bundle = intent.extras ?: Bundle()
        bundle.putString("analyse_target", "obm/search/home")
        helper?.showFragment(SearchHomeFragment::class.java.name, bundle)
    }

    /**
     * Shows the fragment for key first, so that the lookup by that same tag can find it; the
     * result is null when no fragment carries that tag.
     */
    fun findFragment(key: String, bundle: Bundle?): Fragment? {
        helper?.showFragment(key, bundle)
        return supportFragmentManager.findFragmentByTag(key)
    }
}
