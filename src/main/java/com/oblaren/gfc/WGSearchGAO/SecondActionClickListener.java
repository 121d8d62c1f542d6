/*
 * Handles the OK button of the contact removal dialog: it deletes the contact URI through
 * ContactActions, then removes the result from the adapter, which redraws the list and asks the
 * panel to hide.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.content.DialogInterface;

import com.oblaren.gfc.WGSearchGAO.search2.ContactActions;
import com.oblaren.gfc.WGSearchGAO.search.ContactResult;
import com.oblaren.gfc.WGSearchGAO.search.SearchResult;

class SecondActionClickListener implements android.content.DialogInterface.OnClickListener{

	
	final SearchResult searchResult;
	final ResultListAdapter owner;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The cast assumes a ContactResult; promptRemove attaches this listener only to type 2
		// results.
		ContactActions.deleteUri(owner.context, ((ContactResult) searchResult).getContactUri());
		owner.removeItem(searchResult);
	}

	SecondActionClickListener(ResultListAdapter resultListAdapter,
			SearchResult searchResult) {
		owner = resultListAdapter;
		this.searchResult = searchResult;
    }

}
