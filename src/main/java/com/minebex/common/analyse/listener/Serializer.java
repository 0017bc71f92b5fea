package com.minebex.common.analyse.listener;

/**
 * Turns event params and batches into JSON, and encrypts a batch before upload.
 */
public interface Serializer {

    String serialize(Object object);

    /**
     * Takes the serialized batch JSON and returns the text to upload.
     */
    String encrypt(String json);
}
