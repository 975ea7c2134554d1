/*
 * Displays one entry of the desc string array, picked by the "pos" extra, and lets the user step
 * back and forward through the entries under a banner ad, with an interstitial shown between some
 * steps. A loading bar stays up until both ads report through loadCheck, or until an 8-second
 * timeout hides it. When an interstitial is shown, onClick moves position first and the
 * interstitial listener puts the new entry on screen once the ad closes or fails to show. The
 * static StartActivity.counter, shared with the other screens, gates the ad: steps without an ad
 * increment it, a shown ad resets it to 0, and ads are shown only while it is above 1.
 */
package com.cyneza.walben;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class DescriptionActivity extends AppCompatActivity implements View.OnClickListener {
    IronSourceBannerLayout banner;
    /**
     * Filled from R.array.desc; position indexes it and onClick keeps it between 0 and the last
     * index.
     */
    private String[] descArray;
    Handler handler;
    private View loadingBar;
    Runnable hideLoadingBar;
    TextView textView;
    private int position = 0;
    private boolean interCheck = false;
    private boolean bannerCheck = false;
    /**
     * True from onCreate until an interstitial fails; while true, onResume does not request a
     * second interstitial on the resume that follows creation.
     */
    private boolean onCreateCalled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);
        this.loadingBar = findViewById(R.id.loadingBar);
        this.onCreateCalled = true;
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        // A missing extra gives 0; the value must be a valid index into desc, since setText below
        // reads that element directly.
        this.position = getIntent().getIntExtra("pos", 0);
        this.descArray = getResources().getStringArray(R.array.desc);
        this.textView = findViewById(R.id.descView);
        // Lets an entry longer than the view scroll inside the TextView.
        this.textView.setMovementMethod(new ScrollingMovementMethod());
        this.textView.setText(this.descArray[this.position]);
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
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // At the first entry Back leaves through onBackPressed instead of stepping below index
            // 0.
            if (this.position == 0) {
                onBackPressed();
            } else if (IronSource.isInterstitialReady() && StartActivity.counter > 1) {
                // position moves before the ad opens; onInterstitialAdClosed or
                // onInterstitialAdShowFailed then shows the entry it points to.
                this.position--;
                IronSource.showInterstitial("DefaultInterstitial");
                StartActivity.counter = 0;
            } else {
                // Requests an interstitial ahead of time once counter is at least 1, so one may be
                // ready when counter passes 1. Example: counter 1 loads an ad and becomes 2, and
                // the next step shows that ad if it is ready.
                if (StartActivity.counter > 0) {
                    loadInter();
                }
                StartActivity.counter++;
                this.position--;
                this.textView.setText(this.descArray[this.position]);
            }
        } else if (v.getId() == R.id.next) {
            // True only at the last index: with 5 entries, position 4 gives 4 > 3 and shows the
            // toast, while position 3 advances to 4.
            if (this.position > this.descArray.length - 2) {
                Toast.makeText(this, "Sorry no more details!", Toast.LENGTH_SHORT).show();
            } else if (IronSource.isInterstitialReady() && StartActivity.counter > 1) {
                this.position++;
                IronSource.showInterstitial("DefaultInterstitial");
                StartActivity.counter = 0;
            } else {
                // Same preloading rule as the Back branch: counter 0 only becomes 1, counter 1 or
                // more also requests an interstitial.
                if (StartActivity.counter > 0) {
                    loadInter();
                }
                StartActivity.counter++;
                this.position++;
                this.textView.setText(this.descArray[this.position]);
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
        // Index 0 puts the banner first.
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerContainer.addView(this.banner, 0, bannerParams);
        this.banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                // The flag is set on the callback's thread, while loadCheck, which touches views,
                // is posted to the UI thread.
                DescriptionActivity.this.bannerCheck = true;
                DescriptionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DescriptionActivity.this.loadCheck();
                    }
                });
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                String errorMessage = error.getErrorMessage();
                Log.e("IronBanner", errorMessage);
                // A failed banner still counts as finished so the loading bar can hide; the
                // container is then emptied.
                DescriptionActivity.this.bannerCheck = true;
                DescriptionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DescriptionActivity.this.loadCheck();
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
                DescriptionActivity.this.interCheck = true;
                DescriptionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DescriptionActivity.this.loadCheck();
                    }
                });
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                String errorMessage = error.getErrorMessage();
                Log.e("IronInter", errorMessage);
                DescriptionActivity.this.interCheck = true;
                // Clearing onCreateCalled makes the next onResume request a new interstitial when
                // counter is above 1.
                DescriptionActivity.this.onCreateCalled = false;
                DescriptionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DescriptionActivity.this.loadCheck();
                    }
                });
            }

            @Override
            public void onInterstitialAdOpened() {
            }

            @Override
            public void onInterstitialAdClosed() {
                // Shows the entry onClick already moved to, then requests the next interstitial
                // for later steps.
                DescriptionActivity.this.textView.setText(DescriptionActivity.this.descArray[DescriptionActivity.this.position]);
                DescriptionActivity.this.loadInter();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                String errorMessage = error.getErrorMessage();
                Log.e("IronInter", errorMessage);
                DescriptionActivity.this.interCheck = true;
                DescriptionActivity.this.onCreateCalled = false;
                DescriptionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DescriptionActivity.this.loadCheck();
                        // onClick already moved position, so its entry is shown without the ad.
                        DescriptionActivity.this.textView.setText(DescriptionActivity.this.descArray[DescriptionActivity.this.position]);
                    }
                });
            }

            @Override
            public void onInterstitialAdClicked() {
            }
        });
        IronSource.loadInterstitial();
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
                    DescriptionActivity.this.loadCheck();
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
        // Destroys the banner on teardown whenever loadBanner created one.
        if (this.banner != null) {
            IronSource.destroyBanner(this.banner);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back opens ContentActivity rather than finishing this activity;
        // no "pos" extra is sent, so that screen reads 0.
        startActivity(new Intent(this, ContentActivity.class));
        if (!this.banner.isDestroyed()) {
            IronSource.destroyBanner(this.banner);
        }
    }
}
