/*
 * Lists the active entries of a JSON array asset and lets the user filter them by text or open
 * one. The intent supplies the screen title and the array's asset path, and initViews stores these
 * before onCreate's first unfiltered fill. filterStories rereads the asset on every search and
 * rebuilds the shared adapter. A tapped "html" entry opens DisplayStory at that entry's position
 * in the full array. A "list" entry opens another ListStory on the asset its url names, so menus
 * can nest.
 */
package org.zalbetro.boibai;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ads.admob.helper.AdsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListStory extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private AQuery query;

    private AdView adView;
    private StoryAdapter adapter;
    private String dataFile;

    private String stripDirectory(String value) {
        String returnValue = "";
        try {
            // Strip directory name from URL
            int n = value.lastIndexOf('/');
            if (n > 0)
                returnValue = value.substring(n + 1);
            else
                returnValue = value;
        } catch (Exception ex) {
        }

        return returnValue;
    }

    private void initViews() {
        query = new AQuery(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Get arguments
        String headerTitle = getIntent().getStringExtra("0");
        dataFile = getIntent().getStringExtra("1");

        // Set window title
        setTitle(headerTitle);

        adapter = new StoryAdapter(this, R.layout.liststoryitem);

        // Setup listeners
        query.id(R.id.lstStory).itemClicked(this);
        query.id(R.id.cmdListSearch).clicked(this);
        query.id(R.id.cmdListClearSearch).clicked(this);
    }

    /**
     * searchTerm must already be lowercase, because only the entry text is lowercased here. An empty
     * term matches every active entry.
     */
    private void filterStories(String searchTerm) {
        String jsonData;
        String imgUrl, title, description, url, type, message;

        try {
            jsonData = AppHelper.readAsset(this, dataFile);
            // The adapter is emptied before parsing, so an entry missing any of the five keys
            // throws, ends the pass, and leaves only the matches added before it.
            adapter.clear();

            JSONArray ja = new JSONArray(jsonData);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                imgUrl = jo.getString("imageurl");
                title = jo.getString("title");
                description = jo.getString("description");
                url = jo.getString("url");
                type = jo.getString("type");

                // Skip inactive stories
                if (type.equals("none"))
                    continue;

                // This is a substring test, so the term "ari" matches a title "Aries".
                if (title.toLowerCase().contains(searchTerm) || description.toLowerCase().contains(searchTerm))
                    adapter.add(new StoryItem(imgUrl, title, description, url, "", type));
            }

            query.id(R.id.lstStory).adapter(adapter);
            adapter.notifyDataSetChanged();

            // Only a real search reports a count, so the initial fill from onCreate shows no
            // dialog; the count is the number of matching entries.
            if (!searchTerm.equals("")) {
                message = String.format(getString(R.string.msgSearchComplete), adapter.getCount());
                AppHelper.showMessage(this, getString(R.string.app_name), message);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cmdListSearch:
                filterStories(query.id(R.id.txtListSearch).getText().toString().toLowerCase());
                break;
            case R.id.cmdListClearSearch:
                // Only the text box is emptied; the list stays filtered until a search runs with
                // an empty box.
                query.id(R.id.txtListSearch).text("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liststory);

        initViews();
        filterStories("");

        // Create ad banner
        if (AppConfig.showAds) {
            AdRequest adRequest = AdsHelper.createAdRequest(this);
            adView = AdsHelper.createBannerAd(this, R.id.ad_view_container, R.string.admobBannerUnitId, adRequest);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Get the Item from ListView
        String title, url, type, fileName;

        try {
            StoryItem item = (StoryItem) parent.getItemAtPosition(position);
            title = item.getTitle();
            type = item.getType();

            // Strip the asset prefix from the URL
            url = item.getUrl().replace("file:///android_asset/", "");

            // Check for type
            if (type.equals("html")) {
                // Extract the file name without extension
                fileName = stripDirectory(item.getUrl());
                // A name without '.' makes indexOf return -1, substring throws, and the catch
                // drops the tap without opening anything.
                fileName = fileName.substring(0, fileName.indexOf('.'));

                // The tapped entry's own index in the array read from dataFile is passed as the
                // starting index: after a search, or past a skipped entry, the list position differs.
                JSONArray ja = new JSONArray(AppHelper.readAsset(this, dataFile));
                int index = 0;
                // This matches on the full url string, so the first entry with that url wins. An
                // entry at array index 5 that is shown third after a search still opens at 5. If
                // no entry matches, getJSONObject throws past the end and nothing opens.
                while (!ja.getJSONObject(index).getString("url").equals(item.getUrl()))
                    index++;
                // The arguments follow the extras DisplayStory reads: base URL, data file, index.
                AppHelper.openScreen(this, DisplayStory.class,
                        "file:///android_asset/res/", dataFile, index);
            } else if (type.equals("list")) {
                // The title and stripped url arrive in the child screen as its header text and
                // data file.
                AppHelper.openScreen(this, ListStory.class, title, url);
            }
        } catch (Exception ex) {
        }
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
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes this level directly, with no ad and no confirmation.
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This always returns true without calling super, so the menu built in onCreateOptionsMenu
        // is shown as is.
        return true;
    }

}
