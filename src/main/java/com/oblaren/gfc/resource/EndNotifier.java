/*
 * Posted when a task is canceled after onStart but before its work; calls the listener's onEnd
 * with the task's token.
 */
package com.oblaren.gfc.resource;

class EndNotifier implements Runnable {
    final BaseTask task;

    EndNotifier(BaseTask task) {
        this.task = task;
    }

    public final void run() {
        task.listener.onEnd(task.token);
    }
}
