// Stand-in for the vivo ad SDK, which no registry serves: only what this app calls. It serves
// a placeholder ad, one solid shape with a skip control, instead of a real one.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * One splash ad. loadAd() fails when the SDK was not initialized for this application; else it
 * hands the ad view to onAdReady, then onAdShow, and calls onAdTimeOver after the display time
 * unless skip was tapped first. destroy() cancels whatever is still pending.
 */
public class UnifiedVivoSplashAd {

    private static final long DISPLAY_TIME_MILLIS = 5000;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams adParams;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        this.activity = activity;
        this.listener = listener;
        this.adParams = adParams;
    }

    public void loadAd() {
        handler.post(() -> {
            if (!VivoAdManager.getInstance().isInitialized(activity.getApplication())) {
                listener.onAdFailed(new VivoAdError("SDK not initialized: call VivoAdManager.init first"));
                return;
            }
            listener.onAdReady(createAdView());
            listener.onAdShow();
            handler.postDelayed(listener::onAdTimeOver, DISPLAY_TIME_MILLIS);
        });
    }

    private FrameLayout createAdView() {
        FrameLayout adView = new FrameLayout(activity);
        adView.setBackgroundColor(Color.rgb(255, 152, 0));
        TextView skip = new TextView(activity);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.rgb(66, 66, 66));
        skip.setPadding(32, 16, 32, 16);
        skip.setOnClickListener(view -> {
            handler.removeCallbacksAndMessages(null);
            listener.onAdSkip();
        });
        adView.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return adView;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
