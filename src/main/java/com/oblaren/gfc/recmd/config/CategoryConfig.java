package com.oblaren.gfc.recmd.config;

import com.oblaren.gfc.recmd.RecmdResponse;

/**
 * A recommendation config of type "category".
 */
public class CategoryConfig extends RecmdResponse {
}
