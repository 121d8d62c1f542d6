/*
 * Callbacks for one search request, each delivered through the request's post: onStarted once per
 * request, onTypeDone and onResultCount once per provider thread, and onFinished when the last
 * registered provider reports.
 */
package com.oblaren.gfc.WGSearchGAO.search;

import java.util.List;

public interface SearchListener {

	public abstract void onFinished(int requestId);

	public abstract void onResultCount(int requestId, int type, int count);

	public abstract void onResults(int requestId, int type, List<SearchResult> results);

	public abstract void onStarted(int requestId, String query);

	public abstract void onTypeDone(int requestId, int type);
}
