// Stand-in for the Qihoo 360 game-ad SDK's QihooAdAgent: it loads and shows no ad.
package com.qihoo.gamead;

import android.content.Context;

public final class QihooAdAgent {
    private QihooAdAgent() {
    }

    public static void init(Context context) {
    }

    public static void loadAd(Context context) {
    }
}
