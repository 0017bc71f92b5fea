/*
 * Supplies the number that AnalyseManager2.getCount returns; when none is set, 0 is used.
 */
package com.minebex.common.analyse;

public interface CountProvider {

    int getCount();
}
