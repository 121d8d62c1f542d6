/*
 * Hosts an untitled activity that starts the home picker and shows a wizard view over it. onCreate
 * reads the type extra, builds the matching wizard and registers a local receiver for the show and
 * close actions. onPause turns a pending show into message 257 and always posts 258. The picker's
 * result, onStop and onDestroy each hide the wizard.
 */
package com.oblaren.winguo.hybrid4.community.settings.defaulthome;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;
import android.widget.Toast;
import com.oblaren.winguo.hybrid4.R;

public class EmptyActivity extends Activity {
    private static final String TAG = EmptyActivity.class.getSimpleName();
	
	/**
	 * Both action names are built from the WizardView class name, and the receiver is registered
	 * for these two only.
	 */
	static final String showAction = WizardView.class.getSimpleName() + "_show_action";
	public static final String closeAction = WizardView.class.getSimpleName() + "_close_action";
	
	WizardView wizard;
	boolean finished = false;
	boolean paused = false;
	/**
	 * onPause consumes this flag, sending one 257 message and clearing it.
	 */
	volatile boolean pendingShow = false;

	private int mType;
	private String alwaysName;

	Handler mHandler = new EmptyActivityHandler(this);
	private BroadcastReceiver receiver = new ActivityRectReceiver(this);

	/**
	 * Maps the resolver type to a view: 4 gives list, 8 grid and 2 always box. Any other value
	 * throws, so onCreate filters out type 1 before calling.
	 */
	private void createWizard(int orientation) {

		switch (orientation) {
			case 4:
				wizard = new ListWizardView(this);
		    	break;
			case 8:
				wizard = new GridWizardView(this);
		    	break;
			case 2:
				wizard = new AlwaysBoxWizardView(this);
		    	break;
		    default:
		    	throw new IllegalArgumentException("resolver type is illegal");
		}
		
		wizard.setAlwaysName(alwaysName);
    }
    
    private void registerReceiver() {
    	IntentFilter filter = new IntentFilter();
    	filter.addAction(showAction);
    	filter.addAction(closeAction);
    	
    	LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, filter);
    }
    
    private void unregisterReceiver() {
    	final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
    	localBroadcastManager.unregisterReceiver(receiver);
    }
    
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	    if (!wizard.isShown()) {
			Toast.makeText(this, R.string.hybrid4_settings_launcher_set_default_msg, Toast.LENGTH_LONG).show();
		}
	    
	    finished = true;

	    // Drops a 257 that onPause may have queued, so it is not handled after the activity
	    // finishes.
	    mHandler.removeMessages(257);

		if (wizard != null) {
			wizard.hide();
		}
		
		finish();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        if (DefaultHomeHelper.isDefaultHome(this)) {
        	DefaultHomeHelper.resetDefaultHome(this);
        }
        
        DefaultHomeHelper.applyWindowFlags(this, 4097);
        DefaultHomeHelper.setupAppContext(getApplicationContext());

        registerReceiver();
        
        Intent intent = getIntent();
        // A missing type extra defaults to 1, which finishes at once without building a wizard or
        // starting the picker.
        mType = intent.getIntExtra("type", 1);
        if(mType == 1) {
    		finish();
        }
        else {
        	alwaysName = intent.getStringExtra("always_name");
        	createWizard(mType);
        	// The home picker in front pauses this host, which shows the wizard over it; its result
        	// ends the wizard (onActivityResult).
        	DefaultHomeHelper.startHomePicker(this, 0);
        }
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();

    	unregisterReceiver();
    	
    	finished = true;
    	
    	mHandler.removeMessages(257);
    	// Removes both message kinds so nothing posted by onPause is handled after destruction.
    	mHandler.removeMessages(258);

	    if (wizard != null) {
			wizard.hide();
		}
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	paused = true;
		if (pendingShow) {
			mHandler.sendEmptyMessage(257);
			pendingShow = false;
		}
		
		// Sent on every pause, while 257 is sent only when a show was pending.
		mHandler.sendEmptyMessage(258);
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	paused = false;
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	
    	if (wizard != null) {
    		wizard.hide();
    	}
    }
}
