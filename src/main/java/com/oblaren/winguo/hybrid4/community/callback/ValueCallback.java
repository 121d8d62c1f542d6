/*
 * Single-method callback interface that receives one int value per call.
 */
package com.oblaren.winguo.hybrid4.community.callback;

public interface ValueCallback {
  void onValue(int paramInt);
}
