/*
 * Handles the OK button of a removal dialog: it deletes the result's media URI through
 * PackageActions, then removes the result from the owning adapter, which redraws the list and asks
 * the panel to hide.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.content.DialogInterface;

import com.oblaren.gfc.WGSearchGAO.search2.PackageActions;
import com.oblaren.gfc.WGSearchGAO.search.MediaResult;
import com.oblaren.gfc.WGSearchGAO.search.SearchResult;

class FirstActionClickListener implements android.content.DialogInterface.OnClickListener{

	final SearchResult searchResult;
	final ResultListAdapter owner;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The cast assumes a MediaResult; promptRemove attaches this listener only to type 4
		// results.
		PackageActions.deleteUri(owner.context, ((MediaResult) searchResult).getMediaUri());
		owner.removeItem(searchResult);
	}

	FirstActionClickListener(ResultListAdapter resultListAdapter, SearchResult searchResult) {
		owner = resultListAdapter;
		this.searchResult = searchResult;
	}
	

}
