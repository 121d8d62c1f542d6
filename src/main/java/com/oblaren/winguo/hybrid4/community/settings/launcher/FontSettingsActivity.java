/*
 * Handles the font and label-colour settings. onCreate snapshots the current font as a
 * type|path|package key, and refreshSelection compares against that key after each change to set
 * or clear the font bit. Scans run through the shared FontManager, whose callbacks go to helper
 * classes holding this activity. Colour choices come back from ColorSettingsActivity as result
 * codes. Each change is ORed both into resultFlags and into the global SettingsFlags.changedFlags,
 * and exit returns resultFlags as this activity's result code.
 */
package com.oblaren.winguo.hybrid4.community.settings.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsFlags;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.community.settings.colorSelete.ColorSettingsActivity;
import com.oblaren.winguo.hybrid4.community.settings.fonts.FontItem;
import com.oblaren.winguo.hybrid4.community.settings.fonts.FontListAdapter;
import com.oblaren.winguo.hybrid4.community.settings.fonts.FontManager;
import com.oblaren.winguo.hybrid4.community.settings.fonts.FontSourceType;

/**
 * Font and icon-label colour settings. The font list shows the built-in fonts and those the last
 * scan found (dialog 5); a scan runs with a progress dialog (dialog 4). The label text and shadow
 * colours are picked in ColorSettingsActivity. The result code carries the bits of what changed:
 * 0x2000 the font, 0x20 the text colour, 0x40 the shadow colour, with 0x1000000 set.
 */
public class FontSettingsActivity extends Activity implements View.OnClickListener {
	/**
	 * Dialog ids for showDialog, built in onCreateDialog.
	 */
	private static final int FONT_SCAN_PROGRESS_DIALOG = 4;
	private static final int FONT_LIST_DIALOG = 5;

	/**
	 * Built-in font entries by stored type 0 to 4; they are the first five entries of the list.
	 */
	private static final int[] SYSTEM_FONT_INDEX = { 0, 1, 4, 2, 3 };

	SettingsStore settings;
	FontManager fontLoader;
	Handler mHandler = new FontSettingsHandler(this);

	TextView titleText;
	TextView progressText;
	int lastProgress = -1;
	int spanStart;
	int spanEndOffset;

	private TextView fontNameText;
	/**
	 * Font key taken once in onCreate; refreshSelection reports a font change only while the
	 * current key differs from it.
	 */
	private String originalFont;
	/**
	 * Change bits gathered during this visit; exit passes them to setResult as the result code.
	 */
	private int resultFlags;

	private String currentFont() {
		// The key joins type, path and package, so a change in any one of them counts as a
		// different font.
		return settings.getTtfType() + "|" + settings.getTtfPath() + "|" + settings.getTtfPackageName();
	}

	/**
	 * Shows the chosen font's name and marks the font bit while it differs from the font on entry.
	 */
	final void refreshSelection() {
		int type = settings.getTtfType();
		String name = null;
		// Types 0 to 4 are built-in fonts, 5 comes from a package's assets and 6 from a file; for
		// any other type the shown name is left unchanged.
		if (type >= 0 && type < SYSTEM_FONT_INDEX.length) {
			// The table maps type to list position: type 2 reads entry 4 and type 4 reads entry 3.
			name = ((FontItem) fontLoader.getScanResults().get(SYSTEM_FONT_INDEX[type])).mName;
		} else if (type == 5) {
			name = fontLoader.findFontName(FontSourceType.ASSRT, settings.getTtfPath(), settings.getTtfPackageName());
		} else if (type == 6) {
			name = fontLoader.findFontName(FontSourceType.FILE, settings.getTtfPath(), null);
		}
		if (name != null) {
			fontNameText.setText(name);
		}

		if (!currentFont().equals(originalFont)) {
			// Sets both the "anything changed" marker 0x1000000 and the font bit 0x2000.
			resultFlags |= 0x01002000;
			SettingsFlags.changedFlags |= 0x01002000;
		} else {
			// Only the font bit is cleared, so after picking the original font back the marker and
			// any colour bits stay set.
			resultFlags &= ~0x00002000;
			SettingsFlags.changedFlags &= ~0x00002000;
		}
	}

