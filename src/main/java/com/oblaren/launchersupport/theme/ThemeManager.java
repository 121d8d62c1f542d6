/*
 * Keeps the drawable, color and string managers on one theme, either a named package or the
 * built-in default, and tells registered listeners when the theme is set or switched. setTheme
 * handles first setup and repeat calls, while applyTheme switches themes and clears the caches.
 */
package com.oblaren.launchersupport.theme;

import java.util.LinkedList;
import java.util.ListIterator;

public final class ThemeManager {

	private final DrawableManager drawableManager;
	private final ColorManager colorManager;
	private final StringManager stringManager;

	private String themeName;
	private boolean isDefaultTheme;

	/**
	 * A raw list of ThemeListener. Every access to it holds mLock, but the theme fields are
	 * changed outside the lock.
	 */
	private final LinkedList listeners;

	private final Object mLock = new Object();
	
	/**
	 * False until the first setTheme call; applyTheme never sets it.
	 */
	private boolean initialized = false;

	public ThemeManager() {
		drawableManager = new DrawableManager(true);
		colorManager = new ColorManager();
		stringManager = new StringManager();
		listeners = new LinkedList();
	}

	public final void addListener(ThemeListener listener) {
		synchronized (mLock) {
			listeners.add(listener);
		}
	}

	public final void removeListener(ThemeListener listener) {
		synchronized (mLock) {
			listeners.remove(listener);
		}
	}
	
	public final void setTheme(String newThemeName) {
		if (initialized) {
			// Names are compared exactly, so null and "default" count as different even though
			// both select the default theme. For example, setTheme(null) followed by
			// setTheme("default") goes through applyTheme.
			boolean samee = (themeName == null && newThemeName == null)
					|| (themeName != null && newThemeName != null && themeName
							.equals(newThemeName));
			if (!samee) {
				applyTheme(newThemeName);
				// Returning here means a theme switch fires only onThemeReset, never onThemeSet.
				return;
			}
		} else {
			// First setup
			if ((newThemeName != null) && !newThemeName.equals("default")) {
				// Init Icons
				drawableManager.usePackage(newThemeName);
				// Init Colors
				colorManager.usePackage(newThemeName);
				// Init Strings
				stringManager.usePackage(newThemeName);

				isDefaultTheme = false;
			} else {
				drawableManager.useDefault();
				colorManager.useDefault();
				stringManager.useDefault();

				isDefaultTheme = true;
			}
			// First setup uses the use* methods rather than switchPackage, so no caches are
			// cleared at this point.
			themeName = newThemeName;
			initialized = true;
		}
		
		// Callbacks run while mLock is held. A listener must not add or remove listeners inside
		// its callback, because the list would change under the iterator.
		synchronized (mLock) {
			final ListIterator it = listeners.listIterator(0);
			while (it.hasNext()) {
				ThemeListener listener = (ThemeListener) it.next();
				listener.onThemeSet(this);
			}
		}
		
	}
	public final void applyTheme(String newThemeName) {
		if ((newThemeName != null) && !newThemeName.equals("default")) {
			// Icons
			drawableManager.switchPackage(newThemeName);
			// Colors
			colorManager.switchPackage(newThemeName);
			// Strings
			stringManager.switchPackage(newThemeName);

			isDefaultTheme = false;
		} else {
			drawableManager.resetToDefault();
			colorManager.resetToDefault();
			stringManager.resetToDefault();

			isDefaultTheme = true;
		}
		themeName = newThemeName;

		synchronized (mLock) {
			final ListIterator iterator = listeners.listIterator(0);
			while (iterator.hasNext()) {
				((ThemeListener) iterator.next()).onThemeReset(this);
			}
		}
	}

	public final ColorManager getColorManager() {
		return colorManager;
	}
	
	public final StringManager getStringManager() {
		return stringManager;
	}

	public final boolean isDefaultTheme() {
		return isDefaultTheme;
	}

	public final DrawableManager getDrawableManager() {
		return drawableManager;
	}

	public final void trash() {
		synchronized (mLock) {
			listeners.clear();
		}
		drawableManager.trash();
		colorManager.trash();
		stringManager.trash();
	}
}
