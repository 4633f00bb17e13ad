/*
 * Shows a single-card tarot screen. On resume the card image slides in and the draw button pulses;
 * tapping the button flips and fades the card and registers showResult as the follow-up of the
 * fade sequence. showResult picks one random card entry from five JSON menu assets, reads the HTML
 * page that entry points to, and hands it to DisplayHTML with the asset res/ folder as base URL.
 * query is created in onCreate through initViews and is read by both the animation and the click
 * code. Each helper swallows its own exceptions, so a failure gives an empty page or no animation.
 */
package org.zalbetro.boibai;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdView;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.VoidResult;
import common.functions.callback.Callback;
import ads.admob.helper.AdsHelper;
import ui.animation.AnimationSequence;
import ui.animation.effects.FadeAnimation;
import ui.animation.effects.ScaleAnimation;
import ui.animation.effects.SlideAnimation;

@SuppressWarnings({"FieldCanBeLocal", "unchecked", "rawtypes"})
public class BoiTarot extends AppCompatActivity implements View.OnClickListener {
  // Screen
  private AQuery query;
  // Null when AppConfig.showAds is false; onDestroy checks for that before destroying it.
  private AdView banner;

  // Helpers
  private void closeScreen() {
    finish();
  }

  // Slides the card image in from the top, then pulses the draw button through scales 1.2, 1, 0.8,
  // 0.6, 0.6, 0.8, 1, 1.2 and back to 1. It is called from onResume, so it replays each time the
  // screen comes back to the front, for example after the result page is closed.
  private void playDrawAnimation() {
    try {
      AnimationSequence a = new AnimationSequence();
      a.add(new SlideAnimation(query.id(R.id.imgBoiHangNgay).getView(), SlideAnimation.Direction.TOP, 280));
      a.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(), 1.2f, 1.2f, 8));
      a.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(), 1f, 1f, 8));
      a.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(), .8f, .8f, 8));
      a.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(), .6f, .6f, 8));
      a.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(), .6f, .6f, 8));
      a.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(), .8f, .8f, 8));
      a.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(), 1f, 1f, 8));
      a.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(), 1.2f, 1.2f, 8));
      a.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(), 1f, 1f, 8));
      a.start();
    } catch (Exception e) {
      // Failed
    }
  }

  // Must run before onResume, because playDrawAnimation and onClick read query.
  private void initViews() {
    // Setups
    query = new AQuery(this);
    query.id(R.id.cmdGieoQue2La).clicked(this);
    setTitle(R.string.cmdBoiTarotCoBan);
  }

  // Concatenates the arrays in argument order into a new array without removing duplicates; no
  // arrays, or only empty ones, give an empty result.
  public JSONArray mergeArrays(JSONArray... arrays) throws JSONException {
    JSONArray result = new JSONArray();
    for (JSONArray arr : arrays) {
      for (int i = 0; i < arr.length(); i++) {
        result.put(arr.get(i));
      }
    }
    return result;
  }

  // Returns the HTML of one randomly chosen card, or an empty string if any asset read, JSON parse
  // or lookup fails.
  public String randomTarotText() {
    String output = "";
    try {
      JSONArray a1 = new JSONArray(AppHelper.readAsset(this, "tarot/MajorArcana/menu.xz"));
      JSONArray a2 = new JSONArray(AppHelper.readAsset(this, "tarot/MinorArcana/Cups/menu.xz"));
      JSONArray a3 = new JSONArray(AppHelper.readAsset(this, "tarot/MinorArcana/Pentacles/menu.xz"));
      JSONArray a4 = new JSONArray(AppHelper.readAsset(this, "tarot/MinorArcana/Swords/menu.xz"));
      JSONArray a5 = new JSONArray(AppHelper.readAsset(this, "tarot/MinorArcana/Wands/menu.xz"));
      // Pooling all five decks before picking gives each entry the same chance, whichever deck it
      // comes from.
      JSONArray texts = mergeArrays(a1, a2, a3, a4, a5);
      Random rnd = new Random();
      // nextInt throws on an empty pool, and the catch then leaves output as the empty string.
      JSONObject obj = texts.getJSONObject(rnd.nextInt(texts.length()));
      output = obj.getString("text");
      output = output.replace("file:///android_asset/", "");
      output = AppHelper.readAsset(this, output);
    } catch (Exception e) {
      // Failed
    }
    return output;
  }

  public void showResult() {
    try {
      String output = randomTarotText();
      // The res/ base URL is passed along so that relative references in the card page can resolve
      // under that asset folder.
      AppHelper.showHtml(this, DisplayHTML.class, output, "file:///android_asset/res/", null);
    } catch (Exception e) {
      // Failed
    }
  }

  // Overrides
  @Override
  public void onBackPressed() {
    closeScreen();
  }

  @Override
  public void onClick(View v) {
    // Events
    if (v.getId() == R.id.cmdGieoQue2La) {
      try {
        // Flips the card image, then builds a fade sequence whose then-callback opens the result
        // page.
        CardFlipAnimator.flip(this, query.id(R.id.imgBoiHangNgay).getView());
        AnimationSequence a = new AnimationSequence();
        a.add(new FadeAnimation(query.id(R.id.imgBoiHangNgay).getView(), 28L));
        a.then(new Callback<VoidResult>() {
          @Override
          public VoidResult call() {
            showResult();
            return null;
          }
        });
      } catch (Exception e) {
        // Failed
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Inisialization
    setContentView(R.layout.boibai1la);
    // Assumes the theme provides an action bar; the up arrow it enables arrives as
    // android.R.id.home in onOptionsItemSelected.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    initViews();

    // Ads
    if (AppConfig.showAds) {
      banner = AdsHelper.createBannerAd(this, R.id.ad_view_container, R.string.admobBannerUnitId, AdsHelper.createAdRequest(this));
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_boibai, menu);

    // Locate MenuItem with ShareActionProvider
    getMenuInflater().inflate(R.menu.mnushare, menu);
    MenuItem item = menu.findItem(R.id.menu_item_share);
    // The cast assumes the share item in mnushare declares a ShareActionProvider.
    ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
    shareActionProvider.setShareIntent(AppHelper.createShareIntent(this));

    // Return
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    // Destroy ad banner
    if (banner != null) {
      banner.destroy();
    }
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Up and Exit both just finish this screen; super is still called for every item.
    switch (item.getItemId()) {
      case R.id.mnuHelp:
        AppHelper.openScreen(this, DisplayHTML.class, "file:///android_asset/data/about.htm");
        break;

      case android.R.id.home:
      case R.id.mnuExit:
        closeScreen();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume() {
    super.onResume();
    playDrawAnimation();
  }
}
