/*
 * Response body of the file list request: a data object wrapping the file models.
 */
package com.torvilia.obm.download

import com.valsaro.minebex.model.MineBexBaseModel

data class DownloadListRequestModel(val data: Data) : MineBexBaseModel() {
    data class Data(val list: List<DownloadFileModel>) : MineBexBaseModel()
}
