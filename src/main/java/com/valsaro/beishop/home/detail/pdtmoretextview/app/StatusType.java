/*
 * Lists the two states a collapsible text can be in, expanded or contracted.
 */
package com.valsaro.beishop.home.detail.pdtmoretextview.app;

public enum StatusType {

    STATUS_EXPAND, STATUS_CONTRACT;

}
