/*
 * Handles the action menu of an expanded contact row. After collapsing the row it loads the
 * contact's phone numbers and their URIs through ContactActions, then the tapped position chooses
 * call, edit, message, share or remove, and the panel is refreshed in every case.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.view.View;
import android.widget.AdapterView;

import com.oblaren.gfc.WGSearchGAO.search.ContactResult;
import com.oblaren.gfc.WGSearchGAO.search.SearchResult;
import com.oblaren.gfc.WGSearchGAO.search2.ContactActions;

import java.util.LinkedList;

// Handles item click within a contact search result.
class ContactClickListener implements AdapterView.OnItemClickListener {
    final ResultListAdapter owner;
    final SearchResult item;
    final ViewHolder row;

    ContactClickListener(ResultListAdapter owner, SearchResult item, ViewHolder row) {
        this.owner = owner;
        this.item = item;
        this.row = row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
        // Non-contact items return here before the row is hidden or the panel refreshed.
        if (item instanceof ContactResult == false)
            return;

        ContactResult result = (ContactResult) item;

        owner.hideView(row.rowLayout, row.position);

        // Filled in parallel by loadPhoneNumbers, whose return value is the count tested below;
        // phones.get(0) is only read when that count is positive.
        LinkedList uris = new LinkedList();
        LinkedList<String> phones = new LinkedList<String>();

        int phoneTotal = ContactActions.loadPhoneNumbers(owner.context,
                                          result.getContactId(),
                                          uris,
                                          phones,
                                          10);
        String phone;

        switch (position) {
        // One number is dialed directly, several open a ResultDialog built from the URI and number
        // lists, and with none the contact editor opens instead. In the one-number and no-number
        // cases the item is then removed from the results.
        case 0:
            // Call.
            if (phoneTotal == 1) {
                phone = phones.get(0);
                
                owner.call(phone);
                owner.removeItem(item);
            } else if (phoneTotal > 1) {
                new ResultDialog(owner.context, uris, phones).show();
            } else {
                owner.editItem(item);
                owner.removeItem(item);
            }
            break;

        case 1:
            // Edit.
            owner.editItem(item);
            break;

        // Message and share both use the first number and do nothing when the contact has none.
        case 2:
            // Message.
            if (phoneTotal > 0) {
            	phone = phones.get(0);
                
                owner.composeSms(phone);
                owner.removeItem(item);
            }
            
            break;

        case 3:
            // Share
            if (phoneTotal > 0) {
                phone = phones.get(0);

                String name = item.getPrimaryText();
                owner.shareViaSms(name, phone);
                owner.removeItem(item);
            }
            break;

        case 4:
            // Remove.
            owner.promptRemove(item);
            break;

        default:
            break;
        }

        owner.panel.refreshResults();
    }
}
