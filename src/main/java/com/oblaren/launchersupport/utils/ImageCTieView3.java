/*
 * A container that shows one child for the CTieItem held as its tag. A centered status TextView
 * shows while loading or unavailable, and a full-size ImageView replaces it once a bitmap arrives.
 * Loading starts from onMeasure, because the task needs the measured width, and runs on the
 * TaskExecutor worker. setImg takes the result and owns the CachedBitmap from then on. When the
 * item has an icon path, a receiver listens for media mount changes. innerDestroy unregisters it,
 * trashes the bitmap and sets a flag so that results arriving later are trashed.
 */
package com.oblaren.launchersupport.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaren.gfc.cache.CachedBitmap;
import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.gfc.task.TaskExecutor;
import com.oblaren.gfc.util.storage.ConnectivityUtils;
import com.oblaren.launchersupport.ctie.CTieItem;
import com.oblaren.launchersupport.ctie.Trashable;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.screen.ScreenLayout;

public class ImageCTieView3 extends ViewGroup implements Trashable {
    /**
     * The bitmap currently shown; it is trashed when replaced, reloaded or destroyed.
     */
    private CachedBitmap mImgHolder;
    private boolean mIsDestroyed;
    /**
     * Set by the first onMeasure; loadImg does nothing before then.
     */
    private boolean mIsMeasured;
    private LauncherEnv3 mLauncherEnv;
    private BroadcastReceiver myBroadcastReceiver;
    final TaskExecutor mRBus = TaskExecutor.peekInstance();

    public ImageCTieView3(LauncherEnv3 launcherEnv, CTieItem cTieItem) {
        super(launcherEnv.getContext());
        this.mLauncherEnv = launcherEnv;
        setTag(cTieItem);
        setWillNotDraw(false);
        setBackgroundDrawable(null);
        setAlwaysDrawnWithCacheEnabled(false);
        setWillNotCacheDrawing(false);
        setDrawingCacheEnabled(false);
        setLoadingInfo();
        if (cTieItem.hasIconPath()) {
            this.myBroadcastReceiver = new MediaMountReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.MEDIA_MOUNTED");
            intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
            // The file scheme is needed because media mount broadcasts carry a file data URI; a
            // filter without it would not match them.
            intentFilter.addDataScheme("file");
            getContext().registerReceiver(this.myBroadcastReceiver, intentFilter);
        }
    }

    final void loadImg() {
        // Nothing loads before the first measure or after destroy. An item with an icon path also
        // waits for the SD card, while other items load regardless.
        if (!this.mIsDestroyed && this.mIsMeasured) {
            CTieItem cTieItem = (CTieItem) getTag();
            if (cTieItem != null && (!cTieItem.hasIconPath() || ConnectivityUtils.isSdCardAvailable())) {
                this.mRBus.postToWorker(new IconLoadTask(this, getMeasuredWidth(), cTieItem));
            }
        }
    }

