/*
 * Shows a launcher icon whose pie chart and percentage label track used memory, and frees memory
 * by killing background processes when tapped. A handler polls available memory every ten seconds
 * and refreshes the label while no clean is running. A tap starts a worker thread that records
 * available memory and kills processes. Meanwhile a second handler winds the pie down to its
 * minimum and back up to the new usage, then posts a finish message whose toast compares memory
 * before and after. Memory figures and progress values are all in megabytes.
 */
package com.oblaren.winguo.hybrid4.innerapp;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.oblaren.launchersupport.app.AppIconView2;
import com.oblaren.launchersupport.base.PreferenceFlags;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.theme.ColorManager;
import com.oblaren.launchersupport.theme.DrawableManager;
import com.oblaren.launchersupport.theme.ThemeManager;
import com.oblaren.launchersupport.utils.IconLayout;
import com.oblaren.winguo.hybrid4.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public final class CleaningIconView extends AppIconView2 {
    private static final String TAG = "CleaningIconView";

    /**
     * Message codes: ADD and SUB drive mProgressAnim, and FINISH goes to mRegularlyUpdated, whose
     * periodic poll uses code 0, the same value as ADD.
     */
    private static final int ADD = 0;
    private static final int SUB = 1;
    private static final int FINISH = 2;
    // theme drawables.
    private Drawable mCoverBG;
    private Drawable mCoverDrawable;
    private Drawable mCoverSelectDrawable;
    // face icon
    private Drawable mPreviewIcon;
    // drawing rect
    private Rect mBound = new Rect();
    // pie rect.
    private RectF mRoundOval = new RectF();
    //pie draw position.
    private int mDrawPos = -90;
    // pie paints
    private final Paint mUsedPaint = new Paint();
    private final Paint mFreePaint = new Paint();
    // sync threads
    Object mCleanLock = new Object();
    /**
     * mMsgLock serialises handler messages, doRefresh and the mStart check in startClean;
     * mCleanLock is held by the cleaning thread for its whole run, so the ADD step waits on it
     * until cleaning ends.
     */
    Object mMsgLock = new Object();
    // memory info
    long mStartAvailMemory = 0, mLastAvailMemory = 0;
    /**
     * mStartAvailMemory is written by the cleaning thread and compared with mLastAvailMemory in
     * the finish toast.
     */
    long mUsageMemory = 0, mTotalMemory = 0;
    // progress & speed info
    static int mSpeed = 40;
    /**
     * mSpeed and mMinProgress are both set from total memory in getTotalMemory, and mSpeed is
     * static, so every instance shares the value the last constructed one wrote; mMaxProgress is
     * total megabytes and counts as a full circle in onDraw.
     */
    int mMinProgress = 0, mMaxProgress;
    int mMainCurProgress;

    /**
     * True from doRefresh until the ADD step reaches current usage; while set, the poll leaves the
     * label alone and startClean ignores further taps.
     */
    boolean mStart;

    public CleaningIconView(LauncherEnv3 launcherEnv, ItemInfo info) {
        super(launcherEnv, info);

        Context context = launcherEnv.getContext();
        // setup paints.
        mUsedPaint.setAntiAlias(true);
        mFreePaint.setAntiAlias(true);

        // get meminfor
        mTotalMemory = getTotalMemory(context);
        mLastAvailMemory = getAvailMemory(context);
        // getTotalMemory on the line above must run first, as it also sets mSpeed and
        // mMinProgress; usage is total minus available, e.g. 2048 - 800 = 1248 MB.
        mUsageMemory = (mTotalMemory - mLastAvailMemory);
        mMaxProgress = (int) (mTotalMemory);

        setTag(info);
        // The base icon is cleared and not drawn because onDraw paints the theme background, pie
        // and cover itself.
        setIcon(null);
        setDrawIcon(false);
        loadIcon();

        // Set on click listener
        super.setOnClickListener(myClickListener);
        super.setOnLongClickListener(myLongClickListener);

        // Update to memory usage.
        setMemoryUsage((int) mUsageMemory);
        // Starts the ten-second poll, which reschedules itself on each code 0 message.
        mRegularlyUpdated.sendEmptyMessageDelayed(0, 10000);
    }

    /**
     * Stops polling and drops any queued ADD or SUB step, so two animations never interleave, then
     * starts winding the pie down after 20 ms.
     */
    private void doRefresh() {
        synchronized (mMsgLock) {
            mStart = true;
            // Regularly.
            mRegularlyUpdated.removeMessages(0);
            // Animation.
            mProgressAnim.removeMessages(0);
            mProgressAnim.removeMessages(1);
            mProgressAnim.sendEmptyMessageDelayed(SUB, 20);
        }
    }

    /**
     * Each message re-reads available memory; code 0 refreshes the label unless an animation owns
     * it and queues the next poll, while FINISH only shows the toast, the ADD step having queued
     * the next poll itself.
     */
    Handler mRegularlyUpdated = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (mMsgLock) {
                // last available memory.
                mLastAvailMemory = getAvailMemory(getContext());
                mUsageMemory = (mTotalMemory - mLastAvailMemory);
                switch (msg.what) {
                case FINISH:
                    showFinishToast((int) mStartAvailMemory, (int) mLastAvailMemory);
                    break;
                default:
                    if (!mStart) {
                        // Update memory usage.
                        setMemoryUsage((int) mUsageMemory);
                    }
                    mRegularlyUpdated.sendEmptyMessageDelayed(0, 10000);
                }
            }
        }
    };

    Handler mProgressAnim = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (mMsgLock) {
                if (msg.what == ADD) {
                    // Waits for the cleaning thread to release this lock, so the memory read below
                    // reflects the processes already asked to stop.
                    synchronized (mCleanLock) {
                        int curProgress = mMainCurProgress;
                        // SUB leaves progress exactly at mMinProgress, so only the first ADD step
                        // of a clean re-reads memory.
                        if (curProgress == mMinProgress) {
                            mLastAvailMemory = getAvailMemory(getContext());
                            mUsageMemory = (mTotalMemory - mLastAvailMemory);
                        }
                        curProgress += mSpeed;
                        // Climbs by mSpeed every 25 ms; e.g. from 51 with speed 51 toward 1000 MB
                        // it takes 18 steps before the last one lands exactly on usage.
                        if (curProgress < mUsageMemory) {
                            setMemoryUsage(curProgress);
                            mProgressAnim.sendEmptyMessageDelayed(ADD, 25);
                        } else {
                            // Ends the animation: lands on real usage, clears mStart, replaces any
                            // queued poll or finish with one immediate FINISH, and restarts the
                            // ten-second poll.
                            setMemoryUsage((int) mUsageMemory);
                            mStart = false;
                            mRegularlyUpdated.removeMessages(0);
                            mRegularlyUpdated.removeMessages(FINISH);
                            mRegularlyUpdated.sendEmptyMessage(FINISH);
                            mRegularlyUpdated.sendEmptyMessageDelayed(0, 10000);
                        }
                    }
                } else if (msg.what == SUB) {
                    // Winds down by mSpeed every 25 ms; once the next step would not stay above
                    // mMinProgress, the pie is pinned there and the climb begins.
                    int curProgress = mMainCurProgress;
                    curProgress -= mSpeed;
                    if (curProgress > mMinProgress) {
                        setMemoryUsage(curProgress);
                        mProgressAnim.sendEmptyMessageDelayed(SUB, 25);
                    } else {
                        setMemoryUsage(mMinProgress);
                        mProgressAnim.sendEmptyMessageDelayed(ADD, 25);
                    }
                }
            }
        }
    };

    /**
     * Available memory from ActivityManager, truncated to whole megabytes; e.g. 838860800 bytes
     * gives 800.
     */
    final long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem / (1024 * 1024);
    }

    /**
     * Takes the second whitespace-separated token of the first /proc/meminfo line as kilobytes,
     * converts to bytes, and returns megabytes. As a side effect it sets mSpeed and mMinProgress
     * to bytes divided by 41943040; e.g. 2147483648 bytes gives 51 for both and returns 2048. On
     * an IOException all three stay 0.
     */
    private long getTotalMemory(Context context) {
        long initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            initial_memory = Long.valueOf(localBufferedReader.readLine().split("\\s+")[1]) * 1024;
            localBufferedReader.close();
        } catch (IOException e) {
        }
        mSpeed = mMinProgress = (int) (initial_memory / 41943040f);
        return initial_memory / (1024 * 1024);
    }

    /**
     * Releases the old theme drawables, then fetches the icon, background, both covers and both
     * pie colours by name from the current theme; onDraw skips any drawable that is null.
     */
    private final void loadIcon() {
        trashIcon();
        Context context = getContext();
        // Obtain manager.
        ThemeManager themeManager = LauncherAppState.getInstance().getThemeResManager();
        DrawableManager drawableManager = themeManager.getDrawableManager();
        ColorManager colorManager = themeManager.getColorManager();
        // get drawable icon
        mPreviewIcon = drawableManager.getDrawable(context, "winguo_theme_icon_clean");
        // get drawable background
        mCoverBG = drawableManager.getDrawable(context, "winguo_theme_cleaning_bg");
        mCoverSelectDrawable = drawableManager.getDrawable(context, "winguo_theme_cleaning_cover_select");
        mCoverDrawable = drawableManager.getDrawable(context, "winguo_theme_cleaning_cover");
        // used memory paint
        int color = colorManager.getColor(context, "winguo_theme_color_cleaning_used");
        mUsedPaint.setColor(color);
        // free memory paint
		color = colorManager.getColor(context, "winguo_theme_color_cleaning_free");
        mFreePaint.setColor(color);
    }

    /**
     * Labels progress as a whole percentage of total memory, e.g. 1024 of 2048 gives 50%, and
     * invalidates so onDraw redraws the pie.
     */
    final void setMemoryUsage(int progress) {
        mMainCurProgress = progress;
        setLabel((int) ((float) mMainCurProgress / (mTotalMemory) * 100) + "%");
        invalidate();
    }

    /**
     * Both arguments are available megabytes before and after cleaning; a gain under 1 MB shows
     * the nothing-cleaned message, otherwise the message gets megabytes freed and megabytes now
     * available.
     */
    final void showFinishToast(int start, int last) {
        String txt = null;
        if ((last - start) < 1) {
            txt = getResources().getString(R.string.winguo_str_clean_finish_no_clean);
        } else {
            txt = getResources().getString(R.string.winguo_str_clean_finish, (last - start), last);
        }
        Toast.makeText(getContext(), txt, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only one clean runs at a time, since mStart stays set from doRefresh until the animation
     * ends.
     */
    final void startClean() {
        synchronized (mMsgLock) {
            if (mStart) {
                // already start.
                return;
            }
        }
        // Create thread for cleaning memory.
        new Thread(new Runnable() {
            public void run() {
                synchronized (mCleanLock) {
                    // Get start memory usage.
                    mStartAvailMemory = (int) getAvailMemory(getContext());
                    // clean memory.
                    cleanMemory();
                }
            }
        }).start();
        // Do refresh state.
        doRefresh();
    }

    /**
     * Detaches each drawable's callback before dropping it, so the old drawables keep no reference
     * to this view.
     */
    private final void trashIcon() {
        // mCoverBG
        if (mCoverBG != null) {
            mCoverBG.setCallback(null);
            mCoverBG = null;
        }
        // mCoverDrawable
        if (mCoverDrawable != null) {
            mCoverDrawable.setCallback(null);
            mCoverDrawable = null;
        }
        // mCoverSelectDrawable
        if (mCoverSelectDrawable != null) {
            mCoverSelectDrawable.setCallback(null);
            mCoverSelectDrawable = null;
        }
        // mPreviewIcon
        if (mPreviewIcon != null) {
            mPreviewIcon.setCallback(null);
            mPreviewIcon = null;
        }
    }

    /**
     * Sets mBound to the square icon area and mRoundOval to that square inset by an eighth on each
     * side; e.g. a 96 px icon at (0,0) gives a pie from 12 to 84. Nothing changes while the layout
     * spec is null.
     */
    private void updateIconDrawingRect() {
        IconLayout lyout = getIconSizeSpec();
        if (lyout != null) {
            int wx = lyout.iconSize;
            int lx = lyout.iconLeft;
            int ly = lyout.iconTop;
            int rx = lx + wx;
            int ry = ly + wx;
            mBound.set(lx, ly, rx, ry);
            mRoundOval.set(lx + ((rx - lx) / 8), ly + ((ry - ly) / 8), rx - ((rx - lx) / 8), ry - ((ry - ly) / 8));
        }
    }

    private OnClickListener myClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            startClean();
        }
    };

    private OnLongClickListener myLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long click unhandled.
            return false;
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    /// Overrides

    @Override
    public void innerDestroy() {
        // Release resources.
        mProgressAnim.removeCallbacksAndMessages(null);
        // Every pending animation step was removed above, but only code 0 poll messages are
        // removed here; drawables, tag and listeners go before the base class tears down.
        mRegularlyUpdated.removeMessages(0);
        trashIcon();
        setTag(null);
        setOnClickListener(null);
        setOnLongClickListener(null);
        super.innerDestroy();
    }

    @Override
    public void onAttachedToBinder() {
        super.onAttachedToBinder();
        updateIconDrawingRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skip the pie when overlapping.
        if (!isOverLapping()) {
            // The pie is drawn only when the theme supplied a background.
            if (mCoverBG != null) {
                mCoverBG.setBounds(mBound);
                mCoverBG.draw(canvas);

                // Sweep is progress as a share of 360 degrees, starting at mDrawPos of -90, the
                // top in Android's drawArc; e.g. 1024 of 2048 gives 180. The free arc sweeps the
                // negative remainder, -180 here, and the used arc sweeps clockwise, so together
                // they fill the circle.
                float sweep = (((float) mMainCurProgress) / mMaxProgress) * 360;
                canvas.drawArc(mRoundOval, mDrawPos, sweep - 360f, true, mFreePaint);
                canvas.drawArc(mRoundOval, mDrawPos, sweep, true, mUsedPaint);
            }
            // The select cover shows while the view is pressed or focused, the normal cover
            // otherwise.
            if (isPressed() || isFocused()) {
                if (mCoverSelectDrawable != null) {
                    mCoverSelectDrawable.setBounds(mBound);
                    mCoverSelectDrawable.draw(canvas);
                }
            } else {
                if (mCoverDrawable != null) {
                    mCoverDrawable.setBounds(mBound);
                    mCoverDrawable.draw(canvas);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The icon layout can change on measure, so the drawing rects are recomputed with it.
        updateIconDrawingRect();
    }

    @Override
    public void onPreferenceChanged(PreferenceFlags prefFlags) {
        if (prefFlags.needsUpdate()) {
            updateIconDrawingRect();
        }
        super.onPreferenceChanged(prefFlags);
    }

    @Override
    public void onPrepareChangePreference(PreferenceFlags prefFlags) {
        if (prefFlags.hasFlag1()) {
            // Drops theme drawables ahead of a preference change carrying this flag; updateIcon
            // reloads them.
            trashIcon();
        }
        super.onPrepareChangePreference(prefFlags);
    }

    @Override
    public void updateIcon() {
        loadIcon();
        super.updateIcon();
    }

    @Override
    public Drawable getPrevIconInFolder() {
        // Folder previews use the theme's clean icon, not the pie.
        return mPreviewIcon;
    }

    /////////////////////////////////////////////////////////////////
    public void cleanMemory() {
        // Runs on the cleaning thread. Each running process whose importance value is at least
        // IMPORTANCE_SERVICE has background processes of every package in it killed; each failure
        // is swallowed so the loop goes on. A null process list leaves nothing to do.
        Context context = getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        if (procInfos != null) {
            int N = procInfos.size();
            for (int i = 0; i < N; i++) {
                ActivityManager.RunningAppProcessInfo proc = procInfos.get(i);
                final String[] pkgs = proc.pkgList;
                if (proc.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                    int len = pkgs.length;
                    for (int j = 0; j < len; j++) {
                        try {
                            am.killBackgroundProcesses(pkgs[j]);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }
}
