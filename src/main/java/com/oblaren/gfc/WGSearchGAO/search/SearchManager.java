/*
 * Runs one keyword search at a time across the registered providers, each tagged with a type bit.
 * startSearch cancels the previous request, rejects empty queries and queries that begin with a
 * listed punctuation mark, and issues a new positive id. It then registers every provider whose
 * type matches the flags, hands each one the shared request and starts its thread. Provider
 * threads report through the request, which queues notifications on the executor for the listener.
 */
package com.oblaren.gfc.WGSearchGAO.search;

import android.content.Context;

import com.oblaren.gfc.task.TaskQueue;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Pattern;

public final class SearchManager {
	/**
	 * Only a query's first character is tested, so "#abc" is rejected with -2 while "a#bc" is
	 * searched.
	 */
	private static final Pattern SPECIAL_CHARS = Pattern
			.compile("[`~!@#$^&*()=|{}':;',\\[\\].<>/?~]");
	/**
	 * 执行任务
	 */
	final TaskQueue executor;
	/**
	 * 搜索监听器
	 */
	SearchListener listener;
	/**
	 * 当前搜索请求
	 */
	private ManagerRequest currentRequest;
	/**
	 * 上下文对象
	 */
	final Context mContext;
	/**
	 * 搜索来源提供列表
	 */
	private final LinkedList providers;
	/**
	 * Id issued last; ids run from 1 up to 2147483646 and then wrap back to 1.
	 */
	private int requestCounter;
	private int defaultFlags;

	public SearchManager(Context context) {
		executor = new TaskQueue();
		providers = new LinkedList();
		requestCounter = 0;
		// 15 sets bits 1, 2, 4 and 8, so searchDefault selects every provider whose type shares
		// any of those bits.
		defaultFlags = 15;
		mContext = context;
	}

	/**
	 * 加入搜索来源提供者
	 * 
	 * @param provider
	 */
	public final void addProvider(SearchProvider provider) {
		providers.add(provider);
	}

	/**
	 * 设置搜索监听器
	 * 
	 * @param listener
	 */
	public final void setListener(SearchListener listener) {
		this.listener = listener;
	}

	/**
	 * 执行搜索，使用默认参数flag
	 * 
	 * @param keyword
	 * @return 返回requestid
	 */
	public final int searchDefault(String keyword) {
		return startSearch(keyword, this.defaultFlags);
	}

	/**
	 * 取消搜索
	 */
	public final void cancel() {
		if (currentRequest != null) {
			currentRequest.cancel();
			currentRequest = null;
		}

		executor.cancel();
	}

	/**
	 * 开始搜索
	 * 
	 * @param query
	 *            搜索关键字
	 * @param flags
	 *            搜索类型标识
	 * @return 返回搜索请求 id
	 */
	public final int startSearch(String query, int flags) {
		// Stays 0 when no providers are registered, for example after trash, and the caller gets
		// that 0 back as the id.
		int requestId = 0;

		// Cancelling first marks the old request as canceled, so its provider threads that are
		// still running stop posting; it also calls cancel on the task queue.
		cancel();

		if ((query != null) && (query.length() > 0)) {
			String sch = "" + query.charAt(0);
			if (SPECIAL_CHARS.matcher(sch).matches()) {
				requestId = -2;
			} else if (!providers.isEmpty()) {

				// Worked case: with the counter at 2147483646 the sum reaches 2147483647, the
				// counter resets and the new id is 1, so ids stay positive and never collide with
				// the -1 and -2 codes.
				if (requestCounter + 1 >= 2147483647) {
					requestCounter = 0;
				}
				requestId = requestCounter + 1;
				requestCounter = requestId;
				currentRequest = new ManagerRequest(this, requestId, query);

				// If no provider matches the flags, this id is still returned, but no thread
				// starts and no callback follows.
				Iterator pIterator = providers.iterator();

				while (pIterator.hasNext()) {
					SearchProvider provider = (SearchProvider) pIterator.next();
					if (Flags.hasFlag(flags, provider.getType())) {
						// Every matching provider registers before any provider thread starts.
						currentRequest.register();
					}
				}

				// Threads start only in this second pass, once the registered count is final; a
				// thread started during counting could finish, see 1 of 1 done and send onFinished
				// too early.
				pIterator = providers.iterator();

				while (pIterator.hasNext()) {
					SearchProvider provider = (SearchProvider) pIterator.next();
					if (Flags.hasFlag(flags, provider.getType())) {
						provider.setRequest(currentRequest);
						provider.start();
					}
				}
			}
		} else {
			requestId = -1;
		}

		return requestId;
	}

	/**
	 * 回收资源
	 */
	public final void trash() {
		this.cancel();
		Iterator pIterator = providers.iterator();

		while (pIterator.hasNext()) {
			SearchProvider provider = (SearchProvider) pIterator.next();
			provider.trash();
		}

		providers.clear();
	}
}
