package com.valsaro.beishop.home.detail.pdtmoretextview.model;

import com.valsaro.beishop.home.detail.pdtmoretextview.app.StatusType;

/**
 * Supplies the expand/contract status of a text.
 */
public interface StatusProvider {

    /**
     * Returns which of the two states, expanded or contracted, the text is currently in.
     */
    StatusType getStatus();
}
