/*
 * Holds a list of mock entries, each naming a request's host, path, method, parameters and request
 * URL.
 */
package com.valsaro.minebex.remotetest.model

import com.valsaro.minebex.model.MineBexBaseModel

data class MockConfigModel(var configs:List<MockConfigData>?):MineBexBaseModel() {
    data class MockConfigData(var host:String?,var path:String?, var method:String?, var params:HashMap<String,String>?,var requestUrl:String?):MineBexBaseModel()
}
