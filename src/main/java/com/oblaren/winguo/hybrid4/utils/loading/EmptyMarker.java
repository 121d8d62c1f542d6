/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.oblaren.winguo.hybrid4.utils.loading;

class EmptyMarker {
}
