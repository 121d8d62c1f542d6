/*
 * Turns raw touch events into press, click and long-click handling for buttons located by
 * findButtonAt. Each event goes to a gesture detector, then to handleTouch together with the
 * button under the finger. handleTouch drives the state field: 0 idle, 1 after a down with the
 * long-press message armed, 6 once the press is shown, and 7, which is also handled. Pending work
 * is posted as message 1 to three handlers, and resetState removes all three.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.content.Context;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.oblaren.gfc.display.ScreenInfo;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.StatefulSkinView;

public abstract class WGIMButtonContainerView extends View {
	
	private GestureDetector gestureDetector = new GestureDetector(new ButtonGestureListener(this));
	
	private final StateResetHandler clickHandler;
	private final LongPressHandler longPressHandler; // 执行长点击响应
	private final DismissHandler releaseHandler; // 延时取消按钮按压效果
	
	private final Point lastDownPoint = new Point();
	
	StatefulSkinView pressedButton = null; // 保存按压的按钮
	private StatefulSkinView activeButton = null; // 保存新被点中的按钮
	StatefulSkinView pendingButton = null;
	
	/**
	 * Release delay in ms for scheduleRelease: 350 after a reset call, then 50 less per other
	 * call, never below 50.
	 */
	private int longPressDelay = 350;
	
	int state = 0; // 0:初始状态 1:延时状态(已按钮，待判长按)
	
	private boolean dragged = false; // 是否滑动了按钮
	
	boolean released = false;
	
	boolean heightLineEnabled = true;
	StatefulSkinView heightLineButton = null; // 保存高亮按钮

	final float density;
	
	boolean mIsDestroyed;
	
	protected WGIMButtonContainerView(Context context) {
		super(context);
		
		clickHandler = new StateResetHandler(this, context);
		longPressHandler = new LongPressHandler(this, context);
		releaseHandler = new DismissHandler(this, context);
		
		density = ScreenInfo.getInstance(context).getDensity();
	}
	
	private final void handleTouch(StatefulSkinView button, MotionEvent event) {
		assert button != null;
		assert event != null;
		
		final int action = event.getAction();
		final int x = (int)event.getX();
		final int y = (int)event.getY();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			// A down is taken only when idle and the button is neither disabled nor idle;
			// otherwise the current gesture continues untouched.
			if (state != 0) break;
			if (button.isDisabled() || button.isIdle()) break;
			
			lastDownPoint.set(x, y);
			
			pressedButton = button;
			activeButton = null;
			dragged = false;
			released = false;
			
			longPressHandler.sendEmptyMessageDelayed(1, 500);
			state = 1;

			break;
		}
		case MotionEvent.ACTION_UP: {
			switch (state) {
			case 0: {
				// nothing...
				break;
			}
			case 1: {
				// A lift before the long-press delay still shows the press, then posts the click.
				enterLongPress();
				clickHandler.sendEmptyMessage(1);
				break;
			}
			case 6: {
				// After a drag onto another button the gesture is dropped without a click.
				if (dragged) {
					resetState();
				} else {
					clickHandler.sendEmptyMessage(1);
				}
				break;
			}
			case 7: {
				resetState();
				break;
			}
			default: {
				assert false;
			}
			}

			break;
		}
		// Cancel and any other action end the gesture. Java matches cases by value, so MOVE below
		// is still reached.
		default: {
			resetState();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			switch (state) {
			case 0: {
				// nothing...
				break;
			}
			case 1: {
				break;
			}
			case 6:
			case 7: {
				dragToButton(button);
				break;
			}
			default: {
				assert false;
			}
			}
			break;
		}
		}
		
	}
	
	/**
	 * Moving onto another button releases the old one without clicking and presses the new one. It
	 * also marks the gesture as dragged, so the coming up resets instead of clicking, and cancels
	 * a pending release.
	 */
	private final void dragToButton(StatefulSkinView button) {
		assert button != null;
		
		if (button == activeButton) {
			// 滑动的是原先的按钮
			
		} else {
			// 去掉原先的按钮状态，设置新的按钮状态
			// 这个分支只有在move的时候才执行
			releaseButton(false);
			startPress(button);
			
			dragged = true;
			releaseHandler.removeMessages(1);
		}
	}

	final void startPress(final StatefulSkinView button) {
		if (button == null) return;
		
		activeButton = button;
		if (button.press()) {
			invalidateButton(button);
		}
	}
	
	/**
	 * Removes every pending message so none fires into the next gesture. If highlighting is
	 * enabled it then restores the highlight, because releaseButton may just have released that
	 * button.
	 */
	final void resetState() {
		clickHandler.removeMessages(1);
		longPressHandler.removeMessages(1);
		releaseHandler.removeMessages(1);
		
		releaseButton(false);
		
		pressedButton = null;
		pendingButton = null;

		state = 0;
		released = false;
		
		if (heightLineEnabled && heightLineButton != null) {
			setButtonHeightLine(heightLineButton);
		}
	}
	
	final void enterLongPress() {
		if (pressedButton == null) {
			return;
		}
		
		if (state != 1) {
			return;
		}
		
		startPress(pressedButton);
		state = 6;
	}
	
	/**
	 * The click fires only with autoClick and only when release() reports a change; the long-press
	 * message is removed before it. activeButton is cleared either way.
	 */
	final void releaseButton(boolean autoClick) {
		if (activeButton != null) {
			if (activeButton.release()) {
				invalidateButton(activeButton);
				
				if (autoClick) {
					longPressHandler.removeMessages(1);
					onButtonClicked(activeButton);
				}
			}
			
			activeButton = null;
		}
	}
	
	/**
	 * In state 7 the long-click callback runs on every call. When it returns false a release is
	 * posted after the current delay, so the third non-reset call after a reset waits 200 ms.
	 */
	final void scheduleRelease(boolean reset) {
		if (reset) {
			longPressDelay = 350;
			pendingButton = activeButton;
		} else if (longPressDelay > 50) {
			longPressDelay -= 50;
		}
		
		if (state == 7 && pendingButton != null) {
			if (!onButtonLongClicked(pendingButton)) {
				// 按钮未被监听，则取消按钮效果
				releaseHandler.sendEmptyMessageDelayed(1, longPressDelay);
			}
		}
	}
	
	public final void invalidateButton(StatefulSkinView button) {
		assert button != null;
		
		onButtonChanged(button);
		invalidate(button.getBounds());
	}
	
	/**
	 * Unlike releaseButton, always redraws and never clicks.
	 */
	protected final void releaseAndRefresh(StatefulSkinView button) {
		assert button != null;
		
		button.release();
		invalidateButton(button);
	}

	/** 需要获取点中的按钮后才能触发本函数 **/
	protected void onButtonClicked(StatefulSkinView button) {}
	/** 需要获取长点中的按钮后才能触发本函数，本函数在长点击执行后自动调用 **/
	protected boolean onButtonLongClicked(StatefulSkinView button) {
		return false;
	}
	/** 该方法并不一定会在onDraw()前被调用，因此，需要确保onButtonChanged()被执行时，视图资源能被正确读取 **/
	protected void onButtonChanged(StatefulSkinView button) {};
	
	/**
	 * 获取最后一次按下按钮的位置。
	 * 当需要在onButtonClicked()或onButtonLongClicked()回调中获取按钮点击位置时，
	 * 可调用本接口。
	 */
	public final Point getLastDownPoint() {
		return lastDownPoint;
	}
	
	public void innerDestroy() {
		mIsDestroyed = true;
	}
	
	final int touchSlop() {
		return ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	protected abstract StatefulSkinView findButtonAt(int x, int y);
	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
	
	/**
	 * Returning true keeps the rest of the gesture coming to this view.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// 直接委托
		gestureDetector.onTouchEvent(MotionEvent.obtain(event));

		final int action = event.getAction();
		
		StatefulSkinView button = findButtonAt((int)event.getX(), (int)event.getY());
		
		// Moving off every button ends the gesture.
		if (button == null) {
			resetState();
		} else {
			handleTouch(button, event);
		}
		
		return true;
	}
	
	protected final void setButtonHeightLine(StatefulSkinView button) {
		assert button != null;
		
		button.press();
		invalidateButton(button);
	}
	
	protected final void setEnableHeightLine(Boolean enable) {
		heightLineEnabled = enable;
	}
	
	protected final void setHeightLineButton(StatefulSkinView button) {
		assert button != null;
		heightLineButton = button;
	}
	
}
