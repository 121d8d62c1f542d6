/*
 * Two-button confirmation dialog whose title and message come from string resources. Callers
 * attach their own click listeners to the confirm and cancel buttons. Nothing here dismisses the
 * dialog, so each listener has to do that itself. Touching outside the dialog does not close it.
 */
package com.oblaren.winguo.hybrid4.community.settings.feedback;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;
import com.oblaren.winguo.hybrid4.R;

public class FeedbackDialog extends Dialog {
  private TextView titleView;
  private TextView messageView;
  private TextView confirmButton;
  private TextView cancelButton;

  public FeedbackDialog(Context context) {
    super(context, R.style.wg_e_popup_dialog);
    // Android requires window features to be requested before setContentView, so this order must
    // stay.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setCanceledOnTouchOutside(false);
    setContentView(R.layout.feedback_dialog);
    confirmButton = (TextView) findViewById(R.id.msg_button2);
    cancelButton = (TextView) findViewById(R.id.msg_button1);
    titleView = (TextView) findViewById(R.id.msg_title);
    messageView = (TextView) findViewById(R.id.msg_text);
  }

  public void setTitleAndMessage(int titleId, int messageId) {
    titleView.setText(titleId);
    messageView.setText(messageId);
  }

  public void setConfirmListener(android.view.View.OnClickListener l) {
    confirmButton.setOnClickListener(l);
  }

  public void setCancelListener(android.view.View.OnClickListener l) {
    cancelButton.setOnClickListener(l);
  }
}
