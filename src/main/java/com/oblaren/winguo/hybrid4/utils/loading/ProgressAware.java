/*
 * Contract for any object that can be given an integer progress value.
 */
package com.oblaren.winguo.hybrid4.utils.loading;

public interface ProgressAware {
    void setProgress(int p);
}
