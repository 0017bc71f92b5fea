/*
 * Holds an icon's image URL, its width and height, and an optional target string.
 */
package com.torvilia.obm.model

import com.valsaro.minebex.model.MineBexBaseModel

data class BaseIcon(var url:String?, var width:Int, var height:Int, var target:String?): MineBexBaseModel()
