/*
 * Builds a batch of poster bitmaps from keyed poster data, reuses bitmaps cached by key, and
 * reports the whole list through the listener set by configure. addTaskToQueue marks the task as
 * loading, takes cached bitmaps directly and asks SharePosterBuilder to render the rest. Each
 * render reports back through a PosterLoadCallback that shares the batch's result list and target
 * count. Success fires once the list reaches the map's size. A failed render reports an error and
 * clears loading.
 */
package com.valsaro.minebex.batch

import android.app.Activity
import android.graphics.Bitmap
import android.util.LruCache
import com.valsaro.beishop.bdbase.sharenew.callback.PosterShareListener
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo
import com.valsaro.beishop.bdbase.sharenew.poster.SharePosterBuilder

@Suppress("PropertyName")
class PosterTask(size: Int) {
    val cache = LruCache<String, Bitmap>(size)
    private lateinit var mListenerSave: CompleteListener
    /**
     * Set at the start of a batch and cleared when the list is complete or a render fails.
     */
    private var loading: Boolean = false

    inner class CompleteListener {
        var onSuccess: ((List<Bitmap>) -> Unit)? = null
        var onError: (() -> Unit)? = null
        fun onSuccess(action: (List<Bitmap>) -> Unit) {
            this.onSuccess = action
        }

        fun onError(action: () -> Unit) {
            this.onError = action
        }
    }

    /**
     * Callbacks fire only if configure ran before the batch finishes; otherwise results are
     * dropped.
     */
    fun configure(listener: CompleteListener.() -> Unit) {
        mListenerSave = CompleteListener().also(listener)
    }

    class PosterLoadCallback(private val entry: Map.Entry<String, SharePosterInfo.PosterData>, private val loader: PosterTask, private val activity: Activity, private val bitmaps: MutableList<Bitmap>, private val total: Int) : PosterShareListener {
        override fun onPosterReady(posterBitmap: Bitmap, info: SharePosterInfo?) {
            loader.cache.put(entry.key, posterBitmap)
            // Bitmaps are appended in arrival order, so rendered posters may not follow the map's
            // order.
            bitmaps.add(posterBitmap)
            // For example, with three entries and one cached, success fires on the second render
            // callback.
            if (bitmaps.size == total) {
                if (loader::mListenerSave.isInitialized) {
                    loader.mListenerSave.onSuccess?.invoke(bitmaps)
                }
                loader.loading = false
            }
        }

        override fun onPosterFailed() {
            if (loader::mListenerSave.isInitialized) {
                loader.mListenerSave.onError?.invoke()
            }
            loader.loading = false
        }
    }

    fun addTaskToQueue(map: Map<String, SharePosterInfo.PosterData>?, activity: Activity) {
        // Calls made while a batch is running are dropped, not queued. A null or empty map starts
        // no batch.
        if (loading || map.isNullOrEmpty()) {
            return
        }
        loading = true
        val total = map.size
        val bitmaps = mutableListOf<Bitmap>()
        map.entries.forEach { entry ->
            val posterInfo = SharePosterInfo()
            posterInfo.posterData = entry.value
            // The cache is keyed by the map key, so a repeated key skips rendering.
            val posterBitmap = cache[entry.key]
            if (posterBitmap === null) {
                SharePosterBuilder().build(activity, posterInfo, PosterLoadCallback(entry, this, activity, bitmaps, total))
            } else {
                bitmaps.add(posterBitmap)
                if (bitmaps.size == total) {
                    if (::mListenerSave.isInitialized) {
                        mListenerSave.onSuccess?.invoke(bitmaps)
                    }
                    loading = false
                }
            }
        }
    }
}
