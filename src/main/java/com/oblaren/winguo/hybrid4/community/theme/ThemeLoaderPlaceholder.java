/*
 * Empty package-private class with no fields or methods.
 */
package com.oblaren.winguo.hybrid4.community.theme;

class ThemeLoaderPlaceholder {
}
