/*
 * Passes search callbacks on to ResultListAdapter: a start clears the list, each batch of results
 * is merged and sorted, and the finish step resets which type groups are expanded and redraws.
 * Every callback checks mIsDestroyed first, so events that arrive after destroy() change nothing.
 */
package com.oblaren.gfc.WGSearchGAO;

import com.oblaren.gfc.WGSearchGAO.search.SearchListener;

import java.util.List;
import java.util.Arrays;

class SearchResultListener implements SearchListener {

	final ResultListAdapter owner;
	
	SearchResultListener(ResultListAdapter resultListAdapter) {
		owner = resultListAdapter;
	}

	@Override
	public void onFinished(int id) {
		if (!owner.mIsDestroyed) {
			// Applies the rule from the end of updateGroupState again, using the group count left
			// by the last batch.
			if (owner.groupCount == 1) {
				Arrays.fill(owner.typeExpanded, true);
				owner.typeExpanded[8] = false;
			} else if (owner.groupCount == 2 && owner.hasSpecialItems) {
				Arrays.fill(owner.typeExpanded, false);
				int i = owner.findFirstSpecialType();
				if (i != -1)
					owner.typeExpanded[i] = true;
			} else {
				Arrays.fill(owner.typeExpanded, false);
			}
			owner.notifyDataSetChanged();
		}
	}

	@Override
	public void onResults(int id, int type, List results) {
		if (!owner.mIsDestroyed) {
			owner.addItems(results);
			// The guide check runs after every batch, not only after the first one.
			owner.panel.maybeShowGuide();
		}
	}

	@Override
	public void onStarted(int id, String searchText) {
		if (!owner.mIsDestroyed)
			owner.clearItems();
	}

	@Override
	public void onTypeDone(int id, int searchType) {
		
	}

	@Override
	public void onResultCount(int id, int searchType, int nresults) {
		
	}

}
