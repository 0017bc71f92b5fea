/*
 * Hook for implementers to add string fields to a shared concurrent client-info map.
 */
package com.valsaro.minebex.clientinfo;

import java.util.concurrent.ConcurrentHashMap;

public interface ClientInfoAppender {
  void appendFieldToClientInfo(ConcurrentHashMap<String, String> clientInfo);
}
