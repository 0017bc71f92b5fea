/*
 * TypeToken subclass that keeps HashMap<String, String> as the Gson target type at runtime.
 */
package com.valsaro.minebex.monitor.checkserver;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

final class ServerResponseType extends TypeToken<HashMap<String, String>> {}
