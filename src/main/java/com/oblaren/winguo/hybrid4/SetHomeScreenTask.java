/*
 * Posted task that, if the thumbnail is still attached two levels deep, asks that grandparent
 * ThumbnailViewPager to make the thumbnail the home screen.
 */
package com.oblaren.winguo.hybrid4;

class SetHomeScreenTask implements Runnable {
    final ThumbnailPreview thumbnail;

    SetHomeScreenTask(ThumbnailPreview thumbnailpreview) {
        thumbnail = thumbnailpreview;
    }

    public void run() {
        if (thumbnail.getParent() != null && thumbnail.getParent().getParent() != null) {
            ((ThumbnailViewPager) thumbnail.getParent().getParent()).setNewHomeScreen(thumbnail);
        }
    }
}
