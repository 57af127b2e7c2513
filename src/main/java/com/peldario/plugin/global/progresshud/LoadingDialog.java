/*
 * Dialog that shows a loading image with a rotating animation: onCreate inflates the layout and
 * loads the animation, show starts it on the image, and cancel stops it.
 */
package com.peldario.plugin.global.progresshud;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.peldario.plugin.global.R;

public class LoadingDialog extends Dialog {


    private ImageView dialog_img;
    private Animation animation;

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int theme, boolean cancelable) {
        super(context, theme);
        setCancelable(cancelable);
    }


    protected LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_loading);
        dialog_img = findViewById(R.id.dialog_img);

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.book_rotate_loading);
    }

    @Override
    public void show() {
        // super.show runs onCreate on first display, so dialog_img and animation are set before
        // the animation starts here.
        super.show();
        dialog_img.startAnimation(animation);
    }

    @Override
    public void cancel() {
        super.cancel();
        // The null check covers cancel before the first show, when onCreate has not run; dismiss
        // alone does not pass through here.
        if (animation != null)
            animation.cancel();
    }
}
