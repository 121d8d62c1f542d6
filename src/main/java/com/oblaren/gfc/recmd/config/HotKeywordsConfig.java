package com.oblaren.gfc.recmd.config;

import com.oblaren.gfc.recmd.RecmdResponse;

/**
 * A recommendation config of type "hotkeywords".
 */
public class HotKeywordsConfig extends RecmdResponse {
}
