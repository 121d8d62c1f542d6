/*
 * Plain holder of int fields id, left and right.
 */
package com.oblaren.launchersupport.screen;

class IndexedSpan {
    int id;
    int left;
    int right;
}
