/*
 * Singleton controller joining the recognition engine, the dialog view and the caller's listener.
 * getInstance must come first because it creates the static config and parameter objects that
 * every setter writes into. init then builds the view, stores the listener, fills in keys and
 * context, and creates the engine client once. show starts recognition with the current
 * parameters, and the view's button and dismiss callbacks cancel, stop or restart the engine.
 * destory frees the view and client and clears both statics.
 */
package com.quavador.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.quavador.AIError;
import com.quavador.AISampleRate;
import com.quavador.SdkConfig;
import com.quavador.client.EngineClient;
import com.quavador.common.Logger;
import com.quavador.params.CloudRecognizeParams;

/**
 * Dialog for catching voice to recognize<br>
 * 语音识别浮层，显示mic音量变化并输出识别结果
 */
public class AIRecognizerDialog implements RecognizerDialogView.DialogListener {

	final static String logTag = AIRecognizerDialog.class.getName();

	private EngineClient client;
	/**
	 * Engine callback bound to this instance; it updates dialogView and forwards events to
	 * listener.
	 */
	private AIRecognizerDialog$1 callback = new AIRecognizerDialog$1(this, (byte) 0);

	private static AIRecognizerDialog instance = new AIRecognizerDialog();
	private volatile AIError lastError = null;
	/**
	 * Monitor that the engine callback holds while switching the view to listening.
	 */
	byte[] lock = new byte[1];

	AIRecognizerListener listener;
	private static SdkConfig engineConfig;
	static CloudRecognizeParams recognizerParams;
	RecognizerDialogView dialogView;

	private AIRecognizerDialog() {

	}

	/**
	 * must call it first
	 *
	 * @return the shared dialog instance
	 */
	public static AIRecognizerDialog getInstance() {
		// Each call replaces both objects, so settings made through the setters before a later
		// getInstance call are dropped.
		engineConfig = new SdkConfig(true);
		recognizerParams = new CloudRecognizeParams();
		return instance;
	}


	/**
	 * destroy and free resources
	 */
	public void destory() {
		// Requires a prior init, since dialogView is only created there; afterwards getInstance
		// must run again before any setter, because the setters dereference the cleared statics.
		if (dialogView.isShowing()) {
			dialogView.dismiss();
		}
		dialogView.releaseResources();

		if (client != null) {
			client.destroy();
			client = null;
		}
		engineConfig = null;
		recognizerParams = null;
	}

	public void init(Context context, AIRecognizerListener listener,
					 String appKey, String secKey) {
		dialogView = new RecognizerDialogView(context);
		dialogView.setListener(this);
		this.listener = listener;
		engineConfig.setAppKey(appKey);
		engineConfig.setSecretKey(secKey);
		engineConfig.setContext(context);
		// Only the first init creates a client; later calls swap the view, listener and config
		// values but keep the existing client.
		if (client == null) {
			client = new EngineClient(callback, engineConfig);
		}
	}

	/**
	 * show the Dialog
	 */
	public void show() {

		if (client != null && dialogView != null) {

			// Shows the dialog before starting the engine, since later view updates such as
			// updateVolume and showWaiting only act while it is showing.
			dialogView.showInitializing();

			Logger.d(logTag, "params:" + recognizerParams.toString());
			client.start(recognizerParams);
		} else {
			Logger.w(
					logTag,
					"call in wrong order, Please init AIRecognizerDialog before show it!");
		}
	}

	public String getInfo(int type) {
		return client.getInfo(type);

	}

	public void setVadEnable(boolean enable) {
		// VAD is set on both the engine config and the request's recorder flag.
		engineConfig.setVadActive(enable);
		recognizerParams.setUseRecorder(enable);
	}

	public void setRTMode(int vadMode) {
		recognizerParams.setVadMode(vadMode);
	}

	public void setVolEnable(boolean enable) {
		recognizerParams.setAutoStopRecorder(enable);
	}

	public void setMaxSpeechTimeS(int maxSpeechTime) {
		recognizerParams.setMaxSpeechTime(maxSpeechTime);
	}
	
	public void setNoSpeechTimeOut(int noSpeechTimeout) {
		recognizerParams.setNoSpeechTimeout(noSpeechTimeout);
	}
	
	public void setSampleRate(AISampleRate sampleRate) {
		recognizerParams.setSampleRate(sampleRate);
	}

	public void setNBest(int nBest) {
		recognizerParams.setNbest(nBest);
	}

	public void setUseTxtPost(boolean active) {
		recognizerParams.setTxtPost(active);
	}

	public void setAttachAudioUrl(int value) {
		recognizerParams.setAttachAudioUrl(value);
	}

	public void setCustom(String custom) {
		recognizerParams.setCustom(custom);
	}

	public void setRes(String res) {
		recognizerParams.setResource(res);
	}

	public void setServer(String server) {
		engineConfig.setCloudServer(server);
	}

	public void setUserKey(String customKey) {
		recognizerParams.setUserKey(customKey);
	}

	public void setUserId(String userId) {
		recognizerParams.setAppKey(userId);
	}

	public void setSaveAudioPath(String audioPath) {
		recognizerParams.setAudioPath(audioPath);
	}

	public void setStyle(int styleIndex) {
		dialogView.setStyle(styleIndex);
	}

	@Override
	public void onBackPressed() {
		if (client != null) {
			client.cancel();
		}
		if (listener != null) {
			listener.onCancel();
		}
		// Dismissing triggers the view's onDismiss, which calls onDismiss here, so the listener
		// gets onCancel and then onDismiss.
		dialogView.dismiss();
	}
	
	@Override
	public void onCancelButtonClicked() {
		if (client != null) {
			client.cancel();
		}
		if (listener != null) {
			listener.onCancel();
		}
		dialogView.dismiss();
	}

	@Override
	public void onEndButtonClicked() {
		if (client != null) {
			// Only ends recording; the final result arrives through the callback, which then
			// closes the dialog or shows an error.
			client.stopRecording();
		}
	}

	@Override
	public void onAgainButtonClicked() {
		// Resets the view before restarting the engine with the same parameters.
		dialogView.showReady();
		this.show();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (listener != null) {
			listener.onDismiss();
		}
		dialogView.showReady();
	}

}
