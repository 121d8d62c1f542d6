/*
 * Draws a switch: a track bitmap scaled to fit and centred, and an on or off thumb bitmap scaled
 * to the track height. On each draw the thumb's left edge moves by slideOffset and is clamped
 * between leftBound and rightBound. onDraw itself recomputes those bounds and thumbRect, so the
 * geometry holds only after a first draw. Taps and setSlideChecked post slideRunnable, a finished
 * drag posts settleRunnable, and both runnables are built with this view and use its package-level
 * fields. setChecked instead jumps straight to an end.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.oblaren.winguo.hybrid4.R;

/**
 * 一个可以滑动的复选框
 */
public class SlideCheckBox extends View implements View.OnClickListener {

	/**
	 * thumb停靠的一边，0为左边，1为右边
	 */
	int endSide = 0;

	/**
	 * 开启状态对应的图片
	 */
	private Bitmap checkedThumb;

	/**
	 * 关闭状态对应的图片
	 */
	private Bitmap uncheckedThumb;

	/**
	 * 背景图片
	 */
	private Bitmap backgroundBitmap;

	/**
	 * 控件的宽度
	 */
	private int mWidth;

	/**
	 * 滚动一次的平移距离
	 */
	private int slideOffset;

	/**
	 * 背景图片的尺寸矩形
	 */
	private final Rect backgroundSrcRect = new Rect();
	/**
	 * 背景图片在view上显示的尺寸矩形
	 */
	private final Rect dstRect = new Rect();

	/**
	 * thumb的图片尺寸
	 */
	private final Rect thumbSrcRect = new Rect();

	/**
	 * 控件中thumb的显示尺寸
	 */
	final Rect thumbRect = new Rect();

	/**
	 * 是否正在拖拽
	 */
	private boolean dragging = false;

	/**
	 * 是否锁定，锁定时不响应点击和拖拽
	 */
	boolean locked = false;

	/**
	 * 滚动后是否是开启状态
	 */
	boolean checked = false;

	/**
	 * 是否跳过自定义的绘制和触摸处理
	 */
	boolean bypassed = false;

	/**
	 * 拖拽时的手势按下位置
	 */
	private float downX;

	/**
	 * 拖拽时的手势按下时间
	 */
	private long downTime;

	/**
	 * 拖拽时的手势上一次的位置
	 */
	private float lastX;

	/**
	 * 滚动后的监听事件
	 */
	SlideCheckListener checkChangeListener;

	/**
	 * 向左边滚动的边界
	 */
	int leftBound;

	/**
	 * 向右边滚动的边界
	 */
	int rightBound;

	/**
	 * The thumb movers: settleRunnable after a drag is released, slideRunnable after a tap or
	 * setSlideChecked.
	 */
	Runnable settleRunnable = new PositionSettler(this);

	Runnable slideRunnable = new StateSettler(this);

	/**
	 * 指定在滚动后是开启状态还是关闭状态
	 */
	boolean movingToChecked;

	private Paint paint;

	private PaintFlagsDrawFilter drawFilter;

	public SlideCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint();
		paint.setAntiAlias(true);

		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

		final Resources res = context.getResources();

		backgroundBitmap = BitmapFactory.decodeResource(res, R.drawable.date_clock_adj_track);
		uncheckedThumb = BitmapFactory.decodeResource(res, R.drawable.date_clock_adj_thumb_off);
		checkedThumb = BitmapFactory.decodeResource(res, R.drawable.date_clock_adj_thumb_on);

