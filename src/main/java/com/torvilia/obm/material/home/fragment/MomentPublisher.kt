/*
 * Runs the flow that takes a compressed video or a set of uploaded images to a publish page. For
 * video, VideoCompressCallback shows a loading dialog, uploads one extracted frame as the cover,
 * and chains VideoUploadCallback. That callback closes the dialog and uploads the video, and
 * ShareUrlCallback then routes to the path with both URLs. For images, ImagesUploadCallback
 * collects URLs until every file is in, then routes once. Each callback casts the publisher's
 * context to BaseActivity, so any other context throws ClassCastException.
 */
package com.torvilia.obm.material.home.fragment

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.utils.ImageUploader
import com.valsaro.beishop.bdbase.utils.video.VideoEditCallback
import com.valsaro.beishop.bdbase.utils.video.VideoFrameExtractor
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class MomentPublisher(val context: Context) {

    internal fun showLoading(msg: String) {
        (context as BaseActivity).showLoadingDialog(msg)
    }

    companion object {
        fun dismissLoading(publisher: MomentPublisher) {
            (publisher.context as BaseActivity).dismissLoadingDialog()
        }

        /**
         * Joins the URLs with commas, drops the trailing comma, then URL-encodes the result:
         * ["a","b"] gives "a,b," then "a,b" then "a%2Cb". An empty list makes the end index -1, so
         * substring throws; the caller here always adds a URL first.
         */
        internal fun encodeImages(list: MutableList<String>): String {
            val stringBuilder = StringBuilder()
            for (url in list) {
                stringBuilder.append(url).append(",")
            }
            var ret = stringBuilder.substring(0, stringBuilder.length - 1)
            try {
                ret = URLEncoder.encode(ret, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            return ret
        }
    }

    class ImagesUploadCallback(private val publisher: MomentPublisher, private val imageUrlList: ArrayList<String>, private val fileLinks: ArrayList<String>, private val path: String) : ImageUploader.ImageUploadCallback {
        override fun onUploadSuccess(filePath: String, url: String) {
            imageUrlList.add(url)
            // Routes only on the success that makes the counts equal: with three files, the third
            // callback fires it, and a fourth success gives 4 ≠ 3, so nothing is routed twice.
            // URLs keep completion order.
            if (imageUrlList.size == fileLinks.size && !TextUtils.isEmpty(path)) {
                var newLink: String
                try {
                    val finalUri = Uri.parse(path)
                    // A path with no query string gets "?" as the separator, and one that already
                    // has a query gets "&".
                    if(TextUtils.isEmpty(finalUri.query)) {
                        newLink = path + "?images=" + encodeImages(imageUrlList)
                    } else {
                        newLink = path + "&images=" + encodeImages(imageUrlList)

                    }

                    UrlRouter.route(publisher.context, newLink)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        override fun showMessage(msg: String) {
        }
    }

    /**
     * 视频上传完成后，带上封面图和视频地址跳转发布页
     */
    class ShareUrlCallback(private val publisher: MomentPublisher, private val path: String, private val photoUrls: String) : ImageUploader.ImageUploadCallback {
        override fun showMessage(msg: String) {
        }

        override fun onUploadSuccess(filePath: String, url: String) {

            if (!TextUtils.isEmpty(path)) {
                var newLink: String
                try {
                    val finalUri = Uri.parse(path)
                    if(TextUtils.isEmpty(finalUri.query)) {
                        // Both values are encoded on their own; photoUrls is the single cover URL
                        // passed in by VideoUploadCallback.
                        newLink = path + "?images=" + URLEncoder.encode(photoUrls, "utf-8") + "&video=" + URLEncoder.encode(url, "utf-8")
                    } else {
                        newLink = path + "&images=" + URLEncoder.encode(photoUrls, "utf-8") + "&video=" + URLEncoder.encode(url, "utf-8")

                    }

                    UrlRouter.route(publisher.context, newLink)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    class VideoUploadCallback(private val publisher: MomentPublisher, private val path: String, private val videoPath: String) : ImageUploader.ImageUploadCallback {
        override fun showMessage(msg: String) {
        }

        override fun onUploadSuccess(filePath: String, url: String) {
            // The dialog closes here, so the video upload that follows runs with no loading dialog
            // shown.
            dismissLoading(publisher)

            // The url just returned is the cover image's URL, which is carried forward as
            // photoUrls.
            ImageUploader(publisher.context).uploadVideo("moment", videoPath, ShareUrlCallback(publisher, path, url))
        }
    }

    class VideoCompressCallback(private val publisher: MomentPublisher, private val path: String) : VideoEditCallback {
        override fun onStart() {
            publisher.showLoading("视频压缩中")
        }

        /**
         * On error the dialog closes and nothing is routed.
         */
        override fun onError(code: Int) {
            dismissLoading(publisher)
        }

        override fun onSuccess(filePath: String) {
            publisher.showLoading("正在上传中")
            // A single frame of the compressed file becomes the cover image that is uploaded
            // before the video.
            val bitmap = VideoFrameExtractor.extractFrame(filePath, 1L, 0, "")
            ImageUploader.uploadImageOfType(bitmap, VideoUploadCallback(publisher, path, filePath), "moment")
        }
    }
}
