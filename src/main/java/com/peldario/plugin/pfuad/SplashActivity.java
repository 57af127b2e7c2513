/*
 * Shows a splash ad, then opens the activity named BXAPActivity in the app's package, or just
 * closes when custom_call_actvity is set. onCreate checks three things before it loads the ad:
 * that this is not a duplicate launcher start, that the splash switch is on, and that a network is
 * available. When any check fails, when creating the ad throws, and when the listener reports
 * onError or onDismissed, the code calls jumpAct. jumpAct starts the next activity when one is
 * needed and always finishes this one.
 */
package com.peldario.plugin.pfuad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peldario.sdk.core.tools.BXLogTools;
import com.peldario.sdk.core.tools.SplashSwitch;
import com.calvoria.ij.h.ADError;
import com.calvoria.ij.h.ADShow;
import com.calvoria.ij.h.ADSplashListener;

public class SplashActivity extends Activity implements ADSplashListener {
	/**
	 * Static flag set outside this class. When true, the ad shows even with the splash switch off,
	 * and jumpAct only finishes this activity without starting BXAPActivity.
	 */
	public static boolean custom_call_actvity = false;

	private ADShow.ADSplash adSplash;
	private FrameLayout contrainer;
	private TextView skipView;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the app is already running and the launcher sends MAIN/LAUNCHER again, this non-root
		// copy finishes at once so the existing task comes back without a second splash.
		if (!isTaskRoot()) {
			Intent intent = this.getIntent();
			if (intent != null) {
				String action = intent.getAction();
				if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
						&& Intent.ACTION_MAIN.equals(action)) {
					finish();
					return;
				}
			}
		}

		// With the switch off and no custom caller, no layout is inflated and control goes
		// straight to the next activity.
		if (!custom_call_actvity && !SplashSwitch.isOn()) {
			jumpAct();
			return;
		}

		setContentView(R.layout.pfu_ad_activity_splash);

		contrainer = this.findViewById(R.id.image);
		skipView = findViewById(R.id.pfu_ad_skipView);

		// 设置跳过按钮背景
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// setBackground exists only from API 16, so the else branch uses the older setter on
			// earlier versions.
			skipView.setBackground(getDrawable());
		} else {
			skipView.setBackgroundDrawable(getDrawable());
		}

		if (checkNet()) {
			try {
				// Any exception while the ad SDK builds the splash skips the ad and moves on
				// through jumpAct.
				adSplash = ADShow.getInstance().addSplash(SplashActivity.this, contrainer, skipView, 0,
						SplashActivity.this);
			} catch (Exception e) {
				BXLogTools.DebugForceLog("SplashActivity--catch");
				e.printStackTrace();
				jumpAct();
			}
		} else {
			jumpAct();
		}
	}

	public boolean checkNet() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
		if (networkinfo == null || !networkinfo.isAvailable()) {
			return false;
		}
		return true;
	}

	private GradientDrawable getDrawable() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		// ARGB value: black at alpha 0x80, about half transparent.
		drawable.setColor(Color.parseColor("#80000000"));// 背景颜色
		// 设置圆角
		drawable.setCornerRadius(dp2px(45));
		// A 45dp radius fully rounds the short ends of any skip view up to 90dp tall.
		return drawable;
	}

	private int dp2px(float dpValue) {
		final float scale = this.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel. At density 2.0, 45dp gives 45*2+0.5=90.5, cut to 90. At
		// density 1.5 it gives 67.5+0.5=68.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onError(ADError error) {
		BXLogTools.DebugLog("SplashActivity--onError:" + error.getErrorMsg());
		// A load or show error skips straight to the next screen.
		jumpAct();
	}

	@Override
	public void onSuccess() {
		// Success and ticks only log; the splash stays up until the SDK reports dismissal.
		BXLogTools.DebugLog("SplashActivity--onSuccess");
	}

	@Override
	public void onDismissed() {
		BXLogTools.DebugLog("SplashActivity--onDismissed");
		// Dismissal is the normal exit from a shown ad.
		jumpAct();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		BXLogTools.DebugLog("SplashActivity--onTick");
	}

	@Override
	public void onClicked() {
		BXLogTools.DebugLog("SplashActivity--onClicked");
		BXLogTools.DebugLog("ad clicked 22");
	}

	public void jumpAct() {
		if (!custom_call_actvity) {
			try {
				// The target is looked up by name at runtime. If no such class exists, the
				// exception is printed and the splash still finishes without starting anything.
				final Class<?> cls = Class.forName(this.getPackageName() + ".BXAPActivity");
				Intent intent = new Intent(this, cls);
				startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		// finish runs on every path, so the splash never stays in the back stack.
		finish();
	}

}
