/*
 * Gives a birth-date card reading: the user picks a month and a day from two spinners, and a click
 * maps that date to one card through a JSON array asset. The result shows the card image with
 * texts for its suit and rank taken from a second asset. buildBirthdayHtml returns an empty string
 * on any failure, and onClick turns that into an invalid-date message instead of opening the
 * result page. setupSpinners creates the shared AQuery, so onCreate must call it before wiring the
 * click handler.
 */
package org.zalbetro.boibai;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.admob.helper.AdsHelper;

/**
 * Boi bai ngay sinh
 */
public class BoiNgaySinh extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Non-null only when ads are enabled, which onDestroy checks before destroying it.
	 */
	private AdView adView;
	private AQuery query;

	private void exit() {
		finish();
	}

	/**
	 * The map asset is an array of months, each holding an array of card keys by day, so month 2
	 * day 14 reads map[1][13]. A key is a rank followed by one suit character; "10H", for example,
	 * splits into "H" for card_prop and "10" for card_index. Any exception, including a day past
	 * the end of its month's array, makes this return "".
	 */
	private String buildBirthdayHtml() {
		StringBuffer sb = new StringBuffer();

		try {
			// read the selected month and day
			String smonth = query.id(R.id.cboMonthBirth).getSelectedItem().toString();
			String sday = query.id(R.id.cboDayBirth).getSelectedItem().toString();
			int month = Integer.parseInt(smonth);
			int day = Integer.parseInt(sday);

			// load map and data
			String smap = AppHelper.readAsset(this, "boingaysinh/map.xz");
			String sdata = AppHelper.readAsset(this, "boingaysinh/data.xz");
			JSONArray map = new JSONArray(smap);
			JSONObject data = new JSONObject(sdata);

			// create html
			sb.append("<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'><link type='text/css' rel='stylesheet' href='core.css' /></head><body>");

			// complete the body section
			sb.append("<div style='border:dotted'>");
			String key = map.getJSONArray(month - 1).getString(day - 1);

			// card image
			sb.append("<div style='display:block;margin-left:auto;margin-right:auto'>");
			sb.append(String.format("<img src='%s.png'>", key));
			sb.append("</div>");

			// Checked before splitting, because "Joker" has no suit character and has its own
			// card_index entry.
			if (key.equals("Joker"))
				sb.append(data.getJSONObject("card_index").getString("Joker"));
			else {
				// suit and rank of the card
				String sprop = key.substring(key.length() - 1);
				String sindex = key.substring(0, key.length() - 1);

				// build properties
				sb.append("<div>");
				sb.append(data.getJSONObject("card_prop").getString(sprop));
				sb.append("</div>");

				// build index information
				sb.append("<div>");
				sb.append(data.getJSONObject("card_index").getString(sindex));
				sb.append("</div>");
			}

			sb.append("</div>");

			// close the document
			sb.append("</body>").append("</html>");

			// return content
			return sb.toString();
		} catch (Exception e) {
		}

		return "";
	}

	/**
	 * The day list offers 1 to 31 for every month; dates that do not exist are not filtered here,
	 * and the lookup in buildBirthdayHtml is the only check.
	 */
	private void setupSpinners() {
		// create aquery
		query = new AQuery(this);

		// fill items
		ArrayAdapter<String> daysAdapter =
			new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		ArrayAdapter<String> monthsAdapter =
			new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);

		// fill days of month
		for (int i = 1; i <= 31; i++) daysAdapter.add(""+i);

		// fill month of year
		for (int i = 1; i <= 12; i++) monthsAdapter.add(""+i);

		// bind spinners
		query.id(R.id.cboDayBirth).adapter(daysAdapter);
		query.id(R.id.cboMonthBirth).adapter(monthsAdapter);
	}

	// implements callbacks from super class

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// base initialize
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boingaysinh);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// setup spinner items
		setupSpinners();

		// set title
		setTitle(R.string.cmdBoiNgaySinh);

		// handle the button click
		query.id(R.id.cmdBoiNgaySinh).clicked(this);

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
		ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_item_share));
		shareActionProvider.setShareIntent(AppHelper.createShareIntent(this));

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
			case R.id.mnuExit:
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
		if (view.getId()==R.id.cmdBoiNgaySinh) {
			try {
				// build birthday html
				String content = buildBirthdayHtml();
				// Returning here keeps a blank result page from being opened.
				if (content.equals("")) {
					AppHelper.showMessage(this, R.string.app_name, R.string.msgInvalidDateBirth);
					return;
				}

				// The relative image and stylesheet names in the page resolve against this asset
				// base URL.
				AppHelper.showHtml(this, DisplayHTML.class, content, "file:///android_asset/res/", null);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes through exit without calling super.
		exit();
	}
}
