/*
 * Posted before a task's work begins; calls the listener's onStart with the task's token.
 */
package com.oblaren.gfc.resource;

class StartNotifier implements Runnable {
    final BaseTask task;

    StartNotifier(BaseTask task) {
        this.task = task;
    }

    public final void run() {
        task.listener.onStart(task.token);
    }
}
