/*
 * A mutable key and text pair, tied to the manager that created it.
 */
package com.oblaren.winguo.hybrid4.lifeplatform;

public final class RollingEntry {
	final LifeplatformManager manager;

	public RollingEntry(LifeplatformManager manager) {
		this.manager = manager;
	}

	public String key;
	public String value;
}
