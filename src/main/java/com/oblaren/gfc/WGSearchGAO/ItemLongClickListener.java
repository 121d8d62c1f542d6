/*
 * Handles long presses on result rows and icons: for a result whose type is not 8 and that the
 * panel's SearchHost already holds, it hides the panel, removes the result from the host and
 * reports the removal to AnalyticsManager.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.view.View;

import com.oblaren.gfc.WGSearchGAO.search.SearchResult;
import com.oblaren.gfc.analytics.AnalyticsManager;

class ItemLongClickListener implements android.view.View.OnLongClickListener{

	
	final ResultListAdapter owner;

    ItemLongClickListener(ResultListAdapter resultlistadapter)
    {
        owner = resultlistadapter;
    }

    @Override
    public boolean onLongClick(View view)
    {
        int i = ((ViewHolder)view.getTag()).position;
        if(owner.isValidPosition(i))
        {
            SearchResult searchresult = (SearchResult)owner.items.get(i);
            if(searchresult.getType() != 8)
            {
                SearchHost searchhost = owner.panel.getCallback();
                if(searchhost.hasItem(searchresult))
                {
                    owner.panel.hide();
                    searchhost.removeItem(searchresult);
                    AnalyticsManager analyticsmanager = AnalyticsManager.getExistingInstance();
                    String s = searchresult.getPrimaryText();
                    // The event carries the panel's class name and a null second entry.
                    String as[] = new String[2];
                    as[0] = owner.panel.getClass().getName();
                    as[1] = null;
                    analyticsmanager.trackEventType(s, 2, as);
                }
            }
        }
        // Returns true on every path, so the long press is consumed and no ordinary click follows
        // it.
        return true;
    }

	
}
