/*
 * Shows at most one popup per load for a scene. It fetches the scene's popup list, keeps only the
 * entries that are due, and turns each one into an RxJava source that either shows something and
 * emits its entry or completes to hand control to the next. The sources run in server order, and
 * firstElement stops at the first one that emits; DialogShownConsumer then stamps the day in
 * preferences. Ad entries finish asynchronously: the ad source registers this manager on EventBus
 * and leaves its emitter in a field for onEventMainThread to resolve. dispose cancels both the
 * chain and the registration, and each new load calls it first.
 */
package com.torvilia.obm.dialogqueue

import android.content.Context
import android.text.TextUtils
import android.os.Build
import com.torvilia.obm.dialogqueue.dialogs.AdImageDialog
import com.torvilia.obm.dialogqueue.dialogs.EvaluateDialog
import com.torvilia.obm.dialogqueue.dialogs.ImageDialog
import com.torvilia.obm.dialogqueue.dialogs.PrivacyDialog
import com.torvilia.obm.dialogqueue.model.ObmDialogQueueModel
import com.torvilia.obm.dialogqueue.model.ObmDialogQueueRequestModel
import com.torvilia.obm.dialogqueue.model.ObmImageDialogModel
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.ad.AdsPageList
import com.valsaro.minebex.ad.AdsRequestFactory
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.android.update.HBUpdateAgent
import com.valsaro.android.update.UpdateListener
import com.valsaro.android.update.model.UpdateResponse
import de.greenrobot.event.EventBus
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.Calendar

class DialogQueueManager {

    /**
     * Kept from the last loadDialogQueue call and used by every source to build dialogs; sources
     * that need it complete without showing anything while it is null.
     */
    private var context: Context? = null

    /**
     * Prefix of every preference key written here, so due times are tracked separately per scene.
     */
    private var sceneId = ""
    /**
     * Used as the ad id for the ads request and for matching AdsPageList events; a value of 0
     * makes the ads source skip straight to the next entry.
     */
    private var sceneType = 0
    /**
     * Emitter of the pending ads source, left here so onEventMainThread can emit or complete it
     * once the ad response arrives.
     */
    private var emitter: ObservableEmitter<ObmDialogQueueModel>? = null
    /**
     * The "ads" queue entry to emit when an ad is shown; if the list holds several ads entries,
     * the last one mapped wins.
     */
    private var currentDialog: ObmDialogQueueModel? = null
    private var disposable: Disposable? = null

    //请求弹窗参数
    fun loadDialogQueue(context: Context, sceneId: String, sceneType: Int) {
        // Cancels any chain and EventBus registration left from an earlier load before the fields
        // below are replaced.
        dispose()
        this.context = context
        this.sceneId = sceneId
        this.sceneType = sceneType

        val request = ObmDialogQueueRequest()
        request.mUrlParams["scene_id"] = sceneId
        request.setRequestListener(object : ResultCallback<ObmDialogQueueRequestModel?> {
            override fun onSuccess(result: ObmDialogQueueRequestModel?) {
                // Failures, errors, missing or empty lists and lists with no due entry all end
                // here with nothing shown.
                if (result?.success == true) {
                    result.dialogQueue?.let { queue ->
                        if (queue.isNotEmpty()) {
                            val dues = queue.filter { isDialogDue(it) }
                            if (dues.isNotEmpty()) {
                                showDialogQueue(dues)
                            }
                        }
                    }
                }
            }

            override fun onComplete() {

            }

            override fun onError(e: Exception?) {

            }

        })
        NetClient.enqueue2(request)
    }

    fun dispose() {
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        // Unregisters only when registered, since this runs on every load, including ones where no
        // ads source ever registered.
        val eventBus = EventBus.getDefault()
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
    }

