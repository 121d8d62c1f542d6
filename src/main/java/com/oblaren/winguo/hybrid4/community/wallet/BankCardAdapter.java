/*
 * Grid adapter over the activity's messageList. Each cell inflates a bank-card item once, caches
 * its ImageView in a BankCardImageHolder tag, and shows a drawable named from the entry's owner
 * id. Cells are sized so the rows fill the grid's measured height at three per row.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.oblaren.gfc.GBAccount.api.Owner;
import com.oblaren.winguo.hybrid4.R;

class BankCardAdapter extends BaseAdapter {

    final AccountBankCardNoMessageActivity activity;

    /* Constructor */
    BankCardAdapter(AccountBankCardNoMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.messageList.size();
    }

    @Override
    public Object getItem(int index) {
        // Items are identified by position only; the index is returned, not the list entry.
        return Integer.valueOf(index);
    }

    @Override
    public long getItemId(int position) {
        return Integer.valueOf(position).longValue();
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        View targetView;
        BankCardImageHolder holder;
        if (convertView == null) {
            targetView = LayoutInflater.from(activity).inflate(R.layout.account_bank_card_item, null);
            holder = new BankCardImageHolder(activity);
            holder.icon = (ImageView) targetView.findViewById(R.id.bank_card_item_image);
            targetView.setTag(holder);
        } else {
            targetView = convertView;
            holder = (BankCardImageHolder) targetView.getTag();
        }

        Owner owner = (Owner) activity.messageList.get(index);
        holder.icon.setImageDrawable(activity.loadDrawable("hybrid4_account_bank_" + owner.id));

        // rows = ceil(count / 3), and each cell is gridHeight / rows tall. For example, 7 entries
        // in a 600 px grid give 3 rows of 200 px. Width -1 is MATCH_PARENT. Before the grid is
        // measured its height is 0, so cells start 0 tall.
        int itemHeight = activity.gridView.getMeasuredHeight() / (int) Math.ceil((float) activity.messageList.size() * 1.0f / 3.0f);
        targetView.setLayoutParams(new AbsListView.LayoutParams(-1, itemHeight));
        return targetView;
    }
}
