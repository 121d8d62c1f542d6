package com.oblaren.winguo.hybrid4;

import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.winguo.hybrid4.utils.AppNavigator;

/**
 * A signed-in account with a shop: its address becomes the "my shop" page and its tile is
 * fetched.
 */
final class ShopUrlLoader extends Thread {
    final Launcher launcher;

    ShopUrlLoader(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        // This reads the address the launcher currently holds, and it is passed to both calls.
        final String url = launcher.shopUrl;
        AppNavigator.setMyShopUrl(url);
        LauncherAppState.getInstance().getRecmdManager().downloadMyShop(url);
    }
}
