/*
 * Shows a URL or an HTML string, both passed through intent extras, in the webData view with
 * JavaScript enabled. Extra 0 is a URL to load, extra 1 is the base URL and extra data is the
 * HTML; onCreate sets the base URL before calling loadData, and the refresh button reloads the
 * same HTML. Leaving through back or the up arrow goes through closeWithAd, which shows a loaded
 * interstitial before finishing. The banner and the interstitial exist only when AppConfig.showAds
 * is true.
 */
package org.zalbetro.boibai;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ads.admob.helper.AdsHelper;

/* Display some HTML content */
@SuppressLint("SetJavaScriptEnabled")
@SuppressWarnings({"deprecation", "FieldCanBeLocal"})
public class DisplayHTML extends AppCompatActivity implements View.OnClickListener {
  // Helpers
  private AQuery query;

  // Ads
  private InterstitialAd interstitialAd;
  // Null when ads are off; onDestroy checks for that.
  private AdView adView;

  // Vars
  private String baseUrl = "";

  // The showAds check comes first, so interstitialAd, which is null when ads are off, is never
  // touched then. The screen finishes whether or not an ad was loaded or shown.
  private void closeWithAd() {
    // Ad first
    if (AppConfig.showAds && interstitialAd.isLoaded()) {
      interstitialAd.show();
    }
    // Close
    finish();
  }

  // Loads the HTML from the data extra with the current baseUrl; without that extra, the view is
  // left as it is.
  private void loadData() {
    String output = getIntent().getStringExtra("data");
    if (output != null) {
      AppHelper.loadHtml(this, R.id.webData, output, baseUrl);
    }
  }

  // Overrides
  @Override
  public void onBackPressed() {
    closeWithAd();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.cmdHTMLRefresh) {
      // Refresh re-reads the data extra, so it shows again the page that was passed in.
      loadData();
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Inisialization
    setContentView(R.layout.webcontent);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Helpers
    query = new AQuery(this);

    // Setup
    AppHelper.setJavaScriptEnabled(this, R.id.webData, true);

    // Custom
    String url = getIntent().getStringExtra("0");
    if (url != null) {
      // When both a URL and data are given, loadData below runs after this load.
      AppHelper.loadUrl(this, R.id.webData, url);
    }

    // Data
    baseUrl = getIntent().getStringExtra("1");
    // Must follow the baseUrl assignment so that loadHtml receives the base URL.
    loadData();

    // Command
    int backVisibility = getIntent().getIntExtra("cmdHTMLBack", 0);
    int refreshVisibility = getIntent().getIntExtra("cmdHTMLRefresh", 0);
    // INVISIBLE hides the refresh button. Any other value, including the default 0, expects a
    // "bmpRefresh" bitmap in the extras.
    if (refreshVisibility == View.INVISIBLE) {
      ImageView img = findViewById(R.id.cmdHTMLRefresh);
      img.setVisibility(View.INVISIBLE);
    } else {
      Bitmap refreshImage = (Bitmap) getIntent().getExtras().get("bmpRefresh");
      // Sets the supplied bitmap as the refresh button image and makes a tap reload the data.
      query.id(R.id.cmdHTMLRefresh).image(refreshImage);
      query.id(R.id.cmdHTMLRefresh).clicked(this);
    }

    // Ads
    if (AppConfig.showAds) {
      AdRequest adRequest = AdsHelper.createAdRequest(this);
      adView = AdsHelper.createBannerAd(this, R.id.ad_view_container, R.string.admobBannerUnitId, adRequest);
      // Both ads share the one request built just above.
      interstitialAd = AdsHelper.createInterstitialAd(this, R.string.admobInterstitialUnitId, adRequest);
    }
  }

  // Options menu with a share action
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.mnushare, menu);
    // Locate MenuItem with ShareActionProvider
    MenuItem item = menu.findItem(R.id.menu_item_share);
    ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
    shareActionProvider.setShareIntent(AppHelper.createShareIntent(this));
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.mnuHelp:
        // Help opens a new instance of this same screen on the about page.
        AppHelper.openScreen(this, DisplayHTML.class, "file:///android_asset/data/about.htm");
        break;
      // Up leaves through closeWithAd, the same way back does.
      case android.R.id.home:
        closeWithAd();
        break;
    }
    return super.onOptionsItemSelected(item);
  }
}
