package com.oblaren.launchersupport.base;

import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Gathers the uris the classification server assigned, grouped by category in the order the
 * categories first came; fillQueue hands each group on as one folder.
 */
final class CategoryAssigner {
	/**
	 * The LinkedHashMap keeps categories in the order first seen.
	 */
	private final LinkedHashMap groups = new LinkedHashMap();

	final void assign(String category, String classId, String uri) {
		LinkedList uris = (LinkedList) groups.get(category);
		if (uris == null) {
			uris = new LinkedList();
			groups.put(category, uris);
		}
		// A uri assigned twice appears twice in its group.
		uris.add(uri);
	}

	final void fillQueue(FolderResult outQueue) {
		for (Iterator itr = groups.entrySet().iterator(); itr.hasNext(); ) {
			Map.Entry entry = (Map.Entry) itr.next();
			// The group's own list is passed, and the groups are kept, so a second call hands them
			// on again.
			outQueue.add((String) entry.getKey(), (LinkedList) entry.getValue());
		}
	}
}
