/*
 * Event object that pairs a visibility flag with an int hashcode passed at construction.
 */
package com.valsaro.minebex.model;

public class BackToTopViewEvent {

    public boolean show;
    public int hashcode;

    public BackToTopViewEvent(boolean show, int hashcode) {
        this.show = show;
        this.hashcode = hashcode;
    }
}
