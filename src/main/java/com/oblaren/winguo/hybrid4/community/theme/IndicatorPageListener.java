/*
 * Slides the logo image under a three-page pager. Each page selection starts a 300 ms horizontal
 * move from where the last move ended to the chosen tab's offset, records the index on the
 * activity and tells the activity to switch to that page.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 页卡切换时logo的监听
 */
public class IndicatorPageListener implements ViewPager.OnPageChangeListener{
	
	int one;// 页卡1 -> 页卡2 偏移量
	int two;// 页卡1 -> 页卡3 偏移量
	
	/**
	 * X position reached by the previous slide, used as the start of the next one so the image
	 * moves on from where it stopped rather than from zero.
	 */
	float currentOffset;
	final ThemeManagerActivity activity;
	
	public IndicatorPageListener(ThemeManagerActivity activity){
		this.activity = activity;
		currentOffset = 0.0f;
		// Offsets are multiples of the activity's lastIndex read once at construction, e.g. 120
		// gives 120 for page 1 and 240 for page 2.
		one = activity.lastIndex;
		two = activity.lastIndex * 2;
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int index) {
		Animation animation = null;
		switch(index){
			case 0:
				animation = new TranslateAnimation(currentOffset, 0, 0, 0);
				currentOffset = 0.0f;
				break;
			case 1:
				animation = new TranslateAnimation(currentOffset, one, 0, 0);
				currentOffset = one;
				break;
			case 2:
				animation = new TranslateAnimation(currentOffset, two, 0, 0);
				currentOffset = two;
				break;
		}
		
		activity.currentIndex = index;
		
		// 动画结束后保持位置
		animation.setFillAfter(true);
		// 动画执行时长
		animation.setDuration(300);
		activity.logoImage.startAnimation(animation);
		// 切换
		activity.setCurrentItem(index);
	}

}