	private void openColorPicker(int type, int color) {
		Intent intent = new Intent(this, ColorSettingsActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("color", color);
		// The colour type (0 text, 1 shadow) doubles as the request code; onActivityResult ignores
		// it and uses only the result code.
		startActivityForResult(intent, type);
	}

	private void startScan() {
		// The guard keeps a second scan and a second progress dialog from starting while one is
		// running.
		if (!fontLoader.isRunning()) {
			showDialog(FONT_SCAN_PROGRESS_DIALOG);
			fontLoader.start();
		}
	}

	private void exit() {
		setResult(resultFlags);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_font_settings);

		settings = SettingsStore.getInstance(this);
		fontLoader = FontManager.getInstance(getApplicationContext());
		// FontManager is a shared instance built on the application context, so each new activity
		// instance installs its own listener on it.
		fontLoader.setListener(new FontLoadCallback(this));
		spanStart = getResources().getInteger(R.integer.feedback_highlight_start);
		spanEndOffset = getResources().getInteger(R.integer.feedback_highlight_end_offset);

		fontNameText = (TextView) findViewById(R.id.font_settings_font_name);
		findViewById(R.id.font_settings_back).setOnClickListener(this);
		findViewById(R.id.font_settings_font_select).setOnClickListener(this);
		findViewById(R.id.font_settings_font_scan).setOnClickListener(this);
		findViewById(R.id.font_settings_text_color_picker).setOnClickListener(this);
		findViewById(R.id.font_settings_background_color_picker).setOnClickListener(this);

		// The snapshot is taken before the first refreshSelection, so that call finds no
		// difference and only fills in the font name.
		originalFont = currentFont();
		refreshSelection();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = new Dialog(this, R.style.font_dialog);
		LayoutInflater factory = LayoutInflater.from(this);
		switch (id) {
		case FONT_SCAN_PROGRESS_DIALOG: {
			View view = factory.inflate(R.layout.scanprogress_dialog, null);
			titleText = (TextView) view.findViewById(R.id.scanprogress_dialog_msg);
			progressText = (TextView) view.findViewById(R.id.scanprogress_dialog_msg_percent);
			// Resetting to -1 makes the first progress report after the dialog is built count as
			// new.
			lastProgress = -1;
			dialog.setOnCancelListener(new FontCancelListener(this));
			dialog.setContentView(view);
			break;
		}
		case FONT_LIST_DIALOG: {
			View view = factory.inflate(R.layout.scanresult_dialog, null);
			ListView list = (ListView) view.findViewById(R.id.scanresult_listview);
			// The adapter is built each time the dialog is, so it lists the latest scan.
			FontListAdapter adapter = new FontListAdapter(fontLoader.getScanResults(), this);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new FontItemClickListener(this, adapter));
			dialog.setOnDismissListener(new FontDismissListener(this));
			dialog.setContentView(view);
			break;
		}
		default:
			// Any other id goes to the Activity default, replacing the dialog built above.
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ColorSettingsActivity returns the bits of the colour it stored, or 0.
		resultFlags |= resultCode;
		SettingsFlags.changedFlags |= resultCode;
	}

	@Override
	public void onBackPressed() {
		// Back goes through exit too, so every way out returns the gathered flags.
		exit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.font_settings_back:
			exit();
			break;
		case R.id.font_settings_font_select:
			showDialog(FONT_LIST_DIALOG);
			break;
		case R.id.font_settings_font_scan:
			startScan();
			break;
		case R.id.font_settings_text_color_picker:
			openColorPicker(0, settings.getIconLabelTextColor());
			break;
		case R.id.font_settings_background_color_picker:
			openColorPicker(1, settings.getIconLabelTextShadowColor());
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume, so the analytics page time covers only the visible
		// span.
		AnalyticsManager.getExistingInstance().onPageEnd(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsManager.getExistingInstance().onPageStart(this);
	}
}
