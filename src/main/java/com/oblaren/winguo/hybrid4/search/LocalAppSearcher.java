/*
 * Finds launcher app items whose title contains the keyword and reports them as app results.
 * Matching items come from ItemStore through a SQL filter. Each item's uri is resolved through the
 * LocalAppManager, and only available entries with a loadable icon become results. A result's
 * primary text is the highlighted item title and its secondary text is the package version name.
 * Results go out through deliverResults in batches of eight plus a final partial batch, and the
 * method returns the result count or -1.
 */
package com.oblaren.winguo.hybrid4.search;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.oblaren.gfc.WGSearchGAO.search.AppResult;
import com.oblaren.gfc.WGSearchGAO.search.MatchedText;
import com.oblaren.gfc.WGSearchGAO.search.SearchProvider;
import com.oblaren.gfc.WGSearchGAO.search.SearchRequest;
import com.oblaren.gfc.WGSearchGAO.search.SearchResult;
import com.oblaren.gfc.WGSearchGAO.search2.PinyinMatcher;
import com.oblaren.launchersupport.app.localapp.LocalAppEntry2;
import com.oblaren.launchersupport.app.localapp.LocalAppIconHolder;
import com.oblaren.launchersupport.base.LocalAppManager;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.ItemStore;
import com.oblaren.launchersupport.utils.ThemeIconDrawer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class LocalAppSearcher extends SearchProvider {
	private final LocalAppManager mAppMgr;
	private final ThemeIconDrawer iconLoader;
	
	
	public LocalAppSearcher(LocalAppManager appMgr, ThemeIconDrawer iconLoader) {
		super(1);
		mAppMgr = appMgr;
		this.iconLoader = iconLoader;
	}
	
	/**
	 * Looks up the version name of the entry's activity package. A null entry, a missing
	 * resolveInfo, an unknown package or any other exception all give an empty string.
	 */
	private static final String getVersionName(Context c, LocalAppEntry2 entry) {
		try {
			if( entry!=null && entry.resolveInfo!=null ) {
				PackageInfo p = c.getPackageManager().getPackageInfo(entry.resolveInfo.activityInfo.packageName, 0);
				if( p!=null ) {
					return p.versionName;
				}
			}
		}
		catch (PackageManager.NameNotFoundException e) {
			// ignore
		}
		catch (Exception e) {
			// Just in case
		}
		return "";
	}   
	
	
	@Override
	protected int searchInBackground(Context context, String theKeyword) {
		int count = 0;
		
		boolean batchHasResults = false;
        int totalToSearch = 0;
        int totalSearched = 0;
		
        SearchRequest request = getRequest();
		if( request==null ) {
			return -1;
		}
		if( request.isCanceled() ) {
			return -1;
		}
		if( iconLoader==null ) {
			return -1;
		}
		if( mAppMgr==null ) {
			return -1;
		}
		
		
		LinkedList<ItemInfo> itemAppList = new LinkedList<ItemInfo>();
		// Quotes in the keyword are doubled so they stay inside the SQL literal
		final String escapedKeyword = String.valueOf(theKeyword).replace("'", "''");
    	// All matching items are loaded into itemAppList before any result is built, so
    	// totalToSearch is known before the loop starts.
    	ItemStore.loadItems(context, "type=0 AND sub_type=2560 AND title like '%" + escapedKeyword + "%'", itemAppList, null);
    	if( !itemAppList.isEmpty() ) {
	        List<SearchResult> batch = null;
			totalToSearch += itemAppList.size();
			
			for(ItemInfo item : itemAppList) {
				totalSearched ++;
				
				SearchResult result = null;
				String uri = item.uri;
				
				final LocalAppEntry2 appEntry = mAppMgr.getEntry(uri);
				// Items whose entry is unknown to the manager, is unavailable or has no icon still
				// count toward totalSearched, so they can trigger the final flush.
				if (appEntry!=null && appEntry.isAvailable()) {
					// Load icon
					final LocalAppIconHolder iconHolder = LocalAppEntry2.loadIcon(appEntry, iconLoader);
					if( iconHolder!=null ) {
			            AppResult ar = new AppResult(appEntry.uri, appEntry.activityIntent, iconHolder.oriIcon, iconHolder.compoundIcon);
			            final String title = item.title;
			            if(title!=null){
			            	// A null title leaves the primary text unset instead of failing.
			            	ar.setPrimary(new MatchedText(title, PinyinMatcher.matchExact(title, theKeyword)));
			            }
			            final String verName = getVersionName(context, appEntry);
			            ar.setSecondary(new MatchedText(verName));
			            result = ar;
			        }
				}

				// Deliver result
				if (result != null) {
					count ++;
					if (batch == null) {
						batch = new ArrayList<SearchResult>(8);
					}
					batch.add(result);
					batchHasResults = true;
		        }
				
				// Deliver results in batch
				if (batch != null && batch.size() >= 8) {
		        	deliverResults(batch);
		            batch = null;
		            batchHasResults = false;
		        }
				
				// Check if there are more programs to search
				if (totalSearched >= totalToSearch) {
					// If there were any results left in the batch, deliver them now
					if (batchHasResults) {
				    	deliverResults(batch);
				        batchHasResults = false;
				    }
				    break;
				}
			}
    	}
		
		return count;
	}

}
