/*
 * IDs for three raw resources, type byte 0x06, read as byte streams through
 * Resources.openRawResource(id).
 */
package com.oblaren.winguo.hybrid;

public final class R$raw {
    public static final int gbime_hw_china_160d1 = 0x7f060000;
    public static final int gbime_hw_china_160d2 = 0x7f060001;
    public static final int hybrid4_lifeplatform_zxing_beep = 0x7f060002;
}
