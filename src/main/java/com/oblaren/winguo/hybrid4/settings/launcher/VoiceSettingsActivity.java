/*
 * Lets the user pick one of two voice modes, 0 or 1, shown by a pair of icons where the chosen one
 * gets the on image. A choice is written to SettingsStore immediately. savedMode keeps the value
 * read at startup, so setMode and exit can tell whether the current choice differs from it.
 */
package com.oblaren.winguo.hybrid4.settings.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.settings.LauncherFlags;
import com.oblaren.winguo.hybrid4.settings.SettingsStore;

public class VoiceSettingsActivity extends Activity implements View.OnClickListener {
    private ImageView optionIcons[];
    private SettingsStore settings;

    private int savedMode;

    private int currentMode;

    private void setMode (int mode) {
    	currentMode = mode;
    	settings.setVoiceMode (mode);

    	// Any mode other than 0 shows the second icon as on.
    	if (currentMode == 0) {
    		optionIcons[0].setImageResource (R.drawable.s014_voice_settings_on);
    		optionIcons[1].setImageResource (R.drawable.s014_voice_settings_off);
    	}else {
    		optionIcons[0].setImageResource (R.drawable.s014_voice_settings_off);
    		optionIcons[1].setImageResource (R.drawable.s014_voice_settings_on);
    	} if (currentMode != savedMode) {
    		// Example: with savedMode 0, tapping option 2 gives mode 1, which differs, so these
    		// bits are set. Tapping option 1 again applies the mask below, the complement of the
    		// same bits, which clears exactly those bits.
    		LauncherFlags.changedFlags |= 0x1000400;
    	}else {
    		LauncherFlags.changedFlags &= 0xFEFFFBFF;
    	}
    }

    private void exit () {
    	// The result code carries the same bits as changedFlags when the mode differs from the one
    	// loaded, otherwise 0. Returning to the original mode therefore reports no change.
    	if (currentMode != savedMode)
    		setResult (0x1000400);
    	else
    		setResult (0);
    	finish ();
    }

    private void initUI () {
		optionIcons = new ImageView[2];
		optionIcons[0] = (ImageView) findViewById(R.id.panel_icon_1);
		optionIcons[1] = (ImageView) findViewById(R.id.panel_icon_2);

		// Captured once here; setMode and exit both compare against it.
		savedMode = currentMode = settings.getVoiceMode ();
		if (savedMode == 0) {
	    		optionIcons[0].setImageResource (R.drawable.s014_voice_settings_on);
	    		optionIcons[1].setImageResource (R.drawable.s014_voice_settings_off);
		} else {
			optionIcons[0].setImageResource (R.drawable.s014_voice_settings_off);
			optionIcons[1].setImageResource (R.drawable.s014_voice_settings_on);
		}

		findViewById(R.id.panel_option_1).setOnClickListener(this);
		findViewById(R.id.panel_option_2).setOnClickListener(this);
		findViewById(2131362196).setOnClickListener(this);
    }

    @Override
    public void onBackPressed () {
    	exit ();
    }

    @Override
    public void onClick (View view) {
		switch (view.getId ()) {
		case 2131362196:
			exit ();
			break;
	    case R.id.panel_option_1:
			setMode (0);		
	    	break;
	    case R.id.panel_option_2:
			setMode (1);	
	    	break;
		}
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
	super.onCreate (savedInstanceState);
	requestWindowFeature (Window.FEATURE_NO_TITLE);
	setContentView (R.layout.view_shortcut_voice_panel);
	settings = SettingsStore.fromContext (this);
	initUI ();
    }
}
