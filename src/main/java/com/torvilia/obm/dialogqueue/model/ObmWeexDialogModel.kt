/*
 * Gson-mapped payload for a weex dialog, holding only a url, empty when absent.
 */
package com.torvilia.obm.dialogqueue.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class ObmWeexDialogModel(@SerializedName("url") val url: String = "") : MineBexBaseModel()
