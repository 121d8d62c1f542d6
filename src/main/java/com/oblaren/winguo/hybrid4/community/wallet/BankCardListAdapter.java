/*
 * Feeds the edit screen's bank account list to a list view, one row per entry in the activity's
 * account list, reusing rows through a holder stored in each view's tag.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaren.gfc.GBAccount.api.Owner;
import com.oblaren.winguo.hybrid4.R;

class BankCardListAdapter extends BaseAdapter{
    final AccountBankCardEditActivity editActivity;

    BankCardListAdapter(AccountBankCardEditActivity editActivity){
        this.editActivity = editActivity;
    }

    @Override
    public int getCount(){
        return editActivity.bankAccounts.size();
    }

    @Override
    public Object getItem(int position){
        // Returns the position itself rather than the entry, so code that needs the item must
        // index the account list directly.
        return position;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        BankCardViewHolder2 viewHolder;

        // A fresh row is inflated and styled once; the fixed grey colour, 15-unit text size and
        // typeface are set only here, and recycled rows keep them.
        if(convertView == null){
            convertView = LayoutInflater.from(editActivity).inflate(R.layout.hybrid4_account_bank_item, null);

            viewHolder = new BankCardViewHolder2(editActivity);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.account_bank_list_item_icon);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.account_bank_list_item_name);
            viewHolder.nameText.setTextColor(0xFF555555);
            viewHolder.nameText.setTextSize(15.0f);
            viewHolder.nameText.setTypeface(editActivity.settingsStore.getTypeface());

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (BankCardViewHolder2) convertView.getTag();
        }

        final Owner owner = (Owner) editActivity.bankAccounts.get(position);

        // A null entry leaves the row's existing text and image unchanged.
        if(owner != null){
            viewHolder.nameText.setText(owner.name);
            // The icon is looked up by a name built from the owner id, e.g. id 12 gives
            // hybrid4_account_bank_icon_12.
            String icon = "hybrid4_account_bank_icon_" + owner.id;
            viewHolder.icon.setImageDrawable(editActivity.loadDrawable(icon));
        }

        return convertView;
    }
}
