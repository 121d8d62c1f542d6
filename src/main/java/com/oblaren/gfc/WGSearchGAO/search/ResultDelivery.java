package com.oblaren.gfc.WGSearchGAO.search;

import java.util.List;

class ResultDelivery implements Runnable {
	final SearchProvider provider;
	final SearchListener listener;
	final List results;

	ResultDelivery(SearchProvider provider, SearchListener listener,
			List result) {
		this.provider = provider;
		this.listener = listener;
		this.results = result;

	}

	/**
	 * Reads provider.request when it runs, not when it was posted; a trash in between leaves it
	 * null.
	 */
	public final void run() {
		listener.onResults(provider.request.getRequestId(), provider.mType,
				results);
	}
}
