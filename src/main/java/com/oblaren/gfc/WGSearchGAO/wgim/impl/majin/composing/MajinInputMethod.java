/*
 * Holds the state codes and the current state for the framework, starting in 0x1002, and tells a
 * registered callback whether 0x1002 or another state was entered. resolveStartState picks the
 * state to open with, resolveName records a switch, and onStateChanged reports it. setResetPending
 * forces the next start back to 0x1002.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing;

import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.core.ContextProvider;
import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.state.StateProvider;

import java.util.LinkedList;
import java.util.List;

public final class MajinInputMethod extends StateProvider implements MajinHost {
    /**
     * Holds both codes; getStateNames returns this list as is, so callers share the same mutable
     * list.
     */
    private final List modes = new LinkedList();
    private MajinInputCallback callback = null;
    private String state = null;
    private String composingCode = null;
    private boolean resetPending = false;
    private boolean skipCommit = false;

    public MajinInputMethod() {
        this.modes.add("0x1002");
        this.modes.add("0x4003");
    }

    @Override
    public final String resolveStartState(ContextProvider panel, int configChanges) {
        // A pending reset wins over a saved state and is consumed here; otherwise a previous state
        // carries over between starts.
        if (resetPending) {
            resetPending = false;
            composingCode = "0x1002";
            state = "0x1002";
        } else if (state == null) {
            composingCode = "0x1002";
            state = "0x1002";
        }
        assert this.state != null;
        return this.state;
    }

    public final void setCallback(MajinInputCallback majinInputCallback) {
        this.callback = majinInputCallback;
    }

    @Override
    public String resolveName(String stateCode) {
        composingCode = stateCode;
        state = stateCode;
        return state;
    }

    @Override
    public final void onStateChanged(String str) {
        if (callback != null) {
            // Any code other than 0x1002, including null, counts as secondary.
            if (state == null || !state.equals("0x1002")) {
                callback.onSecondary();
            } else {
                callback.onPrimary();
            }
        }
    }

    @Override
    public final List getStateNames() {
        return modes;
    }

    public final void setResetPending(boolean resetPending) {
        this.resetPending = resetPending;
    }

    public final void setSkipCommit(boolean skipCommit) {
        this.skipCommit = skipCommit;
    }

    @Override
    public void onFinishInput() {
        if (callback != null) {
            callback.onFinish();
        }
    }
}
