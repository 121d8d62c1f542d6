/*
 * Process-wide error code and message written by requests and tasks and read when a task reports
 * its result.
 */
package com.oblaren.gfc.resource;

public final class LastError {
    public static int errorCode = 0;
    public static String errorMessage = "";
}
