/*
 * Supplies a key, a label and a value whose type the caller chooses.
 */
package com.valsaro.minebex.rtlog.contract;

public interface ReportDataProvider {

    String getKey();

    <T> T getValue();

    String getLabel();
}