		setOnClickListener(this);
	}

	/**
	 * 判断是否点在了rect的有效区域
	 * 
	 * @param rect
	 *            检测的矩形区域
	 * @param hitX
	 *            点击位置的x坐标
	 * @param factor
	 *            扩大检测区域的因子 如果指定为负数则是缩小点击区域
	 * 
	 * @return 是否点在了rect的有效区域
	 */
	private boolean hitTest(Rect rect, final float hitX, final float hitY, final float factor) {
		// Only x is tested, against the rectangle widened on each side by factor times its width.
		// A thumb from 100 to 140 with factor 0.3 gets a margin of 12, so 88 < x < 152 is a hit.
		boolean hit = false;
		if (rect != null) {
			final float offsetX = rect.width() * factor;
			final float minX = rect.left - offsetX;
			final float maxX = rect.right + offsetX;
			if (hitX > minX && hitX < maxX) {
				hit = true;
			}
		}
		return hit;
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored while the control is bypassed or locked.
		if (!bypassed && !locked) {
			movingToChecked = !checked;
			// leftBound and rightBound are set in onDraw, so before the first draw the distance is
			// 0 and a full screen width is used as the step. A distance of 95 gives steps of 9.
			final int slideDistance = rightBound - leftBound;
			if (movingToChecked) {
				slideOffset = slideStep(slideDistance);
			} else {
				slideOffset = -slideStep(slideDistance);
			}
			post(slideRunnable);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Drawing is skipped when bypassed or when any bitmap failed to decode, and the bounds
		// then keep their old values.
		if (bypassed || backgroundBitmap == null || uncheckedThumb == null || checkedThumb == null) {
			return;
		}

		canvas.setDrawFilter(drawFilter);

		mWidth = getWidth();
		final int mHeight = getHeight();

		final int bw = backgroundBitmap.getWidth();
		final int bh = backgroundBitmap.getHeight();

		// The track keeps its aspect ratio. A 200x60 view with a 100x40 track gives scale min(2,
		// 1.5) = 1.5, so the track is drawn 150x60 and offset 25 horizontally.
		final float scale = Math.min(mWidth * 1.0f / bw, mHeight * 1.0f / bh);

		final int newWidth = (int) (bw * scale);
		final int newHeight = (int) (bh * scale);

		final int dWidth = (mWidth - newWidth) / 2;
		final int dHeight = (mHeight - newHeight) / 2;

		backgroundSrcRect.set(0, 0, bw, bh);
		dstRect.set(dWidth, dHeight, dWidth + newWidth, dHeight + newHeight);

		canvas.drawBitmap(backgroundBitmap, backgroundSrcRect, dstRect, paint);

		Bitmap thumb = null;
		if (checked) {
			thumb = checkedThumb;
		} else {
			thumb = uncheckedThumb;
		}

		final int tw = thumb.getWidth();
		final int th = thumb.getHeight();

		// The thumb is scaled to the track's drawn height with its aspect ratio kept; with a track
		// height of 60, a 30x40 thumb becomes 45 wide.
		final float newWidth2 = newHeight * 1.0f / th * tw;

		final float scale2 = newHeight * 1.0f / th;
		final int newHeight2 = (int) (th * scale2);
		final int newWidth3 = (int) (newWidth2);

		leftBound = dWidth;
		// rightBound is the left edge at which the thumb's right edge meets the track's right
		// edge, so the travel is track width minus thumb width, for example 150 - 45 = 105.
		rightBound = dWidth + newWidth - newWidth3;

		thumbSrcRect.set(0, 0, tw, th);

		// slideOffset is added to the previous left edge on each draw. Clamping then pins the
		// thumb at an end and records that end in endSide.
		int l = thumbRect.left + slideOffset;

		if (l <= leftBound) {
			l = leftBound;
			endSide = 0;
		} else if (l >= rightBound) {
			l = rightBound;
			endSide = 1;
		}

		int r = l + newWidth3;

		thumbRect.set(l, dHeight, r, dHeight + newHeight2);

		canvas.drawBitmap(thumb, thumbSrcRect, thumbRect, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		if (bypassed) {
			handled = super.onTouchEvent(event);
		} else if (!locked) {
			final float x = event.getX();
			final float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A down event that reports two or more pointers is not handled.
				if (event.getPointerCount() >= 2) {
					return false;
				}

				downX = x;
				lastX = x;
				downTime = System.currentTimeMillis();

				// A drag starts only when the press lands on the thumb widened by 30% of its width
				// on each side; presses elsewhere are left to the click path.
				if (hitTest(thumbRect, x, y, 0.3f)) {
					dragging = true;
					slideOffset = 0;
				} else {
					dragging = false;
				}

				break;
			case MotionEvent.ACTION_MOVE:
				// Moves within 2 pixels of the press are ignored. After that, slideOffset holds
				// only the movement since the last event and is applied on the next draw.
				if (dragging && Math.abs(x - downX) > 2) {
					slideOffset = (int) (x - lastX);
					lastX = x;
					postInvalidate();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
			case MotionEvent.ACTION_UP:
				long time = System.currentTimeMillis();
				// A press shorter than 200 ms that moved less than a tenth of the width counts as
				// a tap, which for a 100-pixel view means under 10 pixels. View's handling then
				// fires onClick.
				if ((time - downTime) < 200 && Math.abs(x - downX) < mWidth / 10.f) {
					return super.onTouchEvent(event);
				}
				dragging = false;

				// After a drag, the thumb centre picks the side: left of the view's middle moves
				// left, otherwise right, each frame stepping a tenth of the travel.
				final int coordinate = thumbRect.left + thumbRect.width() / 2;

				final int slideDistance = rightBound - leftBound;

				// 离那边近就滑到那边
				if (coordinate < mWidth / 2) {
					slideOffset = -(int) (slideDistance / 10);
				} else {
					slideOffset = (int) (slideDistance / 10);
				}
				post(settleRunnable);

				return handled;
			default:
				break;
			}
			// DOWN and MOVE are also passed to View's own handling, which tracks the press so that
			// a later tap-length UP can perform the click.
			handled = super.onTouchEvent(event);
		}

		return handled;
	}

	/**
	 * 直接指定控件是否选中，一般用于设置初始状态
	 * 
	 * @param c true表示选中，false表示取消选中
	 */
	public void setChecked(boolean c) {
		// Ignored while bypassed, locked or in the middle of a drag.
		if (bypassed || locked || dragging) {
			return;
		}
		checked = c;
		if (c) {
			// A full screen width as offset overshoots any view no wider than the screen, so the
			// next draw clamps the thumb at the matching end without animation.
			slideOffset = getResources().getDisplayMetrics().widthPixels;
		} else {
			slideOffset = -getResources().getDisplayMetrics().widthPixels;
		}
		postInvalidate();
	}

	public void setOnCheckChangeListener(SlideCheckListener listener) {
		checkChangeListener = listener;
	}


    /**
     * Animated counterpart of setChecked. It returns when the state already matches or the control
     * is locked, and leaves checked unchanged, passing the target to slideRunnable through
     * movingToChecked. Unlike setChecked, it does not check bypassed or dragging.
     */
    public void setSlideChecked(boolean nc) {
        if (checked == nc || locked) {
            return;
        }
        movingToChecked = nc;

        int distance = rightBound - leftBound;
        if (movingToChecked) {
            slideOffset = slideStep(distance);
        } else {
            slideOffset = -slideStep(distance);
        }
        post(slideRunnable);
        
    }

    /**
     * Moves a tenth of the travel per frame. If that is zero or less, as before the first draw or
     * when the travel is under 10 pixels (travel 7 gives 0), a screen width is used and the thumb
     * jumps to the end.
     */
    private int slideStep(int distance) {
        final int step = distance / 10;
        return step > 0 ? step : getResources().getDisplayMetrics().widthPixels;
    }
}
