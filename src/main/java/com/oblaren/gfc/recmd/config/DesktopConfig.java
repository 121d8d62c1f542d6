package com.oblaren.gfc.recmd.config;

import com.oblaren.gfc.recmd.RecmdResponse;

/**
 * A recommendation config of type "desktop".
 */
public class DesktopConfig extends RecmdResponse {
}
