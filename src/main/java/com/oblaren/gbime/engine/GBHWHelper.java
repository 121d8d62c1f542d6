/*
 * Static facade over GBStringRcgHWEngine for handwriting recognition that holds no state of its
 * own. Nearly every method forwards its arguments and result unchanged. The exceptions are init,
 * which picks the engine mode from GBHWSettingsManager and names two asset resources; setRange,
 * which turns its own two-value range code into engine values; and isSupportExtMode, which answers
 * without consulting the engine.
 */
package com.oblaren.gbime.engine;

import android.content.Context;

import com.oblaren.gfc.GBHWSettings.GBHWSettingsManager;

import java.util.List;

public final class GBHWHelper {

  public static final int RANGE_DEFAULT = 0;
  public static final int RANGE_ASCII = 1;

  public static final boolean addTrace(short x, short y) {
    return GBStringRcgHWEngine.addTrace(x, y);
  }

  /**
   * Makes the same call as finishTrace, so the two methods are interchangeable.
   */
  public static final boolean addTraceEnd() {
    return GBStringRcgHWEngine.finishTrace();
  }

  public static final void addTraceFromString(String text) {
    GBStringRcgHWEngine.addTraceFromString(text);
  }

  public static final void commit(int index) {
    GBStringRcgHWEngine.commit(index);
  }

  public static final void enableTracesCollecting(boolean enable) {
    GBStringRcgHWEngine.enableTracesCollecting(enable);
  }

  public static final boolean finishTrace() {
    return GBStringRcgHWEngine.finishTrace();
  }

  public static final String getCandByIdx(int index) {
    return GBStringRcgHWEngine.getCandByIdx(index);
  }

  public static final int getCandCount() {
    return GBStringRcgHWEngine.getCandCount();
  }

  public static final List getCommitHistory() {
    return GBStringRcgHWEngine.getCommitHistory();
  }

  public static final boolean init(Context context) {
    int mode;
    boolean success;

    // settings mode 1 selects engine mode 0 (overlapped), anything else mode 1 (horizontal)
    mode = (new GBHWSettingsManager(context).getMode() == 1) ? 0 : 1;
    
    // The engine's result is returned as is; this class keeps nothing to undo if it fails.
    success = GBStringRcgHWEngine.init(context, mode, "gbime_hw_china_160d1", "gbime_hw_china_160d2");
    return success;
  }

  public static final boolean isInit() {
    return GBStringRcgHWEngine.isInit();
  }

  /**
   * Always returns true, regardless of the engine and of init.
   */
  public static final boolean isSupportExtMode() {
    return true;
  }

  public static final int recognize() {
    return GBStringRcgHWEngine.recognize();
  }

  public static final boolean resetTraces() {
    return GBStringRcgHWEngine.resetTraces();
  }

  public static final boolean setCenterPoint(float x, float y) {
    return GBStringRcgHWEngine.setCenterPoint(x, y);
  }

  /**
   * RANGE_ASCII maps to 15; RANGE_DEFAULT and every other int, including unknown codes, fall
   * through to 34831.
   */
  public static final boolean setRange(int range) {
    boolean success;

    switch(range) {
      case RANGE_ASCII:
        success = GBStringRcgHWEngine.setRange(15);
        break;

      default:
        success = GBStringRcgHWEngine.setRange(34831);
    }

    return success;
  }

  /**
   * Hor passes 1 and Ovr passes 0, the same engine codes that init derives from the settings mode.
   */
  public static final boolean switchModeHor() {
    return GBStringRcgHWEngine.switchMode(1);
  }

  public static final boolean switchModeOvr() {
    return GBStringRcgHWEngine.switchMode(0);
  }

  public static final void term() {
    GBStringRcgHWEngine.term();
  }
}
