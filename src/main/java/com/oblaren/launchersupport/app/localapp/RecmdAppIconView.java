/*
 * Icon view for a recommended app: it decodes an icon from a drawable resource name or a file path
 * at the cell icon size, then stamps a download badge over its top-right. The result is wrapped in
 * a DrawableHolder, which is plain or compound depending on the icon drawing settings; it is
 * replaced on each updateIcon and trashed on destroy. A click hands the item to RecmdHelper and
 * reports it to the env through startRecmd.
 */
package com.oblaren.launchersupport.app.localapp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.oblaren.gfc.common.res.ResUtils;
import com.oblaren.gfc.graphics.image.BitmapUtils;
import com.oblaren.gfc.graphics.image.DrawableHolder;
import com.oblaren.launchersupport.app.AppIconView;
import com.oblaren.launchersupport.env.LauncherEnv2;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.utils.IconDrawingHelper;
import com.oblaren.launchersupport.utils.RecmdHelper;

public final class RecmdAppIconView extends AppIconView implements View.OnClickListener {
	
	/**
	 * Owns the bitmap shown as the icon; trashIcon releases it before each reload and on destroy.
	 */
	private DrawableHolder mDownloadIconHolder = null;

	public RecmdAppIconView(LauncherEnv2 launcherEnv, ItemInfo itemInfo) {
		super(launcherEnv, itemInfo);
		
		setLabel(itemInfo.title);
		
		// Handle click icon action.
		setOnClickListener(this);
		
		// Update icon.
		loadIcon();
	}
	
	// Draws the download badge, scaled to half the icon width, over the top-right of the icon.
	private static Bitmap createDownloadIcon(Context context, Bitmap rawIcon) {
		// Stays null when the input is missing or recycled, or when decoding or drawing fails;
		// loadIcon then clears the icon.
		Bitmap combinedIcon = null;

		if (rawIcon != null && !rawIcon.isRecycled()) {
			try {
				// Download badge drawable.
				Bitmap downloadBadge = BitmapFactory.decodeResource(
						context.getResources(), 
                		2130838068);
                
            	int iconWidth          = rawIcon.getWidth();
            	int iconHeight         = rawIcon.getHeight();
            	int downloadBadgeWidth = downloadBadge.getWidth();
            	final int tx = iconWidth / 2;
            	int ty    = 0;
            	// Both scales use the icon width: a 96-pixel icon and a 48-pixel badge give 96 /
            	// 2.0 / 48 = 1.0, so the badge is drawn 48 wide at x = 48, y = 0.
            	float sx      = iconWidth / 2.0F / downloadBadgeWidth;
            	float sy      = iconWidth / 2.0F / downloadBadgeWidth;
            	
            	combinedIcon = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
            	Canvas canvas = new Canvas(combinedIcon);
        		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    			// The combined bitmap has the raw icon's size, so the icon is copied at the origin
    			// without scaling.
    			canvas.drawBitmap(rawIcon, 0, 0, null);
    			Matrix matrix = new Matrix();
    			matrix.postScale(sx, sy);
    			matrix.postTranslate(tx, ty);
    			canvas.drawBitmap(downloadBadge, matrix, null);
    			
    			canvas.save(Canvas.ALL_SAVE_FLAG);
    			
    			// Recycle.
    			downloadBadge.recycle();
       			// The input bitmap is recycled on success, so callers must not use what they
       			// passed in; an early failure leaves it unrecycled.
       			rawIcon.recycle();
			} catch (Exception e) {
    			e.printStackTrace();
    			combinedIcon = null;
    		} catch (OutOfMemoryError e) {
				e.printStackTrace();
				combinedIcon = null;
			}
		}

		return combinedIcon;
	}
	
	private final void loadIcon() {
		final LauncherEnv2 launcherEnv = getLauncherEnv();
		final ItemInfo     itemInfo    = (ItemInfo) getTag();
		if (launcherEnv != null && itemInfo != null) {
			trashIcon();
			
			final Context context = launcherEnv.getLauncherContext();
			final int iconSize    = launcherEnv.getCellLayoutSpec().getIconSize();
			final Bitmap.Config format = Bitmap.Config.ARGB_8888;
			
			Bitmap rawIcon = null;

			Resources recmdRes = context.getResources();
			// A resource name takes priority over a file path; with neither, rawIcon stays null
			// and the icon is cleared below.
			if (itemInfo.iconResName != null && itemInfo.iconResName.length() > 0) {
				int resId = ResUtils.getIdentifier(context, "drawable",
						itemInfo.iconResName);
				rawIcon = BitmapUtils.decodeResource(recmdRes, resId, iconSize,
						iconSize, format, null);
			}else if(itemInfo.iconPath != null && itemInfo.iconPath.length()>0){
				rawIcon = BitmapUtils.decodeFile(itemInfo.iconPath,
						iconSize, iconSize, format, null);
			}

			// From here rawIcon is the badged copy; the decoded bitmap was recycled inside
			// createDownloadIcon.
			rawIcon = createDownloadIcon(context, rawIcon);
			if (rawIcon != null) {
				final IconDrawingHelper iconDrawingHelper = launcherEnv.getIconDrawingHelper();
				// Original-icons mode and plain mode both wrap the badged bitmap directly; only
				// compound mode builds a new drawable from it.
				if (iconDrawingHelper.isUsingOriginalIcons()) {
					mDownloadIconHolder = new DrawableHolder(recmdRes, rawIcon);
				} else if (iconDrawingHelper.isCompoundIconEnabled()) {
					mDownloadIconHolder = iconDrawingHelper.createCompoundIcon
							(new BitmapDrawable(recmdRes, rawIcon));
					// Only this branch recycles the badged bitmap once the compound holder exists;
					// the other two keep it inside their holder.
					rawIcon.recycle();
				} else {
					mDownloadIconHolder = new DrawableHolder(recmdRes, rawIcon);
				}
				setIcon(mDownloadIconHolder.getDrawable());
			} else {
				setIcon(null);
			}
		}
	}
	
	private final void trashIcon() {
		if (mDownloadIconHolder != null) {
			mDownloadIconHolder.trash();
			mDownloadIconHolder = null;
		}
	}
	
	@Override
    public void innerDestroy() {
		trashIcon();
		
		super.innerDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// Open the recommendation item.
		LauncherEnv2 launcherEnv = getLauncherEnv();
		ItemInfo     itemInfo    = (ItemInfo) getTag();
		if (launcherEnv != null && itemInfo != null) {
			// The helper runs first, then the env is told about the click with the recommendation
			// id, package and title.
			RecmdHelper.onRecmdClick(getContext(), itemInfo.title, 
					itemInfo.description, itemInfo.recmdPackage, itemInfo.recmdUrl);
			launcherEnv.startRecmd(itemInfo.recmdId, itemInfo.recmdPackage, itemInfo.title);
		}
	}
	
	/**
	 * Rebuilds the badged icon before the base class does its own update.
	 */
	@Override
	public final void updateIcon() {
		loadIcon();

		// Update.
		super.updateIcon();
	}
	
}
