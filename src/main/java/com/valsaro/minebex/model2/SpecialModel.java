/*
 * Final subclass of BaseModel2 that adds no members of its own.
 */
package com.valsaro.minebex.model2;

public final class SpecialModel extends BaseModel2 {

}
