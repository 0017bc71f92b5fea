/*
 * Wraps one BankType, given at construction, in the nested static BankTypeHolder class.
 */
package com.valsaro.minebex.trade.event;

import com.valsaro.minebex.trade.model.BankType;

public final class BankTypeEvent {

    public final static class BankTypeHolder {

        public BankTypeHolder(BankType type) {
            bankType = type;
        }

        private BankType bankType;
    }

}
