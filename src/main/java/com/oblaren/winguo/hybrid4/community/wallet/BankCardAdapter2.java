/*
 * Binds each entry of the activity's cardList to a recycled row that shows a bank icon, a name, a
 * masked mobile value and a marker that appears only for the default card. Both row buttons send
 * their clicks to the activity. Each button carries its row position as a tag, so the activity can
 * tell which card was clicked.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaren.gfc.GBAccount.api.AccountDetail;
import com.oblaren.winguo.hybrid4.R;

class BankCardAdapter2 extends BaseAdapter {
    final AccountBankCardMessagesActivity activity;

    BankCardAdapter2(AccountBankCardMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.cardList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, rather than the card; code that needs the card must
        // index cardList.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        BankCardViewHolder vh;
        // Views are looked up, given the typeface and wired to the activity only when a row is
        // first inflated; recycled rows reuse the holder stored in the view's tag.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.hybrid4_activity_account_bankcard_item, null);
            vh = new BankCardViewHolder();
            Typeface tp = activity.settings.getTypeface();

            vh.image = (ImageView) view.findViewById(R.id.hybrid4_account_bankcard_item);
            vh.title = (TextView) view.findViewById(R.id.hybrid4_account_bankcard_item_avatar);
            vh.title.setTypeface(tp);
            vh.subtitle = (TextView) view.findViewById(R.id.hybrid4_account_bankcard_item_mobile);
            vh.subtitle.setTypeface(tp);
            vh.detail = (TextView) view.findViewById(R.id.hybrid4_account_bankcard_item_alias);
            vh.detail.setTypeface(tp);

            vh.leftButton = (Button) view.findViewById(R.id.wallet_card_item_delete);
            vh.leftButton.setTypeface(tp);
            vh.leftButton.setOnClickListener(activity);
            vh.rightButton = (Button) view.findViewById(R.id.wallet_card_item_edit);
            vh.rightButton.setTypeface(tp);
            vh.rightButton.setOnClickListener(activity);
            view.setTag(vh);
        } else {
            vh = (BankCardViewHolder) view.getTag();
        }

        AccountDetail card = (AccountDetail) activity.cardList.get(i);

        // The icon is looked up by name, so nickname "abc" gives "hybrid4_account_bank_icon_abc".
        vh.image.setImageDrawable(activity.loadDrawable(new StringBuilder("hybrid4_account_bank_icon_").append(card.nickname).toString()));
        vh.title.setText(card.avatar);
        StringBuilder mobile = new StringBuilder();
        // Twelve asterisks go before the stored mobile value, so only what card.mobile holds
        // appears after them.
        mobile.append("************").append(card.mobile);
        vh.subtitle.setText(mobile);
        // Both branches set visibility because a recycled row may still carry the previous card's
        // state, and INVISIBLE keeps the marker's space so rows stay aligned.
        if (card.isDefault) {
            vh.detail.setVisibility(View.VISIBLE);
        } else {
            vh.detail.setVisibility(View.INVISIBLE);
        }

        // Tags are reset on every bind, because a recycled button would otherwise still report its
        // old position.
        vh.leftButton.setTag(Integer.valueOf(i));
        vh.rightButton.setTag(Integer.valueOf(i));
        return view;
    }
}
