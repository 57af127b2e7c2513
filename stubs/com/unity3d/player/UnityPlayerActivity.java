package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for Unity's player activity (the engine is not rebuilt here): a plain activity whose
 * content is an empty view where the game would draw.
 */
public class UnityPlayerActivity extends Activity {
    /**
     * Typed FrameLayout here, where Unity's own field is a UnityPlayer.
     */
    protected FrameLayout mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new FrameLayout(this);
        setContentView(mUnityPlayer);
    }
}
