/*
 * Receives speech engine events and turns them into view changes on the owning dialog's
 * dialogView. It passes init, error and result events on to the dialog's outside listener when one
 * is set. It reads the dialog's package-visible fields and the static recognizerParams, and takes
 * dialog.lock while switching to the listening view.
 */
package com.quavador.ui;

import android.text.TextUtils;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.common.AIConstant;
import com.quavador.common.JSONResultParser;
import com.quavador.common.Logger;
import com.quavador.speech.SpeechListener;
import com.quavador.speech.SpeechReadyInfo;

final class AIRecognizerDialog$1 implements SpeechListener
{
  private AIRecognizerDialog dialog;

  private AIRecognizerDialog$1(AIRecognizerDialog paramAIRecognizerDialog)
  {
    this.dialog = paramAIRecognizerDialog;
  }

  /**
   * The byte argument is ignored; it only gives this constructor a signature distinct from the
   * private one.
   */
  AIRecognizerDialog$1(AIRecognizerDialog paramAIRecognizerDialog, byte paramByte)
  {
    this(paramAIRecognizerDialog);
  }

  @Override
  public final void onStart()
  {
  }

  @Override
  public final void onVolumeChanged(float paramFloat)
  {
    this.dialog.dialogView.updateVolume(paramFloat);
  }

  @Override
  public final void onInit(int paramInt)
  {
    // Code 0 means the engine started; any other code shows the start error, and the listener
    // hears the code either way.
    if (paramInt == 0)
      Logger.d(AIRecognizerDialog.logTag, "init ok callback in QuavaDorListenerImpl");
    else
      this.dialog.dialogView.showStartError();
    if (this.dialog.listener != null)
      this.dialog.listener.onInit(paramInt);
  }

  @Override
  public final void onError(AIError paramAIError)
  {
    this.dialog.dialogView.showRecognizeError(paramAIError);
    if (this.dialog.listener != null)
      this.dialog.listener.onError(paramAIError);
  }

  @Override
  public final void onResult(AIResult paramAIResult)
  {
    // Only JSON results are handled; the listener receives every one, partial or final, before the
    // view reacts.
    if (paramAIResult.getResultType() == AIConstant.AIENGINE_MESSAGE_TYPE_JSON)
    {
      if (this.dialog.listener != null)
        this.dialog.listener.onResults(paramAIResult);
      JSONResultParser localJSONResultParser = new JSONResultParser((String)paramAIResult.getResultObject());
      if (paramAIResult.isLast())
      {
        // On the last result, empty recognized text with RT mode 0 is shown as error 70904;
        // otherwise the dialog closes.
        if ((TextUtils.isEmpty(localJSONResultParser.getRec())) && (AIRecognizerDialog.recognizerParams.getRTMode() == 0))
          this.dialog.dialogView.showRecognizeError(new AIError(70904));
        else
          this.dialog.dialogView.finishAndDismiss();
      }
    }
  }

  @Override
  public final void onReady(SpeechReadyInfo paramSpeechReadyInfo)
  {
    synchronized (this.dialog.lock)
    {
      this.dialog.dialogView.showListening();
      return;
    }
  }

  @Override
  public final void onAudioData(byte[] paramArrayOfByte, long paramLong)
  {
  }

  @Override
  public final void onWaiting()
  {
    this.dialog.dialogView.showWaiting();
  }
}
