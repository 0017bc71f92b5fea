/*
 * Declares no fields, so an instance carries only its type.
 */
package com.torvilia.obm.search.model

import com.valsaro.minebex.model.MineBexBaseModel

class RecommendTitleModel : MineBexBaseModel() {

}
