/*
 * Shows a three-card fortune screen drawn from a 32-card deck: ranks 7 through A in four suits. On
 * resume the three card images slide in and the draw button pulses; tapping the button flips and
 * fades the cards and registers showResult as the follow-up of the fade sequence. showResult draws
 * three distinct card codes, looks up each code's text in a JSON asset and opens the resulting
 * HTML page in DisplayHTML. query is created in onCreate and is needed by both the animation and
 * the click code.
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

import java.util.ArrayList;

import org.json.JSONObject;

import common.VoidResult;
import common.functions.callback.Callback;
import ads.admob.helper.AdsHelper;
import ui.animation.AnimationSequence;
import ui.animation.effects.FadeAnimation;
import ui.animation.effects.ScaleAnimation;
import ui.animation.effects.SlideAnimation;

@SuppressWarnings({"FieldCanBeLocal", "UnusedAssignment", "unchecked", "rawtypes"})
public class BoiThoiVan extends AppCompatActivity implements View.OnClickListener {
  // Screen
  private AQuery query;
  private AdView banner;
  // Suit letters are appended after the rank to form a card code such as 10H or QS; the same codes
  // key the JSON data and name the card images.
  private static String[] suits = { "H", "S", "D", "C" };
  // Eight ranks times four suits gives 32 possible codes.
  private String[] ranks = { "7", "8", "9", "10", "J", "Q", "K", "A" };

  // Helpers
  private void closeScreen() {
    finish();
  }

  // Slides the three card images in from the top, then pulses the draw button through scales 1.2,
  // 1, 0.8, 0.6, 0.6, 0.8, 1, 1.2 and back to 1; errors are swallowed.
  private void playDrawAnimation() {
    try {
      AnimationSequence a = new AnimationSequence();
      a.add(new SlideAnimation(query.id(R.id.imgBoiBai3La_1).getView(), SlideAnimation.Direction.TOP, 280));
      a.add(new SlideAnimation(query.id(R.id.imgBoiBai3La_2).getView(), SlideAnimation.Direction.TOP, 280));
      a.add(new SlideAnimation(query.id(R.id.imgBoiBai3La_3).getView(), SlideAnimation.Direction.TOP, 280));
      a.add(new ScaleAnimation(query.id(R.id.cmdGieoQue3La).getView(), 1.2f, 1.2f, 8));
      a.add(new ScaleAnimation(query.id(R.id.cmdGieoQue3La).getView(), 1f, 1f, 8));
      a.add(new ScaleAnimation(query.id(R.id.cmdGieoQue3La).getView(), .8f, .8f, 8));
      a.add(new ScaleAnimation(query.id(R.id.cmdGieoQue3La).getView(), .6f, .6f, 8));
      a.add(new ScaleAnimation(query.id(R.id.cmdGieoQue3La).getView(), .6f, .6f, 8));
      a.add(new ScaleAnimation(query.id(R.id.cmdGieoQue3La).getView(), .8f, .8f, 8));
      a.add(new ScaleAnimation(query.id(R.id.cmdGieoQue3La).getView(), 1f, 1f, 8));
      a.add(new ScaleAnimation(query.id(R.id.cmdGieoQue3La).getView(), 1.2f, 1.2f, 8));
      a.add(new ScaleAnimation(query.id(R.id.cmdGieoQue3La).getView(), 1f, 1f, 8));
      a.start();
    } catch (Exception e) {
      // Failed
    }
  }

  // Returns three different card codes in draw order, or fewer only if an exception stops the
  // loop.
  private ArrayList<String> pickThreeCards() {
    ArrayList<String> cards = new ArrayList<>();
    try {
      // Get three unique cards
      int max = ranks.length;
      // Redraws on duplicates until three distinct codes are held; with 32 codes to choose from,
      // the loop ends quickly.
      while (cards.size() < 3) {
        // Math.random is in [0, 1), so multiplying by 8 and truncating gives an index from 0 to 7.
        // For example, 0.55 gives 4, which is rank J; with suit index 1 the code is JS.
        int rank = (int) (Math.random() * max);
        int suit = (int) (Math.random() * suits.length);
        String c = ranks[rank] + suits[suit];
        if (!cards.contains(c)) {
          cards.add(c);
        }
      }
    } catch (Exception e) {
      // Failed
    }
    return cards;
  }

  // Builds a full HTML page whose core.css and image names are relative, resolved through the base
  // URL that showResult passes along.
  private String buildFortuneHtml() {
    StringBuilder output = new StringBuilder();
    output.append("<html><head>");
    output.append("<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>");
    output.append("<link type='text/css' rel='stylesheet' href='core.css'/>");
    output.append("</head><body>");
    try {
      ArrayList<String> cards = pickThreeCards();
      // Fewer than three cards means picking failed, so a fixed notice asking the user to come
      // back later is shown instead.
      if (cards.size() >= 3) {
        JSONObject obj = new JSONObject(AppHelper.readAsset(this, "boithoivan/data.xz"));
        // getString throws if a code has no entry, which skips all the remaining divs.
        String j0 = obj.getString(cards.get(0));
        String j1 = obj.getString(cards.get(1));
        String j2 = obj.getString(cards.get(2));
        // Each card gets its image, named after its code, floated left beside its text.
        output.append(String.format("<div><img src='%s.png' align='left'>%s</div>", cards.get(0), j0));
        output.append(String.format("<div><img src='%s.png' align='left'>%s</div>", cards.get(1), j1));
        output.append(String.format("<div><img src='%s.png' align='left'>%s</div>", cards.get(2), j2));
      } else {
        output.append("<h3>Thời vận hiện tại của bạn chưa thể được tiết lộ. Mời bạn xem lại vào lúc khác!</h3>");
      }
    } catch (Exception e) {
      // Failed
    }
    // Appended outside the try so the page is still closed when lookup or parsing failed part-way.
    output.append("</body></html>");
    return output.toString();
  }

  public void showResult() {
    try {
      String output = buildFortuneHtml();
      // Open my content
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
    if (v.getId() == R.id.cmdGieoQue3La) {
      try {
        // Flips all three card images, then builds a fade sequence over them whose then-callback
        // opens the result page.
        CardFlipAnimator.flip(this, query.id(R.id.imgBoiBai3La_1).getView());
        CardFlipAnimator.flip(this, query.id(R.id.imgBoiBai3La_2).getView());
        CardFlipAnimator.flip(this, query.id(R.id.imgBoiBai3La_3).getView());
        AnimationSequence a = new AnimationSequence();
        a.add(new FadeAnimation(query.id(R.id.imgBoiBai3La_1).getView(), 28L));
        a.add(new FadeAnimation(query.id(R.id.imgBoiBai3La_2).getView(), 28L));
        a.add(new FadeAnimation(query.id(R.id.imgBoiBai3La_3).getView(), 28L));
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
    setContentView(R.layout.boibai3la);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setTitle(R.string.cmdBoiThoiVan);

    // Setups
    query = new AQuery(this);
    // query must be set here because onResume, which always follows onCreate, uses it for the
    // animation.
    query.id(R.id.cmdGieoQue3La).clicked(this);

    // Ads
    if (AppConfig.showAds) {
      // Null when ads are off; onDestroy checks for that.
      banner = AdsHelper.createBannerAd(this, R.id.ad_view_container, R.string.admobBannerUnitId, AdsHelper.createAdRequest(this));
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_boibai, menu);

    // Locate MenuItem with ShareActionProvider
    getMenuInflater().inflate(R.menu.mnushare, menu);
    MenuItem item = menu.findItem(R.id.menu_item_share);
    ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
    // The cast assumes the share item declares a ShareActionProvider.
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
    // Up and Exit both finish this screen; super is still called for every item.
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
    // Runs after every resume, so the deal animation replays when the user comes back from the
    // result page.
    playDrawAnimation();
  }
}
