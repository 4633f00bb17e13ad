/*
 * Shows a two-card love reading. Each card gets a value from 1 to 9, and the sum of the two
 * values, from 2 to 18, selects a text from a JSON asset. On resume both card images slide in and
 * the draw button pulses; tapping the button flips and fades both cards and registers showResult
 * as the follow-up of the fade sequence. buildLoveHtml composes a page with both card images, the
 * score and the looked-up text, and showResult opens it in DisplayHTML. initViews, called from
 * onCreate, creates the query shared by the animation and the click code.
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

import org.json.JSONObject;

import common.VoidResult;
import common.functions.callback.Callback;
import ads.admob.helper.AdsHelper;
import ui.animation.AnimationSequence;
import ui.animation.effects.FadeAnimation;
import ui.animation.effects.ScaleAnimation;
import ui.animation.effects.SlideAnimation;

@SuppressWarnings("unchecked")
public class BoiTinhYeu extends AppCompatActivity implements View.OnClickListener {
  // Screen
  private AQuery query;
  /**
   * Null when ads are off; onDestroy checks for that.
   */
  private AdView banner;

  // Helpers
  private void closeScreen() {
    finish();
  }

  /**
   * Maps a value from 1 to 9 to its card label: 1 becomes A, and 7 stays 7. Combined with a suit
   * letter, the label names the card image.
   */
  private String cardLabel(int card) {
    return card == 1 ? "A" : String.valueOf(card);
  }

  /**
   * Slides both card images in from the top, then pulses the draw button through scales 1.2, 1,
   * 0.8, 0.6, 0.6, 0.8, 1, 1.2 and back to 1.
   */
  private void playDrawAnimation() {
    try {
      AnimationSequence a = new AnimationSequence();
      a.add(new SlideAnimation(query.id(R.id.imgBoiBai2La_1).getView(), SlideAnimation.Direction.TOP, 280));
      a.add(new SlideAnimation(query.id(R.id.imgBoiBai2La_2).getView(), SlideAnimation.Direction.TOP, 280));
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

  /**
   * Returns whatever has been built when something fails. A failed asset read comes before any
   * append and so gives an empty string, while a failed lookup later gives a partial page.
   */
  private String buildLoveHtml() {
    StringBuilder output = new StringBuilder();
    try {
      String[] suits = { "S", "H" };
      // Math.random()*9+1 lies in [1, 10), so truncation gives each value from 1 to 9 with equal
      // chance.
      int firstValue = (int) (Math.random() * 9 + 1);
      int secondValue = (int) (Math.random() * 9 + 1);
      // ketqua ranges from 2 to 18 and is later used, as a string, for the JSON key. For example,
      // values 1 and 7 give the cards A and 7 and the key 8.
      int ketqua = firstValue + secondValue;
      // Equal values get different suits so the two cards never match
      int firstSuit = 0;
      int secondSuit = 1;
      if (firstValue != secondValue) {
        // Different values may share a suit, since the two cards already differ by value.
        firstSuit = (int) (Math.random() * suits.length);
        secondSuit = (int) (Math.random() * suits.length);
      }
      String firstCard = cardLabel(firstValue) + suits[firstSuit];
      String secondCard = cardLabel(secondValue) + suits[secondSuit];
      // The data object is expected to hold one text for each possible sum.
      JSONObject obj = new JSONObject(AppHelper.readAsset(this, "boitinhyeu/data.xz"));
      output.append("<html><head>");
      output.append("<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>");
      output.append("<link type='text/css' rel='stylesheet' href='core.css'/>");
      output.append("</head><body>");
      // Image names are the card label plus the suit, for example AS.png and 7H.png.
      output.append(String.format("<div><center><img src='%s.png'><img src='%s.png'></center></div>", firstCard, secondCard));
      output.append("<ul>");
      output.append(String.format("<li>Bạn được %d điểm.</li>", ketqua));
      // getString throws when the sum has no key, which leaves the page cut off after the score
      // line.
      output.append(String.format("<li>%s</li>", obj.getString(ketqua + "")));
      output.append("</ul>");
      output.append("<p><i>Hình thức bói bài này nên sử dụng khi có những khúc mắc trong tình yêu hoặc xuất hiện những băn khoăn, chưa thể đưa ra quyết định của mình trong mối quan hệ với người kia.</i></p>");
      output.append("</body></html>");
    } catch (Exception e) {
      // Failed
    }
    return output.toString();
  }

  private void initViews() {
    query = new AQuery(this);
    // query is needed by playDrawAnimation, which onResume runs right after onCreate.
    query.id(R.id.cmdGieoQue2La).clicked(this);
    setTitle(R.string.cmdBoiTinhYeu);
  }

  /**
   * Opens the built page in DisplayHTML with the res/ asset folder as base URL, which is where
   * core.css and the card images are referenced from.
   */
  public void showResult() {
    String output;
    try {
      output = buildLoveHtml();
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
    if (v.getId() == R.id.cmdGieoQue2La) {
      try {
        // Flips both card images, then builds a fade sequence over them whose then-callback opens
        // the result page.
        CardFlipAnimator.flip(this, query.id(R.id.imgBoiBai2La_1).getView());
        CardFlipAnimator.flip(this, query.id(R.id.imgBoiBai2La_2).getView());
        AnimationSequence a = new AnimationSequence();
        a.add(new FadeAnimation(query.id(R.id.imgBoiBai2La_1).getView(), 28L));
        a.add(new FadeAnimation(query.id(R.id.imgBoiBai2La_2).getView(), 28L));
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
    setContentView(R.layout.boibai2la);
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
    // Replays the deal animation after every resume, including a return from the result page.
    playDrawAnimation();
  }
}
