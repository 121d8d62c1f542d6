/*
 * Caches a reply row's two icons and its text view; ReplyAdapter stores it as the row's tag.
 */
package com.oblaren.winguo.hybrid4.community.settings.feedback;

import android.widget.ImageView;
import android.widget.TextView;

class ReplyViewHolder {
  ImageView userIcon;
  ImageView devIcon;
  TextView contentView;
}
