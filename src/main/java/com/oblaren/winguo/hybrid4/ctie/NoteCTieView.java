/*
 * Shows a launcher note as ruled text, with its CTieItem kept in the view tag. The constructor
 * loads the item's description, styles the text from LauncherAppState and registers a receiver for
 * note-changed broadcasts; a click opens NoteEditActivity with the note's id and text. onDraw
 * rules lines under visible baselines and trims the line limit to fit, preference flags reapply
 * font or colors, and destroy or trash clears the tag and unregisters the receiver, trash first
 * deleting the database row.
 */
package com.oblaren.winguo.hybrid4.ctie;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.base.PreferenceFlags;
import com.oblaren.launchersupport.base.PreferenceListener;
import com.oblaren.launchersupport.ctie.CTieItem;
import com.oblaren.launchersupport.ctie.Trashable;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.env.LauncherEnv3;

/**
 * 便签view
 */
public final class NoteCTieView extends TextView implements View.OnClickListener, PreferenceListener,
        Trashable {

    private LauncherEnv3 mLauncherEnv = null;

    private Paint paint;
    private Rect bounds = new Rect();
    /**
     * Line limit last given to setMaxLines; starts unbounded so the first overflow found in onDraw
     * applies a limit.
     */
    private int maxLinesShown = Integer.MAX_VALUE;
    private boolean isFirst = true;

    /**
     * 编辑后更新时广播接收器
     */
    private final BroadcastReceiver noteChangeReceiver = new NoteChangeReceiver(this);

    public NoteCTieView(LauncherEnv3 launcherEnv, CTieItem ctieItem) {
        super(launcherEnv.getContext());

        mLauncherEnv = launcherEnv;

        // Set before loadDescription, which reads the item back from the tag.
        setTag(ctieItem);

        setOnClickListener(this);

        loadDescription();

        setTextSize(16);
        setLineSpacing(0, 1.4f);
        // With density 2.0 this gives 30 px on each side.
        int padding = dpToPx(getContext(), 15);
        setPadding(padding, padding, padding, padding);
        applyColors();
        applyTypeface();

        paint = new Paint();
        paint.setColor(0xFFD0D0D0);

        IntentFilter filter = new IntentFilter();
        filter.addAction(NoteEditActivity.ACTION_NOTE_CHANGED);
        // Unregistered only in innerDestroy, so each view must reach onDestroy or onTrash to
        // release it.
        getContext().registerReceiver(noteChangeReceiver, filter);

    }

    private final void innerDestroy() {
        setTag(null);

        mLauncherEnv = null;

        getContext().unregisterReceiver(noteChangeReceiver);
    }

    private final void applyTypeface() {
        setTypeface(LauncherAppState.sTypeface);
    }

    private final void refreshTypeface() {
        applyTypeface();

        invalidate();
    }

    private final void refreshColors() {
        applyColors();

        invalidate();
    }

    public int dpToPx(Context context, float value) {
        final float sRatio = context.getResources().getDisplayMetrics().density;

        // Rounds to nearest: 15 dp at density 1.5 is 22.5, plus 0.5 is 23.0, truncated to 23.
        return (int) (value * sRatio + 0.5f);
    }

    @Override
    public final void onClick(View  v) {
        CTieItem ctieItem = (CTieItem) getTag();

        if (ctieItem != null) {
            Context c = getContext();

            Intent intent = new Intent(c, NoteEditActivity.class);
            intent.putExtra("id", ctieItem.id);
            intent.putExtra("text", ctieItem.description);

            c.startActivity(intent);
        }
    }

    @Override
    public final void onDestroy() {
        innerDestroy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int lineCount = getLineCount();
        final Rect r = bounds;

        int hintLineCount = lineCount;
        for (int i = 0; i < lineCount; i++) {
            int baseline = getLineBounds(i, r);
            // Compares the baseline with the bottom of the content area in view coordinates, since
            // getBottom and getTop are parent-relative.
            if (baseline <= getBottom() - getExtendedPaddingBottom() - getTop()) {
                canvas.drawLine(r.left, baseline + 4, r.right, baseline + 4, paint);
                canvas.drawLine(r.left, baseline + 4 + 1, r.right, baseline + 4 + 1, paint);
            } else {
                hintLineCount = i;
                if (hintLineCount != maxLinesShown) {
                    setMaxLines(hintLineCount);
                    maxLinesShown = hintLineCount;
                }
                break;
            }
        }
        // Text is drawn after the rules so it sits on top of them.
        super.onDraw(canvas);

    }

    @Override
    public void onPreferenceChanged(PreferenceFlags prefFlags) {
        // The two flags are checked independently, so one change can refresh both typeface and
        // colors.
        if (prefFlags.hasFlag6()) {
            refreshTypeface();
        }

        if (prefFlags.hasFlag4()) {
            refreshColors();
        }
    }

    @Override
    public void onPrepareChangePreference(PreferenceFlags prefFlags) {
    }

    @Override
    public final void onTrash() {
        CTieItem ctieItem = (CTieItem) getTag();

        ctieItem.deleteFromDb(getContext());

        innerDestroy();
    }

    public final void loadDescription() {
        CTieItem ctieItem = (CTieItem) getTag();
        if (ctieItem != null) {
            // A null or empty description falls back to the default resource string.
            if (ctieItem.description != null && ctieItem.description.length() > 0) {
                setText(ctieItem.description);
            } else {
                setText(ResourceUtils.getString(getContext(),
                        "hybrid4_note_ctie_default_description"));
            }
        }
    }

    public final void applyColors() {
        setTextColor(LauncherAppState.sIconLabelColor);
        setShadowLayer(1, 1, 1, LauncherAppState.sIconLabelShadowColor);
    }

}
