/*
 * Static entry points that each wrap one change to cells, screens, CTieItems or files in a task
 * and post it to the worker of the shared TaskExecutor. Each returns once the task is queued, so
 * ids the task writes into a passed ItemId or ItemInfo appear only after it runs, under that
 * object's monitor.
 */
package com.oblaren.launchersupport.utils;

import android.content.Context;
import com.oblaren.gfc.task.TaskExecutor;
import com.oblaren.launchersupport.ctie.CTieItem;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.screen.ItemId;

public final class LauncherTasks {
    private static final String TAG = LauncherTasks.class.getSimpleName();

    /**
     * CellLinkSaveTask takes (cell, source): item is the cell and containerItem the source whose
     * id is copied into item.container.
     */
    public static final void linkAndSaveCell(final Context context, final ItemInfo item,
            final ItemInfo containerItem) {
        TaskExecutor.peekInstance().postToWorker(
                new CellLinkSaveTask(item, containerItem, context));
    }

    /**
     * The cell's screen field is set to screen.id when the task runs, not at this call.
     */
    public static final void assignScreenAndSaveCell(final Context context, final ItemInfo item,
            final ItemId screen) {
        TaskExecutor.peekInstance().postToWorker(
                new CellScreenSaveTask(item, screen, context));
    }

    /**
     * The task inserts a new screen after source via ScreenManager.insertAfter and writes the
     * returned id into screen.
     */
    public static final void copyScreenId(final Context context, final ItemId screen,
            final ItemId source) {
        TaskExecutor.peekInstance().postToWorker(
                new ScreenIdCopyTask(source, screen, context));
    }

    /**
     * The task resets screen.id to -1 after the removal.
     */
    public static final void removeScreen(final Context context, final ItemId screen) {
        TaskExecutor.peekInstance().postToWorker(
                new ScreenRemoveTask(screen, context));
    }

    /**
     * The task inserts a new screen before source via ScreenManager.insertBefore and writes the
     * returned id into screen.
     */
    public static final void restoreScreenId(final Context context, final ItemId screen,
            final ItemId source) {
        TaskExecutor.peekInstance().postToWorker(
                new ScreenIdRestoreTask(source, screen, context));
    }

    /**
     * Null or empty paths are ignored by the task.
     */
    public static final void deleteFile(final String filepath) {
        TaskExecutor.peekInstance().postToWorker(new DeleteFileTask(filepath));
    }

    /**
     * screen.id receives the id from ScreenManager.createHomeScreen once the task runs.
     */
    public static final void addScreen(final Context context, final ItemId screen) {
        TaskExecutor.peekInstance().postToWorker(new ScreenAddTask(screen, context));
    }

    /**
     * Removes the CTieItem's record, then its icon file when iconPath is non-empty.
     */
    public static final void deleteItemFile(final Context context, final CTieItem item) {
        TaskExecutor.peekInstance().postToWorker(new ItemDeleteTask(context, item));
    }

    public static final void saveItem(final Context context, final CTieItem item) {
        TaskExecutor.peekInstance().postToWorker(new ItemSaveTask(item, context));
    }

    public static final void saveCell(final Context context, final ItemInfo item) {
        TaskExecutor.peekInstance().postToWorker(new CellSaveTask(item, context));
    }

    /**
     * Runs ScreenManager.moveBefore through GridPlaceTask.
     */
    public static final void moveScreenBefore(final Context context, final int srcScreenId,
            final int dstScreenId) {
        TaskExecutor.peekInstance().postToWorker(
                new GridPlaceTask(context, srcScreenId, dstScreenId));
    }

    public static final void removeCell(final Context context, final ItemInfo item) {
        TaskExecutor.peekInstance().postToWorker(new CellRemoveTask(context, item));
    }

    /**
     * Runs ScreenManager.moveAfter through GridMoveTask.
     */
    public static final void moveScreenAfter(final Context context, final int srcScreenId,
            final int dstScreenId) {
        TaskExecutor.peekInstance().postToWorker(
                new GridMoveTask(context, srcScreenId, dstScreenId));
    }

    public static final void setHomeScreen(final Context context, final int screenId) {
        TaskExecutor.peekInstance().postToWorker(
                new SetHomeScreenTask(context, screenId));
    }
}
