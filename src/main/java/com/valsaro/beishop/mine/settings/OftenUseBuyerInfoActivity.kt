/*
 * Shows the user's frequently used buyers in a vertical list, or an empty layout with an add
 * button. Both add buttons open the add screen by route, and onResume reloads the list each time
 * the screen returns, so a newly saved buyer appears. loadBuyers drives empty_view through
 * loading, hidden and failed states; a failure's retry calls loadBuyers again.
 */
package com.valsaro.beishop.mine.settings

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.minebex.android.hbrouter.annotations.Router
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.settings.adapter.OftenUseBuyerAdapter
import com.valsaro.beishop.mine.settings.model.OftenUseBuyerBean
import com.valsaro.beishop.mine.settings.request.GetOftenUseBuyerRequest
import kotlinx.android.synthetic.main.bd_mine_often_user.*

@Router(bundleName = "Mine", value = ["obm/often/buyer_info"])
class OftenUseBuyerInfoActivity : BdBaseActivity() {
    //适配器
    private lateinit var userBuyerAdapter: OftenUseBuyerAdapter

    /**
     * 生命周期相关
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bd_mine_often_user)

        setCenterTitle("常用购买人信息")

        //recycler实例化
        val recyclerLayoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recycler_often_user?.layoutManager = recyclerLayoutManager
        userBuyerAdapter = OftenUseBuyerAdapter(mContext)
        recycler_often_user?.adapter = userBuyerAdapter

        tv_add_user?.setOnClickListener {
            UrlRouter.open(mContext,"obm/often/buyer_info/add")
        }

        tv_none_add_user?.setOnClickListener {
            UrlRouter.open(mContext,"obm/often/buyer_info/add")
        }

        // The adapter calls this when its list becomes empty, switching to the same empty layout
        // loadBuyers uses.
        userBuyerAdapter.onEmpty={
            rl_user_has?.visibility = View.GONE
            ll_user_none?.visibility = View.VISIBLE
        }


    }

    override fun onResume() {
        super.onResume()
        // Reloading here rather than in onCreate refreshes the list after returning from the add
        // or edit screen.
        loadBuyers()
    }

    //加载数据
    private fun loadBuyers() {
        // Each call builds a new request, so retries and resumes never reuse an old listener.
        empty_view?.showLoading()
        val req = GetOftenUseBuyerRequest()
        req.setRequestListener(object : ResultCallback<OftenUseBuyerBean> {
            override fun onSuccess(t: OftenUseBuyerBean?) {
                if (t?.success == true) {
                    empty_view?.visibility = View.GONE
                        // A null list counts as size 0 and takes the empty branch, showing
                        // ll_user_none.
                        if ((t?.oftenUseBuyerDatas?.size ?: 0) > 0) {
                            // The old rows are cleared before adding, so repeated loads replace
                            // the list instead of appending duplicates.
                            userBuyerAdapter.buyers.clear()
                            var  datas = t?.oftenUseBuyerDatas
                            if (datas != null && datas.size > 0) {
                                userBuyerAdapter.buyers.addAll(datas)
                            }
                            userBuyerAdapter.notifyDataSetChanged()
                            rl_user_has?.visibility = View.VISIBLE
                            ll_user_none?.visibility = View.GONE
                        }else{
                            rl_user_has?.visibility = View.GONE
                            ll_user_none?.visibility = View.VISIBLE
                        }
                } else {
                    // A reply with success false and a thrown error both show the failed state,
                    // whose click starts a fresh loadBuyers.
                    empty_view?.showLoadFailed(View.OnClickListener {
                        loadBuyers()
                    })
                }
            }

            override fun onError(e: Exception?) {
                empty_view?.showLoadFailed(View.OnClickListener {
                    loadBuyers()
                })
            }

            override fun onComplete() {
            }
        })
        addRequestToQueue(req)
    }

}
