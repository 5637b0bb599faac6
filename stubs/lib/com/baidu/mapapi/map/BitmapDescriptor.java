// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a plain map view and map model written from the app's calls.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A marker image, given by a drawable resource and decoded when first drawn.
 */
public class BitmapDescriptor {
    private final int mResourceId;
    private Bitmap mBitmap;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    Bitmap getBitmap(Resources res) {
        if (mBitmap == null) {
            mBitmap = BitmapFactory.decodeResource(res, mResourceId);
        }
        return mBitmap;
    }
}
