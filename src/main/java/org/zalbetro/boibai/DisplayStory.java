/*
 * Shows one entry of a JSON story array, read from an asset, in a web view, and steps to the
 * previous or next entry with wrap-around. The launching intent supplies the base URL, the array's
 * asset path and a start index. onCreate runs initViews before loadPage because loadPage reads the
 * path and index that initViews stores. loadPage and onClick share storyIndex and storyCount. Back
 * and Up both leave through closeWithAd, which may show an interstitial before finishing.
 */
package org.zalbetro.boibai;

import android.os.Bundle;
import android.text.Html;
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
import com.google.android.gms.ads.InterstitialAd;

import ads.admob.helper.AdsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class DisplayStory extends AppCompatActivity implements View.OnClickListener {
    private AQuery query;
    private AdView adView;
    private InterstitialAd interstitialAd;

    private String baseUrl, storyFile, storyTitle;
    /**
     * storyCount is set only inside loadPage, and onClick divides by it, so a load must first have
     * parsed the array for the modulo steps to work.
     */
    private int storyIndex, storyCount;

    private void closeWithAd() {
        // interstitialAd is created only when showAds is true, and the && stops before touching it
        // otherwise; an ad that has not finished loading is skipped and the screen closes anyway.
        if (AppConfig.showAds && interstitialAd.isLoaded())
            interstitialAd.show();

        finish();
    }

    private void initViews() {
        query = new AQuery(this);
        query.id(R.id.cmdStoryPrevious).clicked(this);
        query.id(R.id.cmdStoryNext).clicked(this);

        // Setup web view
        AppHelper.setJavaScriptEnabled(this, R.id.wvStoryData, true);

        // Extras are read by position keys: "0" is the base URL later handed to loadHtml, "1" is
        // the JSON asset path, and "2" is the start index, which defaults to 0.
        baseUrl = getIntent().getStringExtra("0");
        storyFile = getIntent().getStringExtra("1");
        storyIndex = getIntent().getIntExtra("2", 0);
    }

    private boolean loadPage() {
        // Returns true only when the entry at storyIndex has type "html" and its asset reads and
        // loads without an exception; any other type or failure returns false and leaves the
        // previous page and title showing.
        boolean returnValue = false;
        String jsonData;
        JSONObject jo;
        String urlData, url;

        try {
            // Load stories from JSON data
            jsonData = AppHelper.readAsset(this, storyFile);
            JSONArray ja = new JSONArray(jsonData);
            jo = ja.getJSONObject(storyIndex);

            // Get story count
            storyCount = ja.length();

            // Check for story type
            if (jo.getString("type").equals("html")) {
                // Load local HTML file
                url = jo.getString("url");

                // Strip the asset prefix from the URL
                url = url.replace("file:///android_asset/", "");

                // Extract story title
                storyTitle = Html.fromHtml(jo.getString("title")).toString();

                // Load HTML content
                urlData = AppHelper.readAsset(this, url);
                AppHelper.loadHtml(this, R.id.wvStoryData, urlData, baseUrl);

                // Set the screen title
                setTitle(storyTitle);
                returnValue = true;
            }
        } catch (Exception ex) {
        }

        return returnValue;
    }

    @Override
    public void onBackPressed() {
        closeWithAd();
    }

    @Override
    public void onClick(View v) {
        // Navigate to the story page
        switch (v.getId()) {
            case R.id.cmdStoryNext:
                // Wraps forward: with 12 stories, index 11 steps to 0.
                storyIndex = (storyIndex + 1) % storyCount;
                break;
            case R.id.cmdStoryPrevious:
                // Adding storyCount keeps the left side non-negative, so Java's % cannot go below
                // zero: index 0 with 12 stories gives (0 + 11) % 12 = 11.
                storyIndex = (storyIndex + storyCount - 1) % storyCount;
                break;
        }

        // An entry that does not load is skipped by stepping again in the same direction, wrapping
        // around; this relies on at least one entry in the array loading.
        if (!loadPage())
            onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storycontent);

        // Setup toolbar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        initViews();

        // Load content
        loadPage();

        // Create ad banner
        if (AppConfig.showAds) {
            AdRequest adRequest = AdsHelper.createAdRequest(this);
            adView = AdsHelper.createBannerAd(this, R.id.ad_view_container, R.string.admobBannerUnitId, adRequest);
            // Both ad objects exist only when ads are on; otherwise the fields stay null, which
            // closeWithAd and onDestroy account for.
            interstitialAd = AdsHelper.createInterstitialAd(this, R.string.admobInterstitialUnitId, adRequest);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
                closeWithAd();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