    fun onEventMainThread(event: AdsPageList) {
        // Events for other ad ids are ignored, and the manager stays registered until its own
        // event arrives.
        if (event.adId == sceneType) {
            if (!event.items.isNullOrEmpty() && event.items?.get(0) != null) {
                var wannaShow = true
                // The ad's sid and day stamp are stored under keys built from sceneId and the ad's
                // e_name, separately from the keys used by markDialogShown.
                val lastAdSid = PreferenceUtils.getInt(MinebexApp.context, sceneId + event.items?.get(0)?.e_name + "sid")
                if (event.items?.get(0)?.sid == lastAdSid) {
                    val lastAdTime = PreferenceUtils.getLong2(MinebexApp.context, sceneId + event.items?.get(0)?.e_name + "time")
                    val timeDiff = getTodayStartMillis() - lastAdTime
                    // The same ad is suppressed until about a day has passed since its stored day
                    // stamp. Example: shown today, so timeDiff is 0 and the ad is hidden; tomorrow
                    // timeDiff is about 86,400,000, which is at least 86,397,000, so it shows
                    // again. An ad with a different sid always shows.
                    if (timeDiff < 24 * 60 * 60 * 1000L - 3000L) {
                        wannaShow = false
                    }
                }
                if (wannaShow) {
                    AdImageDialog(context!!, event.items!![0]).show()
                    PreferenceUtils.putInt(MinebexApp.context, sceneId + event.items!![0].e_name + "sid", event.items!![0].sid)
                    PreferenceUtils.putLong(MinebexApp.context, sceneId + event.items!![0].e_name + "time", getTodayStartMillis())
                    // Emitting ends the concatenated chain; markDialogShown then skips the entry
                    // because its type is "ads".
                    emitter?.onNext(currentDialog!!)
                } else {
                    emitter?.onComplete()
                }
            } else {
                emitter?.onComplete()
            }
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Returns today at 00:00:01 local time. The millisecond field keeps its value from the current
     * time, so two stamps taken on the same day can differ by up to a second; the 3000 ms
     * allowance in the comparisons absorbs this.
     */
    private fun getTodayStartMillis(): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 1)
        return calendar.timeInMillis
    }

    private fun isDialogDue(model: ObmDialogQueueModel?): Boolean {
        // Null or empty types are never due, and an interval of 0 or less is always due.
        return model?.mType?.takeIf { it.isNotEmpty() }?.let {
            if (model.mInterval <= 0) return@let true
            val lastShowTime = PreferenceUtils.getLong2(MinebexApp.context, sceneId + model.mType + model.mId)
            val delta = getTodayStartMillis() - lastShowTime
            // Example: mInterval 3, last stamp Monday 00:00:01, today Thursday 00:00:01. delta is
            // 259,200,000, which is at least 259,197,000, so the entry is due; on Wednesday delta
            // is 172,800,000, so it is not.
            delta >= model.mInterval * 24 * 60 * 60 * 1000L - 3000L
        } ?: false
    }

    private fun markDialogShown(model: ObmDialogQueueModel?) {
        model?.let {
            // These four types are never stamped under the key that isDialogDue reads.
            if (model.mType != "privacy" && model.mType != "ads" && model.mType != "update" && model.mType != "evaluate") {
                PreferenceUtils.putLong(MinebexApp.context, sceneId + model.mType + model.mId, getTodayStartMillis())
            }
        }
    }

    private fun showDialogQueue(queue: List<ObmDialogQueueModel>) {
        // Observable.create defers each source's work until concat subscribes to it, which happens
        // only after the previous source has completed.
        val observables = queue.map {
            when (it.mType) {
                "update" -> Observable.create(UpdateDialogSource(it))
                "privacy" -> Observable.create(PrivacyDialogSource(this, it))
                "ads" -> {
                    currentDialog = it
                    Observable.create(AdsDialogSource(this))
                }
                "weex" -> Observable.create(WeexDialogSource(this, it))
                "image" -> Observable.create(ImageDialogSource(this, it))
                "evaluate" -> Observable.create(EvaluateDialogSource(this, it))
                else -> Observable.create(EmptyDialogSource)
            }
        }
        // If every source completes, the consumer is never called and nothing is stamped.
        disposable = Observable.concat(observables).firstElement().subscribe(DialogShownConsumer(this))
    }

    private class PrivacyDialogSource(private val owner: DialogQueueManager, private val dialog: ObmDialogQueueModel) : ObservableOnSubscribe<ObmDialogQueueModel> {
        override fun subscribe(it: ObservableEmitter<ObmDialogQueueModel>) {
            if (owner.context != null && dialog.mPrivacyInfo != null) {
                val model = dialog.mPrivacyInfo!!
                // A non-empty target takes priority. Otherwise a non-empty image is shown as a
                // plain image dialog, with a missing height or width passed as 0; with neither,
                // the chain moves on.
                if (!TextUtils.isEmpty(model.target)) {
                    PrivacyDialog(owner.context!!, model).show()
                    it.onNext(dialog)
                } else {
                    if (!TextUtils.isEmpty(model.image)) {
                        val imageDialogModel = ObmImageDialogModel(model.image, model.height ?: 0, model.width ?: 0)
                        ImageDialog(owner.context!!, imageDialogModel).show()
                        it.onNext(dialog)
                    } else {
                        it.onComplete()
                    }
                }
            } else {
                it.onComplete()
            }
        }
    }

