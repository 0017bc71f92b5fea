/*
 * Generic response wrapper with a typed data payload, success flag and message, all Gson-exposed.
 */
package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BaseModel<T> extends MineBexBaseModel {
    @Expose
    public T data;
    @Expose
    public boolean success;
    @Expose
    public String message;
}
