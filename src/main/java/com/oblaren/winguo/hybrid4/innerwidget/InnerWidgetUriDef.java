/*
 * Only public string constants used as fixed identifiers; compile-time constants are inlined into
 * the code that reads them.
 */
package com.oblaren.winguo.hybrid4.innerwidget;

/*
 * 作为内部Widget的URI常量定义
 */
public final class InnerWidgetUriDef {
    
    public static final String WGWEATHER_42 = "WGWEATHER_42";
    
    public static final String WGWEATHER_41 = "WGWEATHER_41";
    
    public static final String WGWEATHER_22 = "WGWEATHER_22";
    
    /**
     * This value adds a prefix, so unlike the weather keys it differs from its field name.
     */
    public static final String WGSEARCHBAR_41 = "InnerHandwriteRegion.WGSEARCHBAR_41";
    
    public static final String WGSEARCHBAR_22 = "InnerHandwriteRegion.WGSEARCHBAR_22";
    
    public static final String WGLIFEPLATFORM_3IN1 = "InnerHandwriteRegionWGLIFEPLATFORM_3IN1";
    
    public static final String WGLIFEPLATFORM_41 = "WGLIFEPLATFORM_41";
}
