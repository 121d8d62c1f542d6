/*
 * Drives a first-run tutorial overlay inflated from a view stub: a full-screen background image
 * that fades out, then a swipeable pager of pages with indicators and a done button. Work
 * alternates between a worker thread, which loads image sets under lock, and a serial queue, which
 * updates views. LoadTutorialTask loads the background and page count, then FadeTask and
 * ShowPagesTask run in turn, and page icons and the done button load on the worker as pages are
 * built. destroy may run at any point, so worker tasks check destroyed under lock and view tasks
 * check active.
 */
package com.oblaren.winguo.hybrid4.tutorials;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblaren.gfc.cache.CachedBitmap;
import com.oblaren.gfc.task.TaskExecutor;
import com.oblaren.winguo.hybrid4.R;

import java.util.ArrayList;

public final class TutorialController {
	/**
	 * 初始化。
	 * 
	 * @param activity 父 Activity。
	 */
	public TutorialController(Activity activity, TutorialCallback callback) {
    	// Set before scheduleStart, because LoadTutorialTask does nothing while the controller is
    	// inactive.
    	this.active = true;
    	this.callback = callback;
    	
        ViewStub viewStub = (ViewStub) activity.findViewById(R.id.guide_layout_stub);
        // Inflating the stub places the overlay in the activity's layout; the views below are
        // looked up inside it.
        this.rootView = (ViewGroup) viewStub.inflate();
        
        this.background = this.rootView.findViewById(R.id.guide_view_container);
        this.backgroundImage = (ImageView) this.rootView.findViewById(R.id.guide_simple_view);
        this.viewPager = (ViewPager) this.rootView.findViewById(R.id.guide_paper_viewpager);
        this.indicatorLayout = (LinearLayout) this.rootView.findViewById(R.id.guide_paper_indicator);
        this.nextButton = (ImageView) this.rootView.findViewById(R.id.guide_done_button);
        // mOnClickListener is assigned by its field initializer before this constructor body runs,
        // so it is non-null here.
        this.nextButton.setOnClickListener(mOnClickListener);
        
        // Everything after this point happens asynchronously, starting with LoadTutorialTask on
        // the worker.
        scheduleStart(activity);
	}
	
    /*
     * 创建按钮状态选择器。
     * 
     * @param normal		正常状态。
     * @param pressed		按下、选中或获得焦点时的状态。
     */
    StateListDrawable createButtonSelector(Drawable normal, Drawable pressed) {
        // StateListDrawable uses the first matching state set, so the empty set has to come last
        // to act as the default; the pressed image covers the pressed, selected and focused
        // states.
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[] { android.R.attr.state_pressed }, pressed);
        selector.addState(new int[] { android.R.attr.state_selected }, pressed);
        selector.addState(new int[] { android.R.attr.state_focused }, pressed);
        selector.addState(new int[] { }, normal);
        
