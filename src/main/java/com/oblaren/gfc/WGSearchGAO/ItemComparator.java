/*
 * Sorts search results for ResultListAdapter.addItems so that results of the same type form one
 * run in the list.
 */
package com.oblaren.gfc.WGSearchGAO;

import com.oblaren.gfc.WGSearchGAO.search.SearchResult;

import java.util.Comparator;

class ItemComparator implements Comparator {

	final ResultListAdapter owner;
	
	ItemComparator(ResultListAdapter resultListAdapter) {
		owner = resultListAdapter;
	}

    /**
     * Orders by type first, then by primary text; items of type 8 keep their order.
     */
    public int compareItems(SearchResult searchresult, SearchResult searchresult1)
    {
        int i = searchresult.getType();
        int j = searchresult1.getType();
        if(i != j)
        {
            // The sign of the difference gives the order, so lower types come first; for example,
            // types 1 and 4 give -3, which puts type 1 first.
            return searchresult.getType() - searchresult1.getType();
        }
        if(searchresult.getType() == 8 && searchresult1.getType() == 8)
        {
            // Collections.sort is stable, so returning 0 here leaves these items in arrival order.
            return 0;
        } else
        {
            // String.compareTo is case-sensitive, so "B" sorts before "a"; a null primary text
            // throws NullPointerException.
            return searchresult.getPrimaryText().compareTo(searchresult1.getPrimaryText());
        }
    }

	@Override
	public int compare(Object o1, Object o2) {
		return compareItems((SearchResult)o1,(SearchResult)o2);
	}

}
