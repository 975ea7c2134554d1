/*
 * Shows one content screen with a banner ad and, between some taps, an interstitial ad, then
 * passes its "pos" index on to DescriptionActivity. A loading bar stays up until both ads report
 * success or failure through loadCheck, or until an 8-second timeout hides it. The static
 * StartActivity.counter, shared with the other screens, counts taps that navigated without an ad:
 * an interstitial is loaded or shown only while it is above 1, and showing one resets it to 0.
 * onCreate starts the ad loads, and onResume reloads the interstitial only when the user comes
 * back later; showNext, onBackPressed and onDestroy each destroy the banner unless it already is.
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

public class ContentActivity extends AppCompatActivity implements View.OnClickListener {
    IronSourceBannerLayout banner;
    Handler handler;
    private View loadingBar;
    Runnable hideLoadingBar;
    private int position = 0;
    /**
     * True from onCreate until this screen navigates away or an interstitial fails; while true,
     * onResume treats the resume as the one right after creation and does not request a second
     * interstitial.
     */
    private boolean onCreateCalled = false;
    /**
     * interCheck and bannerCheck each turn true once that ad has finished loading, whether it
     * succeeded or failed; loadCheck needs both.
     */
    private boolean interCheck = false;
    private boolean bannerCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        this.loadingBar = findViewById(R.id.loadingBar);
        this.onCreateCalled = true;
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.maincontent).setOnClickListener(this);
        this.handler = new Handler();
        // Hide the loading bar after a timeout even if the ads never report back
        this.hideLoadingBar = () -> this.loadingBar.setVisibility(View.GONE);
        this.handler.postDelayed(this.hideLoadingBar, 8000L);
        // A missing "pos" extra gives 0; the value is only handed on to DescriptionActivity, never
        // used as an index here.
        this.position = getIntent().getIntExtra("pos", 0);
        loadBanner();
        // With counter at 0 or 1 no interstitial is wanted yet, so onResume, which always follows
        // onCreate, marks interCheck done instead.
        if (StartActivity.counter > 1) {
            loadInter();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        } else if (v.getId() == R.id.maincontent) {
            // Example: with counter 2 and an ad ready, the ad is shown, counter becomes 0, and
            // navigation waits for onInterstitialAdClosed; with counter 1 the screen opens at once
            // and counter becomes 2.
            if (IronSource.isInterstitialReady() && StartActivity.counter > 1) {
                IronSource.showInterstitial("DefaultInterstitial");
                StartActivity.counter = 0;
            } else {
                showNext();
                StartActivity.counter++;
            }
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
        // Index 0 puts the banner first in the container.
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerContainer.addView(this.banner, 0, bannerParams);
        this.banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                // The flag is set on the callback's thread, while loadCheck, which touches views,
                // is posted to the UI thread.
                ContentActivity.this.bannerCheck = true;
                ContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ContentActivity.this.loadCheck();
                    }
                });
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                String errorMessage = error.getErrorMessage();
                Log.e("IronBanner", errorMessage);
                // A failed banner still counts as finished so the loading bar can hide; the
                // container is then emptied.
                ContentActivity.this.bannerCheck = true;
                ContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ContentActivity.this.loadCheck();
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
                ContentActivity.this.interCheck = true;
                ContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ContentActivity.this.loadCheck();
                    }
                });
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                String errorMessage = error.getErrorMessage();
                Log.e("IronInter", errorMessage);
                ContentActivity.this.interCheck = true;
                // Clearing onCreateCalled makes the next onResume request a new interstitial when
                // counter is above 1.
                ContentActivity.this.onCreateCalled = false;
                ContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ContentActivity.this.loadCheck();
                    }
                });
            }

            @Override
            public void onInterstitialAdOpened() {
            }

            @Override
            public void onInterstitialAdClosed() {
                // The navigation that onClick deferred for the ad happens once the ad is
                // dismissed.
                ContentActivity.this.showNext();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                String errorMessage = error.getErrorMessage();
                Log.e("IronInter", errorMessage);
                ContentActivity.this.interCheck = true;
                ContentActivity.this.onCreateCalled = false;
                ContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ContentActivity.this.loadCheck();
                    }
                });
                // The tap that asked for the ad still opens the description.
                ContentActivity.this.showNext();
            }

            @Override
            public void onInterstitialAdClicked() {
            }
        });
        IronSource.loadInterstitial();
    }

    /**
     * Clearing onCreateCalled makes the return to this screen reload the interstitial when counter
     * is above 1. The isDestroyed check keeps the banner from being destroyed twice, since
     * onBackPressed and onDestroy also destroy it.
     */
    private void showNext() {
        Intent intent = new Intent(this, DescriptionActivity.class);
        intent.putExtra("pos", this.position);
        startActivity(intent);
        this.onCreateCalled = false;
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
                    ContentActivity.this.loadCheck();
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
        // super is not called, so Back opens HomeActivity instead of finishing this activity.
        startActivity(new Intent(this, HomeActivity.class));
        if (!this.banner.isDestroyed()) {
            IronSource.destroyBanner(this.banner);
        }
    }
}
