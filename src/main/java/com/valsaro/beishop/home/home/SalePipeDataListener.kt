/*
 * Receives each non-empty SalePipeModel list parsed from a sale pipe message.
 */
package com.valsaro.beishop.home.home

/**
 * 管道数据变化回调
 */
interface SalePipeDataListener {
    fun onDataChanged(modelList: ArrayList<SalePipeModel>)
}
