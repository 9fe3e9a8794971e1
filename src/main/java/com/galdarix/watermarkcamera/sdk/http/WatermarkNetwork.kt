/*
 * Holds the process-wide network adapter, which can be replaced at runtime.
 */
package com.galdarix.watermarkcamera.sdk.http

/**
 * 全局注入网络适配器。
 */
object WatermarkNetwork {

  @Volatile
  var adapter: WatermarkNetworkAdapter = DefaultNetworkAdapter()
}
