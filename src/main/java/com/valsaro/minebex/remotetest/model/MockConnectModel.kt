/*
 * Holds the type and URL read from a scanned code.
 */
package com.valsaro.minebex.remotetest.model

import com.valsaro.minebex.MineBexApplication
import com.valsaro.minebex.model.MineBexBaseModel
import com.valsaro.minebex.utils.DeviceInfo

data class MockConnectModel(var type:String?,var url:String?):MineBexBaseModel(){

    /**
     * Fills the "<clientId>" placeholder in url with DeviceInfo's udid, and returns null when url
     * is null.
     */
    fun getAddress():String?{
        return url?.replace("<clientId>",DeviceInfo.getUdid(MineBexApplication.getApp()))
    }
}
