/*
 * Menu screen of five titles that each open ContentActivity with an index from 0 to 4, under a
 * banner ad and sometimes after an interstitial. When an interstitial is shown, the chosen index
 * waits in pos and the listener opens ContentActivity once the ad closes or fails to show;
 * otherwise ContentActivity opens at once. A loading bar stays up until both ads report through
 * loadCheck, or until an 8-second timeout hides it. The static StartActivity.counter, shared with
 * the other screens, counts taps that navigated without an ad: an interstitial is loaded or shown
 * only while it is above 1, and showing one resets it to 0.
 */
package com.cyneza.walben;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    IronSourceBannerLayout banner;
    Handler handler;
    private View loadingBar;
    Runnable hideLoadingBar;
    /**
     * Holds the index chosen while an interstitial is on screen, for onInterstitialAdClosed to
     * pass on.
     */
    private int pos = 0;
    private boolean interCheck = false;
    private boolean bannerCheck = false;
    /**
     * True from onCreate until this screen navigates away or an interstitial fails; while true,
     * onResume does not request a second interstitial on the resume that follows creation.
     */
    private boolean onCreateCalled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        this.loadingBar = findViewById(R.id.loadingBar);
        this.onCreateCalled = true;
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.title1).setOnClickListener(this);
        findViewById(R.id.title2).setOnClickListener(this);
        findViewById(R.id.title3).setOnClickListener(this);
        findViewById(R.id.title4).setOnClickListener(this);
        findViewById(R.id.title5).setOnClickListener(this);
        this.handler = new Handler();
        // Hide the loading bar after a timeout even if the ads never report back
        this.hideLoadingBar = () -> this.loadingBar.setVisibility(View.GONE);
        this.handler.postDelayed(this.hideLoadingBar, 8000L);
        loadBanner();
        // With counter at 0 or 1 no interstitial is wanted yet, so onResume marks interCheck done
        // instead.
        if (StartActivity.counter > 1) {
            loadInter();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            onBackPressed();
        } else if (view.getId() == R.id.title1) {
            // Each title maps to its index: title3 calls showNext(2), so ContentActivity receives
            // pos 2.
            showNext(0);
        } else if (view.getId() == R.id.title2) {
            showNext(1);
        } else if (view.getId() == R.id.title3) {
            showNext(2);
        } else if (view.getId() == R.id.title4) {
            showNext(3);
        } else if (view.getId() == R.id.title5) {
            showNext(4);
        }
    }

    /**
     * Hides the bar only after both flags are set, and removes the pending timeout so it does not
     * fire later.
     */
    private void loadCheck() {
        if (this.bannerCheck && this.interCheck) {
            this.loadingBar.setVisibility(View.GONE);
            this.handler.removeCallbacks(this.hideLoadingBar);
        }
    }

    private void loadBanner() {
        final FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
        this.banner = IronSource.createBanner(this, ISBannerSize.BANNER);
        // Index 0 puts the banner first.
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerContainer.addView(this.banner, 0, bannerParams);
        this.banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                // The flag is set on the callback's thread, while loadCheck, which touches views,
                // is posted to the UI thread.
                HomeActivity.this.bannerCheck = true;
                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HomeActivity.this.loadCheck();
                    }
                });
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                String errorMessage = error.getErrorMessage();
                Log.e("IronBanner", errorMessage);
                // A failed banner still counts as finished so the loading bar can hide; the
                // container is then emptied.
                HomeActivity.this.bannerCheck = true;
                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HomeActivity.this.loadCheck();
                        bannerContainer.removeAllViews();
                    }
                });
            }

            @Override
            public void onBannerAdClicked() {
            }

            @Override
            public void onBannerAdScreenPresented() {
            }

            @Override
            public void onBannerAdScreenDismissed() {
            }

            @Override
            public void onBannerAdLeftApplication() {
            }
        });
        IronSource.loadBanner(this.banner);
    }

    private void loadInter() {
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                HomeActivity.this.interCheck = true;
                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HomeActivity.this.loadCheck();
                    }
                });
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                String errorMessage = error.getErrorMessage();
                Log.e("IronInter", errorMessage);
                HomeActivity.this.interCheck = true;
                // Clearing onCreateCalled makes the next onResume request a new interstitial when
                // counter is above 1.
                HomeActivity.this.onCreateCalled = false;
                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HomeActivity.this.loadCheck();
                    }
                });
            }

            @Override
            public void onInterstitialAdOpened() {
            }

            @Override
            public void onInterstitialAdClosed() {
                // Opens the title stored by showNext, and clears onCreateCalled so the return to
                // this screen reloads the interstitial.
                HomeActivity.this.onCreateCalled = false;
                Intent intent = new Intent(HomeActivity.this, ContentActivity.class);
                intent.putExtra("pos", HomeActivity.this.pos);
                HomeActivity.this.startActivity(intent);
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                String errorMessage = error.getErrorMessage();
                Log.e("IronInter", errorMessage);
                HomeActivity.this.interCheck = true;
                HomeActivity.this.onCreateCalled = false;
                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HomeActivity.this.loadCheck();
                    }
                });
                // The title tapped in showNext still opens.
                onInterstitialAdClosed();
            }

            @Override
            public void onInterstitialAdClicked() {
            }
        });
        IronSource.loadInterstitial();
    }

    /**
     * Example: with counter 2 and an ad ready, the ad is shown, counter becomes 0 and navigation
     * waits for the listener; with counter 0 ContentActivity opens at once and counter becomes 1.
     */
    private void showNext(int position) {
        if (IronSource.isInterstitialReady() && StartActivity.counter > 1) {
            this.pos = position;
            IronSource.showInterstitial("DefaultInterstitial");
            StartActivity.counter = 0;
        } else {
            Intent intent = new Intent(this, ContentActivity.class);
            intent.putExtra("pos", position);
            startActivity(intent);
            // Cleared as in onInterstitialAdClosed, so the return to this screen reloads the
            // interstitial.
            this.onCreateCalled = false;
            StartActivity.counter++;
        }
        // Runs on both branches, so the banner is destroyed even while the interstitial is still
        // on screen; the isDestroyed check avoids a second destroy from onBackPressed or
        // onDestroy.
        if (!this.banner.isDestroyed()) {
            IronSource.destroyBanner(this.banner);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        // Right after onCreate, or while counter is at most 1, there is no interstitial to wait
        // for, so interCheck is marked done; otherwise a fresh interstitial is requested and its
        // callbacks set interCheck.
        if (StartActivity.counter <= 1 || this.onCreateCalled) {
            this.interCheck = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HomeActivity.this.loadCheck();
                }
            });
            return;
        }
        loadInter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the SDK, paired with IronSource.onResume in onResume.
        IronSource.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!this.banner.isDestroyed()) {
            IronSource.destroyBanner(this.banner);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back opens MainActivity instead of finishing this activity.
        startActivity(new Intent(this, MainActivity.class));
        if (!this.banner.isDestroyed()) {
            IronSource.destroyBanner(this.banner);
        }
    }
}
