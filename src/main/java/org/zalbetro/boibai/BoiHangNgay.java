/*
 * Runs a daily card reading: a click flips and fades the card image, then a random hand is drawn
 * and shown as an HTML page of card images and quotes. drawCards keeps a random subset of ranks in
 * A-to-K order and asks dealSuits for 2 or 4 cards of each, so equal ranks sit in runs that
 * buildPairKeys can cut into keys. buildResultHtml looks those keys up in a JSON asset. The AQuery
 * field made in setupViews is shared by the animation and click code, so onCreate must call
 * setupViews before onResume or onClick use it.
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

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

import common.VoidResult;
import common.functions.callback.Callback;
import ads.admob.helper.AdsHelper;
import ui.animation.AnimationSequence;
import ui.animation.effects.FadeAnimation;
import ui.animation.effects.ScaleAnimation;
import ui.animation.effects.SlideAnimation;

/**
 * Boi bai hang ngay
 */
public class BoiHangNgay extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Suit letters appended after the rank to form card names such as "10H"; dealSuits walks this
	 * array cyclically, so its order decides which suits are dealt together.
	 */
	private static String[] SUITS = {"H","S","D","C"};
	/**
	 * Set only when AppConfig.showAds is true, which is why onDestroy checks it for null before
	 * destroying it.
	 */
	private AdView adView;
	private AQuery query;

	/**
	 * Shared by the back key and by the exit and home menu items; it only finishes the activity.
	 */
	private void exit() {
		finish();
	}

	/**
	 * Called from onResume, so the entrance replays each time the screen returns; any exception
	 * while building or starting the sequence is swallowed and the views stay unanimated.
	 */
	private void startAnimations() {
		try {
			// create animation
			AnimationSequence as = new AnimationSequence();

			// slide the image into the window
			as.add(new SlideAnimation(query.id(R.id.imgBoiHangNgay).getView(), SlideAnimation.Direction.TOP, 280));

			// scale the button in a sequence
			as.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(),1.2f,1.2f,8));
			// The button steps down from 1.2 through 1.0 and 0.8 to 0.6, then the second half
			// climbs back through 0.8, 1.0 and 1.2.
			as.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(),1.0f,1.0f,8));
			as.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(),0.8f,0.8f,8));
			as.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(),0.6f,0.6f,8));

			as.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(),0.6f,0.6f,8));
			as.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(),0.8f,0.8f,8));
			as.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(),1.0f,1.0f,8));
			as.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(),1.2f,1.2f,8));
			// The last step settles the button at 1.0 after the 1.2 overshoot.
			as.add(new ScaleAnimation(query.id(R.id.cmdGieoQue2La).getView(),1.0f,1.0f,8));

			// do animation
			as.start();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns one key per run of equal rank, relying on each rank forming a run of exactly 2 or 4
	 * cards, as drawCards deals them. The rank is the card name minus its last (suit) character;
	 * if the card two places ahead has the same rank the run counts as four, otherwise as two.
	 * Example: 7H,7S,10D,10C,10H,10S gives "7_7" (i=0, rank at i+2 is 10), then "10_10_10_10"
	 * (i=2, rank at i+2 is 10), ending at i=6. An empty hand gives an empty list.
	 */
	private static ArrayList<String> buildPairKeys(ArrayList<String> hand) {
		ArrayList<String> cards = new ArrayList<String>();

		// make teen tuoi keys; every rank is dealt 2 or 4 cards in a row
		for (int i=0, n=hand.size(); i<n; ) {
			String r0 = hand.get(i).substring(0, hand.get(i).length()-1);

			// With no card two ahead, the remaining run can only be a pair; a run of four that
			// ends the hand still passes this test, because it starts at n-4.
			if (i+2<n) {
				String r2 = hand.get(i+2).substring(0, hand.get(i+2).length()-1);

				// --> xi bang
				if (r0.equals(r2)) {
					cards.add(String.format("%s_%s_%s_%s", r0, r0, r0, r0));
					i+=4;
				}
				else {
					cards.add(String.format("%s_%s", r0, r0));
					i+=2;
				}
			}
			else {
				cards.add(String.format("%s_%s", r0, r0));
				i+=2;
			}
		}

		return cards;
	}

	/**
	 * Returns 2 or 4 cards of one rank: (int)(random*2) is 0 or 1, so cnt is 2 or 4, and the suits
	 * run cyclically from a random start. For example, start 3 with cnt 2 gives rank+"C" then
	 * rank+"H".
	 */
	private static ArrayList<String> dealSuits(String rank) {
		ArrayList<String> cards = new ArrayList<String>();
		int cnt = (int)(Math.random() * 2)*2+2;
		int index = (int)(Math.random() * SUITS.length);
		for (int i=0; i<cnt; i++) {
			cards.add(String.format(
				"%s%s",
				rank,
				SUITS[index]
				));
			// Wrapping with the modulo means that even four cards never repeat a suit.
			index = (index + 1) % SUITS.length;
		}
		return cards;
	}

	/**
	 * Image names are the card names plus .png, resolved against the base URL that showResult
	 * passes. Each pair key is looked up in the JSON asset. A 10 key is replaced by "10_10_7" when
	 * the hand also has a 7 key, or else by "10_10_5" when it has a 5 key, so 7 wins when both are
	 * present. Any exception, such as a key absent from the data, stops the building and returns
	 * the text appended so far.
	 */
	private String buildResultHtml(ArrayList<String> cards) {
		StringBuilder sb = new StringBuilder();

		try {
			// build teen tuoi keys
			ArrayList<String> cardpairs = buildPairKeys(cards);

			// load data
			String sdata = AppHelper.readAsset(this, "boihangngay/data.xz");
			JSONObject data = new JSONObject(sdata);

			sb.append("<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'><link type='text/css' rel='stylesheet' href='core.css'/></head><body>");

			// build cards
			sb.append("<div><center>");
			for (int i=0, n=cards.size(); i<n; i++) {
				sb.append(String.format("<img src='%s.png'>", cards.get(i)));
			}
			sb.append("</center></div>");

			// build quotes
			sb.append("<div>");
			for (int i=0, n=cardpairs.size(); i<n; i++) {
				if (cardpairs.get(i).equals("10_10") || cardpairs.get(i).equals("10_10_10_10")) {
					if (cardpairs.contains("7_7") || cardpairs.contains("7_7_7_7")) {
						sb.append("<div>");
						sb.append(data.getString("10_10_7"));
					}
					else
					if (cardpairs.contains("5_5") || cardpairs.contains("5_5_5_5")) {
						sb.append("<div>");
						sb.append(data.getString("10_10_5"));
					}
					else {
						sb.append("<div>");
						sb.append(data.getString(cardpairs.get(i)));
					}
				}
				else {
					sb.append("<div>");
					sb.append(data.getString(cardpairs.get(i)));
				}
				sb.append("</div>");
			}
			sb.append("</div>");
			sb.append("</body></html>");
		} catch (Exception e) {
		}

		return sb.toString();
	}

	/**
	 * Draw cards from the deck
	 */
	private static ArrayList<String> drawCards() {
		ArrayList<String> cards = new ArrayList<String>();

		// ranks of the deck
		ArrayList<String> ranks = new ArrayList<String>();
		Collections.addAll(ranks, new String[]{"A","2","3","4","5","6","7","8","9","10","J","Q","K"});

		// keep 1 -> 12 ranks of the deck
		int cnt = (int)(Math.random() * (ranks.size()-1))+1;
		while (ranks.size() > cnt) {
			// An index drawn over the list's current size, so that any rank can go.
			ranks.remove((int)(Math.random()*ranks.size()));
		}

		// deal 2 or 4 cards of each rank
		for (int i = 0; i < ranks.size(); i++) {
			// With 1 to 12 ranks at 2 or 4 cards each, the hand holds between 2 and 48 cards.
			cards.addAll(dealSuits(ranks.get(i)));
		}

		return cards;
	}

	private void setupViews() {
		// create aquery
		query = new AQuery(this);

		// handle the button click
		query.id(R.id.cmdGieoQue2La).clicked(this);

		// set title
		setTitle(R.string.cmdBoiHangNgay);
	}

	/**
	 * Draws a fresh hand on every call, so each click gives a new reading; relative names like
	 * core.css and 10H.png resolve against the asset base URL given here. Exceptions are swallowed
	 * and nothing is shown.
	 */
	public void showResult() {
		try {
			// draw some cards from the deck
			ArrayList<String> cards = drawCards();

			// display the result
			AppHelper.showHtml(this, DisplayHTML.class, buildResultHtml(cards), "file:///android_asset/res/", null);
		}
		catch (Exception e) {
		}
	}

	// implements callbacks from super class

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// base initialize
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boibai1la);
		// The up arrow this enables arrives as android.R.id.home, which onOptionsItemSelected
		// routes to exit.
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
		// Both menu files are inflated into the same menu, and menu_item_share is looked up
		// afterwards, so it must come from one of them.
		mi.inflate(R.menu.menu_boibai, menu);
		mi.inflate(R.menu.mnushare, menu);
		ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_item_share));
		shareActionProvider.setShareIntent(AppHelper.createShareIntent(this));

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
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
		// The super call still runs for every item, whether it was handled or not.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View view) {
		if (view.getId()==R.id.cmdGieoQue2La) {
			try {
				// flip the card
				CardFlipAnimator.flip(this, query.id(R.id.imgBoiHangNgay).getView());

				// show the result after the fade
				AnimationSequence as = new AnimationSequence();
				// The fade runs on the image that was just flipped; showResult, attached through
				// then, is where the cards are drawn.
				as.add(new FadeAnimation(query.id(R.id.imgBoiHangNgay).getView(), 28));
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
		// Goes to exit without calling super, so back only finishes this activity.
		exit();
	}
}
