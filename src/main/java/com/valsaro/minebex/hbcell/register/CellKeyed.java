/*
 * Implemented by items that name the registry key choosing their cell type.
 */
package com.valsaro.minebex.hbcell.register;

public interface CellKeyed {

    String getKey();
}
