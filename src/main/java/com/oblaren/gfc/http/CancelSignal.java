/*
 * Lets the executor poll whether a running request should stop.
 */
package com.oblaren.gfc.http;

public interface CancelSignal {
	public boolean isCancelled();
}
