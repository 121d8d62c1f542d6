/*
 * Android dialog that shows the recognition overlay: a volume meter, a spinning progress image, an
 * error area and two buttons. The constructor loads its images from the app's assets, finds its
 * child views by tag inside DialogContentView, builds the spinner from one image rotated in
 * 45-degree steps, and applies the blue style. The caller moves it between states through the show
 * methods (initializing, listening, waiting, error, ready), and the end button's current text
 * decides which DialogListener callback a click fires. Back presses, dismissals and clicks go to
 * that listener, and releaseResources recycles the loaded bitmaps when the view is done.
 */
package com.quavador.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavador.AIError;
import com.quavador.common.Logger;

import java.io.IOException;
import java.io.InputStream;

public class RecognizerDialogView extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
	private static String TAG = RecognizerDialogView.class.getCanonicalName();

	/**
	 * Receives back, dismiss and button events; every forward is skipped while it is null.
	 */
	private DialogListener listener;
	private AssetManager assets;
	private Drawable volumeIcon0 = null, volumeIcon1 = null, volumeIcon2 = null;
	private Drawable volumeIcon3 = null, volumeIcon4 = null, volumeIcon5 = null,
			volumeIcon6 = null;
	private Drawable leftBlueBtnPressed = null, leftBlueBtnIdle = null,
			leftBlueBtnNormal = null;
	private Drawable rightBlueBtnPressed = null, rightBlueBtnIdle = null,
			rightBlueBtnNormal = null;
	private Drawable leftWhiteBtnPressed = null, leftWhiteBtnIdle = null,
			leftWhiteBtnNormal = null;
	private Drawable rightWhiteBtnPressed = null, rightWhiteBtnIdle = null,
			rightWhiteBtnNormal = null;
	private Drawable loadingFrame0 = null, loadingFrame1 = null,
			loadingFrame2 = null, loadingFrame3 = null;
	private Drawable loadingFrame4 = null, loadingFrame5 = null,
			loadingFrame6 = null, loadingFrame7 = null;
	private Drawable blueBackground = null, whiteBackground = null;
	private Drawable warningIcon = null;

	private DialogContentView contentView = null;

	public RecognizerDialogView(Context context) {
		super(context);
		// Must be set before any loadDrawable call, which reads from it.
		assets = context.getAssets();
		// Window features must be requested before setContentView, which is why this comes first.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentView = new DialogContentView(context);
		super.setContentView(contentView);

		// A missing asset leaves the field null, since loadDrawable swallows the IOException.
		volumeIcon0 = loadDrawable("ic_volume_w0.png");
		volumeIcon1 = loadDrawable("ic_volume_w1.png");
		volumeIcon2 = loadDrawable("ic_volume_w2.png");
		volumeIcon3 = loadDrawable("ic_volume_w3.png");
		volumeIcon4 = loadDrawable("ic_volume_w4.png");
		volumeIcon5 = loadDrawable("ic_volume_w5.png");
		volumeIcon6 = loadDrawable("ic_volume_w6.png");

		leftBlueBtnPressed = loadDrawable("btnleft_b_p.9.png");
		leftBlueBtnIdle = loadDrawable("btnleft_b_i.9.png");
		leftBlueBtnNormal = loadDrawable("btnleft_b_n.9.png");
		rightBlueBtnPressed = loadDrawable("btnright_b_p.9.png");
		rightBlueBtnIdle = loadDrawable("btnright_b_i.9.png");
		rightBlueBtnNormal = loadDrawable("btnright_b_n.9.png");
		leftWhiteBtnPressed = loadDrawable("btnleft_w_p.9.png");
		leftWhiteBtnIdle = loadDrawable("btnleft_w_i.9.png");
		leftWhiteBtnNormal = loadDrawable("btnleft_w_n.9.png");
		rightWhiteBtnPressed = loadDrawable("btnright_w_p.9.png");
		rightWhiteBtnIdle = loadDrawable("btnright_w_i.9.png");
		rightWhiteBtnNormal = loadDrawable("btnright_w_n.9.png");
		loadLoadingFrames();

		blueBackground = loadDrawable("bgasr_b.9.png");
		whiteBackground = loadDrawable("bgasr_w.9.png");
		warningIcon = loadDrawable("ic_warning.png");

		// findViewWithTag returns null when no child has the tag; only supportText is checked for
		// null below.
		endButton =  (Button) contentView.findViewWithTag("quavador_end_btn");
		cancelButton =  (Button) contentView.findViewWithTag("quavador_cancel_btn");
		
		endButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		// This starting text matches neither text that onClick acts on, so the end button does
		// nothing until showListening or showError changes its text.
		endButton.setText("可以说话了");
		cancelButton.setText("取消");

		asrFrame = (LinearLayout) contentView
				.findViewWithTag("quavador_asr_frame");
		titleText = (TextView) contentView
				.findViewWithTag("quavador_asr_title_tv");

		// support text
		supportText = (TextView) contentView
				.findViewWithTag("quavador_support_text");
		if (supportText != null) {
			supportText.setMovementMethod(LinkMovementMethod.getInstance());
			supportText.setText("示例语音平台");
		}

		errorLayout = (LinearLayout) contentView
				.findViewWithTag("quavador_error_info");
		errorImage = (ImageView) contentView
				.findViewWithTag("quavador_error_img");
		errorImage.setImageDrawable(warningIcon);
		errorText = (TextView) contentView
				.findViewWithTag("quavador_error_tv");
		volumeImage = (ImageView) contentView
				.findViewWithTag("quavador_volume_logo");

		// loading imageview animation
		progressImage = (ImageView) contentView
				.findViewWithTag("quavador_asr_progress");
		progressAnimation = new AnimationDrawable();
		// Not one-shot, so the spinner loops once started; it is started only in showWaiting.
		progressAnimation.setOneShot(false);
		loadLoadingFrames();

		// Eight frames of 50 ms each, one per 45-degree step, so a full turn takes 8 × 50 = 400
		// ms.
		progressAnimation.addFrame(loadingFrame0, 50);
		progressAnimation.addFrame(loadingFrame1, 50);
		progressAnimation.addFrame(loadingFrame2, 50);
		progressAnimation.addFrame(loadingFrame3, 50);
		progressAnimation.addFrame(loadingFrame4, 50);
		progressAnimation.addFrame(loadingFrame5, 50);
		progressAnimation.addFrame(loadingFrame6, 50);
		progressAnimation.addFrame(loadingFrame7, 50);

		progressImage.setBackgroundDrawable(progressAnimation);

		// Applies the blue style; it must follow the view lookups above because setStyle writes to
		// the buttons, frame and text views.
		this.setStyle(0);
		this.setOnDismissListener(this);
		this.setCanceledOnTouchOutside(false);
		// A transparent window lets only asrFrame's own background, with its alpha, show through.
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (listener != null) {
			listener.onDismiss(dialog);
		}
	}

	@Override
	public void onBackPressed() {
		if (listener != null) {
			listener.onBackPressed();
		}
	}

	private static Bitmap rotateBitmap(Drawable d, float orientationDegree) {
		// The bitmap keeps the drawable's intrinsic size and uses ARGB_8888 unless the drawable is
		// opaque, in which case RGB_565. Rotating about the centre without growing the canvas
		// clips corners: a 40×40 image turned 45 degrees stays on a 40×40 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d
				.getIntrinsicHeight(), d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		int px = d.getIntrinsicWidth() / 2;
		int py = d.getIntrinsicHeight() / 2;
		canvas.translate(px, py);
		canvas.rotate(orientationDegree);
		canvas.translate(-px, -py);
		d.draw(canvas);
		return bitmap;
	}

	private Drawable loadDrawable(String path) {
		// Returns null when the asset cannot be opened, and callers store that null as is.
		Drawable result = null;
		try {
			InputStream input = assets.open(path);
			result = BitmapDrawable.createFromStream(input, path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	private static void recycleDrawable(Drawable d) {
		// Only BitmapDrawable bitmaps are recycled; null and other drawable types are just logged.
		if (d != null) {
			if (d instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) d;
				bd.getBitmap().recycle();
				Logger.v(TAG, "Bitmap recycle in releaseDrawable");
			} else {
				Logger.v(TAG, "not BitmapDrawable");
			}
		} else {
			Logger.v(TAG, "drawable is null");
		}
	}

	@Override
	public void onClick(View v) {
		// The cancel button always reaches onCancelButtonClicked, whatever state the view is in.
		if(v==cancelButton){
			if (listener != null) {
				listener.onCancelButtonClicked();
			}
		}
		
		if (v == endButton) {
			
			// The end button's meaning is read from its text: "再说一次", set by showError, restarts,
			// and "说完了", set by showListening, stops recording; any other text is ignored.
			String text = ((Button) v).getText().toString();
			if (text.equals("再说一次")) {
				if (listener != null) {
					listener.onAgainButtonClicked();
				}
			} else if (text.equals("说完了")) {
				if (listener != null) {
					listener.onEndButtonClicked();
				}
			}
		} 
		
	}
	
	private static void setButtonBackground(Button button, Drawable normal,
                                            Drawable pressed, Drawable idle) {
		try {
			// StateListDrawable uses the first entry whose states all match, so the disabled entry
			// comes first, and pressed and focused come before plain enabled. Without an idle
			// drawable, a disabled button matches no entry and shows no background.
			StateListDrawable sd = new StateListDrawable();
			if (idle != null) {
				sd.addState(new int[] { -android.R.attr.state_enabled}, idle);
			}
			sd.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled}, pressed);
			sd.addState(new int[] { android.R.attr.state_focused,
					android.R.attr.state_enabled}, pressed);
			sd.addState(new int[] { android.R.attr.state_enabled}, normal);
			button.setBackgroundDrawable(sd);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	private void showError(String errorInfo) {
		titleText.setText("出错了");
		errorText.setText(errorInfo);
		volumeImage.setVisibility(View.INVISIBLE);
		errorLayout.setVisibility(View.VISIBLE);
		progressImage.setVisibility(View.INVISIBLE);
		// This text makes the next end-button click go to onAgainButtonClicked.
		endButton.setText("再说一次");
		endButton.refreshDrawableState();
		endButton.setEnabled(true);
		// Brings the dialog up if it has a window and is hidden, so an error can appear even after
		// a dismissal; exceptions from show() are swallowed.
		if (this.getWindow() != null && !this.isShowing()) {
			try {
				this.show();
			} catch (Exception e) {
			}
		}
	}

	private void loadLoadingFrames() {

		// Frame 0 is the asset as loaded; frames 1 to 7 are copies rotated from 45 to 315 degrees
		// in 45-degree steps.
		loadingFrame0 = loadDrawable("ic_loading.png");

		loadingFrame1 = new BitmapDrawable(rotateBitmap(loadingFrame0,
				45.0f));
		loadingFrame2 = new BitmapDrawable(rotateBitmap(loadingFrame0,
				90.0f));
		loadingFrame3 = new BitmapDrawable(rotateBitmap(loadingFrame0,
				135.0f));
		loadingFrame4 = new BitmapDrawable(rotateBitmap(loadingFrame0,
				180.0f));
		loadingFrame5 = new BitmapDrawable(rotateBitmap(loadingFrame0,
				225.0f));
		loadingFrame6 = new BitmapDrawable(rotateBitmap(loadingFrame0,
				270.0f));
		loadingFrame7 = new BitmapDrawable(rotateBitmap(loadingFrame0,
				315.0f));
	}

	protected final void setListener(DialogListener listener) {
		this.listener = listener;
	}

	protected final void showReady() {
		// Resets only the error area, title and button enablement; the end button text and the
		// visibility of the other images stay as they were.
		this.errorLayout.setVisibility(View.INVISIBLE);
		titleText.setText("初始化引擎");
		endButton.setEnabled(true);
	}

	protected final void showInitializing() {
		titleText.setText("初始化引擎");
		volumeImage.setImageDrawable(volumeIcon0);
		volumeImage.setVisibility(View.VISIBLE);
		if (!this.isShowing()) {
			this.show();
		}
	}

	/**
	 * update the volume icon
	 *
	 * @param volume
	 *            current volume, values above 100 are treated as 100
	 */
	protected final void updateVolume(final float volume) {
		// Volume updates are dropped while the dialog is not on screen.
		if (this.getWindow() == null || !this.isShowing()) {
			return;
		}

		float v = volume;
		if (v > 100) {
			v = 100;
		}

		// maxVolume is a running peak that no shown code resets, so the meter is relative to the
		// loudest input since this view was built.
		if (maxVolume < v) {
			maxVolume = v;
		}

		// Bands by fraction of the peak: up to 1/12, 1/6, 1/5, 1/4, 1/3, 1/2, and above. With a
		// peak of 60, v = 12 is above 10 and at most 12, so it gets icon 2; the first positive
		// reading becomes the peak and shows icon 6.
		if (v <= maxVolume / 12) {
			volumeImage.setImageDrawable(volumeIcon0);
		} else if (v <= maxVolume / 6) {
			volumeImage.setImageDrawable(volumeIcon1);
		} else if (v <= maxVolume / 5) {
			volumeImage.setImageDrawable(volumeIcon2);
		} else if (v <= maxVolume / 4) {
			volumeImage.setImageDrawable(volumeIcon3);
		} else if (v <= maxVolume / 3) {
			volumeImage.setImageDrawable(volumeIcon4);
		} else if (v <= maxVolume / 2) {
			volumeImage.setImageDrawable(volumeIcon5);
		} else {
			volumeImage.setImageDrawable(volumeIcon6);
		}
	}

	private float maxVolume = 0;
	private TextView titleText, supportText, errorText;
	private Button endButton,cancelButton;
	private ImageView volumeImage, errorImage, progressImage;
	private LinearLayout asrFrame, errorLayout;
	private AnimationDrawable progressAnimation;

	/**
	 * set ASR style, blue or white
	 *
	 * @param style
	 *            0 indicate blue,1 indicate white
	 */
	protected final void setStyle(int style) {
		// Style 0 is blue and 1 is white; any other value changes nothing. The blue frame alpha
		// 0xcc is 204 of 255, about 80 percent, against 0xe6, 230 or about 90 percent, for white.
		if (style == 0) {
			setButtonBackground(endButton, leftBlueBtnNormal,
					leftBlueBtnPressed, leftBlueBtnIdle);
			setButtonBackground(cancelButton, rightBlueBtnNormal,
					rightBlueBtnPressed, rightBlueBtnIdle);
			asrFrame.setBackgroundDrawable(blueBackground);
			asrFrame.getBackground().setAlpha(0xcc);
			supportText.setTextColor(Color.parseColor("#707070"));
			titleText.setTextColor(Color.parseColor("#FFFFFF"));
			errorText.setTextColor(Color.parseColor("#FFFFFF"));
			endButton.setTextColor(Color.parseColor("#FFFFFF"));
			cancelButton.setTextColor(Color.parseColor("#FFFFFF"));
		}

		if (style == 1) {
			setButtonBackground(endButton, leftWhiteBtnNormal,
					leftWhiteBtnPressed, leftWhiteBtnIdle);
			setButtonBackground(cancelButton, rightWhiteBtnNormal,
					rightWhiteBtnPressed, rightWhiteBtnIdle);
			asrFrame.setBackgroundDrawable(whiteBackground);
			asrFrame.getBackground().setAlpha(0xe6);
			supportText.setTextColor(Color.parseColor("#707070"));
			titleText.setTextColor(Color.parseColor("#434343"));
			errorText.setTextColor(Color.parseColor("#434343"));
			endButton.setTextColor(Color.parseColor("#434343"));
			cancelButton.setTextColor(Color.parseColor("#434343"));
		}
	}

	protected final void showRecognizeError(AIError error) {
		// Ids not listed below keep this default message; 70904, which the result callback raises
		// on empty text, shares the first group.
		String errorMsg = "你的网络不给力啊";
		switch (error.getErrId()){
			case 44001:
			case 70904:
				errorMsg = "你说什么？我没听清……";
				break;
			case 70906: 
				errorMsg = "换个网络好点儿的地方吧！";
				break;
			case 70905:
				errorMsg = "每次少说点儿吧，拜托了！";
				break;
			case 70901:
			case 70903:
				errorMsg = "我还没准备好，请退出重来";
				break;
		}
		this.showError(errorMsg);
	}

	protected final void showListening() {
		titleText.setText("可以说话了");
		supportText.setVisibility(View.VISIBLE);
		volumeImage.setVisibility(View.VISIBLE);
		progressImage.setVisibility(View.INVISIBLE);
		errorLayout.setVisibility(View.INVISIBLE);
		volumeImage.setImageDrawable(volumeIcon0);

		// This text makes the next end-button click call onEndButtonClicked.
		endButton.setText("说完了");
		endButton.setEnabled(true);
		// Shows the dialog only when it has a window and is hidden.
		if (this.getWindow() == null || this.isShowing()) {
			return;
		} else {
			this.show();
		}
	}

	protected final void showWaiting() {
		// Only acts while visible; the end button is disabled so it cannot be pressed until a
		// later state enables it again.
		if (this.getWindow() == null || !this.isShowing()) {
			return;
		} else {
			titleText.setText("稍等...");
			volumeImage.setVisibility(View.INVISIBLE);
			progressImage.setVisibility(View.VISIBLE);
			progressAnimation.start();
			supportText.setVisibility(View.INVISIBLE);

			endButton.setEnabled(false);
		}
	}

	protected final void finishAndDismiss() {
		if (this.getWindow() == null || !this.isShowing()) {
			return;
		}
		// Dismissing first fires onDismiss to the listener, then the view is reset for the next
		// show.
		this.dismiss();
		this.showReady();
	}

	protected final void showStartError() {
		// Unlike showError, which can bring the dialog up, this does nothing while the dialog is
		// hidden.
		if (this.getWindow() == null || !this.isShowing()) {
			return;
		}
		this.showError("启动出了点问题，再试试");
	}

	protected final void releaseResources() {

		// Recycled bitmaps cannot be drawn again, so this view must not be shown afterwards; a new
		// one has to be built.
		Logger.v(TAG, "Bitmap recycle");

		recycleDrawable(volumeIcon0);
		recycleDrawable(volumeIcon1);
		recycleDrawable(volumeIcon2);
		recycleDrawable(volumeIcon3);
		recycleDrawable(volumeIcon4);
		recycleDrawable(volumeIcon5);
		recycleDrawable(volumeIcon6);

		recycleDrawable(leftBlueBtnPressed);
		recycleDrawable(leftBlueBtnIdle);
		recycleDrawable(leftBlueBtnNormal);
		recycleDrawable(rightBlueBtnPressed);
		recycleDrawable(rightBlueBtnIdle);
		recycleDrawable(rightBlueBtnNormal);
		recycleDrawable(leftWhiteBtnPressed);
		recycleDrawable(leftWhiteBtnIdle);
		recycleDrawable(leftWhiteBtnNormal);
		recycleDrawable(leftBlueBtnNormal);
		recycleDrawable(rightWhiteBtnPressed);
		recycleDrawable(rightWhiteBtnIdle);
		recycleDrawable(rightWhiteBtnNormal);

		recycleDrawable(loadingFrame0);
		recycleDrawable(loadingFrame1);
		recycleDrawable(loadingFrame2);
		recycleDrawable(loadingFrame3);
		recycleDrawable(loadingFrame4);
		recycleDrawable(loadingFrame5);
		recycleDrawable(loadingFrame6);
		recycleDrawable(loadingFrame7);

		recycleDrawable(blueBackground);
		recycleDrawable(whiteBackground);
		recycleDrawable(warningIcon);

	}

	/**
	 * Interface for listening view dialog
	 */
	public interface DialogListener {
		void onBackPressed();

		void onDismiss(DialogInterface dialog);

		void onEndButtonClicked();

		void onAgainButtonClicked();
		
		void onCancelButtonClicked();
	}
}
