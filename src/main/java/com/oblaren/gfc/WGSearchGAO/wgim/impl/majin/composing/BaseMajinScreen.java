/*
 * Base state for the symbol keyboards: it holds the style, view layout and host it is given, and
 * uses the layout's root view as this state's view. Its handleKey covers the keys shared by all
 * subclasses: share, setup, finish and 32774.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.state.State;
import com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.layout.MajinStyle;
import com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.setup.MajinHWSetupActivity;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyItem;
import com.oblaren.gfc.display.ResourceUtils;

public abstract class BaseMajinScreen extends State {
	private final MajinStyle config;
	private final MajinViewLayout viewLayout;
	private final MajinHost host;

	public BaseMajinScreen(String tag, MajinStyle config, MajinViewLayout viewLayout, MajinHost host) {
		super(tag);
		this.config = config;
		this.viewLayout = viewLayout;
		this.host = host;
	}

	/**
	 * Returns true when the key code is one of the four handled here and false otherwise, so an
	 * overriding handleKey can fall through to this one and still report keys that nothing
	 * handled.
	 */
	protected boolean handleKey(KeyItem item) {
		switch (item.getKeyCode()) {
			case 32772: {
				onResume();
				final Context context = getHost().getContext();
				final String text = getText();
				// Null, empty or whitespace-only text gets a short toast instead of a share sheet;
				// for example, "  " trims to "" and shows the no-content prompt.
				if (text == null || "".equals(text.trim())) {
					Toast.makeText(
							context,
							ResourceUtils.getString(context, "wgsearch_gao_majin_share_prompt_no_content"),
							Toast.LENGTH_SHORT
					).show();
				} else {
					Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					shareIntent.putExtra(Intent.EXTRA_TEXT, text);
					shareIntent.putExtra(
							Intent.EXTRA_SUBJECT,
							ResourceUtils.getString(context, "wgsearch_gao_majin_share_title")
					);
					shareIntent.setType("text/plain");

					// createChooser returns a new Intent, so NEW_TASK is set again on the wrapper;
					// Android needs this flag when an activity is started from a context that is
					// not an Activity.
					shareIntent = Intent.createChooser(
							shareIntent,
							ResourceUtils.getString(context, "wgsearch_gao_majin_share_title")
					);
					shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(shareIntent);
				}
			}
			return true;

			case 32774:
				onResume();
				startActivityForResult(32774, null);
				return true;

			case 32775: {
				onResume();
				final Context context = getHost().getContext();
				final Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(context, MajinHWSetupActivity.class);
				context.startActivity(intent);
				return true;
			}

			case 8210:
				onResume();
				requestFinish();
				return true;
			default:
				return false;
		}
	}

	protected final MajinViewLayout getViewLayout() {
		return viewLayout;
	}

	protected final MajinStyle getConfig() {
		return config;
	}

	protected final MajinHost getMajinHost() {
		return host;
	}
	@Override
	protected final View createView() {
		return viewLayout.getView();
	}
}