    final void setImg(CachedBitmap cachedBitmap) {
        // A result arriving after destroy is trashed at once so nothing keeps holding it.
        if (this.mIsDestroyed) {
            if (cachedBitmap != null) {
                cachedBitmap.trash();
            }
            return;
        }
        if (this.mImgHolder != null) {
            this.mImgHolder.trash();
        }
        this.mImgHolder = cachedBitmap;
        boolean z = false;
        // An existing ImageView is reused. Any other child is removed, and z records that the
        // child changed type.
        if (getChildCount() > 0) {
            View childAt = getChildAt(0);
            if (childAt instanceof ImageView) {
                ((ImageView) childAt).setImageDrawable(this.mImgHolder.getDrawable());
                invalidate();
                return;
            }
            removeAllViews();
            z = true;
        }
        ImageView imageView = new ImageView(getLauncherEnv().getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(this.mImgHolder.getDrawable());
        addView(imageView);
        // When a child was swapped rather than added for the first time, the parent is marked for
        // layout and the view is redrawn so the new child gets measured and shown.
        if (z) {
            ViewGroup viewGroup = (ViewGroup) getParent();
            if (viewGroup != null) {
                viewGroup.forceLayout();
            }
            invalidate();
        }
    }

    final void setLoadingInfo() {
        if (!this.mIsDestroyed) {
            setTextView("launcher_support_ctie_label_img_loading");
        }
    }

    private final void setTextView(String str) {
        LauncherEnv3 launcherEnv = getLauncherEnv();
        Context context = launcherEnv.getContext();
        // The resource name is resolved at runtime through ResourceUtils.
        String string = ResourceUtils.getString(context, str);
        boolean z = false;
        if (getChildCount() > 0) {
            View childAt = getChildAt(0);
            if (childAt instanceof TextView) {
                ((TextView) childAt).setText(string);
                invalidate();
                return;
            }
            removeAllViews();
            z = true;
        }
        ScreenLayout screenLayoutSpec = launcherEnv.getScreenLayoutSpec();
        TextView textView = new TextView(context);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setDrawingCacheEnabled(false);
        textView.setWillNotCacheDrawing(false);
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Styled like IconView3 labels, with the same colors, shadow, typeface and pixel text
        // size, and centered in the view.
        textView.setTextColor(LauncherAppState.sIconLabelColor);
        textView.setShadowLayer(1.0f, 1.0f, 1.0f, LauncherAppState.sIconLabelShadowColor);
        textView.setTypeface(LauncherAppState.sTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenLayoutSpec.getLabelTextSize());
        textView.setGravity(Gravity.CENTER);
        textView.setText(string);
        addView(textView);
        if (z) {
            ViewGroup viewGroup = (ViewGroup) getParent();
            if (viewGroup != null) {
                viewGroup.forceLayout();
            }
            invalidate();
        }
    }

    final void setUnavailableInfo() {
        if (!this.mIsDestroyed) {
            setTextView("launcher_support_ctie_label_img_unavailable");
        }
    }

    private final void trashImg() {
        if (this.mImgHolder != null) {
            this.mImgHolder.trash();
            this.mImgHolder = null;
        }
    }

    public final LauncherEnv3 getLauncherEnv() {
        return this.mLauncherEnv;
    }

    /**
     * Clearing the field keeps the receiver from being unregistered twice. mIsDestroyed turns
     * later loadImg, setLoadingInfo and setUnavailableInfo calls into no-ops and makes setImg
     * trash its input.
     */
    protected void innerDestroy() {
        if (this.myBroadcastReceiver != null) {
            getContext().unregisterReceiver(this.myBroadcastReceiver);
            this.myBroadcastReceiver = null;
        }
        removeAllViews();
        trashImg();
        setTag(null);
        this.mLauncherEnv = null;
        this.mIsDestroyed = true;
    }

    public void onBindToTile() {
    }

    @Override
    public final void onDestroy() {
        innerDestroy();
    }

    @Override
    protected final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        int childCount = getChildCount();
        for (int i5 = 0; i5 < childCount; i5++) {
            View childAt = getChildAt(i5);
            // Each child sits at the top-left at its measured size. onMeasure made that the full
            // view size, so the child fills the view.
            childAt.layout(0, 0, childAt.getMeasuredWidth(), childAt.getMeasuredHeight());
        }
    }

    @Override
    protected final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int childCount = getChildCount();
        for (int i3 = 0; i3 < childCount; i3++) {
            // Children are forced to exactly this view's size, which is the area that FIT_XY
            // scales the image into.
            getChildAt(i3).measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
        }
        this.mIsMeasured = true;
        // Loading runs only while no bitmap is held, so later measure passes do not reload an
        // image already shown.
        if (this.mImgHolder == null) {
            loadImg();
        }
    }

    /**
     * The tag must still be set when this runs, so the database delete comes before innerDestroy
     * clears it.
     */
    @Override
    public final void onTrash() {
        ((CTieItem) getTag()).deleteFromDb(getContext());
        innerDestroy();
    }

    public void onUnbindFromTile() {
    }

    public final void reloadImg() {
        // If the view is not yet measured, the load waits. mImgHolder stays null, so the next
        // onMeasure starts it.
        trashImg();
        loadImg();
    }
}
