package com.oblaren.gfc.GBAccount;

import android.os.SystemClock;
import com.oblaren.gfc.GBAccount.api.AccountApi;

/**
 * Runs one account operation on its own thread. Notifiers go to manager.mRBus only when a callback
 * was given, and the outcome is left in manager.mResultCode and manager.message.
 */
abstract class AccountTask2 extends Thread {
	protected abstract int execute();

	protected abstract String describeError(int errorCode);

	/** the manager of this task */
	final AccountManager manager;

	/** the callback */
	final ResultCallback callback;

	/** the flag of cancel */
	private final Object cancelLock = new Object();
	private boolean canceled;

	protected AccountTask2(AccountManager manager, ResultCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	/**
	 * Issue to cancel this task.
	 * <P>
	 * This method won't interrupt the thread. But the actual
	 * <code>execute()</code> should return as soon as possible after calling
	 * this method.
	 */
	public final void cancel() {
		synchronized (cancelLock) {
			canceled = true;
		}
	}

	/**
	 * Check is there any cancel request.
	 */
	protected final boolean isCanceled() {
		synchronized (cancelLock) {
			return canceled;
		}
	}

	@Override
	public final void run() {
		// Marks this task as the manager's pending task. The finally block clears it only if no
		// other task has replaced it since.
		synchronized (manager.taskLock) {
			manager.pendingTask = this;
		}

		SystemClock.uptimeMillis();

		try {
			// notify for reporting of start
			if (isCanceled()) {
				// Returning here skips every notification, including those after the finally
				// block. Only pendingTask is cleared.
				return;
			}
			if (null != callback) {
				manager.mRBus.post(new StartNotifier(this));
			}

			// start to execute task

			if (isCanceled()) {
				if (null != callback) {
					manager.mRBus.post(new CancelNotifier(this));
				}
				return;
			}

			// Any exception or OutOfMemoryError from execute() becomes 503, so a result is still
			// posted.
			manager.mResultCode = execute();
		} catch (Exception e) {
			e.printStackTrace();
			manager.mResultCode = 503;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			manager.mResultCode = 503;
		} finally {
			synchronized (manager.taskLock) {
				if (manager.pendingTask == this) {
					manager.pendingTask = null;
				}
			}
		}

		// notify for reporting of done
		if (isCanceled()) {
			// A cancel that arrives while execute() runs posts FinishNotifier instead of a result.
			// In that case no error message is set.
			if (null != callback) {
				manager.mRBus.post(new FinishNotifier(this));
			}
		} else {
			if (0 != manager.mResultCode) {
				// A message from AccountApi is used first. describeError is asked only when that
				// message is null.
				manager.message = AccountApi.getErrorMessage(manager.mContext,
						manager.mResultCode);
				if (null == manager.message) {
					manager.message = describeError(manager.mResultCode);
				}
			}

			if (null != callback) {
				manager.mRBus.post(new ResultNotifier(this));
			}
		}
	}

}
