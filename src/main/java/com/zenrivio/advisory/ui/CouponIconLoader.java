/*
 * Downloads a coupon image in the background, saves it, and sets it on each waiting
 * CouponViewHolder that still expects that image URL.
 */
package com.zenrivio.advisory.ui;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenrivio.advisory.utils.AdviceMetadata;
import com.zenrivio.advisory.utils.AsyncImageLoader;
import com.zenrivio.debug.DebugLog;

class CouponIconLoader extends AsyncImageLoader<CouponViewHolder> {
    private Context context;

    public CouponIconLoader(Context context, String url) {
        super(url);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onImageLoaded(Bitmap image, String imageId) {
        // Unlike AppIconLoader, the save key here is the image id passed in, not a package name.
        AdviceMetadata.saveIcon(context, imageId, image);
        context = null;
    }

    @Override
    public void onListenerImageReady(CouponViewHolder listener, Bitmap image, String imageId) {
        if(imageId.equals(listener.imageUrl)) {
            listener.imageView.setImageBitmap(image);
        }
    }

    @Override
    public void onLoadFailed(Exception e, String imageId) {
        DebugLog.error(MultiAdviceActivity.logTag, "catchException:" + e);
    }
}
