/*
 * Posted when a task was canceled while doing its work; calls the listener's onEnd with the task's
 * token, and no onResult follows.
 */
package com.oblaren.gfc.resource;

class CancelNotifier implements Runnable {
    final BaseTask task;

    CancelNotifier(BaseTask task) {
        this.task = task;
    }

    public final void run() {
        task.listener.onEnd(task.token);
    }
}
