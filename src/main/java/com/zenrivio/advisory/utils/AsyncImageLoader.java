package com.zenrivio.advisory.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads one image on a background thread. The image's id is its url. The loaded bitmap is
 * handed to onImageLoaded on the loading thread, then to each listener on the main thread.
 *
 * @param <T> the type of the views waiting for the image
 */
public abstract class AsyncImageLoader<T> implements Runnable {
    private final String url;
    private final List<T> listeners = new ArrayList<T>();

    public AsyncImageLoader(String url) {
        this.url = url;
    }

    /**
     * Adds a view that waits for the image. Call it before the loader runs.
     */
    public void addListener(T listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Called on the loading thread with the downloaded image.
     */
    public abstract void onImageLoaded(Bitmap image, String imageId);

    /**
     * Called on the main thread once for each listener.
     */
    public abstract void onListenerImageReady(T listener, Bitmap image, String imageId);

    /**
     * Called on the loading thread when the image could not be loaded.
     */
    public abstract void onLoadFailed(Exception e, String imageId);

    @Override
    public void run() {
        final Bitmap image;
        try {
            image = download(url);
        } catch (Exception e) {
            onLoadFailed(e, url);
            return;
        }
        onImageLoaded(image, url);
        final List<T> waiting;
        synchronized (listeners) {
            waiting = new ArrayList<T>(listeners);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (T listener : waiting) {
                    onListenerImageReady(listener, image, url);
                }
            }
        });
    }

    private static Bitmap download(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            InputStream in = connection.getInputStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("not an image: " + address);
                }
                return bitmap;
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
