/*
 * Completes engine setup when the recognizer's asynchronous init reports back.
 */
package com.oblaren.gfc.VoiceFun;

import com.oblaren.gfc.VoiceFun.utils.ContactUtils;
import com.iflytek.cloud.InitListener;

class VoiceEngineInitListener implements InitListener
{
   final SpeechVoiceEngine recognizer;
   
   VoiceEngineInitListener (final SpeechVoiceEngine engine) {
      recognizer = engine;
   }
   
   @Override
   public void onInit(final int code) {
      System.out.println("xunfei: onInit");
      // Only code 0 leads to setup: ContactUtils is initialized and parameters are set before
      // onSpeakingChanged(true), which starts listening; any other code reports false.
      if ( code == 0 ) {
         ContactUtils.init(recognizer.mContext);
         recognizer.configureParameters();
         recognizer.listener.onSpeakingChanged(true);
      }
      else {
         recognizer.listener.onSpeakingChanged(false);
      }
   }
}
