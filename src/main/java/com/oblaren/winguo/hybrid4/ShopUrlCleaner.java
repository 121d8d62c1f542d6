package com.oblaren.winguo.hybrid4;

import com.oblaren.winguo.hybrid4.utils.AppNavigator;

/**
 * The account signed out: the "my shop" page is forgotten.
 */
final class ShopUrlCleaner extends Thread {
    final Launcher launcher;

    ShopUrlCleaner(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        // The launcher field and the navigator's copy are both cleared.
        launcher.shopUrl = null;
        AppNavigator.setMyShopUrl(null);
    }
}
