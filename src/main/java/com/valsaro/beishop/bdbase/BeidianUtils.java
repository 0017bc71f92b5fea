package com.valsaro.beishop.bdbase;

/**
 * Name under which callers reach the helpers of {@link AppUtils}.
 */
public class BeidianUtils extends AppUtils {
}
