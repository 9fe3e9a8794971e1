// Stand-in for the Mapbox Maps SDK v9 (a renderer; the served versions differ): makes marker images.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.content.ContextCompat;

import com.mapbox.mapboxsdk.utils.BitmapUtils;

public final class IconFactory {
    private static IconFactory instance;
    private final Context context;

    private IconFactory(Context context) {
        this.context = context;
    }

    public static synchronized IconFactory getInstance(Context context) {
        if (instance == null) {
            instance = new IconFactory(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Wraps the bitmap as it is, so the icon has no id; the SDK's IconFactory also gives each icon
     * it makes a new id.
     */
    public Icon fromBitmap(Bitmap bitmap) {
        return new Icon(bitmap);
    }

    public Icon fromResource(int resourceId) {
        return fromBitmap(BitmapUtils.getBitmapFromDrawable(ContextCompat.getDrawable(context, resourceId)));
    }
}
