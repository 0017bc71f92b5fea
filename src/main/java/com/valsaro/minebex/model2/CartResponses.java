/*
 * Groups small nested holder classes. Two are empty, one is a reload event, one wraps a label, one
 * holds a list of item strings, and one wraps an ActionLink given at construction.
 */
package com.valsaro.minebex.model2;

import com.valsaro.minebex.aftersale.model.ActionLink;

import java.util.ArrayList;

public final class CartResponses {

    public static final class EmptyA{
    }

    public static final class EmptyB{
    }

    /** The after-sale detail should load again. */
    public static final class ReloadEvent {
    }

    public static final class LabelHolder {
        public String label;
    }

    public static final class ItemList {
        /**
         * total is a separate field. It is not derived from items and can differ from
         * items.size().
         */
        public int total;
        public ArrayList<String> items;
    }

    public static final class ModelHolder {
        public ActionLink model;

        public ModelHolder(ActionLink actionLink) {
            model = actionLink;
        }
    }

}
