/*
 * Process-wide singleton that tracks the wallet's open activities on a static stack and holds one
 * reusable Toast plus two shared lists. Activities register with addActivity and leave through
 * removeActivity or the finish methods, which drop them from the stack and call finish().
 * openActivity uses the stack to choose between starting a new activity and finishing every
 * tracked activity of another class. Stack access is serialised on one lock object; the toast and
 * the lists are not.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.oblaren.winguo.hybrid4.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class WalletActivityManager {
    private static WalletActivityManager instance;
    /**
     * Created on the first addActivity. Most methods treat null as an empty stack;
     * finishActivityOfClass relies on its catch instead.
     */
    private static Stack activityStack;
    private Object lock = new Object();

    /**
     * Returned by reference from getBankCards and getPendingItems. clearRecords empties them in
     * place, so callers holding them see the change.
     */
    private final ArrayList bankCards = new ArrayList();
    private final ArrayList pendingItems = new ArrayList();
    /**
     * One Toast is reused for every message; setText changes its text in place.
     */
    private Toast toast;

    private WalletActivityManager() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static WalletActivityManager getInstance() {
        if (instance == null) {
            instance = new WalletActivityManager();
        }
        return instance;
    }

    /**
     * The stack is updated even for a null activity, and only a non-null one is finished. Java
     * monitors are reentrant, so finishActivityOfClass can call this while holding lock.
     */
    public void finishActivity(Activity activity) {
        synchronized (lock) {
            if (activityStack != null) {
                activityStack.remove(activity);
            }
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Null messages are ignored. The view comes from a makeText toast because setText needs that
     * standard view. Exceptions are printed and swallowed.
     */
    public void showToast(Context context, CharSequence message) {
        if (message != null) {
            try {
                if (toast == null) {
                    toast = new Toast(context);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(Toast.makeText(context, "", Toast.LENGTH_SHORT).getView());
                }
                toast.setText(message);
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If an activity of targetClass is tracked, no new one starts; every tracked activity of
     * another class is finished instead. Otherwise startActivity runs with the given context, and
     * failures are printed.
     */
    public void openActivity(Context context, Class targetClass) {
        if (hasActivityOf(targetClass)) {
            finishActivitiesExcept(targetClass);
            return;
        }

        try {
            Intent intent = new Intent(context, targetClass);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes only the first match from the bottom of the stack. It returns right after, so the
     * loop never reads past the size that finishActivity just reduced.
     */
    public void finishActivityOfClass(Class activityClass) {
        synchronized (lock) {
            try {
                int size = activityStack.size();
                for (int i = 0; i < size; ++i) {
                    Activity activity = (Activity) activityStack.get(i);
                    if (activity != null && activity.getClass().equals(activityClass)) {
                        finishActivity(activity);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (lock) {
            if (activityStack != null) {
                activityStack.remove(activity);
            }
        }
    }

    /**
     * The iterator's remove lets the stack shrink during the walk. For example, stack [A, B, A]
     * with A excepted leaves [A, A].
     */
    public void finishActivitiesExcept(Class exceptClass) {
        synchronized (lock) {
            if (activityStack != null) {
                try {
                    Iterator iterator = activityStack.iterator();
                    while (iterator.hasNext()) {
                        Activity activity = (Activity) iterator.next();
                        if (!activity.getClass().equals(exceptClass)) {
                            iterator.remove();
                            activity.finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Null activities are never pushed, so the iterating methods can call getClass() on every
     * entry.
     */
    public void addActivity(Activity activity) {
        if (activity != null) {
            synchronized (lock) {
                if (activityStack == null) {
                    activityStack = new Stack();
                }
                activityStack.push(activity);
            }
        }
    }

    public boolean hasActivityOf(Class activityClass) {
        synchronized (lock) {
            if (activityStack != null) {
                Iterator iterator = activityStack.iterator();
                while (iterator.hasNext()) {
                    Activity activity = (Activity) iterator.next();
                    if (activity != null && activity.getClass().equals(activityClass)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Drops the toast, finishes all tracked activities and empties both lists.
     */
    public void clear() {
        toast = null;
        finishAllActivities();
        clearRecords();
    }

    /**
     * Shows the network_error string through the application context. With finishCurrent, it
     * finishes the first tracked activity of the context's own class, which matches only when the
     * context is that activity.
     */
    public void showErrorAndFinish(Context context, boolean finishCurrent) {
        try {
            showToast(context.getApplicationContext(), R.string.network_error);
            if (finishCurrent) {
                finishActivityOfClass(context.getClass());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 before anything has been added.
     */
    public int getActivityCount() {
        synchronized (lock) {
            return activityStack != null ? activityStack.size() : 0;
        }
    }

    /**
     * Resource-id version of showToast; it has no null check.
     */
    public void showToast(Context context, int resId) {
        try {
            if (toast == null) {
                toast = new Toast(context);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(Toast.makeText(context, "", Toast.LENGTH_SHORT).getView());
            }
            toast.setText(resId);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the stack from bottom to top, finishing each activity.
     */
    public void finishAllActivities() {
        synchronized (lock) {
            if (activityStack != null) {
                try {
                    Iterator iterator = activityStack.iterator();
                    while (iterator.hasNext()) {
                        Activity activity = (Activity) iterator.next();
                        iterator.remove();
                        activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Both lists are emptied in place rather than replaced, so references already handed out
     * remain the live lists.
     */
    public void clearRecords() {
        bankCards.clear();
        pendingItems.clear();
    }

    public ArrayList getBankCards() {
        return bankCards;
    }

    public ArrayList getPendingItems() {
        return pendingItems;
    }
}
