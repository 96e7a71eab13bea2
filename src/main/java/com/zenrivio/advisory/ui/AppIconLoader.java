/*
 * Downloads one app icon in the background and saves it in AdviceMetadata under the package name.
 * It then shows the icon in each waiting AppViewHolder whose url still matches.
 */
package com.zenrivio.advisory.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.zenrivio.advisory.utils.AdviceMetadata;
import com.zenrivio.advisory.utils.AsyncImageLoader;
import com.zenrivio.debug.DebugLog;

class AppIconLoader extends AsyncImageLoader<AppViewHolder> {
    private String packageName;
    private Context context;

    public AppIconLoader(Context context, String packageName, String url) {
        super(url);
        this.packageName = packageName;
        this.context = context.getApplicationContext();
    }

    @Override
    public void onImageLoaded(Bitmap image, String imageId) {
        AdviceMetadata.saveIcon(context, packageName, image);
        // Clearing the context after the save drops the loader's reference to it once the icon is
        // stored.
        context = null;
    }

    @Override
    public void onListenerImageReady(AppViewHolder listener, Bitmap image, String imageId) {
        // A recycled holder may have been rebound to another URL since the load began, so only a
        // holder still expecting this image is updated.
        if(imageId.equals(listener.url)) {
            listener.icon.setImageBitmap(image);
            listener.progress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLoadFailed(Exception e, String imageId) {
        DebugLog.error(MultiAppAdviceView.TAG, "catchException:" + e);
    }
}
