/*
 * Searches a remote web-app catalog over HTTP and turns each returned JSON item into a web result
 * with a themed category icon. searchWebApps pages through the catalog with fetchPage. It advances
 * the start index by the number of items each page returns, until the server reports no next page
 * or the index reaches 50. Results are delivered in batches of eight. Icons are cached by resource
 * name for one search, and searchInBackground then clears the cache. The return value is the
 * result count, or -1 on a missing or cancelled request, a missing icon loader, a JSON error or a
 * failed first page.
 */
package com.oblaren.winguo.hybrid4.search;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.WGSearchGAO.search.MatchedText;
import com.oblaren.gfc.WGSearchGAO.search.SearchProvider;
import com.oblaren.gfc.WGSearchGAO.search.SearchRequest;
import com.oblaren.gfc.WGSearchGAO.search.SearchResult;
import com.oblaren.gfc.WGSearchGAO.search.WebResult;
import com.oblaren.gfc.WGSearchGAO.search2.PinyinMatcher;
import com.oblaren.gfc.http.HttpExecutor;
import com.oblaren.launchersupport.utils.ThemeIconDrawer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WebAppSearcher extends SearchProvider {
    private final ThemeIconDrawer iconLoader;
    /**
     * Maps theme resource names to drawables. loadWebAppIcon fills it, and it is emptied after
     * every search.
     */
    private HashMap iconCache = new HashMap();
    private final int iconSize;

    public WebAppSearcher(final ThemeIconDrawer iconLoader) {
        super(8);
        this.iconLoader = iconLoader;
        // Icon size for the by-name fallback loads, read from the screen info singleton when the
        // searcher is built.
        iconSize = com.oblaren.gfc.display.ScreenInfo.peekInstance().getLauncherIconDensity();
    }

    /**
     * Tries four sources in order: the theme drawable for the category, the theme default ending
     * in 0, then the same two names loaded by name at iconSize. A hit is cached under the
     * category's name even when it came from a default, so later items in that category skip the
     * lookups. A total miss is not cached and is retried for each item.
     */
    private final Drawable loadWebAppIcon(final Context context, final String category) {
        final String name = "winguo_theme_webapp_icon_"+category;
        Drawable d = (Drawable)iconCache.get(name);
        if( d==null ) {
            d = iconLoader.getThemeDrawable(name);
            if( d==null ) {  //取得该分类的图标失败
                // 加载默认图标
                d = iconLoader.getThemeDrawable("winguo_theme_webapp_icon_0");
            }
            if( d==null ) { // load fail
                d = ThemeIconDrawer.loadDrawableByName(context, name, iconSize);
            }
            if( d==null ) {
                d = ThemeIconDrawer.loadDrawableByName(context, "winguo_theme_webapp_icon_0", iconSize);
            }
            if( d!=null ) {
                iconCache.put(name, d);
            }
        }
        return d;
    }


    @Override
    protected int searchInBackground(final Context context, final String query) {
        final int found = searchWebApps(context, query);
        // Cleared after each search, so every search resolves its icons afresh.
        iconCache.clear();
        return found;
    }

    public int searchWebApps(final Context context, final String query) {
        // Check request
        SearchRequest req = getRequest();
        if( req == null ) return -1;
        if( req.isCanceled() ) return -1;
        if( iconLoader==null ) return -1;

        int found = 0;
        List<SearchResult> list = null;
        // With pages of seven, startIndex goes 0, 7, ..., 49. Up to eight pages and 56 results are
        // fetched before startIndex reaches 56 and the loop ends.
        for (int startIndex = 0; startIndex < 50;) {
        	/*以 startIndex 作为 query 的参数访问网络；
        	得到返回的jsonString 之后, 从 jsonString 读取 hasNextPage, 判断是否还存在更多的数据；
        	startIndex += 得到的数据个数;
      		如果 startIndex >= 50，不再去访问网络
        	*/
        	String jsonString = fetchPage(context, query, startIndex);
            if (jsonString == null) {
                // 错误！
                if (list != null) deliverResults(list);
            	// A failure after at least one non-empty page still delivers what is pending and
            	// reports the count so far. A failure on the first fetch returns -1.
            	return (startIndex > 0 ? found : -1);
            }
            // Checked after each fetch, so a cancel during a network call returns -1 before the
            // page is parsed, without delivering pending results.
            if (req.isCanceled()) return -1;
            try {
                JSONObject jo_list = new JSONObject(jsonString);
                // The page body is the inner info string returned by fetchPage, which holds the
                // hasnextpage flag and the value array.
                boolean hasNextPage = jo_list.optBoolean("hasnextpage");
                JSONArray ja = jo_list.optJSONArray("value");
                if (ja != null) {
                    final int length = ja.length();
                    startIndex += length;  //下一次的 startIndex值
                    JSONObject jo;
                    for (int i = 0; i < length; i++) {
                        jo = ja.optJSONObject(i);
                        
                        // The appcatid value picks the icon and is also set as the title, while
                        // the icon field is stored as the category.
                        final String category = jo.optString("appcatid");
                        WebResult ar = new WebResult(loadWebAppIcon(context, category));
                        ar.setTitle(category);
                        ar.setCategory(jo.optString("icon"));
                        ar.setContentId(jo.optString("downloadContentId"));
                        final String softName = jo.optString("softname");  //名字
                        ar.setPrimary(new MatchedText(softName, PinyinMatcher.matchExact(softName, query)));

                        SearchResult result = null;
                        if (ar != null) result = ar;
                        if (result != null) {
                            ++found;
                            if (list == null) list = new ArrayList<SearchResult>(8);
                            list.add(result);
                        }
                        // The last item of the last page flushes the partial batch. If a later
                        // page fails or the index limit is reached, pending results are delivered
                        // before returning.
                        if (list != null && (list.size() >= 8 || (i == length-1 && !hasNextPage))) {
                            deliverResults(list);
                            list = null;
                        }
                    }
                }
                // On the last page, the flush condition above has already sent the partial batch
                // when the array had items.
                if( !hasNextPage ) return found;
            } catch (Exception e) {
                // Any parse or processing error returns -1, even after earlier pages delivered
                // results.
                return -1;
            }
        }
        // Reached only when startIndex hits 50 while the server still reports more pages, and the
        // pending partial batch is sent here.
        if (list != null) deliverResults(list);
        return found;
    }

    /**
     * Builds the request URL, fetches the text and unwraps the server envelope. A result of 0
     * yields the info string, while a blank query, an empty response, a non-zero result or
     * unparsable JSON all yield null.
     */
    public String fetchPage(final Context context, String query, int startIndex) {
        if (query == null || query.trim().length() == 0) {
            return null;
        } 
        
        final StringBuffer sb = new StringBuffer(128);
        // The server's base address is a setting (system property), this machine by default.
        sb.append(System.getProperty("com.oblaren.winguo.hybrid4.search.server", "http://127.0.0.1:8281/"));
        sb.append("api.php?channel=hybrid&r=search/api/");
        // URLEncoder.encode without a charset uses the platform default encoding. The page size is
        // fixed at 7, which together with the limit of 50 sets the paging in searchWebApps.
        sb.append("getlist&key=").append(URLEncoder.encode(query));
        sb.append("&startindex=").append(startIndex);
        sb.append("&pagesize=").append(7);
        
        com.oblaren.gfc.http.HttpRequest request = new com.oblaren.gfc.http.HttpRequest(sb.toString(),3000);
        
        String jsonString = HttpExecutor.fetchText(context, request);
        if (jsonString == null || jsonString.trim().length() == 0) return null;
        try {
            JSONObject jo = new JSONObject(jsonString);
            if (jo.optInt("result") == 0) {
                jsonString = jo.optString("info");
            } else {
                jsonString = null;
            }
        } catch (Exception e) {
            jsonString = null;
        }
        return jsonString;
    }
    
}
