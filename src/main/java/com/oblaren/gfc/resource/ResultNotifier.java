/*
 * Delivers a finished task's result code and its buffer's list to onResult, with an empty error
 * message. The list passed is the buffer's own object, read without taking its lock.
 */
package com.oblaren.gfc.resource;

class ResultNotifier implements Runnable {
    final BaseTask task;
    final int resultCode;

    ResultNotifier(BaseTask task, int resultCode) {
        this.task = task;
        this.resultCode = resultCode;
    }

    public final void run() {
        task.listener.onResult(task.token, resultCode,
                "", task.result.resources);
    }
}
