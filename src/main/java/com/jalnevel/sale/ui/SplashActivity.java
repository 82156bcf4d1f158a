/*
 * Builds the splash view, shows the version name prefixed with "V", and fades the whole view from
 * transparent to opaque over 500 ms. What follows the fade is left to SplashAnimationListener,
 * which receives this activity.
 */
package com.jalnevel.sale.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.util.NetworkUtils;
import com.jalnevel.sale.util.PrefsHelper;

public class SplashActivity extends Activity {

	private BaseApplication baseApp;
	private PrefsHelper appConfig;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseApp = BaseApplication.getInstance();
		appConfig = baseApp.getPrefs();
		
		View view = View.inflate(this, R.layout.activity_splash, null);
		final TextView versionView = (TextView) view.findViewById(R.id.tv_version);
		versionView.setText("V" + NetworkUtils.getVersionName(this));
		final ImageView topImageView = (ImageView) view.findViewById(R.id.iv_top);
		final ImageView bottomImageView = (ImageView) view.findViewById(R.id.iv_bottom);
		setContentView(view);
		AlphaAnimation aa = new AlphaAnimation(0.0F, 1.0F);
		aa.setDuration(500);
		view.startAnimation(aa);
		
		// Attaching the listener after startAnimation still catches the end of the fade, because
		// the animation only runs once the view is drawn, which happens after onCreate returns.
		aa.setAnimationListener(new SplashAnimationListener(this));
	}
}
