/*
 * Hosts the lifeplatform widget layout and runs a handwriting hint as a four-step state machine in
 * mCurrentHandWriteHintStep: a HandView hand guide, a countdown from five, a
 * HandWriteAnimationView sequence, and a yes/no satisfaction question. updateHandWriteHintState
 * builds the views for the current step, while clicks, posted runnables and MyBroadcastReceiver
 * change the step and call it or the show methods again. The runnables check mIsAttached, which
 * the attach, detach and destroy paths set, so work queued before teardown returns early. It also
 * supplies the dpToPx, dpToPxFloat, getBitmap and getDrawable helpers used by the child views and
 * WGLifeplatform, and onMeasure squares the icon and centres the text beside it.
 */
package com.oblaren.winguo.hybrid4.innerwidget;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.gfc.cache.CachedBitmap;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.widget.WidgetContentViewNotification;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.lifeplatform.LifeplatformManager;

public class WGLifeplatform3in1 extends FrameLayout implements
		WidgetContentViewNotification {

	/**
	 * 手写提示状态分为: 手势引导，倒计时，手写动画，满意度调查
	 */
	private static final int HAND_WRITE_HINT_STEP_1 = 1;
	private static final int HAND_WRITE_HINT_STEP_2 = 2;
	private static final int HAND_WRITE_HINT_STEP_3 = 3;
	private static final int HAND_WRITE_HINT_STEP_4 = 4;

	private LinearLayout mHandViewRootLayout;
	private static final int TAG_CLOSE = 0;

	/**
	 * HandWriteAnimationView sets this to 4 when its frames end, and MyBroadcastReceiver sets it
	 * to 1.
	 */
	int mCurrentHandWriteHintStep = HAND_WRITE_HINT_STEP_1;

	private WidgetContentViewNotification mLifeplatform;

	/**
	 * 手写提示相关变量
	 */
	// 手写引导提示的state如下
	// 1. 显示手势引导动画
	// 2. 点击后，显示倒数计时遮罩
	// 3. 倒计时结束或点击跳过之后，显示手写动画
	// 4. 显示满意度调查
	// 5. 回到1，等待下个循环
	private final int MAX_COUNTDOWN_NUM = 5;
	private final int MIN_COUNTDOWN_NUM = 1;
	/**
	 * Current countdown digit, reset to MAX_COUNTDOWN_NUM before each countdown and lowered once a
	 * second by mStartCountDownAnimationRun.
	 */
	int mCountDownNum;
	private HandView mHandView;

	private int jumpNum = 0;

	LinearLayout mHandWriteAnimationRoot;
	HandWriteAnimationView mHandWriteAnimationView;
	ImageView mHandWriteNumImageView;

	/**
	 * Broadcast receiver
	 */
	private MyBroadcastReceiver mHandWriteTipBroadcastReceiver;

	/**
	 * True between onAttachedToWindow and detach or destroy; posted runnables and both receivers
	 * check it.
	 */
	boolean mIsAttached = false;

	Object mCountDownLock = new Object();

	/** Marquess **/
	LinearLayout mMarqueesRoot;
	LinearLayout mMarqueesLayout;
	ImageView mMarqueesMarkLeft;
	ImageView mMarqueesMarkRight;
	ImageView mScrollMarqueeCloseView;
	LinearLayout mScrollMarqueeCloseViewRoot;
	MarqueeLayout mScrollMarquee;
	private final TextPaint mTextPaint = new TextPaint();

	/**
	 * Runnable members for 倒计时
	 */
	Runnable mShowHandWriteAnimationRun = new Runnable() {

		@Override
		public void run() {
			if (!mIsAttached) {
				return;
			}

			// Does nothing once the step is 4; otherwise the step becomes 3 and the root gets a
			// single animation view, created once and reused until showSatisfactionQuest drops it.
			if (mHandWriteAnimationRoot != null
					&& mCurrentHandWriteHintStep <= HAND_WRITE_HINT_STEP_3) {
				mCurrentHandWriteHintStep = HAND_WRITE_HINT_STEP_3;
				mHandWriteAnimationRoot.removeAllViews();
				if (mHandWriteAnimationView == null) {
					mHandWriteAnimationView = new HandWriteAnimationView(
							WGLifeplatform3in1.this, getContext());
				}

				mHandWriteAnimationRoot.addView(mHandWriteAnimationView,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));

				// Start animation
				mHandWriteAnimationView.startHandWriteAnimaton();
			}
		}
	};

	Runnable mStartCountDownAnimationRun = new Runnable() {

		@Override
		public void run() {
			if (!mIsAttached) {
				return;
			}

			synchronized (mCountDownLock) {
				if (mHandWriteNumImageView == null) {
					return;
				}
				// Digit 5 shows for the first second, then 4, 3, 2 and 1 a second apart; the tick
				// that drops it to 0 clears the overlay and starts the animation 300 ms later.
				mCountDownNum--;
				if (mCountDownNum < MIN_COUNTDOWN_NUM) {
					if (mHandWriteAnimationRoot != null) {
						mHandWriteAnimationRoot.removeAllViews();
					}
					postDelayed(mShowHandWriteAnimationRun, 300);
				} else {
					mHandWriteNumImageView
							.setImageDrawable(getDrawable("hybrid4_lifeplatform_3in1_hand_write_animation_count_down_num_"
									+ mCountDownNum));
					postDelayed(this, 1000);
				}
			}
		}
	};

	Runnable mStopCountDownAnimationRun = new Runnable() {

		@Override
		public void run() {
			if (mIsAttached) {
				synchronized (mCountDownLock) {
					// Skip path: cancels the pending countdown tick and starts the animation after
					// the same 300 ms delay as a finished countdown.
					removeCallbacks(mStartCountDownAnimationRun);
					postDelayed(mShowHandWriteAnimationRun, 300);
				}
			}
		}
	};

	private Runnable mStartJumpAnimationRun = new Runnable() {

		@Override
		public void run() {
		}
	};

	private Runnable mStopJumpAnimationRun = new Runnable() {

		@Override
		public void run() {

		}
	};

	/**
	 * Constructor for XML layout
	 */
	public WGLifeplatform3in1(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflate layout
		LayoutInflater.from(context).inflate(R.layout.wg_lifeplatform_3in1,
				this);
	}

	/**
	 * Constructor for code
	 */
	public WGLifeplatform3in1(LauncherEnv3 service) {
		// The XML constructor only inflates; this one also registers the hint receiver and finds
		// the hint roots.
		this(service.getContext(), null);

		// Register broadcast receiver
		registerReceiver();

		// Init views
		initViews(service);
	}

	/**
	 * Stops every part of the hint and hides the overlay without changing the step, so callers set
	 * the step first. clearBitmap goes to HandView only, and mHandView is dropped so the next
	 * step-1 update builds a new one.
	 */
	final void dismissHandWriteAnimationHint(boolean clearBitmap) {
		if (mHandWriteAnimationView != null) {
			mHandWriteAnimationView.stopHandWriteAnimation();
		}
		if (mHandView != null) {
			mHandView.stopHandAnimation(clearBitmap);
			mHandView = null;
		}

		removeCallbacks(mStartCountDownAnimationRun);
		removeCallbacks(mStopCountDownAnimationRun);
		removeCallbacks(mShowHandWriteAnimationRun);

		dismissHandWriteAnimationRoot();
	}

	private void dismissHandWriteAnimationRoot() {
		if (mHandWriteAnimationRoot != null) {
			mHandWriteAnimationRoot.removeAllViews();
			mHandWriteAnimationRoot.setBackgroundDrawable(null);
			// Returning false lets touches reach the views below again, undoing the listener from
			// showHandWriteAnimationRoot that consumes them.
			mHandWriteAnimationRoot.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			mHandWriteAnimationRoot.setVisibility(GONE);
		}
	}

	final int dpToPx(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 1 dp at density 1.5 gives 2.
		return (int) (dp * scale + 0.5f);
	}

	final float dpToPxFloat(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Same offset without truncation: 1.5 dp at density 2 gives 3.5.
		return (dp * scale + 0.5f);
	}

	/**
	 * Returns null when CachedBitmap gives nothing or throws; the exception is only printed, so
	 * callers must check for null.
	 */
	final Bitmap getBitmap(int width, int height, String name, Bitmap.Config config) {
		Bitmap bitmap = null;
		try {
			CachedBitmap cb = CachedBitmap.create(getContext(), name, width, height,
					config, null);
			if (cb != null) {
				bitmap = cb.getDrawable().getBitmap();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	final Drawable getDrawable(String name) {
		Context context = getContext();
		Resources res = context.getResources();
		int identifier = res.getIdentifier(name, "drawable",
				context.getPackageName());
		// getIdentifier returns 0 for an unknown name, which yields null here instead of an
		// exception.
		return identifier <= 0 ? null : res.getDrawable(identifier);
	}

	/**
	 * Init views
	 */
	private void initViews(LauncherEnv3 service) {
		mHandViewRootLayout = (LinearLayout) findViewById(R.id.lifeplatform_content);

		mHandWriteAnimationRoot = (LinearLayout) findViewById(R.id.hand_animation_root);

		updateHandWriteHintState();
	}

	/**
	 * Unlike onDetachedFromWindow, this also unregisters the hint receiver and frees the hand
	 * bitmap.
	 */
	private final void innerDestroy() {
		// Unregister receiver
		unRegisterReceiver();

		if (mHandWriteAnimationView != null) {
			mHandWriteAnimationView.stopHandWriteAnimation();
		}

		if (mHandView != null) {
			mHandView.stopHandAnimation(true);
			mHandView = null;
		}

		removeCallbacks(mStartCountDownAnimationRun);
		removeCallbacks(mStopCountDownAnimationRun);
		removeCallbacks(mShowHandWriteAnimationRun);

		post(mStopJumpAnimationRun);

		mIsAttached = false;
	}

	/**
	 * Receivers for hand write tip
	 */
	private void registerReceiver() {
		// Guarded so repeat calls register once; unRegisterReceiver clears the field.
		if (mHandWriteTipBroadcastReceiver == null) {
			mHandWriteTipBroadcastReceiver = new MyBroadcastReceiver(this);

			// Register it.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter
					.addAction("LifeplatformManager.ACTION_HW_TIPS_STOPED");
			intentFilter
					.addAction("LifeplatformManager.ACTION_HW_TIPS_START");
			intentFilter
					.addAction("LifeplatformManager.ACTION_HW_TIPS_UPDATE_STAT");
			getContext().registerReceiver(mHandWriteTipBroadcastReceiver,
					intentFilter);
		}
	}

	final void showHandWriteAnimationHint() {
		// The countdown is reset even when the guard below returns.
		mCountDownNum = MAX_COUNTDOWN_NUM;
		// Runs only from step 1 or 2; later steps keep their own views.
		if (mHandWriteAnimationRoot == null
				|| mCurrentHandWriteHintStep > HAND_WRITE_HINT_STEP_2) {
			return;
		}
		mCurrentHandWriteHintStep = HAND_WRITE_HINT_STEP_2;
		mHandWriteAnimationRoot.removeAllViews();
		showHandWriteAnimationRoot();
		Context context = getContext();
		// Guid bar
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		ImageView indicator = new ImageView(context);
		indicator.setImageResource(R.drawable.hybrid4_weather_widget_handwrite_trangle);
		// A triangle image at weight 9 between two 0.5 spacers, 90% of the width.
		bar.addView(new View(context), new LinearLayout.LayoutParams(0,
				LayoutParams.FILL_PARENT, 0.5f));
		bar.addView(indicator, new LinearLayout.LayoutParams(0,
				LayoutParams.FILL_PARENT, 9));
		bar.addView(new View(context), new LinearLayout.LayoutParams(0,
				LayoutParams.FILL_PARENT, 0.5f));

		// Bottom bar
		LinearLayout bottomBar = new LinearLayout(context);
		bottomBar.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout btnBar = new FrameLayout(context);
		LinearLayout numberBar = new LinearLayout(context);
		numberBar.setOrientation(LinearLayout.HORIZONTAL);
		numberBar.setPadding(dpToPx(context, 10), 0, dpToPx(context, 10), 0);
		mHandWriteNumImageView = new ImageView(context);
		mHandWriteNumImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		// The digit takes 3.1 of 10 after a 6.7 spacer; the skip image is laid over the same
		// FrameLayout.
		numberBar.addView(new View(context), new LinearLayout.LayoutParams(0,
				LayoutParams.FILL_PARENT, 6.7f));
		numberBar.addView(mHandWriteNumImageView, new LinearLayout.LayoutParams(
				0, LayoutParams.FILL_PARENT, 3.1f));
		numberBar.addView(new View(context), new LinearLayout.LayoutParams(0,
				LayoutParams.FILL_PARENT, 0.2f));

		ImageView ignoreBar = new ImageView(context);
		ignoreBar.setImageResource(R.drawable.hybrid4_weather_widget_handwrite_hint_skip);
		ignoreBar.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		ignoreBar.setBackgroundResource(R.drawable.hybrid4_weather_widget_beijing_7_1_button);
		ignoreBar.setPadding(dpToPx(context, 10), 0, dpToPx(context, 10), 0);
		btnBar.addView(numberBar, new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		btnBar.addView(ignoreBar, new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// The button area is 2.6 of 10 of the width, after a 6.9 spacer.
		bottomBar.addView(new View(context), new LinearLayout.LayoutParams(0,
				LayoutParams.FILL_PARENT, 6.9f));
		bottomBar.addView(btnBar, new LinearLayout.LayoutParams(0,
				LayoutParams.FILL_PARENT, 2.6f));
		bottomBar.addView(new View(context), new LinearLayout.LayoutParams(0,
				LayoutParams.FILL_PARENT, 0.5f));

		// Add view
		mHandWriteAnimationRoot.addView(new View(context),
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
		// Vertical weights 1, 1, 0.2, 0.6 and 0.2 out of 3: the guide bar gets a third of the
		// height and the bottom bar a fifth.
		mHandWriteAnimationRoot.addView(bar, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0, 1));
		mHandWriteAnimationRoot.addView(new View(context),
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 0.2f));
		mHandWriteAnimationRoot.addView(bottomBar,
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 0.6f));
		mHandWriteAnimationRoot.addView(new View(context),
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 0.2f));

		// Update number
		mHandWriteNumImageView
				.setImageDrawable(getDrawable("hybrid4_lifeplatform_3in1_hand_write_animation_count_down_num_"
						+ mCountDownNum));
		// Start count down animation
		postDelayed(mStartCountDownAnimationRun, 1000);

		ignoreBar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Skip posts the stop runnable rather than acting in the click.
				post(mStopCountDownAnimationRun);
			}
		});
	}

	private void showHandWriteAnimationRoot() {
		mHandWriteAnimationRoot
				.setBackgroundResource(R.drawable.hybrid4_weather_widget_handwrite_hint_hand_write_animation_shell_bg);
		mHandWriteAnimationRoot.setVisibility(VISIBLE);
		// Consumes every touch while the overlay shows, so the widget below receives none.
		mHandWriteAnimationRoot.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	final void showSatisfactionQuest() {
		if (mHandWriteAnimationRoot != null) {
			// The animation view is dropped after freeing its bitmap; mShowHandWriteAnimationRun
			// makes a new one if No replays it.
			mHandWriteAnimationRoot.removeAllViews();
			if (mHandWriteAnimationView != null) {
				mHandWriteAnimationView.clear();
				mHandWriteAnimationView = null;
			}

			final Context context = getContext();

			mHandWriteAnimationRoot.addView(new View(context),
					new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0,
							6.7f));

			LinearLayout quesGroup = new LinearLayout(context);
			quesGroup.setOrientation(LinearLayout.HORIZONTAL);

			ImageView yesBtn = new ImageView(context);
			yesBtn.setImageResource(R.drawable.hybrid4_weather_widget_handwrite_hint_satisfaction_yes);
			yesBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			yesBtn.setBackgroundResource(R.drawable.hybrid4_weather_widget_beijing_7_1_button);
			yesBtn.setPadding(dpToPx(context, 10), 0, dpToPx(context, 10), 0);

			ImageView noBtn = new ImageView(context);
			noBtn.setImageResource(R.drawable.hybrid4_weather_widget_handwrite_hint_satisfaction_no);
			noBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			noBtn.setBackgroundResource(R.drawable.hybrid4_weather_widget_beijing_7_1_button);
			noBtn.setPadding(dpToPx(context, 10), 0, dpToPx(context, 10), 0);

			yesBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Yes ends the cycle: tips inactive, step back to 1 and overlay removed,
					// keeping the hand bitmap.
					LifeplatformManager manager = LifeplatformManager
							.peekInstance();
					if (manager != null) {
						manager.setHwTipsActive(false);
						manager.updateHwTipsState();
					}
					mCurrentHandWriteHintStep = HAND_WRITE_HINT_STEP_1;
					dismissHandWriteAnimationHint(false);
				}
			});

			noBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// No replays the animation: with step 3, the stop runnable starts it after 300
					// ms without a countdown.
					mCountDownNum = MAX_COUNTDOWN_NUM;
					mCurrentHandWriteHintStep = HAND_WRITE_HINT_STEP_3;
					post(mStopCountDownAnimationRun);
				}
			});

			// Two buttons at 3.5 each between 1-weight spacers; the row takes 1.8 of 10 of the
			// height below a 6.7 spacer.
			quesGroup.addView(new View(context),
					new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT,
							1));
			quesGroup.addView(yesBtn, new LinearLayout.LayoutParams(0,
					LayoutParams.FILL_PARENT, 3.5f));
			quesGroup.addView(new View(context),
					new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT,
							1));
			quesGroup.addView(noBtn, new LinearLayout.LayoutParams(0,
					LayoutParams.FILL_PARENT, 3.5f));
			quesGroup.addView(new View(context),
					new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT,
							1));

			mHandWriteAnimationRoot.addView(quesGroup,
					new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0,
							1.8f));
			mHandWriteAnimationRoot.addView(new View(context),
					new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0,
							1.5f));
		}
	}

	private void unRegisterReceiver() {
		if (mHandWriteTipBroadcastReceiver != null) {
			getContext().unregisterReceiver(mHandWriteTipBroadcastReceiver);
			mHandWriteTipBroadcastReceiver = null;
		}
	}

	final void updateHandWriteHintState() {
		if (mHandViewRootLayout != null) {
			final LifeplatformManager manager = LifeplatformManager
					.peekInstance();
			if (manager == null) {
				return;
			}
			// The guide area is cleared on every update; step 1 adds the hand view again.
			mHandViewRootLayout.removeAllViews();
			removeCallbacks(mStartJumpAnimationRun);

			if (SettingsStore.peekInstance().isHwTipsEnabled()) {
				switch (mCurrentHandWriteHintStep) {
				case HAND_WRITE_HINT_STEP_1:
					// Show hand guide view
					if (!manager.getHwTipsActive()) {
						// The hand view is built once and kept across updates until a dismiss
						// drops it.
						if (mHandView == null) {
							mHandView = new HandView(this, getContext());
							mHandView.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									// The event is sent only when this click started the
									// countdown; markList carries the context's class name and an
									// unset second entry.
									String btnClick = null;
									String[] markList = new String[2];
									markList[0] = getContext().getClass()
											.getName();

									// Checked again at click time, since the tips may have become
									// active after the listener was made.
									if (manager != null
											&& !manager.getHwTipsActive()) {
										showHandWriteAnimationHint();
										manager.setHwTipsActive(true);
										manager.updateHwTipsState();

										btnClick = ResourceUtils
												.getStringById(
														getContext(),
														R.string.hybrid4_lifeplatform_3in1_btnclick_handview);
									}

									if (btnClick != null) {
										AnalyticsManager manager = AnalyticsManager
												.getExistingInstance();
										manager.trackEventType(
												new StringBuffer(btnClick)
														.toString(),
												0, markList);
									}
								}
							});
						}
						// The hand view gets 70% of the height and an empty view the rest.
						mHandViewRootLayout.addView(mHandView,
								new LinearLayout.LayoutParams(
										LayoutParams.FILL_PARENT, 0, 7));
						mHandViewRootLayout.addView(new View(getContext()),
								new LinearLayout.LayoutParams(
										LayoutParams.FILL_PARENT, 0, 3));
						// startHandAnimation restarts from the first point even if the same view
						// was already animating.
						mHandView.startHandAnimation();
					}
					break;
				case HAND_WRITE_HINT_STEP_2:
					// Show count down
					showHandWriteAnimationHint();
					break;
				case HAND_WRITE_HINT_STEP_3:
					showHandWriteAnimationRoot();
					// Step 3 skips the countdown and starts the animation after 300 ms.
					post(mStopCountDownAnimationRun);
					break;
				case HAND_WRITE_HINT_STEP_4:
					showHandWriteAnimationRoot();
					showSatisfactionQuest();
					break;
				default:
					break;
				}

			} else {
				// With hints disabled everything is dismissed and the hand bitmap freed.
				dismissHandWriteAnimationHint(true);
			}
		}
	}

	/**
	 * @see android.view.View#onAttachedToWindow()
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		mIsAttached = true;
		final LifeplatformManager manager = LifeplatformManager
				.peekInstance();
		if (manager != null) {
			manager.updateHwTipsState();
		}
	}

	/**
	 * @see com.oblaren.launchersupport.widget.WidgetContentViewNotification#onDestroy()
	 */
	@Override
	public void onDestroy() {
		if (mLifeplatform != null) {
			mLifeplatform.onDestroy();
		}
		innerDestroy();
	}

	/**
	 * @see android.view.View#onDetachedFromWindow()
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (mHandWriteAnimationView != null) {
			mHandWriteAnimationView.stopHandWriteAnimation();
		}

		if (mHandView != null) {
			// Detach keeps the hand bitmap and the hint receiver; only the manager is unregistered
			// here.
			mHandView.stopHandAnimation(false);
			mHandView = null;
		}

		removeCallbacks(mStartCountDownAnimationRun);
		removeCallbacks(mStopCountDownAnimationRun);
		removeCallbacks(mShowHandWriteAnimationRun);

		post(mStopJumpAnimationRun);

		final LifeplatformManager manager = LifeplatformManager
				.peekInstance();
		if (manager != null) {
			manager.unregister();
		}

		mIsAttached = false;
	}

	/**
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		TextView contentTv;
		RelativeLayout.LayoutParams rlps;
		int textWidth;
		int size;
		int weatherCount = 0;
		int dateWidth = 0;

		// Any failure, such as a missing view or a failed cast, leaves the remaining layout params
		// unchanged.
		try {
			ImageView contentIv;
			contentIv = (ImageView) findViewById(R.id.lifeplatform_image);
			// The icon is made square from its smaller measured side.
			size = Math.min(contentIv.getMeasuredHeight(), contentIv
					.getMeasuredWidth());
			rlps = (RelativeLayout.LayoutParams) contentIv.getLayoutParams();
			rlps.width = size;
			rlps.height = size;
			contentIv.setLayoutParams(rlps);

			// top text
			contentTv = (TextView) findViewById(R.id.lifeplatform_content1);
			TextView contentTv2 = (TextView) findViewById(R.id.lifeplatform_content2);

			// measure first text
			mTextPaint.setTextSize(contentTv.getTextSize());
			try {
				dateWidth = (int) mTextPaint.measureText(contentTv.getText()
						.toString());
			} catch (Exception e) {
			}

			rlps = (RelativeLayout.LayoutParams) contentTv2.getLayoutParams();
			// A 3 dp gap goes before the second text only when the first text measured wider than
			// 0.
			if (dateWidth > 0) {
				rlps.leftMargin = dpToPx(mContext, 3);
			} else {
				rlps.leftMargin = 0;
			}

			// measure second text
			try {
				weatherCount = (int) mTextPaint.measureText(contentTv2
						.getText().toString());
			} catch (Exception e) {
			}

			mTextPaint.setTextSize(contentTv2.getTextSize());

			// 仅在icon的高度与现有的文字宽度(只有第一行)相加之后还能容下的，才增加size
			// 区，然后居中显示文字。
			int allMeasureWidth = weatherCount + dateWidth + rlps.leftMargin;
			// An icon of 120 pixels and texts totalling 80 give a right margin of 20, centring the
			// text within the icon's width.
			if (size > allMeasureWidth) {
				rlps.rightMargin = (size - allMeasureWidth) / 2;
			} else {
				rlps.rightMargin = 0;
			}

			contentTv2.setLayoutParams(rlps);

			// bottom text
			contentTv = (TextView) findViewById(R.id.lifeplatform_content3);
			rlps = (RelativeLayout.LayoutParams) contentTv.getLayoutParams();

			mTextPaint.setTextSize(contentTv.getTextSize());
			try {
				textWidth = (int) mTextPaint.measureText(contentTv.getText()
						.toString());
			} catch (Exception e) {
				textWidth = 0;
			}
			if (size > textWidth) {
				rlps.rightMargin = (size - textWidth) / 2;
			} else {
				rlps.rightMargin = 0;
			}
			contentTv.setLayoutParams(rlps);
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * @see com.oblaren.launchersupport.widget.WidgetContentViewNotification#onTrash()
	 */
	@Override
	public void onTrash() {
		if (mLifeplatform != null) {
			mLifeplatform.onTrash();
		}
		innerDestroy();
	}
}
