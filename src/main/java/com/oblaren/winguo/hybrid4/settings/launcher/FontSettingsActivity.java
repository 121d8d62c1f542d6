/*
 * Settings screen for launcher text: font size, text and background colors, a lock that disables
 * the color controls, and the font, picked from a scan of available fonts. Each control writes its
 * value to SettingsStore at once and keeps a bit in the shared LauncherFlags.changedFlags in step
 * with whether the value differs from the baseline captured in initUI. exit rebuilds the same
 * comparisons into a result code for the caller. Font scanning runs in FontManager and reports to
 * a listener that holds this activity. A progress dialog and a result dialog are created on demand
 * through onCreateDialog and removed when closed, so the next open builds them again.
 */
package com.oblaren.winguo.hybrid4.settings.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.accessibility.MessageHub;
import com.oblaren.winguo.hybrid4.settings.LauncherFlags;
import com.oblaren.winguo.hybrid4.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.settings.colorSelete.ColorSettingsActivity;
import com.oblaren.winguo.hybrid4.settings.font.FontManager;
import com.oblaren.winguo.hybrid4.settings.font.FontScanListener;
import com.oblaren.winguo.hybrid4.settings.font.FontType;
import com.oblaren.winguo.hybrid4.settings.font.ScanResultAdapter;

import java.util.List;

