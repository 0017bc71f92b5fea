/*
 * Abstract Pageable base for requests whose type argument extends MineBexBaseModel.
 */
package com.obterel.education.extension.request

import com.valsaro.minebex.model.MineBexBaseModel

abstract class PageableRequest<T : MineBexBaseModel> : Pageable<T>
