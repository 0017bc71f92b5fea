package com.valsaro.beishop.bdbase.utils.video;

/**
 * Outcome of a VideoEditor run; onError gets a code that VideoErrorMessages turns into text.
 */
public interface VideoEditCallback {
    void onStart();

    void onSuccess(String outputPath);

    /**
     * An unknown code still gets the generic failure text.
     */
    void onError(int code);
}
