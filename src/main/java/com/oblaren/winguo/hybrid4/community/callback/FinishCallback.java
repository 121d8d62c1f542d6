/*
 * Listener that TranslationStepTask notifies when a translation reaches its end position.
 */
package com.oblaren.winguo.hybrid4.community.callback;

public interface FinishCallback {
  void onFinished();
}
