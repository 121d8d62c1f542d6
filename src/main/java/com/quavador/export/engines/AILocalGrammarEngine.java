/*
 * Compiles an EBNF grammar into a local network file for offline recognition. init copies the
 * grammar resource into the app resource directory, builds an EngineClient with a GrammarCallback,
 * and passes grammarEngine the output path resource dir + "local.net.bin"; update then starts the
 * client with grammarEngine. All of this work runs on one TaskQueue in call order. grammarEngine
 * holds the EBNF content and user id set by the caller, and since it is static and replaced on
 * every getInstance call, those setters must follow the last getInstance. On completion the output
 * path parsed from the JSON result goes to AILocalGrammarListener.onUpdateCompleted.
 */
package com.quavador.export.engines;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.SdkConfig;
import com.quavador.config.GrammarConfig;
import com.quavador.client.EngineClient;
import com.quavador.common.AIConstant;
import com.quavador.common.Logger;
import com.quavador.common.TaskQueue;
import com.quavador.common.Util;
import com.quavador.export.listeners.AILocalGrammarListener;
import com.quavador.params.GrammarEngine;
import com.quavador.speech.SpeechListener;
import com.quavador.speech.SpeechReadyInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供本地语法文件的更新。
 * 
 * 本类是利用语法编译引擎来实现本地语法的更新，并且可以获取到编译生成的语法的放置路径，便于本地识别引擎对此进行更新。
 * 本类的对象是单例的，无论调用几次getInstance，获取到的AILocalGrammarEngine一定是同一个。
 * 可以通过AILocalGrammarListener的几个接口来获取编译的状态和结果。
 * 
 */
public class AILocalGrammarEngine {
	public static final String TAG = AILocalGrammarEngine.class.getName();
	/**
	 * AIASREngine skips copying a net bin with this name, since the compiled file is written
	 * straight into the resource directory.
	 */
	public static final String OUTPUT_NAME = "local.net.bin";
	private static AILocalGrammarEngine INSTANCE = new AILocalGrammarEngine();

	EngineClient client;
	private TaskQueue handler;
	String resFileName;
	/**
	 * Static, rebuilt by getInstance and nulled by destory; setEbnf, setUserId and
	 * getOutPutFilePath need getInstance to have run since the last destory.
	 */
	static SdkConfig grammarOptions;
	static GrammarConfig grammarConfig;
	static GrammarEngine grammarEngine;
	/**
	 * Passed to enablePartner in init; it stays null unless setDBable was called before init's
	 * task runs.
	 */
	String dbAble;

	private AILocalGrammarEngine() {
	}

	/**
	 * 获取AILocalGrammarEngine的一个单例，整个app运行期间调用此方法均是同一个对象。
	 * 
	 * @return 返回AILocalGrammarEngine的对象
	 */
	public static AILocalGrammarEngine getInstance() {
		grammarOptions = new SdkConfig(false);
		grammarConfig = new GrammarConfig();
		grammarEngine = new GrammarEngine();

		return INSTANCE;
	}

	/**
	 * 取消本次语法编译
	 */
	public void cancel() {
		// Dropped if init has not yet created the queue.
		if (handler != null) {
			handler.enqueue(new Runnable() {
				@Override
				public void run() {
					if (client != null) {
						client.cancel();
					}

				}
			});

		}

	}

	/**
	 * 释放AILocalGrammarEngine对象，在AILocalGrammarListener中的几个回调结束之后手动调用此方法。
	 */
	public void destory() {
		if (handler != null) {
			handler.shutdown();
			handler = null;
		}
		if (client != null) {
			client.release();
			client = null;
		}

		// After this, getInstance must be called again before any setter touches grammarEngine.
		grammarOptions = null;
		grammarConfig = null;
		grammarEngine = null;
	}

	/**
	 * 获取编译好的语法文件的路径
	 * 
	 * @return 返回编译好的语法的路径
	 */
	public String getOutPutFilePath() {
		// Reads the path held by grammarEngine, which init passed as resource dir + OUTPUT_NAME.
		String outputPath = grammarEngine.getOutputPath();
		return outputPath;
	}

