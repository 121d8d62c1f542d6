/*
 * Single-method callback interface that is handed one int value.
 */
package com.oblaren.winguo.hybrid4.community.callback;

public interface StepCallback {
  void onStep(int paramInt);
}
