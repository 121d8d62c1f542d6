package com.oblaren.gfc.WGSearchGAO.HWSetup.view;

/**
 * Common surface for both preview views: erase and set width.
 */
public interface StrokeSurface {
    public abstract void clear();

    public abstract void setStrokeWidht(int width);
}