	/**
	 * 初始化语法编译引擎
	 * 
	 * @param context 上下文内容
	 * @param listener 监听器，可以通过监听器的几个回调获得初始化状态，识别结果等
	 * @param key key
	 */

	public void init(final Context context, final AILocalGrammarListener listener, final String key, String secretKey) {
		if (handler == null) {
			handler = new TaskQueue(new String[] { TAG });
		}
		if (handler != null) {
			handler.enqueue(new Runnable() {
				@Override
				public void run() {
					if (client != null) {
						client.release();
						client = null;
					}
					if (client == null) {
						// resFileName is read when this task runs, so setResFileName must be
						// called before init.
						if (!TextUtils.isEmpty(resFileName)) {
							Util.copyResource(context, resFileName);
						}else
							Logger.d("QuavaDor Error", "ebnfc file name not set!");

						grammarOptions.setContext(context);
						grammarOptions.setAppKey(key);
						grammarOptions.setSecretKey(secretKey);
						grammarOptions.enablePartner(dbAble);
						grammarConfig.setResourcePath(Util.getResourceDir(context) + File.separator + resFileName);
						grammarOptions.setNativeConfig(grammarConfig);
						GrammarCallback callback = new GrammarCallback(listener);
						client = new EngineClient(callback, grammarOptions);
						// The output lands in the same resource directory that AIASREngine builds
						// its net bin path from.
						grammarEngine.compile(Util.getResourceDir(context) + File.separator + OUTPUT_NAME);
					}
				}
			});
		}
	}

	public void setDBable(String dbable) {
		dbAble = dbable;
	}

	/**
	 * 更新语法的内容。此内容要满足ebnf的语法内容规则。
	 * 
	 * @param contents 要更新的内容。此内容要满足ebnf的语法内容
	 */
	public void setEbnf(String contents) {
		grammarEngine.setEbnf(contents);
	}

	public void setResFileName(String resFile) {
		resFileName = resFile;
	}

	/**
	 * 设置用户ID
	 *
	 * @param uid 用户ID
	 *
	 */
	public void setUserId(String uid) {
		grammarEngine.setUserId(uid);
	}

	/**
	 * 更新本地语法的操作。
	 */
	public void update() {
		// Does nothing until init has run; because both share the queue, client.start runs after
		// init's task has built the client.
		if (handler != null) {
			handler.enqueue(new Runnable() {
				@Override
				public void run() {
					if (client != null) {

						client.start(grammarEngine);
					}
				}
			});

		}
	}

	final class GrammarCallback implements SpeechListener {
		private AILocalGrammarListener listener;

		public GrammarCallback(AILocalGrammarListener listener) {
			this.listener = listener;

		}

		@Override
		public final void onInit(int status) {
			if (listener != null)
				listener.onInit(status);

		}

		/**
		 * Grammar compilation has no audio, so the speech callbacks here are left empty.
		 */
		@Override
		public final void onAudioData(byte[] data, long count) {

		}

		@Override
		public final void onReadyForSpeech(SpeechReadyInfo info) {

		}

		@Override
		public final void onBeginningOfSpeech() {

		}

		@Override
		public final void onEndOfSpeech() {

		}

		@Override
		public final void onError(AIError error) {
			if (listener != null)
				listener.onError(error);

		}

		@Override
		public final void onResults(AIResult Results) {
			// Only JSON results are parsed; for {"result":{"outputPath":"p"}} the listener
			// receives "p", a missing outputPath gives an empty string from optString, and a
			// JSONException such as a missing "result" key is only printed.
			if (Results != null && Results.getResultType() == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
				try {
					JSONObject result = new JSONObject(Results.getResultObject().toString());
					JSONObject msgObject = result.getJSONObject("result");
					if (msgObject != null) {
						String outputPath = msgObject.optString("outputPath");
						if (listener != null)
							listener.onUpdateCompleted(outputPath);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

		@Override
		public final void onRmsChanged(float rmsdB) {

		}
	}
}
