/*
 * Response wrapper whose BaseModel payload type is TutorModel.
 */
package com.valsaro.beishop.bdbase.tutor;

import com.valsaro.beishop.bdbase.model.BaseModel;

public class TutorResponse extends BaseModel<TutorModel> {
}
