/*
 * IDs for four menu resources, type byte 0x0e. Each is passed to MenuInflater.inflate(id, menu) to
 * fill a Menu with its items.
 */
package com.oblaren.winguo.hybrid;

public final class R$menu {
    public static final int hybrid4_lifeplatform_zxing_capture = 0x7f0e0000;
    public static final int hybrid4_lifeplatform_zxing_encode = 0x7f0e0001;
    public static final int hybrid4_lifeplatform_zxing_history = 0x7f0e0002;
    public static final int hybrid4_lifeplatform_zxing_main = 0x7f0e0003;
}
