/*
 * Runnable that chooses the screen for one full batch. When the batcher has no screen yet, it
 * starts from the host's last screen, then swaps in whatever launcher.placeScreen returns.
 */
package com.oblaren.launchersupport.base;

import com.oblaren.launchersupport.screen.Screen3;

class BatchLoader implements Runnable {
	final ItemBatcher batcher;
	final ItemHolder result;

	BatchLoader(ItemBatcher batcher, ItemHolder holder) {
		this.batcher = batcher;
		this.result = holder;
	}

	public final void run() {
		if (batcher.screen == null) {
			batcher.screen = batcher.owner.launcher.host.getLastScreen();
		}

		if (batcher.screen != null) {
			Screen3 s = batcher.owner.launcher.placeScreen(batcher.screen, 1);

			// If placeScreen returns null, both batcher.screen and the holder keep their previous
			// values.
			if (s != null) {
				batcher.screen = s;
				result.item = s;
			}
		}
	}
}
