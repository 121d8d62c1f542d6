/*
 * Callback contract: implementers receive a Sprite through onLoadingChanged.
 */
package com.oblaren.winguo.hybrid4.utils.loading;

public interface LoadingListener {
    void onLoadingChanged(Sprite sprite);
}
