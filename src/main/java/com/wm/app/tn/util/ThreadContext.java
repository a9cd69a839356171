/*
 * Keeps per-thread values in a map created on a thread's first access, seeded with archive set to
 * false.
 */
package com.wm.app.tn.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Thread level context 
 */
public final class ThreadContext {
	
	private static final String ARCHIVE = "archive";

	private ThreadContext() {}
	
	private static final ThreadLocal<Map<String, Object>> threadLocal = ThreadLocal.withInitial(() -> {
		Map<String, Object> map = new HashMap<>();
		map.put(ARCHIVE, Boolean.FALSE);
	    return map;
	});
	
	public static boolean isArchive() {
		// The value persists on the thread until it is set again, so a reused thread keeps an
		// earlier flag.
		return (boolean) threadLocal.get().get(ARCHIVE);
	}
	public static void setArchive(boolean archive) {
		threadLocal.get().put(ARCHIVE, archive);
	}
}
