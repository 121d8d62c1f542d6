/*
 * Draws the pager's page dots as ImageViews in a centred horizontal row, sized with the activity's
 * dpToPx. updateDots keeps one slot per page for up to five pages, or nine slots for more. It then
 * decides which page sits in which slot and stores that window in startDot, endDot, selectedIndex
 * and currentPosition, so a small move usually only shifts the selected slot. animateOverflow
 * reads the overflow counts and selected slot left by the last updateDots call. reset clears the
 * row and the stored window.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.oblaren.winguo.hybrid4.R;

class PageDotIndicator extends LinearLayout {
	/**
	 * Number of left edge slots, which is also the index of the first middle slot. The nine slots
	 * are 0-1 left, 2-6 middle and 7-8 right.
	 */
	private final int edgeDotCount;
	private final int maxDots;
	/**
	 * How many right edge slots are visible, from 0 to 2; startDot holds the same for the left
	 * edge.
	 */
	private int endDot;
	/**
	 * Last type passed to animateOverflow, so repeated scroll callbacks in the same direction do
	 * not restart the blink.
	 */
	private int lastEffect;
	/**
	 * Pages hidden beyond the visible left edge dots. Zero means page 0 is in the row;
	 * rightOverflow holds the same count for the right edge.
	 */
	private int leftOverflow;
	/**
	 * Page marked selected by the last updateDots call, -1 before the first call; it gives the
	 * direction and size of the next move.
	 */
	private int currentPosition;
	private int rightOverflow;
	/**
	 * Cap on the edge dots shown on one side; pages beyond it are counted in leftOverflow or
	 * rightOverflow.
	 */
	private final int sideDotCount;
	private int startDot;
	/**
	 * Slot index holding the selected page in the current layout.
	 */
	private int selectedIndex;
	final WeatherInformationsMainActivity activity;

	public PageDotIndicator(WeatherInformationsMainActivity activity, final Context context) {
		super(context);
		this.activity = activity;
		this.maxDots = 5;
		this.edgeDotCount = 2;
		this.sideDotCount = 2;
		this.startDot = 0;
		this.endDot = 0;
		this.selectedIndex = -1;
		this.currentPosition = -1;
		this.leftOverflow = 0;
		this.rightOverflow = 0;
		this.lastEffect = -1;
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);
	}

	// Blinks the visible edge dots while dragging toward pages that are hidden beyond them.
	final void animateOverflow(final int type) {
		final int childCount = this.getChildCount();
		// Only the nine-slot layout has edge dots. A repeated type is ignored so a running blink
		// is not restarted.
		if (childCount == 9 && this.lastEffect != type) {
			for (int i = 0; i < childCount; ++i) {
				this.getChildAt(i).clearAnimation();
			}
			switch (type) {
			default: {
				break;
			}
			case 0: {
				// Left dots blink only when pages are hidden to the left and the selected page
				// already sits in the first middle slot, where the next move left scrolls the
				// window.
				if (this.leftOverflow <= 0 || this.selectedIndex != 2) {
					break;
				}
				for (int i = 0; i < this.sideDotCount; ++i) {
					final View childAt = this.getChildAt(i);
					if (childAt.getVisibility() == View.VISIBLE) {
						final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
						alphaAnimation.setDuration(200L);
						// Fades from 1 to 0 over 200 ms and back, repeating until the next
						// clearAnimation.
						alphaAnimation.setRepeatCount(Animation.INFINITE);
						alphaAnimation.setRepeatMode(Animation.REVERSE);
						alphaAnimation.setInterpolator(new LinearInterpolator());
						childAt.startAnimation(alphaAnimation);
					}
				}
				break;
			}
			case 1: {
				if (this.rightOverflow <= 0 || this.selectedIndex != 6) {
					break;
				}
				for (int i = 0; i < this.sideDotCount; ++i) {
					// Adding 7 skips the left and middle slots, so i values 0 and 1 reach slots 7
					// and 8.
					final View childAt = this.getChildAt(i + this.maxDots + this.edgeDotCount);
					if (childAt.getVisibility() == View.VISIBLE) {
						final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
						alphaAnimation.setDuration(200L);
						alphaAnimation.setRepeatCount(Animation.INFINITE);
						alphaAnimation.setRepeatMode(Animation.REVERSE);
						alphaAnimation.setInterpolator(new LinearInterpolator());
						childAt.startAnimation(alphaAnimation);
					}
				}
				break;
			}
			}
			this.lastEffect = type;
		}
	}

	// Up to five pages get one dot each; more pages use nine slots: two shrinking
	// dots on each side for hidden pages and five in the middle.
	public void updateDots(final int pageCount, final int currentPosition) {
		// -1 means there is no earlier position, or the page is the same, and calls for a full
		// layout from the page number. 0 is a move to a higher page, 1 a move to a lower one.
		int direction = -1;
		if (pageCount > 0) {
			final int childCount = this.getChildCount();
			final Context context = this.getContext();
			final int targetCount = (pageCount <= this.maxDots) ? pageCount : 9;
			// Adds one slot and recurses until the count matches; going from 0 to 9 slots nests
			// nine calls before the binding branch runs.
			if (childCount < targetCount) {
				final ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				this.addView(imageView, new LinearLayout.LayoutParams(activity.dpToPx(10), activity.dpToPx(10)));
				this.updateDots(pageCount, currentPosition);
			} else if (childCount > targetCount) {
				// Removes the surplus slots, then recurses once to bind with the right count.
				this.removeViews(targetCount - 1, childCount - targetCount);
				this.updateDots(pageCount, currentPosition);
			} else {
				int step = 1;
				// step is the distance moved: a jump from page 2 to page 6 gives direction 0 and
				// step 4.
				if (this.currentPosition != -1) {
					if (this.currentPosition > currentPosition) {
						direction = 1;
						step = this.currentPosition - currentPosition;
					} else if (this.currentPosition < currentPosition) {
						step = currentPosition - this.currentPosition;
						direction = 0;
					}
				}
				int rightDots;
				int leftDots;
				int selected;
				if (pageCount <= this.maxDots) {
					rightDots = 0;
					leftDots = 0;
					selected = currentPosition;
				} else {
					switch (direction) {
					case -1: {
						this.leftOverflow = 0;
						this.rightOverflow = 0;
						// Example with 8 pages at page 1: 3 pages follow the middle five, so 2
						// right dots show, rightOverflow is 1, and the page sits in slot 3.
						if (currentPosition < this.maxDots) {
							rightDots = pageCount - this.maxDots;
							if (rightDots > this.sideDotCount) {
								rightDots -= this.sideDotCount;
								this.rightOverflow = rightDots;
								rightDots = this.sideDotCount;
							}
							leftDots = 0;
							selected = currentPosition + this.edgeDotCount;
							break;
						}
						// Otherwise the page goes in the last middle slot. With 10 pages at page
						// 7, pagesBefore is 3, giving 2 left dots and leftOverflow 1, then 10 - 5
						// - 3 = 2 right dots.
						final int pagesBefore = currentPosition - this.maxDots + 1;
						if (pagesBefore <= this.sideDotCount) {
							leftDots = pagesBefore;
						} else {
							this.leftOverflow = pagesBefore - this.sideDotCount;
							leftDots = this.sideDotCount;
						}
						rightDots = pageCount - this.maxDots - pagesBefore;
						if (rightDots > this.sideDotCount) {
							rightDots -= this.sideDotCount;
							this.rightOverflow = rightDots;
							rightDots = this.sideDotCount;
						}
						selected = this.maxDots + this.edgeDotCount - 1;
						break;
					}
					case 0: {
						selected = this.selectedIndex + step;
						// Past slot 6 the window scrolls so the page sits in the last middle slot.
						// Left dots count the pages before the middle five, and right dots the
						// pages after the current one.
						if (selected > this.maxDots + this.edgeDotCount - 1) {
							rightDots = pageCount - currentPosition - 1;
							if (rightDots > this.sideDotCount) {
								this.rightOverflow = rightDots - this.sideDotCount;
								rightDots = this.sideDotCount;
							} else {
								this.rightOverflow = 0;
							}
							leftDots = currentPosition + 1 - this.maxDots;
							if (leftDots > this.sideDotCount) {
								leftDots -= this.sideDotCount;
								this.leftOverflow = leftDots;
								leftDots = this.sideDotCount;
							} else {
								this.leftOverflow = 0;
							}
							selected = this.maxDots + this.edgeDotCount - 1;
							break;
						}
						// Inside the middle slots the window stays and only the selected slot
						// moves; the overflow counts keep their old values.
						leftDots = this.startDot;
						rightDots = this.endDot;
						break;
					}
					case 1: {
						selected = this.selectedIndex - step;
						// Before slot 2 the window scrolls so the page sits in the first middle
						// slot. Left dots count the pages before it, and right dots the pages
						// after the middle five.
						if (selected < this.edgeDotCount) {
							if (currentPosition > this.sideDotCount) {
								this.leftOverflow = currentPosition - this.sideDotCount;
								leftDots = this.sideDotCount;
							} else {
								this.leftOverflow = 0;
								leftDots = currentPosition;
							}
							rightDots = pageCount - currentPosition - this.maxDots;
							if (rightDots > this.sideDotCount) {
								rightDots -= this.sideDotCount;
								this.rightOverflow = rightDots;
								rightDots = this.sideDotCount;
							} else {
								this.rightOverflow = 0;
							}
							selected = this.edgeDotCount;
							break;
						}
						leftDots = this.startDot;
						rightDots = this.endDot;
						break;
					}
					default: {
						rightDots = 0;
						leftDots = 0;
						selected = 0;
						break;
					}
					}
				}
				this.startDot = leftDots;
				this.endDot = rightDots;
				this.selectedIndex = selected;
				this.currentPosition = currentPosition;
				// Every slot is rebound on each call. All slots start visible, and the nine-slot
				// branch then hides unused edge slots.
				for (int i = 0; i < childCount; ++i) {
					final ImageView imageView = (ImageView) this.getChildAt(i);
					imageView.setVisibility(View.VISIBLE);
					if (childCount == 9) {
						if (i < this.edgeDotCount) {
							// Padding grows toward the outer edge (slot 0 gets 2 dp, slot 1 gets 1
							// dp), so with CENTER_INSIDE the outer dot gets less room.
							final int padding = this.activity.dpToPx((this.edgeDotCount - i) * 1);
							imageView.setPadding(padding, padding, padding, padding);
							// The visible left slots are the innermost startDot of the two, so
							// startDot 1 shows only slot 1.
							if (i < this.edgeDotCount - this.startDot) {
								imageView.setVisibility(View.INVISIBLE);
							} else {
								imageView.setVisibility(View.VISIBLE);
							}
						} else if (i >= this.maxDots + this.edgeDotCount) {
							final int padding = this.activity
									.dpToPx((i - this.edgeDotCount - this.maxDots + 1)
											* 1);
							imageView.setPadding(padding, padding, padding, padding);
							// Right slots show only while their index is below 7 + endDot, so
							// endDot 1 shows only slot 7.
							if (i >= this.endDot + (this.maxDots + this.edgeDotCount)) {
								imageView.setVisibility(View.INVISIBLE);
							} else {
								imageView.setVisibility(View.VISIBLE);
							}
						} else {
							imageView.setPadding(0, 0, 0, 0);
							imageView.setVisibility(View.VISIBLE);
						}
						// The first visible slot holds page 0 only when nothing overflows on the
						// left. Only then does it get the auto-location icon, and only if
						// auto-locate is on and CityManager reports the first city usable.
						if (this.leftOverflow <= 0
								&& i == this.edgeDotCount - this.startDot
								&& this.activity.autoLocate && CityManager.getInstance().isFirstCityUsable()) {
							if (selected == i) {
								imageView.setImageResource(R.drawable.hybrid4_weather_informations_pagging_autolocation_selected);
							} else {
								imageView.setImageResource(R.drawable.hybrid4_weather_informations_pagging_autolocation_unselected);
							}
						} else if (selected == i) {
							imageView.setImageResource(R.drawable.hybrid4_weather_informations_pagging_selected);
						} else {
							imageView.setImageResource(R.drawable.hybrid4_weather_informations_pagging_unselected);
						}
					} else {
						imageView.setPadding(0, 0, 0, 0);
						imageView.setVisibility(View.VISIBLE);
						// With five or fewer pages, slot i is page i, so the slot index is
						// compared with currentPosition directly.
						if (i == 0 && this.activity.autoLocate
								&& CityManager.getInstance().isFirstCityUsable()) {
							if (currentPosition == i) {
								imageView.setImageResource(R.drawable.hybrid4_weather_informations_pagging_autolocation_selected);
							} else {
								imageView.setImageResource(R.drawable.hybrid4_weather_informations_pagging_autolocation_unselected);
							}
						} else if (currentPosition == i) {
							imageView.setImageResource(R.drawable.hybrid4_weather_informations_pagging_selected);
						} else {
							imageView.setImageResource(R.drawable.hybrid4_weather_informations_pagging_unselected);
						}
					}
				}
			}
		}
	}

	public void reset() {
		this.removeAllViews();
		this.startDot = 0;
		this.endDot = 0;
		this.selectedIndex = -1;
		this.currentPosition = -1;
		this.leftOverflow = 0;
		this.rightOverflow = 0;
	}
}