public class FontSettingsActivity extends Activity implements OnClickListener,
        OnSeekBarChangeListener {
    /**
     * Only bits are added to this value, and it is passed to setResult when exit runs.
     */
    private int resultFlags = 0;
    /**
     * -1 means the stored font type has not been read yet; updateFontName sets it.
     */
    private int fontType = -1;
    /**
     * Captured on the first updateFontName call and not changed afterwards, so it stays the
     * baseline for font-type changes.
     */
    private int originalFontType = -1;

    private TextView textColorPicker;
    private TextView textColorReset;
    private TextView bgColorPicker;
    private TextView bgColorReset;
    private ImageView textColorPreview;
    private ImageView bgColorPreview;
    private ImageView toggleImage;
    private TextView fontNameLabel;
    private SeekBar sizeSeekBar;

    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;

    /**
     * Set by the first updateFontName call for type 5 or 6; type 6 records no path.
     */
    private String originalFontName;
    private String originalFontPath;

    private String currentFontName;
    private String currentFontPath;

    /**
     * Each initial* field is the value read in initUI, and each plain field is the value now.
     * Change checks compare the pair.
     */
    private int initialSizeLevel;
    private int sizeLevel;
    private float initialSize;
    private float size;
    private int initialTextColor;
    private int textColor;
    private int initialBgColor;
    private int bgColor;
    private boolean initialFontLocked;
    private boolean fontLocked;

    /**
     * Package-visible and assigned in onCreate before initUI, which reads every baseline from it.
     */
    SettingsStore settings;

    /**
     * The color is handed over in extras ("type" 0 for text, 1 for background) and no result is
     * requested, so a chosen color reaches this screen only when onResume re-reads the settings.
     */
    private void openColorPicker(int type, int color) {
        Intent intent = new Intent();
        intent.setClass(this, ColorSettingsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("color", color);
        startActivity(intent);
    }

    private void updateToggleImage(boolean checked) {
        if (checked) {
            toggleImage.setImageDrawable(checkedDrawable);
        } else {
            toggleImage.setImageDrawable(uncheckedDrawable);
        }
    }

    /**
     * Must run before any scan dialog is built, because onCreateDialog uses both highlight values
     * to place the colored span.
     */
    private void loadDrawables() {
        checkedDrawable = getResources().getDrawable(2130837923);
        uncheckedDrawable = getResources().getDrawable(2130837917);

        highlightStart = getResources().getInteger(R.integer.feedback_highlight_start);
        highlightEndOffset = getResources().getInteger(R.integer.feedback_highlight_end_offset);
    }

    /**
     * Works out the result from the current and initial values and does not read LauncherFlags.
     * For example, changed size and text color only give 0x01000010 | 0x01000020 = 0x01000030.
     */
    private void exit() {
        boolean fontChanged = true;
        if (sizeLevel != initialSizeLevel || size != initialSize) {
            resultFlags |= 0x01000010;
        }

        if (textColor != initialTextColor) {
            resultFlags |= 0x01000020;
        }

        if (bgColor != initialBgColor) {
            resultFlags |= 0x01000040;
        }

        if (fontLocked != initialFontLocked) {
            resultFlags |= 0x01001000;
        }

        // With fontType still -1, no font bit is added.
        if (fontType != -1) {
            // fontType changed?
            fontChanged = (fontType != originalFontType);
            if (!fontChanged) {
                // Same font type: compare the selected font itself
                if (fontType == 5) {
                    fontChanged = !originalFontName.equals(currentFontName)
                            || !originalFontPath.equals(currentFontPath);
                } else if (fontType == 6) {
                    fontChanged = !originalFontName.equals(currentFontName);
                }
            }

            // The font bit here is 0x00002000 alone, while updateFontName marks LauncherFlags with
            // 0x01002000.
            if (fontChanged) {
                resultFlags |= 0x00002000;
            }
        }

        // The result is set and the activity finishes in the same step, so the result is always in
        // place when the screen closes this way.
        setResult(resultFlags);
        finish();
    }

    private void initUI() {
        sizeSeekBar = (SeekBar) findViewById(R.id.font_settings_seekbar_content);
        sizeSeekBar.setOnSeekBarChangeListener(this);
        // A range of 0 to 30 with three snap points, 0, 15 and 30, applied in onStopTrackingTouch.
        sizeSeekBar.setMax(30);
        textColorPicker = (TextView) findViewById(R.id.font_settings_text_color_picker);
        textColorReset = (TextView) findViewById(R.id.font_settings_text_color_reset);
        bgColorPicker = (TextView) findViewById(R.id.font_settings_background_color_picker);
        bgColorReset = (TextView) findViewById(R.id.font_settings_background_color_reset);

        textColorPreview = (ImageView) findViewById(R.id.font_settings_text_color_preview);
        bgColorPreview = (ImageView) findViewById(R.id.font_settings_background_color_preview);
        toggleImage = (ImageView) findViewById(2131362110);

        findViewById(R.id.font_settings_font_select).setOnClickListener(this);
        findViewById(R.id.font_settings_font_scan).setOnClickListener(this);
        fontNameLabel = (TextView) findViewById(R.id.font_settings_font_name);
        // Needs settings and fontManager, both assigned in onCreate before initUI runs; this first
        // call also records the original font baseline.
        updateFontName();

        textColorPicker.setOnClickListener(this);
        textColorReset.setOnClickListener(this);
        bgColorPicker.setOnClickListener(this);
        bgColorReset.setOnClickListener(this);

        findViewById(R.id.font_settings_locked_toggle_image).setOnClickListener(this);

        findViewById(R.id.font_settings_back).setOnClickListener(this);

        initialFontLocked = settings.isFontLocked();
        fontLocked = initialFontLocked;
        initialSize = settings.getFontSize();
        size = initialSize;
        initialSizeLevel = settings.getFontSizeLevel();
        sizeLevel = initialSizeLevel;
        // Maps each stored level to a thumb position: -1 to 0, -3 to 15, -2 to 30, and -4 uses the
        // stored size cast to int. Any other level leaves the thumb where the layout put it.
        switch (sizeLevel) {
            case -1:
                sizeSeekBar.setProgress(0);
                break;

            case -3:
                sizeSeekBar.setProgress(15);
                break;

            case -2:
                sizeSeekBar.setProgress(30);
                break;

            case -4:
                sizeSeekBar.setProgress((int) size);
                break;
        }

        initialTextColor = settings.getTextColor();
        textColor = initialTextColor;
        initialBgColor = settings.getBackgroundColor();
        bgColor = initialBgColor;

        // The preview updates enable the color pickers, so the lock check below must come after
        // them to disable the controls again.
        updateToggleImage(initialFontLocked);
        updateTextColorPreview();
        updateBgColorPreview();

        if (fontLocked) {
            textColorPicker.setEnabled(false);
            textColorReset.setEnabled(false);
            bgColorPicker.setEnabled(false);
            bgColorReset.setEnabled(false);
        } else {
            textColorPicker.setEnabled(true);
            textColorReset.setEnabled(true);
            bgColorPicker.setEnabled(true);
            bgColorReset.setEnabled(true);
        }
    }

    /**
     * Reads the stored font type, shows a label for it and sets the LauncherFlags font bit when
     * the font differs from the baseline. It only sets that bit and never clears it, so switching
     * back to the original font leaves the mark in place.
     */
    final void updateFontName() {
        String name = null;
        fontType = settings.getFontType();

        boolean hasChanged = true;

        // Only the first call sees -1, so the type found then becomes the baseline.
        if (originalFontType == -1) {
            // UI init
            originalFontType = fontType;
        }

        // Types 0 to 4 get fixed system labels; 5 and 6 ask FontManager for a display name; any
        // other value leaves the label text unchanged.
        switch (fontType) {
            case 0:
                name = "DEFAULT [system]";
                break;

            case 1:
                name = "DEFAULT_BOLD [system]";
                break;

            case 2:
                name = "MONOSPACE [system]";
                break;

            case 3:
                name = "SANS_SERIF [system]";
                break;

            case 4:
                name = "SERIF [system]";
                break;

            // For type 5 the original name and path are recorded together the first time, so their
            // comparison in exit and below starts from the same read.
            case 5:
                String fontName = settings.getFontName();
                String fontPath = settings.getFontPath();
                currentFontName = fontName;
                currentFontPath = fontPath;
                if (originalFontName == null) {
                    originalFontName = currentFontName;
                    originalFontPath = currentFontPath;
                }
                name = fontManager.getDisplayName(FontType.ASSRT, fontName, fontPath);
                break;

            // Type 6 tracks the name alone, and the display name is asked for with a null path.
            case 6:
                fontName = settings.getFontName();
                name = fontManager.getDisplayName(FontType.FILE, fontName, null);
                if (originalFontName == null) {
                    originalFontName = fontName;
                }
                currentFontName = fontName;
                break;
        }

        if (name != null) {
            fontNameLabel.setText(name);
        }

        // The same change rule as in exit; keep the two in step when editing either one.
        if (fontType != -1) {
            // fontType changed?
            hasChanged = (fontType != originalFontType);
            if (!hasChanged) {
                // Same font type: compare the selected font itself
                if (fontType == 5) {
                    hasChanged = !originalFontName.equals(currentFontName)
                            || !originalFontPath.equals(currentFontPath);
                } else if (fontType == 6) {
                    hasChanged = !originalFontName.equals(currentFontName);
                }
            }

            if (hasChanged) {
                LauncherFlags.changedFlags |= 0x01002000;
            }
        }
    }

    /**
     * Enables the picker before painting the swatch, so callers have to reapply the lock state
     * afterwards.
     */
    private void updateTextColorPreview() {
        textColorPicker.setEnabled(true);
        textColorPreview.setBackgroundColor(textColor);
    }

    private void updateBgColorPreview() {
        bgColorPicker.setEnabled(true);
        bgColorPreview.setBackgroundColor(bgColor);
    }

    /**
     * Package-visible, set in onCreate with the application context, and used for scanning,
     * display names and scan results.
     */
    FontManager fontManager;

    /**
     * A scan already running is left alone, without a second dialog or restart; otherwise the
     * progress counter goes back to 0 before the scan starts.
     */
    private void startScan() {
        if (!fontManager.isRunning()) {
            showDialog(FONT_SCAN_PROGRESS_DIALOG);
            scanProgress = 0;
            fontManager.start();
        }
    }

    /**
     * A managed dialog is built by onCreateDialog only on its first show after being removed.
     */
    public void showScanDialog() {
        showDialog(FONT_SCAN_RESULT_DIALOG);
    }

    TextView progressText;
    TextView progressPercentText;
    /**
     * Read from integer resources in loadDrawables: the span starts at highlightStart and ends
     * highlightEndOffset characters before the message end.
     */
    int highlightStart;
    int highlightEndOffset;
    private int mPosition = 0;
    private int unusedFlag = 0;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mPosition = msg.what;

            unusedFlag = mPosition;
        }
    };

    /**
     * Dialog ids passed to showDialog and removeDialog and matched in onCreateDialog.
     */
    private static final int FONT_SCAN_PROGRESS_DIALOG = 4;
    private static final int FONT_SCAN_RESULT_DIALOG = 5;

    /**
     * Created with the field, so it exists before onCreate registers it with FontManager.
     */
    private FontScanListener fontListener = new FontScanListenerImpl(this);

    /**
     * Package-visible progress counter, reset to 0 by startScan.
     */
    int scanProgress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_font_settings);

        settings = SettingsStore.getInstance(this);
        // The scan listener is set before initUI, so callbacks from a scan already running can
        // reach this activity once it exists.
        fontManager = FontManager.getInstance(getApplicationContext());
        fontManager.setScanListener(fontListener);
        loadDrawables();
        initUI();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // progressText and progressPercentText are taken from this view and kept in fields so
            // they can be updated later.
            case FONT_SCAN_PROGRESS_DIALOG: {
                dialog = new Dialog(this, R.style.font_dialog);
                LayoutInflater factory = LayoutInflater.from(this);
                View scanProgressDialogView = factory.inflate(R.layout.scanprogress_dialog, null);
                progressText = (TextView) scanProgressDialogView
                        .findViewById(R.id.scanprogress_dialog_msg);
                progressPercentText = (TextView) scanProgressDialogView
                        .findViewById(R.id.scanprogress_dialog_msg_percent);

                View stopScanButton = scanProgressDialogView
                        .findViewById(R.id.scanprogress_dialog_stop);
                // A StateListDrawable uses the first state that matches, so the pressed grey must
                // be added before the empty catch-all state, which is transparent.
                StateListDrawable background = new StateListDrawable();
                background.addState(new int[] {
                    android.R.attr.state_pressed
                }, new ColorDrawable(0xffa0a0a0));
                background.addState(new int[] {}, new ColorDrawable(0x00000000));
                stopScanButton.setBackgroundDrawable(background);

                stopScanButton.setOnClickListener(this);
                // Starts at "0" percent. The span covers from highlightStart to length minus
                // highlightEndOffset; for example, a 20-character message with values 5 and 1
                // colors characters 5 to 18 in opaque blue.
                final String msg = getString(
                        R.string.font_settings_scan_progress_msg_percent_highlight, "0");
                SpannableStringBuilder builder = new SpannableStringBuilder(msg);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF0000FF);
                builder.setSpan(foregroundColorSpan, highlightStart, msg.length() - highlightEndOffset,
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                progressPercentText.setText(builder);
                dialog.setOnCancelListener(new FontDialogCancelListener(this));
                dialog.setContentView(scanProgressDialogView);
            }
                break;

            // Built from fontManager.getScanResults when it is created, so it is removed on close
            // and rebuilt for the next show to list fresh results.
            case FONT_SCAN_RESULT_DIALOG: {
                dialog = new Dialog(this, R.style.font_dialog);

                LayoutInflater factory = LayoutInflater.from(this);
                View scanResultDialogView = factory.inflate(R.layout.scanresult_dialog, null);

                ListView result = (ListView) scanResultDialogView
                        .findViewById(R.id.scanresult_listview);
                // Set the close tag for the dialog
                View closeButton = scanResultDialogView
                        .findViewById(R.id.scanresult_dialog_closebox);
                StateListDrawable background = new StateListDrawable();
                background.addState(new int[] {
                    android.R.attr.state_pressed
                }, new ColorDrawable(0xffa0a0a0));
                background.addState(new int[] {}, new ColorDrawable(0x00000000));
                closeButton.setBackgroundDrawable(background);
                closeButton.setOnClickListener(this);

                List data = fontManager.getScanResults();
                ScanResultAdapter dataAdapter = new ScanResultAdapter(data, this);
                result.setAdapter(dataAdapter);

                // Item clicks are handled by a listener given this activity and the adapter.
                result.setOnItemClickListener(new FontItemClickListener(this, dataAdapter));

                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The dialog's height is 85% of the screen; for example, 1920 pixels gives 1632.
                int height = (int) (dm.heightPixels * 0.85f);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, height);
                dialog.setOnDismissListener(new FontDialogDismissListener(this));
                // addContentView is used with the explicit height so the list is limited to that
                // height.
                dialog.addContentView(scanResultDialogView, params);
            }
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Unregisters on pause to match the registration in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MessageHub.getInstance().unregister(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Runs on return from the color picker as well as at start, because openColorPicker expects no
     * result and colors come back only through the settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        textColor = settings.getTextColor();
        bgColor = settings.getBackgroundColor();

        updateTextColorPreview();
        updateBgColorPreview();

        if (textColor != initialTextColor) {
            LauncherFlags.changedFlags |= 0x01000020;
        } else {
            // 0xfeffffdf is the complement of 0x01000020, so going back to the initial color
            // clears both bits; 0xfeffffbf below does the same for 0x01000040.
            LauncherFlags.changedFlags &= 0xfeffffdf;
        }

        if (bgColor != initialBgColor) {
            LauncherFlags.changedFlags |= 0x01000040;
        } else {
            LauncherFlags.changedFlags &= 0xfeffffbf;
        }

        // Comes after the preview updates, which enable the pickers, so a locked font keeps its
        // color controls disabled.
        if (fontLocked) {
            textColorPicker.setEnabled(false);
            textColorReset.setEnabled(false);
            bgColorPicker.setEnabled(false);
            bgColorReset.setEnabled(false);
        } else {
            textColorPicker.setEnabled(true);
            textColorReset.setEnabled(true);
            bgColorPicker.setEnabled(true);
            bgColorReset.setEnabled(true);
        }

        MessageHub.getInstance().register(this);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Snaps the thumb on release. Below 7 goes to 0 (level -1), 7 to 22 goes to 15 (level -3),
     * above 22 goes to 30 (level -2); for example, releasing at 20 gives 15 and -3.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        final int selected = seekBar.getProgress();
        if (selected < 7) {
            sizeSeekBar.setProgress(0);
            sizeLevel = -1;
        } else if (selected >= 7 && selected <= 22) {
            sizeSeekBar.setProgress(15);
            sizeLevel = -3;
        } else {
            sizeSeekBar.setProgress(30);
            sizeLevel = -2;
        }

        // The level is stored at once; only the three snap levels can be chosen here, never -4.
        settings.setFontSizeLevel(sizeLevel);

        // 0xfeffffef is the complement of 0x01000010, so this clears both size bits when the level
        // matches its baseline.
        if (sizeLevel != initialSizeLevel || size != initialSize) {
            LauncherFlags.changedFlags |= 0x01000010;
        } else {
            LauncherFlags.changedFlags &= 0xfeffffef;
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The font_settings_font_select view starts a scan, and the font_settings_font_scan
            // view below only shows the results dialog.
            case R.id.font_settings_font_select: {
                startScan();
                break;
            }

            case R.id.font_settings_font_scan: {
                showScanDialog();
                break;
            }

            // Called by the close box inside the result dialog; removing the dialog, instead of
            // just hiding it, forces a rebuild with new results.
            case R.id.scanresult_dialog_closebox: {
                removeDialog(FONT_SCAN_RESULT_DIALOG);
                break;
            }

            case R.id.font_settings_back:
                exit();
                break;
            // Flips and saves the lock, then sets or clears 0x01001000 against the baseline;
            // 0xfeffefff is its complement.
            case R.id.font_settings_locked_toggle_image:
                fontLocked = !fontLocked;
                settings.setFontLocked(fontLocked);

                updateToggleImage(fontLocked);
                if (fontLocked != initialFontLocked) {
                    LauncherFlags.changedFlags |= 0x01001000;
                } else {
                    LauncherFlags.changedFlags &= 0xfeffefff;
                }

                // When locked, all four color controls are disabled, so colors can't be changed.
                if (fontLocked) {
                    textColorPicker.setEnabled(false);
                    textColorReset.setEnabled(false);
                    bgColorPicker.setEnabled(false);
                    bgColorReset.setEnabled(false);
                } else {
                    textColorPicker.setEnabled(true);
                    textColorReset.setEnabled(true);
                    bgColorPicker.setEnabled(true);
                    bgColorReset.setEnabled(true);
                }
                break;
            case R.id.font_settings_text_color_picker:
                openColorPicker(0, textColor);
                break;
            // Stores the default text color and marks or unmarks the change the same way as
            // onResume; the background reset below does the same with its own bits.
            case R.id.font_settings_text_color_reset:
                textColor = settings.getDefaultTextColor();
                settings.setTextColor(textColor);
                updateTextColorPreview();

                if (textColor != initialTextColor) {
                    LauncherFlags.changedFlags |= 0x01000020;
                } else {
                    LauncherFlags.changedFlags &= 0xfeffffdf;
                }
                break;
            case R.id.font_settings_background_color_picker:
                openColorPicker(1, bgColor);
                break;
            case R.id.font_settings_background_color_reset:
                bgColor = settings.getDefaultBackgroundColor();
                settings.setBackgroundColor(bgColor);
                updateBgColorPreview();

                if (bgColor != initialBgColor) {
                    LauncherFlags.changedFlags |= 0x01000040;
                } else {
                    LauncherFlags.changedFlags &= 0xfeffffbf;
                }
                break;
            // The scan is stopped before the dialog is removed, so the next scan builds a new
            // progress dialog that starts at 0 percent.
            case R.id.scanprogress_dialog_stop:
                fontManager.stopScan();

                removeDialog(FONT_SCAN_PROGRESS_DIALOG);
                break;
        }
    }

}
