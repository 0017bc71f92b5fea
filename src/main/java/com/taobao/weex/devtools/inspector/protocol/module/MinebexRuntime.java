/*
 * Answers a devtools heap-usage request by sampling this process's memory through Android's Debug
 * API and returning total PSS and summed private dirty memory, both converted from kilobytes to
 * bytes; enable accepts the domain without doing anything.
 */
package com.taobao.weex.devtools.inspector.protocol.module;

import android.os.Debug;

import com.taobao.weex.devtools.inspector.jsonrpc.JsonRpcPeer;
import com.taobao.weex.devtools.inspector.jsonrpc.JsonRpcResult;
import com.taobao.weex.devtools.inspector.protocol.ChromeDevtoolsDomain;
import com.taobao.weex.devtools.inspector.protocol.ChromeDevtoolsMethod;
import com.taobao.weex.devtools.json.annotation.JsonProperty;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MinebexRuntime implements ChromeDevtoolsDomain {

  @ChromeDevtoolsMethod
  public void enable(JsonRpcPeer peer, JSONObject params) {

  }

  @ChromeDevtoolsMethod
  public JsonRpcResult getHeapUsage(JsonRpcPeer peer, JSONObject params)
      throws JSONException{

    Debug.MemoryInfo memory = new Debug.MemoryInfo();
    Debug.getMemoryInfo(memory);

    long totalPss = memory.getTotalPss();

    // Used size adds the Dalvik, native and other private dirty figures, so shared pages counted
    // in total PSS are left out.
    long usedPss = memory.dalvikPrivateDirty;
    usedPss += memory.nativePrivateDirty;
    usedPss += memory.otherPrivateDirty;

    // KB to bytes
    HeapUsageResponse response = new HeapUsageResponse();
    // Shifting left by 10 multiplies by 1024, e.g. 2048 KB becomes 2097152 bytes.
    response.totalSize = totalPss << 10;
    response.usedSize = usedPss << 10;

    return response;
  }

  /**
   * Both fields are required in the serialized result; the private constructor limits creation to
   * the enclosing class.
   */
  static class HeapUsageResponse implements JsonRpcResult {
    @JsonProperty(required = true)
    public long totalSize;
    @JsonProperty(required = true)
    public long usedSize;

    private HeapUsageResponse() {
    }
  }

  /**
   * Drops every non-digit, so "1,234 kB" parses as 1234; with no digits the empty string makes
   * parseLong throw and 0 is returned.
   */
  private long getValueForString(String value) {
    Matcher m = Pattern.compile("[^0-9]").matcher(value);
    try {
      String valueStr = m.replaceAll("").trim();
      if (valueStr != null) {
        return Long.parseLong(valueStr);
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  private void getMemoryInfo()  {
    Debug.MemoryInfo memory = new Debug.MemoryInfo();
    Debug.getMemoryInfo(memory);
  }

}
