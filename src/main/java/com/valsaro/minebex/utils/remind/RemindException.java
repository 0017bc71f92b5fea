/*
 * Checked exception for reminder errors whose message is chosen from an int reason code. Codes
 * other than the two constants fall back to a generic message.
 */
package com.valsaro.minebex.utils.remind;

public class RemindException extends Exception {

    public static final int REASON_MODEL_ILLEGAL = 1;
    public static final int REASON_TIME_EXPIRED = 2;


    public RemindException(int reason) {
        super(getReasonMessage(reason));
    }

    private static String getReasonMessage(int reason) {
        switch (reason) {
            case REASON_MODEL_ILLEGAL:
                return "illegal remind model.";
            case REASON_TIME_EXPIRED:
                return "alarm begin time expired.";

        }
        return "unkown exception.";
    }

}
