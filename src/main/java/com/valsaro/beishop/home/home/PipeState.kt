/*
 * Holds the on/off flag that SalePipeManager stores and returns; it starts as false.
 */
package com.valsaro.beishop.home.home

/**
 * 管道状态
 */
class PipeState {
    var enabled = false
}
