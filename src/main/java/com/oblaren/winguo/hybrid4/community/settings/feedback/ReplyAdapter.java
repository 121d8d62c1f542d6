/*
 * Adapter that shows conversation replies as chat rows. UserReply and UserTitleReply entries get
 * the user icon, white text and one bubble; any other reply gets the developer icon, black text
 * and the other bubble. Icons and bubble bitmaps are loaded once, in the constructor, and reused
 * for every row. setReplies swaps in a new list and notifies the list view, and
 * ConversationActivity calls it on each refresh.
 */
package com.oblaren.winguo.hybrid4.community.settings.feedback;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaren.gfc.cache.drawable.DrawableHelper;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserReply;
import com.umeng.fb.model.UserTitleReply;

import java.util.List;
import com.oblaren.winguo.hybrid4.R;

public class ReplyAdapter extends BaseAdapter {
  private Context mContext;
  private Drawable userDrawable;
  private Drawable devDrawable;
  private Bitmap userBubble;
  private Bitmap devBubble;
  /**
   * Held by reference as passed to setReplies; null is treated as an empty list.
   */
  List replies;

  public ReplyAdapter(Context context) {
    mContext = context;
    loadDrawables(context);
  }

  /**
   * Both bitmaps are decoded once here, and each row's background is then built from them through
   * DrawableHelper.
   */
  private void loadDrawables(Context context) {
    Resources res = context.getResources();
    userDrawable = res.getDrawable(R.drawable.person);
    devDrawable = res.getDrawable(R.drawable.sever);
    userBubble = BitmapFactory.decodeResource(res, R.drawable.chatbox);
    devBubble = BitmapFactory.decodeResource(res, R.drawable.answerbox);
  }

  @Override
  public int getCount() {
    return replies != null ? replies.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    // A position at or past the end returns null instead of throwing.
    if (replies != null && position < replies.size()) {
      return replies.get(position);
    }

    return null;
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so an id does not stay tied to one reply when the list
    // changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View contentView;
    ReplyViewHolder holder;

    // A fresh row is inflated and its views are cached in a holder tag, so recycled rows skip
    // findViewById.
    if (convertView == null) {
      contentView = LayoutInflater.from(mContext).inflate(R.layout.reply_item, null);

      holder = new ReplyViewHolder();
      holder.userIcon = (ImageView) contentView.findViewById(R.id.reply_user_icon);
      holder.devIcon = (ImageView) contentView.findViewById(R.id.reply_dev_icon);
      holder.contentView = (TextView) contentView.findViewById(R.id.reply_text);
      contentView.setTag(holder);
    } else {
      contentView = convertView;
      holder = (ReplyViewHolder) convertView.getTag();
    }

    // When no reply exists at this position, the row is returned as inflated or recycled, possibly
    // still showing an earlier reply.
    if (replies != null && replies.size() > position) {
      Reply reply = (Reply) replies.get(position);
      if (reply instanceof UserTitleReply || reply instanceof UserReply) {
        // Both icons' visibility is set every time, because a recycled row may still carry the
        // other reply kind's state.
        holder.devIcon.setVisibility(View.GONE);
        holder.userIcon.setVisibility(View.VISIBLE);
        holder.userIcon.setImageDrawable(userDrawable);
        holder.contentView.setTextColor(Color.WHITE);
        holder.contentView.setText(reply.getContent());
        holder.contentView.setBackgroundDrawable(DrawableHelper.fromBitmap(mContext, userBubble));
      } else {
        holder.userIcon.setVisibility(View.GONE);
        holder.devIcon.setVisibility(View.VISIBLE);
        holder.devIcon.setImageDrawable(devDrawable);
        holder.contentView.setTextColor(Color.BLACK);
        holder.contentView.setText(reply.getContent());
        holder.contentView.setBackgroundDrawable(DrawableHelper.fromBitmap(mContext, devBubble));
      }
    }

    return contentView;
  }

  public void setReplies(List replies) {
    this.replies = replies;
    // Makes the list view query getCount and getView again for the new list.
    notifyDataSetChanged();
  }
}
