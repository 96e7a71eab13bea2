package com.zenrivio.layers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.zenrivio.framework.ViewIds;

/**
 * Manages the layer containers of the decor layout installed by BaseActivity. A feature number
 * picks the layer: 0 content, 1 top banner, 2 bottom banner, 3 left banner, 4 right banner,
 * 5 topmost, 6 overlay (where the progress overlay goes).
 */
public class LayerManager {
    private static final int[] LAYER_IDS = {
        ViewIds.contentLayer,
        ViewIds.topBannerLayer,
        ViewIds.bottomBannerLayer,
        ViewIds.leftBannerLayer,
        ViewIds.rightBannerLayer,
        ViewIds.topmostLayer,
        ViewIds.overlayLayer
    };

    private final Activity activity;
    private final ViewGroup[] layers = new ViewGroup[LAYER_IDS.length];

    /**
     * @param activity the activity whose content view is the decor layout
     */
    public LayerManager(Activity activity) {
        this.activity = activity;
        for (int i = 0; i < LAYER_IDS.length; i++) {
            layers[i] = (ViewGroup) activity.findViewById(LAYER_IDS[i]);
        }
    }

    private ViewGroup getLayer(int feature) {
        return layers[feature];
    }

    /**
     * Replaces the views of a layer with the given layout.
     * 
     * @return the root view of the inflated layout
     */
    public View inflateLayer(int feature, int layoutId) {
        ViewGroup layer = getLayer(feature);
        layer.removeAllViews();
        activity.getLayoutInflater().inflate(layoutId, layer, true);
        layer.setVisibility(View.VISIBLE);
        return layer.getChildAt(layer.getChildCount() - 1);
    }

    /**
     * Removes every view of a layer and hides it.
     */
    public void clearLayer(int feature) {
        ViewGroup layer = getLayer(feature);
        layer.removeAllViews();
        layer.setVisibility(View.GONE);
    }

    public void setLayerView(int feature, View view) {
        ViewGroup layer = getLayer(feature);
        layer.removeAllViews();
        layer.addView(view);
        layer.setVisibility(View.VISIBLE);
    }

    public void setLayerViewWithParams(int feature, View view, LayoutParams params) {
        ViewGroup layer = getLayer(feature);
        layer.removeAllViews();
        layer.addView(view, params);
        layer.setVisibility(View.VISIBLE);
    }

    public void addLayerView(int feature, View view, LayoutParams params) {
        ViewGroup layer = getLayer(feature);
        layer.addView(view, params);
        layer.setVisibility(View.VISIBLE);
    }
}
