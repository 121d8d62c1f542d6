package com.oblaren.gfc.VoiceFun.grammar;

/**
 * Listens to the analysis of an utterance by a grammar.
 */
public interface VoiceAnalysisListener extends RecognitionSession {
}
