/*
 * Package-private class with no fields or methods, so instances carry no state.
 */
package com.oblaren.launchersupport.base;

class EmptyHolder {
}
