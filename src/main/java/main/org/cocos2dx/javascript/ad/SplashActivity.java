/*
 * Shows a full-screen splash ad, then hands off to AppActivity. onCreate inflates the layout,
 * finds the ad container and calls loadSplashAd. That method builds parameters from AdConfig and
 * starts a load whose results arrive on adListener. A ready ad view is kept in adView and placed
 * in the container, while a failure, skip or time-over ends in goToAppActivity. The paused flag
 * links onPause to onResume, so coming back to this screen after it was paused goes straight on to
 * the game.
 */
package main.org.cocos2dx.javascript.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.hyy.zmpz.vivo.R;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import main.org.cocos2dx.javascript.AppActivity;

import game.script.AdConfig;

public class SplashActivity extends Activity {

    protected static String TAG = "SplashActivity--LJJ";
    private ViewGroup adContainer;
    private boolean paused = false;
    private UnifiedVivoSplashAd splashAd;
    private AdParams adParams;
    private View adView;

    /**
     * Finishing removes the splash from the back stack, so back from AppActivity cannot return to
     * it; the failure, skip and time-over callbacks and onResume all lead here.
     */
    private void goToAppActivity() {
        SplashActivity.this.finish();
        Intent intent = new Intent(SplashActivity.this, AppActivity.class);
        SplashActivity.this.startActivity(intent);
        SplashActivity.this.overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }

    /**
     * Only onAdReady puts content on screen; onAdShow and onAdClick just log, and failure, skip
     * and time-over each continue to the game.
     */
    private UnifiedVivoSplashAdListener adListener = new UnifiedVivoSplashAdListener() {
        @Override
        public void onAdReady(@NonNull View adView) {
            Log.d(TAG, "onAdReady");
            // Stored in the field so showAdView, onBackPressed and the skip and time-over handlers
            // can tell that an ad is on screen.
            SplashActivity.this.adView = adView;
            showAdView();
        }

        @Override
        public void onAdFailed(@NonNull VivoAdError vivoAdError) {
            Log.d(TAG, "onAdFailed: " + vivoAdError.getMsg());
            //广告加载失败，直接打开应用
            goToAppActivity();
        }

        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");

        }

        @Override
        public void onAdClick() {
            Log.d(TAG, "onAdClick");

        }

        @Override
        public void onAdSkip() {
            Log.d(TAG, "onAdSkip");

            // The view is detached and the field cleared before leaving, so onBackPressed stops
            // blocking the back key once the ad is gone.
            if (adView != null) {
                adView.setVisibility(View.GONE);
                adContainer.removeView(adView);
                adContainer.setVisibility(View.GONE);
                adView = null;
            }
            goToAppActivity();
        }

        @Override
        public void onAdTimeOver() {
            Log.d(TAG, "onAdTimeOver");

            if (adView != null) {
                adView.setVisibility(View.GONE);
                adContainer.removeView(adView);
                adContainer.setVisibility(View.GONE);
                adView = null;
            }
            goToAppActivity();
        }
    };

    private void buildAdParams() {
        // Position id and fetch timeout come from AdConfig; when a key is absent the given default
        // is used, e.g. a timeout of 5.
        String splashPositionId = AdConfig.getInstance().getString("splash_position_id", "YOUR_SPLASH_POSITION_ID");
        AdParams.Builder builder = new AdParams.Builder(splashPositionId);
        builder.setFetchTimeout(AdConfig.getInstance().getInt("splash_ad_time", 5));
        builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com?i=12", "test"));
        builder.setSplashOrientation(1);
        adParams = builder.build();
    }

    protected void loadSplashAd() {
        // An earlier ad object is destroyed before a new one replaces it, so a repeated call does
        // not leave the previous instance alive.
        if (splashAd != null) {
            splashAd.destroy();
        }

        buildAdParams();

        // The listener is attached at construction, and loadAd reports back only through
        // adListener.
        splashAd = new UnifiedVivoSplashAd(SplashActivity.this, adListener, adParams);
        splashAd.loadAd();
    }

    protected void showAdView() {
        if (adView != null) {
            adContainer.setVisibility(View.VISIBLE);
            // Old children are cleared first, so the container holds exactly this one ad view.
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
    }

    @Override
    public void onBackPressed() {
        // While an ad view is stored, the back key is ignored; it works only before an ad is ready
        // or after skip or time-over cleared the field.
        if (adView == null) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "来了");
        setContentView(R.layout.activity_splash_new);
        adContainer = findViewById(R.id.container_splash_ad_view);

        loadSplashAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // paused is never reset to false, so any resume after a pause goes to the game, even while
        // the ad is still counting down.
        if (paused) {
            goToAppActivity();
        }
    }
}
