/*
 * Member-less marker type; MajinInputMethod implements it, and the controller hands it to the
 * screens it builds.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing;

public interface MajinHost {
}