        return selector;
    }
    
    private View createPageView(int index, Activity activity) {
        // Inflated without a parent because the pager adapter adds it later; its three icons start
        // empty and are filled by LoadPageIconsTask for this index.
        View view = LayoutInflater.from(activity).inflate(R.layout.mw_tutorial_page_item, null);
        
        ImageView pageImageOne   = (ImageView) view.findViewById(R.id.guide_paper_image_view_1);
        ImageView pageImageTwo   = (ImageView) view.findViewById(R.id.guide_paper_image_view_2);
        ImageView pageImageThree = (ImageView) view.findViewById(R.id.guide_paper_image_view_3);
        
		TaskExecutor te = TaskExecutor.peekInstance();
		te.postToWorker(new LoadPageIconsTask(this, index, activity,
				pageImageOne, pageImageTwo, pageImageThree));
		
	    return view;
    }
    
    /* package */ void postImage(ImageView ref, Drawable d) {
		// Worker tasks hand their view updates to this method, so the updates run on the serial
		// queue in the order they were posted.
		TaskExecutor.peekInstance().enqueueSerial(
				new SetImageTask(this, ref, d));
    }
    
    /**
     * imdFinish true skips the fade and finishes at once; see FadeTask.
     */
    final void scheduleFade(boolean imdFinish) {
		TaskExecutor te = TaskExecutor.peekInstance();
		te.enqueueSerial(new FadeTask(this, imdFinish));
    }
    
    /* package */ final void updateIndicators(Activity activity, int currentPage) {
    	// Skips the update after destroy, which clears nextButton and sets active to false.
    	if (this.active && this.indicatorLayout != null && this.nextButton != null) {
    		// Holding the lock keeps destroy from trashing imageSetFour while its drawables are
    		// read.
    		synchronized (lock) {
    			if (!destroyed) {
    				if (this.nextButton.getVisibility() != View.INVISIBLE) {
    					this.nextButton.setVisibility(View.INVISIBLE);
    				}
    				// Rebuilds one indicator per page on each call: with pageCount 3 and
    				// currentPage 1, indicators 0 and 2 get the shared indicator drawable and
    				// indicator 1 gets drawable 1 of set four.
    				this.indicatorLayout.removeAllViews();
    				for (int i = 0; i < this.pageCount; i += 1) {
    					ImageView imageView = (ImageView) LayoutInflater.from(activity).
    							inflate(R.layout.mw_tutorial_indicator_item, this.indicatorLayout, false);
    					if (i != currentPage) {
    						imageView.setImageDrawable(getIndicatorDrawable(activity));
    					}
    					else {
    						imageView.setImageDrawable(this.imageSetFour.getDrawable(i, activity));
    					}
    					this.indicatorLayout.addView(imageView);
    				}
    			}
    		}
    	}
    }
    
	/* package */ final int resolveVariant(Context context) {
		// Returns the page count, or 0 when destroyed or when the sets disagree; finishTutorial
		// treats 0 as no pages.
		synchronized (lock) {
			if (this.destroyed) {
				return 0;
			}
			
			this.imageSetOne   = new TutorialImageSet(1);
			this.imageSetTwo   = new TutorialImageSet(2);
			this.imageSetThree = new TutorialImageSet(3);
			this.imageSetFour  = new TutorialImageSet(4);
			this.imageSetFive  = new TutorialImageSet(5);
			{
				// Pages exist only when sets one to four return the same value and set five
				// returns 2: results 3,3,3,3,2 give 3 pages, while 3,3,2,3,2 give 0.
				int varA = this.imageSetOne.load(context);
				int varB = this.imageSetTwo.load(context);
				int varC = this.imageSetThree.load(context);
				int varD = this.imageSetFour.load(context);
				int varE = this.imageSetFive.load(context);
				
				boolean b = (varA == varB && varB == varC && varC == varD && varE == 2);
				if (b) return varA;	
				
				return 0;
			}
		}
	}
    
    /* package */ final void showNextButton(Context context) {
    	// Clears the indicators and shows the done button; the button's image comes from
    	// LoadDoneButtonTask.
    	if (this.active) {
    		this.indicatorLayout.removeAllViews();
    		this.nextButton.setVisibility(View.VISIBLE);
    	}
    }
    
    private void scheduleStart(Activity activity) {
    	TaskExecutor.peekInstance().postToWorker(
    			new LoadTutorialTask(this, activity));
    }
    
    /* package */ final void scheduleShowPages(Activity activity) {
		TaskExecutor te = TaskExecutor.peekInstance();
		// Queued on the same serial queue right after scheduleFade, so page setup follows
		// FadeTask.
		te.enqueueSerial(new ShowPagesTask(this, activity));
    }
    
	/* package */ final boolean loadBackground(Activity activity) {
		synchronized (lock) {
			if (destroyed) return false;
			
			// Set six is loaded once and kept until destroy trashes it.
			if (this.imageSetSix == null) {
				this.imageSetSix = new TutorialImageSet(6);
				this.imageSetSix.load(activity);
			}
			
			// With no background drawable this returns false, which makes the fade step finish at
			// once.
			Drawable bg = this.imageSetSix.getDrawable(0, activity);
			if (bg != null) {
				postImage(this.backgroundImage, bg);
				return true;
			}
			else {
				return false;
			}
		}
	}
    
	/* package */ final void setupPager(Activity activity) {
        // Builds every page up front; each createPageView call queues its own icon load, so
        // pageCount pages start pageCount worker tasks.
        ArrayList views = new ArrayList(this.pageCount);
        for (int s = 0; s < this.pageCount; s += 1) {
            View itemView = createPageView(s, activity);
            views.add(itemView);
        }
        
        this.viewPager.setAdapter(new TutorialPagerAdapter(views));
        // The listener only handles later page changes; ShowPagesTask draws the first indicators
        // itself.
        this.viewPager.setOnPageChangeListener(new PageChangeListener(this, activity));
        
        if (this.callback != null) {
        	// onPagesReady fires once the adapter is set, which can be before the icons have
        	// loaded.
        	this.callback.onPagesReady();
        }
	}
	
	/* package */ final void scheduleDoneButton(Activity activity) {
		TaskExecutor te = TaskExecutor.peekInstance();
		// The done button image loads on the worker; the button stays hidden until the last page.
		te.postToWorker(new LoadDoneButtonTask(this, activity));
	}
	
	/**
	 * Set by destroy under the lock; worker tasks check it under the same lock before they read
	 * image sets.
	 */
	boolean destroyed;
	
	/**
	 * Number of pager pages: 0 until resolveVariant runs, 0 when no valid variant exists, and -1
	 * after destroy.
	 */
	int pageCount = 0;
	
	/**
	 * True from construction until destroy; tasks that touch views check this flag instead of
	 * destroyed.
	 */
	boolean active = false;
	
	/* package */ TutorialCallback callback;
	
	/* package */ View background;
	
	/* package */ ImageView backgroundImage;
	
	/* package */ ViewPager viewPager;
	
	private LinearLayout indicatorLayout;
	
	/* package */ ImageView nextButton;
	
	/* package */ final Object lock = new Object();
	
	/**
	 * Stops the done button from finishing twice.
	 */
	boolean finishClicked = false;
	
	private ViewGroup rootView;
	
    /**
     * Sets one to three supply the three icons on each page, set four the highlighted indicator
     * for each page, set five the done button's two states and set six the background.
     */
    TutorialImageSet imageSetOne;
    
    TutorialImageSet imageSetTwo;
    
    TutorialImageSet imageSetThree;
    
    private TutorialImageSet imageSetFour;
    
    TutorialImageSet imageSetFive;
    
    private TutorialImageSet imageSetSix;
    
	/**
	 * Reuses the cached indicator bitmap; when there is no cache, or the cache returns null, it
	 * reloads the bitmap and caches the new one.
	 */
	private Drawable getIndicatorDrawable(Activity activity) {
		BitmapDrawable drawable = null;
		if (this.cachedDrawable != null) {
			drawable = this.cachedDrawable.getDrawable();
		}
		if (this.cachedDrawable == null || drawable == null) {
			drawable = TutorialImageSet.loadIndicatorDrawable(activity);
			this.cachedDrawable = new CachedBitmap(drawable);
		}
		return drawable;
	}
    
    /**
     * Created by the field initializer, before the constructor body attaches it to the done
     * button.
     */
    private View.OnClickListener mOnClickListener = new NextClickListener(this);
    
    private CachedBitmap cachedDrawable;
    
	/* package */ final AlphaAnimation createFadeOut() {
		// Fades the background from opaque to transparent over 2500 ms; the listener calls
		// finishTutorial when the fade ends.
		int duration = 2500;
		AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
		alphaAnim.setDuration(duration);
		alphaAnim.setAnimationListener(new FadeAnimationListener(this));
		return alphaAnim;
	}
	
	final void finishTutorial() {
		// Removes the background image once the fade has ended or been skipped.
		if (this.backgroundImage != null && this.rootView != null) {
			this.rootView.removeView(this.backgroundImage);
			this.backgroundImage.setImageDrawable(null);
			this.backgroundImage = null;
		}
		
		// When resolveVariant found no pages, the tutorial ends here; otherwise the pager that
		// FadeTask disabled is enabled again.
		if (this.pageCount <= 0 && this.active) {
			if (this.callback != null) {
				this.callback.onFinished();
			}
			this.destroy();
		}
		else if (this.viewPager != null) {
			this.viewPager.setEnabled(true);
		}
	}

	public void destroy() {
		// A second call returns at once because active is already false.
		if (!this.active) {
			return;
		}
		
		this.active = false;
		// -1 makes later page checks fail; ShowPagesTask, for example, needs a count above 0.
		this.pageCount = -1;
		
		// Detaches the overlay from the activity's layout.
		if (this.rootView != null) {
			this.rootView.setVisibility(View.GONE);
			this.rootView.removeAllViews();
			ViewParent parent = this.rootView.getParent();
			if (parent != null) {
				ViewGroup vg = (ViewGroup) parent;
				vg.removeView(this.rootView);
			}
			this.rootView = null;
		}
		
		if (this.backgroundImage != null) {
			this.backgroundImage.setAnimation(null);
			this.backgroundImage.setImageDrawable(null);
			this.backgroundImage = null;
		}
		
		if (this.cachedDrawable != null) {
			this.cachedDrawable.trash();
			this.cachedDrawable = null;
		}
		
		if (this.background != null) {
			this.background = null;
		}
		
		if (this.nextButton != null) {
			this.nextButton.setOnClickListener(null);
			this.nextButton.setImageDrawable(null);
			this.nextButton = null;
		}
		
		this.callback = null;
		
		// The image sets are released under the lock, so a worker task that already holds it
		// finishes its reads first.
		synchronized (lock) {		
			if (this.imageSetSix != null) {
				this.imageSetSix.onTrash();
				this.imageSetSix = null;
			}
			if (this.imageSetOne != null) {
				this.imageSetOne.onTrash();
				this.imageSetOne = null;
			}
			if (this.imageSetTwo != null) {
				this.imageSetTwo.onTrash();
				this.imageSetTwo = null;
			}
			if (this.imageSetThree != null) {
				this.imageSetThree.onTrash();
				this.imageSetThree = null;
			}
			if (this.imageSetFour != null) {
				this.imageSetFour.onTrash();
				this.imageSetFour = null;
			}
			
			// Set last, so worker tasks that take the lock after this point return early.
			this.destroyed = true;
		}
	}
}
