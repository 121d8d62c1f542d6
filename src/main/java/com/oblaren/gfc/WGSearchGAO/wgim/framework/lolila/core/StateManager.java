/*
 * Keeps the named states and a stack of active ones for a FrameworkBase. create builds one state
 * per distinct non-empty name from the provider. bindConnection stores the InputConnection and
 * pushes the provider's start state, and switchTo replaces the whole stack with one state. Each
 * push exits the old top, notifies the provider and shows the new state's view in the owner's
 * container. The last element of the stack is the current state, which ManagerCallback checks
 * before acting.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.core;

import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.state.State;
import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.state.StateCallback;
import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.state.StateProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class StateManager {
    final FrameworkBase owner;
    final StateProvider stateProvider;
    InputConnection inputConnection;

    /**
     * Raw list used as a stack with the top at the end; push is only reached after clearStack, so
     * it holds at most one state.
     */
    private final LinkedList stateStack;
    /**
     * Name to State map, filled by create and emptied by destroy.
     */
    private final Map statesByName;
    private final StateCallback stateCallback;

    public final State currentState() {
	return stateStack.isEmpty() ? null : (State) stateStack.getLast();
    }

    public final InputConnection getInputConnection() {
	return inputConnection;
    }

    public StateManager(FrameworkBase host, StateProvider stateProvider) {
	super();
	owner = host;
	stateCallback = new ManagerCallback(this);
	statesByName = new HashMap();
	stateStack = new LinkedList();
	inputConnection = null;
	this.stateProvider = stateProvider;
    }

    /**
     * Switching to the state already on top still clears and re-pushes it, so its onExit, onPop,
     * onPush and onEnter run again.
     */
    final void switchTo(State newState) {
	if (!$assertionsDisabled && newState == null) {
	    throw new AssertionError();
	} else {
	    clearStack();
	    push(newState);
	    return;
	}
    }

    private final void push(State state) {
	if (!$assertionsDisabled && state == null) {
	    throw new AssertionError();
	}
	State oldState = currentState();
	// Pushing the state already on top fails this check; both callers clear the stack first, which
	// avoids it.
	if (!$assertionsDisabled && state == oldState) {
	    throw new AssertionError();
	}
	if (oldState != null) {
	    oldState.onExit();
	}
	// The state is added before applyState and the hooks, so currentState() already returns it
	// inside onPush and onEnter and its requests are accepted there.
	stateStack.add(state);
	applyState(state);
	state.onPush();
	state.onEnter();
    }

    private void applyState(State state) {
	if (!$assertionsDisabled && state == null) {
	    throw new AssertionError();
	}
	String stateName = state.getName();
	stateProvider.onStateChanged(stateName);

	// Requires createView to have run; with assertions off, a missing container throws
	// NullPointerException on the next line instead.
	if (!$assertionsDisabled && owner.frameworkView == null) {
	    throw new AssertionError();
	}
	owner.frameworkView.setControllerView(state.getView());
    }

    final State findState(String stateName) {
	// Null or empty names return null without a map lookup.
	return stateName != null && stateName.length() > 0 ? (State) statesByName
		.get(stateName) : null;
    }

    // Only the top state is exited; every state on the stack is popped.
    private final void clearStack() {
	boolean noExit = true;
	while (!stateStack.isEmpty()) {
	    State currentState = (State) stateStack.getLast();
	    if (noExit) {
		currentState.onExit();
		noExit = false;
	    }
	    currentState.onPop();
	    stateStack.removeLast();
	}
    }

    public final boolean bindConnection(InputConnection inputconnection) {
	if (!$assertionsDisabled && inputconnection == null) {
	    throw new AssertionError();
	}

	boolean isBinded = false;
	// The mode passed is always 0; the provider alone picks the start state name.
	String stateName = stateProvider.resolveStartState(owner, 0);
	State startState = null;

	if (stateName != null) {
	    startState = findState(stateName);
	    // The connection is stored only when the start state exists; otherwise the old connection
	    // stays and false is returned.
	    if (startState != null) {
		inputConnection = null;
		inputConnection = inputconnection;

		// If the start state is already on top it is left in place, so rebinding only swaps the
		// connection without re-running its hooks.
		if (startState != currentState()) {
		    clearStack();
		    push(startState);
		}

		isBinded = true;
	    }
	}

	return isBinded;
    }

    public final void create() {
	// A null list creates no states. Empty and repeated names are skipped, so the first occurrence
	// wins. If createState returns null, the name stays unregistered and a later repeat of it is
	// tried again.
	List stateNames = stateProvider.getStateNames();
	if (stateNames == null) {
	    return;
	}

	Iterator iterator = stateNames.iterator();
	for (;;) {
	    // A break leaves this inner loop and the outer loop then breaks at once, so the names are
	    // walked a single time.
	    do {
		if (!iterator.hasNext()) {
		    break;
		}

		String name = (String) iterator.next();
		if (name == null || name.length() <= 0
			|| statesByName.containsKey(name)) {
		    continue;
		}

		State state = owner.createState(name);
		if (state != null) {
		    state.attach(owner, stateCallback);
		    statesByName.put(name, state);
		}
	    } while (true);

	    break;
	}
    }

    public final void destroy() {
	// The stack is cleared first, so the top state gets onExit and onPop before every state gets
	// onDestroy.
	clearStack();
	Set keySet = statesByName.keySet();

	Iterator keyItr = keySet.iterator();
	for (;;) {
	    if (!keyItr.hasNext()) {
		break;
	    }

	    Object obj = keyItr.next();
	    State state = (State) statesByName.get(obj);
	    state.onDestroy();
	}

	statesByName.clear();

	// With no connection, later key and text requests return without effect.
	inputConnection = null;
    }

    public final void resume() {
	State state = currentState();
	if (state != null) {
	    state.onResume();
	}
    }

    public final void finishInput() {
	// After this, currentState is null and every StateCallback request is ignored until a state is
	// pushed again.
	clearStack();

	stateProvider.onFinishInput();
    }

    /**
     * Rebuilds the view of every registered state, not only the current one.
     */
    public final void refreshViews() {
	Set keySet = statesByName.keySet();
	Iterator keyItr = keySet.iterator();
	for (;;) {
	    if (!keyItr.hasNext()) {
		break;
	    }

	    Object key = keyItr.next();
	    State state = (State) statesByName.get(key);
	    state.refreshView();
	}
    }

    public final void releaseViews() {
	for (Iterator iterator = statesByName.keySet().iterator(); iterator
		.hasNext();) {
	    State state = (State) statesByName.get(iterator.next());
	    state.releaseView();
	}

    }
    
    public void sendDownUpKeyEvents(int keyEventCode) {
	InputConnection ic = getInputConnection();
	if (ic == null) {
	    return;
	}
	// Both events share this down time; the up event gets a fresh event time, and the flags mark
	// both as soft-keyboard input that keeps touch mode.
	long eventTime = SystemClock.uptimeMillis();
	
	ic.sendKeyEvent(new KeyEvent(eventTime, eventTime,
		KeyEvent.ACTION_DOWN, keyEventCode, 0, 0,
		KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
		KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
	
	ic.sendKeyEvent(new KeyEvent(eventTime, SystemClock.uptimeMillis(),
		KeyEvent.ACTION_UP, keyEventCode, 0, 0,
		KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
		KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));

    }

    /**
     * Taken from FrameworkBase's assertion status, so the checks above throw AssertionError only
     * when assertions are enabled for that class.
     */
    private static final boolean $assertionsDisabled;

    static {
	$assertionsDisabled = !FrameworkBase.class.desiredAssertionStatus();
    }
}
