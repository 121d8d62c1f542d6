/*
 * Handles taps on a row's badge and icon: a ContactResult whose id begins with "-" opens at once,
 * every other tap toggles the row's action area, and recognition stops in every case.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.view.View;

import com.oblaren.gfc.WGSearchGAO.search.ContactResult;

class ToggleClickListener2 implements android.view.View.OnClickListener{

	final ResultListAdapter owner;

	ToggleClickListener2(ResultListAdapter resultlistadapter)
	{
	    owner = resultlistadapter;
	}

	@Override
	public void onClick(View view)
	{
	    ViewHolder viewholder = (ViewHolder)view.getTag();
	    boolean flag = true;
	    // The position is checked before get() and the type before the cast, so a stale position
	    // or a result that is not a contact falls through to toggleExpanded.
	    if(owner.isValidPosition(viewholder.position) && (owner.items.get(viewholder.position) instanceof ContactResult) && ((ContactResult)owner.items.get(viewholder.position)).getContactId().startsWith("-"))
	    {
	        flag = false;
	        owner.openItemAt(viewholder.position);
	    }
	    if(flag)
	    {
	        owner.toggleExpanded(viewholder);
	    }
	    owner.panel.stopRecognition();
	}
	
}
