/*
 * Builds and releases the shared style and view layout for the handwriting input, and creates the
 * two screens on demand. onCreate makes the MajinStyle and the MajinViewLayout that createState
 * hands to every screen, so screens must be created after onCreate. onDestroy releases both in
 * reverse order. The input method given to the constructor goes to the base class and is also kept
 * as the host passed to the screens.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.controller;

import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.core.ActivityCallback;
import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.core.FrameworkBase;
import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.state.State;
import com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing.MajinHost;
import com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing.MajinInputMethod;
import com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing.MajinSession;
import com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing.MajinViewLayout;
import com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing.PunctuationKeyboard;
import com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.layout.MajinStyle;

public final class MajinController extends FrameworkBase {
    /**
     * Shared view layout passed to every screen; it is null before onCreate and after onDestroy.
     */
    private MajinViewLayout session;
    /**
     * Holds the MajinStyle shared by every screen.
     */
    private MajinStyle state;
    private MajinHost host;

    public MajinController(MajinInputMethod majinInputMethod) {
        this(majinInputMethod, null);
    }

    public MajinController(MajinInputMethod majinInputMethod, ActivityCallback activityCallback) {
        super(majinInputMethod, activityCallback);
        this.state = null;
        this.session = null;
        this.host = majinInputMethod;
    }

    @Override
    protected final State createState(String state) {
        // These codes match MajinInputMethod's list; any other code yields null.
        if (state.equals("0x1002")) {
            return new MajinSession(state, this.state, this.session, this.host);
        } else if (state.equals("0x4003")) {
            return new PunctuationKeyboard(state, this.state, this.session, this.host);
        } else {
            return null;
        }
    }

    @Override
    protected final void prepareView() {
    }

    @Override
    protected final void cleanupView() {
    }

    @Override
    protected final void onCreate() {
        this.state = new MajinStyle();
        this.state.init(this);
        this.session = new MajinViewLayout();
        this.session.setup(this, this.state);
    }

    @Override
    protected final void onDestroy() {
        this.session.destroy();
        this.session = null;
        this.state.destroy();
        this.state = null;
    }
}
