/*
 * Shows the user's push-notification settings as a list loaded from the server, and lets the user
 * open the system notification settings. onCreate connects the RecyclerView to a PushItemAdapter.
 * It registers a listener so that any switch change runs loadSettings again, and then starts the
 * first load. loadSettings enqueues a MemberPropsGetRequest, whose callback replaces the adapter's
 * items and the header text. onResume closes the screen whenever there is no account session.
 */
package com.valsaro.beishop.mine.settings

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minebex.android.hbrouter.annotations.Router
import com.dovar.dtoast.c
import com.valsaro.minebex.analyse.annotation.TrackingConfig
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.minebex.account.AccountManager
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.settings.adapter.PushItemAdapter
import com.valsaro.beishop.mine.settings.model.PushInfoModel
import com.valsaro.beishop.mine.settings.request.MemberPropsGetRequest

@TrackingConfig(name = "推送通知")
@Router(bundleName = "Mine", value = ["bd/user/subpushs"])
class PushNotificationActivity : BdBaseActivity() {

    /**
     * Created in onCreate; the load callbacks reach it through safe calls, so they do nothing to
     * it while it is null.
     */
    private var adapter: PushItemAdapter? = null

    /**
     * Given to the adapter so that, after a switch request returns, the whole list is fetched
     * again and redrawn from the server's state.
     */
    class ReloadListener(private val activity:PushNotificationActivity) : PushItemAdapter.ActionListener {
        override fun onItemChanged() {
            activity.loadSettings()
        }
    }

    /**
     * Bound to the cl_new_notification row; a click hands the activity to
     * BdUtils.openNotificationSettings.
     */
    class SettingsClickListener(private val activity:PushNotificationActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            BdUtils.openNotificationSettings(activity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_notification)

        setCenterTitle("推送通知")

        // The adapter starts with a null item list, so it reports zero rows until the first load
        // succeeds.
        adapter = PushItemAdapter(this, null).also { a ->
            val view = findViewById<RecyclerView>(R.id.recycler)
            view?.adapter = a
        }
        val view = findViewById<RecyclerView>(R.id.recycler)
        view?.layoutManager = LinearLayoutManager(this)

        // 重新加载页面的监听
        adapter?.listener = ReloadListener(this)

        val clMore = findViewById<ConstraintLayout>(R.id.cl_new_notification)
        clMore?.setOnClickListener(SettingsClickListener(this))

        // 请求数据，刷新页面
        loadSettings()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, not only on create, so coming back to this screen after the
        // session is gone closes it.
        if (AccountManager.hasSession()) {
            // 需要登陆后，才使用该页面
        } else {
            finish()
        }
    }

    private fun loadSettings() {
        MemberPropsGetRequest().apply {
            setRequestListener(object : ResultCallback<PushInfoModel> {
                override fun onSuccess(o: PushInfoModel?) {
                    val model = o as PushInfoModel?
                    findViewById<TextView?>(R.id.tv_tip2)?.apply {
                        // Falls back to the fixed prompt when the response, its data, subPushsInfo
                        // or the header is null.
                        this.text = model?.data?.subPushsInfo?.header ?: "你希望接收到的消息类型"
                    }
                    // A null pushs list makes the adapter report zero rows; the whole list is
                    // replaced, which is why notifyDataSetChanged is used.
                    adapter?.items = model?.data?.subPushsInfo?.pushs
                    adapter?.notifyDataSetChanged()
                }

                override fun onError(e: Exception?) {
                    c.a(this@PushNotificationActivity, "请求异常")
                }

                override fun onComplete() {
                }
            })
            NetClient.enqueue2(this)
        }
    }
}
