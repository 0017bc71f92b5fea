package com.valsaro.beishop.home.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.astuetz.PagerSlidingTabStrip
import com.valsaro.beishop.bdbase.BdBaseFragment
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.home.home.HomeTabManager
import com.valsaro.beishop.home.home.model.MartTab

/**
 * 首页框架: a tab strip over one page per home tab of the config. The mart-home tab is the first
 * page, new-product and focus tabs have their own pages, every other tab is a category page.
 */
class HomeFrameFragment : BdBaseFragment() {
    /** Title of the tab on screen; category pages compare it with their own name. */
    var currentTabTitle: String? = null
    private val tabs = ArrayList<MartTab>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val tabStrip = PagerSlidingTabStrip(context)
        root.addView(tabStrip, LinearLayout.LayoutParams(-1, BeidianUtils.dpToPx(40f)))
        val pager = ViewPager(context)
        pager.id = View.generateViewId()
        root.addView(pager, LinearLayout.LayoutParams(-1, 0, 1f))

        // Fans-store tabs open a web/weex page of their own and have no page here.
        tabs.clear()
        tabs.addAll(HomeTabManager.getHomeTabs().filter { it != null && !it.isFansStore })
        currentTabTitle = tabs.firstOrNull()?.name
        pager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getCount() = tabs.size

            override fun getPageTitle(position: Int): CharSequence? = tabs[position].name

            override fun getItem(position: Int): Fragment = createTabFragment(tabs[position])
        }
        tabStrip.setViewPager(pager)
        tabStrip.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentTabTitle = tabs[position].name
            }
        })
        return root
    }

    private fun createTabFragment(tab: MartTab): Fragment {
        return when {
            tab.isMartHome -> HomeFirstPageFragment()
            tab.isNewProduct -> HomeNewProductFragment()
            tab.isConcern -> HomeConcernFragment()
            else -> HomePageFragment().apply {
                arguments = Bundle().apply {
                    putString("cat", tab.nameEn)
                    putString("cat_name", tab.name)
                    putInt("cat_type", tab.catType)
                }
            }
        }
    }
}
