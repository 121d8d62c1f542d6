/*
 * Handles taps on a group's label or more/less view: it reads the row position from the ViewHolder
 * tag, flips the expanded flag for that row's type, redraws the list and stops the panel's
 * recognition.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.view.View;

import com.oblaren.gfc.WGSearchGAO.search.SearchResult;

class GroupToggleClickListener implements View.OnClickListener{

	final ResultListAdapter owner;

	GroupToggleClickListener(ResultListAdapter resultlistadapter)
	{
	    owner = resultlistadapter;
	}

	@Override
	public void onClick(View view)
	{
	    int i = ((ViewHolder)view.getTag()).position;
	    // The position stored in the holder can be stale after the list changes, so it is checked
	    // first.
	    if(owner.isValidPosition(i))
	    {
	        SearchResult searchresult = (SearchResult)owner.items.get(i);
	        int j = searchresult.getType();
	        boolean flag = !owner.typeExpanded[j];
	        owner.typeExpanded[j] = flag;
	        owner.notifyDataSetChanged();
	        owner.panel.stopRecognition();
	    }
	}
}
