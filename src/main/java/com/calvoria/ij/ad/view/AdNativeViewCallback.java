/*
 * Declares what an ad view must accept: title, text, images, a logo given by path or bitmap, media
 * and big images, and show and hide calls. It also binds NativeMediaADData with autoplay, icon and
 * image flags.
 */
package com.calvoria.ij.ad.view;

import android.graphics.Bitmap;

import com.qq.e.ads.nativ.NativeMediaADData;

import java.util.List;

public interface AdNativeViewCallback {

    void setTitle(String title);

    void setText(String text);

    void setImages(List imagePaths);

    void setLogoImage(String logoPath);

    void setLogoImage(Bitmap logo);

    void setMediaImage(String imagePath);

    void setBigImage(String imagePath);

    void show();

    void hide();

    void bindData(NativeMediaADData data, boolean autoPlay, boolean loadICon, boolean loadImage);
}
