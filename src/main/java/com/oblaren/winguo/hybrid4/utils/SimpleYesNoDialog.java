package com.oblaren.winguo.hybrid4.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;

/**
 * A yes/no question shown as a dialog activity, with the extras "title" and "msg". Yes answers
 * RESULT_OK, no or back RESULT_CANCELED.
 */
public class SimpleYesNoDialog extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hybrid4_simple_yes_no_dlg);

		((TextView) findViewById(R.id.yes_no_title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.yes_no_msg)).setText(getIntent().getStringExtra("msg"));
		findViewById(R.id.yes_no_yes).setOnClickListener(this);
		findViewById(R.id.yes_no_no).setOnClickListener(this);
		// Set first so back, or any other way of finishing, answers RESULT_CANCELED.
		setResult(RESULT_CANCELED);
	}

	@Override
	public void onClick(View v) {
		// Any other view, the no button included, keeps RESULT_CANCELED.
		if (v.getId() == R.id.yes_no_yes) {
			setResult(RESULT_OK);
		}
		finish();
	}
}
