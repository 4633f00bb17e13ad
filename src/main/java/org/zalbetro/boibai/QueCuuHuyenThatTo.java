/*
 * Three-card draw screen: on each resume the three card images slide in from the top, and the draw
 * button is run through a series of scale steps. Tapping the button bursts each card into
 * particles through CardFlipAnimator and fades the cards. Only after that sequence ends does it
 * open a randomly chosen result page. Back, the Up arrow and the Exit menu item all close the
 * screen through exitScreen without a prompt; the Help item opens a bundled help page.
 */
package org.zalbetro.boibai;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import common.VoidResult;
import common.functions.callback.Callback;
import ads.admob.helper.AdsHelper;
import ui.animation.AnimationSequence;
import ui.animation.effects.FadeAnimation;
import ui.animation.effects.ScaleAnimation;
import ui.animation.effects.SlideAnimation;

public class QueCuuHuyenThatTo extends AppCompatActivity implements View.OnClickListener {
    private AQuery query;
    private AdView adView;

    /**
     * Back, Up and the Exit menu item share this method, so all three close the screen the same
     * way.
     */
    private void exitScreen() {
        finish();
    }

    private void animateCards() {
        try {
            AnimationSequence sequence = new AnimationSequence();
            sequence.add(new SlideAnimation(query.id(R.id.imgBoiBai3La_1).getView(), SlideAnimation.Direction.TOP, 280));
            sequence.add(new SlideAnimation(query.id(R.id.imgBoiBai3La_2).getView(), SlideAnimation.Direction.TOP, 280));
            sequence.add(new SlideAnimation(query.id(R.id.imgBoiBai3La_3).getView(), SlideAnimation.Direction.TOP, 280));
            // The scale values step through 1.2, 1.0, 0.8, 0.6, 0.6, 0.8, 1.0, 1.2 and end on 1.0,
            // so the button dips to 0.6, rises again and finishes at normal size.
            sequence.add(new ScaleAnimation(query.id(R.id.cmdGieoQue3La).getView(), 1.2f, 1.2f, 8));
            sequence.add(new ScaleAnimation(query.id(R.id.cmdGieoQue3La).getView(), 1.0f, 1.0f, 8));
            sequence.add(new ScaleAnimation(query.id(R.id.cmdGieoQue3La).getView(), 0.8f, 0.8f, 8));
            sequence.add(new ScaleAnimation(query.id(R.id.cmdGieoQue3La).getView(), 0.6f, 0.6f, 8));
            sequence.add(new ScaleAnimation(query.id(R.id.cmdGieoQue3La).getView(), 0.6f, 0.6f, 8));
            sequence.add(new ScaleAnimation(query.id(R.id.cmdGieoQue3La).getView(), 0.8f, 0.8f, 8));
            sequence.add(new ScaleAnimation(query.id(R.id.cmdGieoQue3La).getView(), 1.0f, 1.0f, 8));
            sequence.add(new ScaleAnimation(query.id(R.id.cmdGieoQue3La).getView(), 1.2f, 1.2f, 8));
            sequence.add(new ScaleAnimation(query.id(R.id.cmdGieoQue3La).getView(), 1.0f, 1.0f, 8));
            sequence.start();
        } catch (Exception ex) {
        }
    }

    private void setupViews() {
        query = new AQuery(this);
        // Only the draw button gets a click handler from this screen.
        query.id(R.id.cmdGieoQue3La).clicked(this);

        // Set screen title
        setTitle(R.string.cmdQueCuuHuyenThatTo);
    }

    /**
     * Math.random() is in [0, 1), so n runs from 1 to 270 inclusive: 0.0 gives 1, and 0.9999 gives
     * (int) 270.973 = 270.
     */
    public void openRandomPage() {
        try {
            int n = (int) (Math.random() * 270 + 1);
            // For n = 42, the asset read is "cuuhuyenthatto/42.xz".
            String contentUrl = "cuuhuyenthatto/" + n + ".xz";

            // Load web page
            String page = AppHelper.readAsset(this, contentUrl);
            // The page text is passed with the res/ asset folder as its base, the same base
            // DisplayStory receives from ListStory; a failed read is caught and nothing opens.
            AppHelper.showHtml(this, DisplayHTML.class, page, "file:///android_asset/res/", null);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onBackPressed() {
        exitScreen();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cmdGieoQue3La:
                try {
                    // Flip over the cards
                    CardFlipAnimator.flip(this, query.id(R.id.imgBoiBai3La_1).getView());
                    CardFlipAnimator.flip(this, query.id(R.id.imgBoiBai3La_2).getView());
                    CardFlipAnimator.flip(this, query.id(R.id.imgBoiBai3La_3).getView());

                    // Fade out the cards
                    AnimationSequence sequence = new AnimationSequence();
                    sequence.add(new FadeAnimation(query.id(R.id.imgBoiBai3La_1).getView(), 28));
                    sequence.add(new FadeAnimation(query.id(R.id.imgBoiBai3La_2).getView(), 28));
                    sequence.add(new FadeAnimation(query.id(R.id.imgBoiBai3La_3).getView(), 28));

                    // Open a random page when the animation ends
                    sequence.then(new Callback<VoidResult>() {
                        @Override
                        public VoidResult call() {
                            openRandomPage();
                            // VoidResult carries no value, so null is returned.
                            return null;
                        }
                    });
                } catch (Exception ex) {
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boibai3la);

        // Setup toolbar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        setupViews();

        // Create ad banner
        if (AppConfig.showAds) {
            AdRequest adRequest = AdsHelper.createAdRequest(this);
            adView = AdsHelper.createBannerAd(this, R.id.ad_view_container, R.string.admobBannerUnitId, adRequest);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu: this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_boibai, menu);

        // Inflate the menu: this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mnushare, menu);

        // Locate MenuItem with ShareActionProvider
        MenuItem item = menu.findItem(R.id.menu_item_share);

        // Fetch and store ShareActionProvider
        ShareActionProvider mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        mShareActionProvider.setShareIntent(AppHelper.createShareIntent(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Destroy ad banner
        if (adView != null)
            adView.destroy();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
            // home falls through to the Exit case, so both call exitScreen.
            case R.id.mnuExit:
                exitScreen();
                break;
            case R.id.mnuHelp:
                // The help page is given to DisplayHTML as an asset URL string.
                AppHelper.openScreen(this, DisplayHTML.class,
                        "file:///android_asset/data/about.htm");
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This replays whenever the screen comes back to the foreground, including after the
        // result page closes.
        animateCards();
    }

}
