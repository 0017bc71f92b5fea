/*
 * Supplies a new HBCell each time a registry entry is used to build a row.
 */
package com.valsaro.minebex.hbcell.register;

import com.valsaro.minebex.hbcell.HBCell;

public interface CellFactory {

    HBCell createCell();

}
