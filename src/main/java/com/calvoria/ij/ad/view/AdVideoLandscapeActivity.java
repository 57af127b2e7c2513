package com.calvoria.ij.ad.view;

/**
 * 横屏可关闭的激励视频：与 AdVideoActivity 相同，在 AdNative3I 中播放
 */
public class AdVideoLandscapeActivity extends AdVideoActivity {

    @Override
    protected AdNativePasterView createPasterView() {
        // Only the paster view differs; all other setup runs in AdVideoActivity.onCreate.
        return new AdNative3I(this);
    }
}
