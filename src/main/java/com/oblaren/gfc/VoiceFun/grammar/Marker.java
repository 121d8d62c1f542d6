/*
 * Empty type with no fields or methods, so its instances carry no state.
 */
package com.oblaren.gfc.VoiceFun.grammar;

public class Marker {
}