    private class UpdateDialogSource(private val model: ObmDialogQueueModel) : ObservableOnSubscribe<ObmDialogQueueModel> {

        override fun subscribe(emitter: ObservableEmitter<ObmDialogQueueModel>) {
            // Initializes the update agent on the application only when no instance exists yet.
            val agent = HBUpdateAgent.getInstance() ?: run {
                HBUpdateAgent.init(MinebexApp.getApplication())
                HBUpdateAgent.getInstance()
            }
            agent.setUpdateListener(object : UpdateListener {
                override fun onUpdateReturned(status: Int, response: UpdateResponse?) {
                    // Status 0 posts the response as a sticky event and ends the chain. Status 1
                    // passes to the next entry. Any other status neither emits nor completes, so
                    // the chain waits until dispose.
                    when (status) {
                        0 -> {
                            EventBus.getDefault().postSticky(response)
                            emitter.onNext(model)
                        }
                        1 -> {
                            emitter.onComplete()
                        }
                    }
                }
            })
            agent.forceUpdate()
        }
    }

    private class EvaluateDialogSource(private val owner: DialogQueueManager, private val dialog: ObmDialogQueueModel) : ObservableOnSubscribe<ObmDialogQueueModel> {
        override fun subscribe(emitter: ObservableEmitter<ObmDialogQueueModel>) {
            if (owner.context != null) {
                val context = owner.context!!
                // The manufacturer must appear, ignoring case, within this fixed name list. The
                // "sure" flag must not be set, and at least 14 days must have passed since the
                // last show time. A missing time defaults to 0, which passes.
                val wannaShow = "vivo_OPPO_HUAWEI_Xiaomi".contains(Build.MANUFACTURER, true)
                        && !PreferenceUtils.getBooleanOrDefault(context,
                                "obm_evaluate_dialog_sure", false)
                        && EvaluateDialog.getTodayStartMillis() - PreferenceUtils.getLongOrDefault(context,
                                "obm_evaluate_dialog_last_show_time", 0L) >= 14 * 24 * 60 * 60 * 1000L - 3000L
                if (wannaShow) {
                    EvaluateDialog(owner.context!!).show()
                    emitter.onNext(dialog)
                    return
                }
            }
            emitter.onComplete()
        }

    }

    private class WeexDialogSource(private val owner: DialogQueueManager, private val dialog: ObmDialogQueueModel) : ObservableOnSubscribe<ObmDialogQueueModel> {
        override fun subscribe(it: ObservableEmitter<ObmDialogQueueModel>) {
            val url = dialog.mWeexInfo?.url ?: ""
            if (!TextUtils.isEmpty(url)) {
                // Emits once the url is non-empty, whatever the router does with it.
                UrlRouter.tryOpenUrl(owner.context, url)
                it.onNext(dialog)
            } else {
                it.onComplete()
            }
        }

    }

    private class ImageDialogSource(private val owner: DialogQueueManager, private val dialog: ObmDialogQueueModel) : ObservableOnSubscribe<ObmDialogQueueModel> {
        override fun subscribe(it: ObservableEmitter<ObmDialogQueueModel>) {
            if (owner.context != null && dialog.mImageInfo != null) {
                ImageDialog(owner.context!!, dialog.mImageInfo).show()
                it.onNext(dialog)
            } else {
                it.onComplete()
            }
        }
    }

    private class AdsDialogSource(private val owner: DialogQueueManager) : ObservableOnSubscribe<ObmDialogQueueModel> {
        override fun subscribe(it: ObservableEmitter<ObmDialogQueueModel>) {
            if (owner.sceneType == 0) {
                it.onComplete()
            } else {
                // Registers before submitting so the manager can receive the resulting AdsPageList
                // event; the event handler then settles the emitter stored below.
                EventBus.getDefault().register(owner)
                AdsRequestFactory.createRequest(owner.sceneType).build().submit()
                owner.emitter = it
            }
        }

    }

    private object EmptyDialogSource : ObservableOnSubscribe<ObmDialogQueueModel> {
        override fun subscribe(it: ObservableEmitter<ObmDialogQueueModel>) {
            // Unknown types are skipped by completing at once.
            it.onComplete()
        }

    }

    private class DialogShownConsumer(private val owner: DialogQueueManager) : Consumer<ObmDialogQueueModel> {
        override fun accept(t: ObmDialogQueueModel) {
            owner.markDialogShown(t)
        }
    }
}
