/*
 * A package-private class that declares no fields or methods.
 */
package com.oblaren.launchersupport.screen;

class EmptyMarkerB {
}
