/*
 * Applies an AQuery-loaded bitmap to its ImageView only while that view is VISIBLE. Its two
 * constructors let both AdNative2Image2Text and AdNative2I2T create the same callback; neither
 * keeps the argument.
 */
package com.calvoria.ij.ad.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

final class AdNative2Image2TextImageCallback extends BitmapAjaxCallback {

    private AdNative2Image2Text owner;

    AdNative2Image2TextImageCallback(AdNative2Image2Text view) { }

    AdNative2Image2TextImageCallback(AdNative2I2T view) { }

    // Only shows the loaded bitmap if the target view is still visible
    @Override protected final void callback(String url, ImageView imageView, Bitmap bitmap, AjaxStatus status) {
        if (imageView.getVisibility() == View.VISIBLE) imageView.setImageBitmap(bitmap);
    }

}
