/*
 * Receives panel events: a widget or inner app being picked, editing starting and finishing, the
 * panel showing or hiding, and a drag starting.
 */
package com.oblaren.winguo.hybrid4;

import com.oblaren.launchersupport.app.innerapp.InnerAppInfo;
import com.oblaren.launchersupport.widget.WidgetInfo;

/** Callback for listening for panel events. */
public interface PanelCallback {
  void onWidgetSelected(WidgetInfo wi);
  
  void onAppSelected(InnerAppInfo inai);

  void onEditStarted();

  void onEditFinished();

  void onPanelShown();

  void onPanelHidden();

  void onDragStarted();
}
