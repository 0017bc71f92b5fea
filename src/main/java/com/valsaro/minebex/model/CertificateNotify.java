/*
 * Holds one success flag; unlike the models around it, it has no Gson annotations.
 */
package com.valsaro.minebex.model;

public class CertificateNotify {

    public boolean success;
}
