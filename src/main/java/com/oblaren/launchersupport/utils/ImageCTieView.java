/*
 * Shows the image described by the CTieData kept in its tag. It shows a loading placeholder first.
 * Once measured, it posts a load task for its measured width to the task bus. The ImageHolder it
 * holds is trashed when replaced, reloaded or destroyed. For images on the SD card, a media
 * mount/unmount receiver is registered here and unregistered in innerDestroy. After innerDestroy
 * the destroyed flag turns every later load or image update into a no-op, and setImg trashes a
 * late holder instead of keeping it.
 */
package com.oblaren.launchersupport.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageView;

import com.oblaren.launchersupport.ctie.CTieData;
import com.oblaren.launchersupport.ctie.CTieTrashable;
import com.oblaren.launchersupport.env.LauncherEnv2;

public class ImageCTieView extends ImageView implements CTieTrashable {
	// 全局参数
	private LauncherEnv2 mLauncherEnv = null;
	/**
	 * Set by onMeasure. loadImg waits for it because the task is sized from the measured width.
	 */
	private boolean mIsMeasured;
	private boolean mIsDestroyed;

	private com.oblaren.gfc.graphics.image.ImageHolder mImgHolder = null;

	/**
	 * Stays null unless the image is on the SD card, so innerDestroy unregisters only what was
	 * registered.
	 */
	private BroadcastReceiver myBroadcastReceiver = null;

	public ImageCTieView(LauncherEnv2 launcherEnv, CTieData ctieData) {
		super(launcherEnv.getLauncherContext());

		mLauncherEnv = launcherEnv;

		setTag(ctieData);

		setLoadingIcon();

		if (ctieData.isImageOnSdcard()) {
			myBroadcastReceiver = new ImageCTieMediaReceiver(this);

			final IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			// Media intents carry the mount point as a file URI, so the filter needs this scheme
			// to match them.
			filter.addDataScheme("file");
			getContext().registerReceiver(myBroadcastReceiver, filter);
		}
	}

	// ----------------------------------------------------------------

	/**
	 * 子类可选择实现, 以便在被绑定到桌面的 Tile 上时执行
	 */
	public void onBindToTile() {
	}

    final void loadImg() {
    	if (mIsDestroyed) {
    		return;
    	}

    	if (!mIsMeasured) {
    		return;
    	}

    	final CTieData lCTieData = (CTieData)getTag();
    	if (lCTieData == null) {
    		return;
    	}

    	// 如果图片就在 SdCard 上, 则还需验证 SdCard 是否已经卸载.
    	if (lCTieData.isImageOnSdcard()) {
    		// Nothing is posted while the card is not mounted, and the view keeps its current
    		// image.
    		final boolean isSdcardOk = com.oblaren.gfc.core.storage.SdcardUtils.isSdcardMounted();
        	if (!isSdcardOk) {
        		return;
        	}
    	}

    	// The task gets this view, its measured width in pixels and the data from the tag.
    	mRBus.post(
    			new ImageCTieLoadTask(
    					this,
    					getMeasuredWidth(),
    					lCTieData
    			)
    	);
    }

    final void setBrokenIcon() {
    	if (mIsDestroyed) {
    		return;
    	}

        setScaleType(ImageView.ScaleType.CENTER);

        // The placeholder is looked up by resource name at run time. CENTER keeps it at its own
        // size rather than stretched like a loaded image.
        setImageResource(
        	com.oblaren.gfc.core.res.Utils.getIntValByName(
        		getContext(),
        		"drawable",
        		"launcher_support_ctie_img_broken"
        	)
        );

        invalidate();
    }

    // -----------------------------------------------------------------

    final void setImg(com.oblaren.gfc.graphics.image.ImageHolder imgHolder) {
    	if (mIsDestroyed) {
    		// A holder that arrives after destruction is trashed at once, since no field will keep
    		// it for a later release.
    		if (imgHolder != null) {
    			imgHolder.trash();
    		}
    		return;
    	}

    	// The old holder is released before being replaced, so only one is held at a time.
    	if (mImgHolder != null) {
    		mImgHolder.trash();
    	}

    	// This img must be destroyed later.
    	mImgHolder = imgHolder;

        // FIT_XY stretches the loaded image to fill the view in both directions.
        setScaleType(ImageView.ScaleType.FIT_XY);

        setImageDrawable(mImgHolder.getDrawable());

        invalidate();
    }

    final void setLoadingIcon() {
    	if (mIsDestroyed) {
    		return;
    	}

        setScaleType(ImageView.ScaleType.CENTER);

        setImageResource(
        	com.oblaren.gfc.core.res.Utils.getIntValByName(
        		getContext(),
        		"drawable",
        		"launcher_support_ctie_img_loading"
        	)
        );

        invalidate();
    }

    private final void trashImg() {
    	if (mImgHolder != null) {
    		mImgHolder.trash();
    		mImgHolder = null;
    	}
    }

    // -----------------------------------------------------------------

    public final LauncherEnv2 getLauncherEnv() {
    	return mLauncherEnv;
    }

    protected void innerDestroy() {
    	if (myBroadcastReceiver != null) {
    		getContext().unregisterReceiver(myBroadcastReceiver);
    		myBroadcastReceiver = null;
    	}

    	trashImg();

        // 移除 Tag.
    	setTag(null);
    	mLauncherEnv = null;

    	// Set last; from here on, loads and image setters return at once.
    	mIsDestroyed = true;
    }

    @Override
	public final void onDestroy() {
    	innerDestroy();
	}

    /**
     * 子类可选择实现, 以便在其宿主 Tile 销毁时执行, 通常意味着已经被解绑
     */
    public void onUnbindFromTile() {
    }

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		mIsMeasured = true;
		// Loads only while no image is held, so a re-measure does not start another load.
		if (mImgHolder == null) {
			loadImg();
		}
	}

    @Override
    public final void onTrash() {
        // Must run before innerDestroy, which clears the tag this reads.
        final CTieData ctieData = (CTieData)getTag();
        ctieData.trash(getContext());

        innerDestroy();
    }

    // ----------------------------------------------------------------------

    public final void reloadImg() {
    	// Dropping the holder first also lets a later onMeasure start a load, since it checks
    	// mImgHolder.
    	trashImg();
    	loadImg();
    }

    /**
     * Bus obtained from TaskBus.getInstance() that loadImg posts load tasks to.
     */
    final com.oblaren.gfc.core.task.TaskBus mRBus = com.oblaren.gfc.core.task.TaskBus.getInstance();
}
