/*
 * Pulling to refresh the home RecyclerView calls the fragment's loadAds. The listener keeps no
 * state of its own.
 */
package com.valsaro.beishop.home.home.fragment

import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshBase

internal class PullRefreshListener(private val owner: HomeFirstPageFragmentLoader) : PullToRefreshBase.OnRefreshListener<RecyclerView> {
    override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
        owner.fragment.loadAds()
    }
}
