/*
 * Empty base class; SpecialModel extends it without adding any members.
 */
package com.valsaro.minebex.model2;

public class BaseModel2 {

}
