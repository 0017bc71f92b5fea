/*
 * Response wrapper typing BaseModel's payload as a BatchList page.
 */
package com.valsaro.minebex.batch;

import com.valsaro.beishop.bdbase.model.BaseModel;

public class BatchData extends BaseModel<BatchList> {
}
