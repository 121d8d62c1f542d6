/*
 * Checks, for each type in TYPES, that every static int field of the hybrid package's R$type class
 * holds the same value as the public field of that name in the hybrid4 package's R$type class. A
 * type with no hybrid4 class, or a field with no counterpart there, is skipped rather than failed.
 */
package com.oblaren.winguo.hybrid4;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;

/** Every resource that the generated R defines under a table's name keeps that table's id. */
public class PinnedResourceIdsTest {
    private static final String[] TYPES = {
        "anim", "array", "attr", "color", "drawable", "layout", "menu", "raw", "string", "style", "xml"
    };

    @Test
    public void pinnedResourcesKeepTheirTableIds() throws Exception {
        for (String type : TYPES) {
            // A missing hybrid class throws here and fails the test, unlike the hybrid4 lookup
            // below.
            Class<?> table = Class.forName("com.oblaren.winguo.hybrid.R$" + type);
            Class<?> generated;
            try {
                generated = Class.forName("com.oblaren.winguo.hybrid4.R$" + type);
            } catch (ClassNotFoundException none) {
                continue;
            }
            for (Field field : table.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) continue;
                Field defined;
                try {
                    defined = generated.getField(field.getName());
                } catch (NoSuchFieldException absent) {
                    continue;
                }
                assertEquals(type + "/" + field.getName(), field.getInt(null), defined.getInt(null));
            }
        }
    }
}
