package com.minebex.common.analyse.listener;

import java.util.Map;

/**
 * Adds common parameters to the source params sent with every batch.
 */
public interface Enricher {

    /**
     * Changes go into kv itself, since nothing is returned.
     */
    void enrich(Map<String, Object> kv);
}
