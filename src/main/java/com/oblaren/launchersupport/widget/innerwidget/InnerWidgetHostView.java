/*
 * Wraps an inner widget's view as the content of a launcher widget host. Whether a background is
 * shown comes from the widget description registered for the item's uri.
 */
package com.oblaren.launchersupport.widget.innerwidget;

import android.view.View;

import com.oblaren.launchersupport.env.LauncherEnv2;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.widget.WidgetHostView;

public class InnerWidgetHostView extends WidgetHostView {

  // ---------------------- public constructors
  public InnerWidgetHostView(LauncherEnv2 env, ItemInfo itemInfo,
      View view) {
    super(env, itemInfo);

    setContentView(view, env.getInnerWidgetManager().getWidgetDesc(itemInfo.uri).showBg);
  }
}
