/*
 * Runnable that only requests a JVM garbage collection when it runs.
 */
package com.oblaren.winguo.hybrid4;

class GcTask implements Runnable {

    final LauncherEventHandler owner;

    GcTask(LauncherEventHandler l) {
        owner = l;
    }

    @Override
    public final void run() {
        System.gc();
    }

}
