/*
 * Floating banner that shows a tutor recommendation and opens a recommendation dialog. When
 * notified through onApproved, it fetches tutor data. showTutor either hides the view when data is
 * missing, or fills in the avatar, unread badge and title, logs an exposure event and may open the
 * dialog on its own. The fetched model is kept, so later taps on the banner rebind and show the
 * one cached dialog.
 */
package com.valsaro.beishop.bdbase.tutor

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.minebex.utils.TimeUtils
import com.valsaro.minebex.views.CircleImageView
import com.valsaro.beishop.bdbase.R
import com.valsaro.beishop.bdbase.extension.loadAvatar

class TutorFloatView: ConstraintLayout, TutorUpdateListener {
    private var tutorModel: TutorModel? = null
    private var guideDialog: TutorRecommendDialog? = null
    private var autoShowEnabled = true

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    /**
     * Inflates the layout into this view and starts hidden until showTutor gets data; a null
     * context fails at the non-null assertion.
     */
    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int): super(
        context!!, attributeSet, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_tutor_float, this)
        setBackgroundColor(Color.parseColor("#FFFBE6"))
        visibility = View.GONE
    }

    override fun onApproved() {
        val request = GetTutorRequest()
        request.setRequestListener(object : ResultCallback<TutorResponse> {
            override fun onSuccess(result: TutorResponse?) {
                val tutorResponse = result as TutorResponse?
                showTutor(tutorResponse)
            }

            // Errors and completion are not handled, so a failed fetch leaves the banner's
            // visibility and model as they were.
            override fun onError(e: Exception?) {

            }

            override fun onComplete() {

            }

        })
        NetClient.enqueue2(request)
    }

     fun showTutor(response: TutorResponse?) {
        // A null response or a response without data hides the banner but keeps the previous
        // tutorModel, so a later tap can still open the dialog with old data.
        if (response == null || response.data == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        tutorModel = response.data

        val params: MutableMap<String, Any> = LinkedHashMap()
        params["e_name"] = "无码推荐导师悬浮-曝光"
        PageTracker.getInstance().trackGlobalEvent("float_start", params)

        val data = response.data
        findViewById<CircleImageView>(R.id.iv_avatar)?.let {
            it.loadAvatar(data.senderAvatar)
        }
        // For example, a count of 3 shows the badge reading "3", while 0 or a negative count hides
        // it.
        if (data.messageCount > 0) {
            findViewById<TextView>(R.id.tv_unread_count).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_unread_count)?.text = data.messageCount.toString()
        } else {
            findViewById<TextView>(R.id.tv_unread_count).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_tutor_message)?.text = data.messageTitle
        setOnClickListener {
            showGuideDialog()
        }
        // The key is "tutor_dialog" joined with the current date string, so the flag read here
        // applies only to the current day; this class never writes it.
        val isShow = PreferenceUtils.getBoolean2(context, "tutor_dialog" + TimeUtils.getCurrentDateString())
        // Auto-open needs all three: the server asks for confirmation, no flag is set for today,
        // and setAutoShowEnabled has not turned it off.
        if (data.showConfirm && !isShow && autoShowEnabled) {
            showGuideDialog()
        }
    }

     fun showGuideDialog() {
        val model = tutorModel
        if (model != null) {
            // Nothing is shown when the context is not an Activity, for example an application
            // context.
            if (context is Activity) {
                // The dialog is created once and reused, and it is rebound to the latest model
                // before each show.
                if (guideDialog == null) {
                    guideDialog = TutorRecommendDialog(context, this)
                }
                guideDialog?.bindModel(tutorModel!!)
                guideDialog?.show()
                PageTracker.getInstance().trackEvent("无码推荐导师悬浮-展开点击", null)
            }
        }
    }

    /**
     * Affects only auto-open in later showTutor calls; taps on the banner still open the dialog.
     */
    fun setAutoShowEnabled(enabled: Boolean) {
        autoShowEnabled = enabled
    }

}
