/*
 * Abstract base for a named recognizer with a fixed integer type and a position that subclasses
 * can read and change, and that reset sets back to zero. Subclasses supply character matching, the
 * start of recognition from an Activity, and the handling of candidate results for a session.
 */
package com.oblaren.gfc.VoiceFun.grammar;

import android.app.Activity;

import com.oblaren.gfc.VoiceFun.callback.ResultListener;

import java.util.ArrayList;

public abstract class VoiceRecognizerBase {

    private Marker marker;
    protected int position;
    private ArrayList pending;
    private ArrayList results;
    protected final String name;
    private final int type;

    public VoiceRecognizerBase(String name, int type) {
        this.marker = new Marker();
        this.pending = new ArrayList();
        this.results = new ArrayList();
        this.position = 0;

        this.name = name;
        this.type = type;
    }

    /**
     * Because this abstract method is package-private, concrete subclasses must live in this
     * package.
     */
    abstract int match(String text, char ch);

    public abstract void startRecognition(Activity activity, Object data, String text, String extra);

    public abstract void handleResults(RecognitionSession session, ArrayList candidates, String text, ResultListener listener);

    public int getType() {
        return this.type;
    }

    public void reset() {
        this.position = 0;
    }
}
