/*
 * Declares an empty package-private class with no members.
 */
package com.oblaren.gfc.task;

class QueueMarker {
}
