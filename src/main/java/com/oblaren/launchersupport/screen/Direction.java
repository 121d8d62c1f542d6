/*
 * Four directions ordering push attempts and free-range searches.
 */
package com.oblaren.launchersupport.screen;

//初始為四個方向
enum Direction {
    left, right, up, down;
}
