/*
 * Callbacks for enabling scrolling and for scroll start, end and reset.
 */
package com.oblaren.gfc.WGSearchGAO;

public interface ScrollStateListener {
    public void setScrollEnabled(boolean flag);
    
    public void onScrollStarted();
    public void onScrollEnded();
    public void onScrollReset();
}
