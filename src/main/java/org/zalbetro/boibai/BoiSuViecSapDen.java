/*
 * Gives an upcoming-events reading with two cards: a click flips and fades both card images, then
 * showResult opens an HTML page built from one randomly chosen entry of a JSON array asset. Each
 * entry supplies two card image names and six texts, which buildFortuneHtml places under six fixed
 * labels. startAnimations, replayed on every resume, slides both images in and pulses the button.
 * The AQuery made in setupViews is shared by the animation and click code, so it must exist before
 * onResume runs.
 */
package org.zalbetro.boibai;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;

import common.VoidResult;
import common.functions.callback.Callback;
import ads.admob.helper.AdsHelper;
import ui.animation.AnimationSequence;
import ui.animation.effects.FadeAnimation;
import ui.animation.effects.ScaleAnimation;
import ui.animation.effects.SlideAnimation;

/**
 * Boi bai su viec sap den
 */
public class BoiSuViecSapDen extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Non-null only when onCreate created a banner, which onDestroy checks before destroying it.
	 */
	private AdView adView;
	private AQuery query;

	private void exit() {
		finish();
	}

	private void startAnimations() {
		try {
			// create animation
			AnimationSequence as = new AnimationSequence();

			// slide the image into the window
			as.add(new SlideAnimation(query.id(R.id.imgBoiBai2La_1).getView(), SlideAnimation.Direction.TOP, 280));
			as.add(new SlideAnimation(query.id(R.id.imgBoiBai2La_2).getView(), SlideAnimation.Direction.TOP, 280));

			// scale the button in a sequence
			as.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(),1.2f,1.2f,8));
			// The button scale steps from 1.2 down to 0.6 and back, ending at 1.0.
			as.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(),1.0f,1.0f,8));
			as.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(),0.8f,0.8f,8));
			as.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(),0.6f,0.6f,8));

			as.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(),0.6f,0.6f,8));
			as.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(),0.8f,0.8f,8));
			as.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(),1.0f,1.0f,8));
			as.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(),1.2f,1.2f,8));
			as.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(),1.0f,1.0f,8));

			// do animation
			as.start();
		} catch (Exception e) {
		}
	}

	/**
	 * Picks one entry at random and returns its page, or "" if anything fails. All eight getString
	 * calls come before the first append, so an entry missing any key yields an empty string
	 * rather than half a page.
	 */
	private String buildFortuneHtml() {
		StringBuilder sb = new StringBuilder();

		try {
			// load data
			String sdata = AppHelper.readAsset(this, "boisuviecsapden/data.xz");
			JSONArray data = new JSONArray(sdata);
			int n = data.length();

			// pick one quote from the data array
			int i = (int)(Math.random()*n);
			JSONObject quotes = data.getJSONObject(i);

			// get keys
			String k1 = quotes.getString("k1");
			String k2 = quotes.getString("k2");
			String d1 = quotes.getString("d1");
			String d2 = quotes.getString("d2");
			String d3 = quotes.getString("d3");
			String d4 = quotes.getString("d4");
			String d5 = quotes.getString("d5");
			String d6 = quotes.getString("d6");

			// build the result html
			sb.append("<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'><link type='text/css' rel='stylesheet' href='core.css'/></head><body>");
			// k1 and k2 name card images, loaded as k1.png and k2.png relative to the base URL
			// passed in showResult.
			sb.append(String.format("<div><center><img src='%s.png'><img src='%s.png'></center></div>",k1,k2));
			sb.append("<ul>");
			// d1 to d6 fill the six fixed labels in order and are inserted unescaped, so any
			// markup in the data is rendered.
			sb.append(String.format("<li><b>S\u1ef1 vi\u1ec7c \u0111ang di\u1ec5n ra:</b> %s</li>", d1));
			sb.append(String.format("<li><b>Chuy\u1ec7n t\u00ecnh c\u1ea3m:</b> %s</li>", d2));
			sb.append(String.format("<li><b>Chuy\u1ec7n v\u1ee3 ch\u1ed3ng:</b> %s</li>", d3));
			sb.append(String.format("<li><b>Chuy\u1ec7n gia \u0111\u00ecnh:</b> %s</li>", d4));
			sb.append(String.format("<li><b>Chuy\u1ec7n ti\u1ec1n b\u1ea1c:</b> %s</li>", d5));
			sb.append(String.format("<li><b>Chuy\u1ec7n m\u1ee9c \u0111\u1ed9 \u1ea3nh h\u01b0\u1edbng:</b> %s</li>", d6));
			sb.append("</ul>");
			sb.append("</body></html>");

		} catch (Exception e) {
		}

		return sb.toString();
	}

	private void setupViews() {
		// create aquery
		query = new AQuery(this);

		// handle the button click
		query.id(R.id.cmdGieoQue2La).clicked(this);

		// set title
		setTitle(R.string.cmdBoiSuViecSapDen);
	}

	/**
	 * Builds a fresh random page on each call; exceptions are swallowed and nothing is shown.
	 */
	public void showResult() {
		try {
			// display the result
			AppHelper.showHtml(this, DisplayHTML.class, buildFortuneHtml(), "file:///android_asset/res/", null);
		}
		catch (Exception e) {
		}
	}

	// implements callbacks from super class

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// base initialize
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boibai2la);
		// Up arrow clicks arrive as android.R.id.home and go to exit.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// setup views and events
		setupViews();

		// show ad view
		if (AppConfig.showAds)
			adView = AdsHelper.createBannerAd(this, R.id.ad_view_container, R.string.admobBannerUnitId, AdsHelper.createAdRequest(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// inflate the menu items for use in the action bar
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.menu_boibai, menu);
		mi.inflate(R.menu.mnushare, menu);
		// menu_item_share must be among the items inflated from the two menu files just above.
		ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_item_share));
		shareActionProvider.setShareIntent(AppHelper.createShareIntent(this));

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		// Starting the animations here rather than in onCreate replays the entrance each time the
		// screen returns to the foreground.
		super.onResume();

		// show startup animations
		startAnimations();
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
			case R.id.mnuExit:
			// Home falls through to the same exit as the exit menu item.
			case android.R.id.home:
				exit();
				break;
			case R.id.mnuHelp:
				AppHelper.openScreen(this, DisplayHTML.class, "file:///android_asset/data/about.htm");
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View view) {
		if (view.getId()==R.id.cmdGieoQue2La) {
			try {
				// flip the cards
				CardFlipAnimator.flip(this, query.id(R.id.imgBoiBai2La_1).getView());
				// Each image is flipped separately; both fades go into one sequence, and
				// showResult is attached to it with then.
				CardFlipAnimator.flip(this, query.id(R.id.imgBoiBai2La_2).getView());

				// show the result after the fade
				AnimationSequence as = new AnimationSequence();
				as.add(new FadeAnimation(query.id(R.id.imgBoiBai2La_1).getView(), 28));
				as.add(new FadeAnimation(query.id(R.id.imgBoiBai2La_2).getView(), 28));

				as.then(new Callback<VoidResult>() {
					@Override
					public VoidResult call() {
						showResult();
						return null;
					}
				});
			}
			catch (Exception e) {
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes through exit without calling super.
		exit();
	}
}
