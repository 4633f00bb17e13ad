/*
 * Menu screen whose buttons each open a screen, passing that button's title and, for the list
 * screen, the data asset to read. setupButtons creates the shared AQuery in onCreate. It must run
 * before onResume's animateButtons uses that AQuery to slide the buttons in again on each return
 * to the screen. Back, the Up arrow and the exit button all ask for confirmation through
 * confirmExit before finishing. When this menu is destroyed as the root of its task, the AQuery
 * file cache is cleared in the background.
 */
package org.zalbetro.boibai;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;

import ui.animation.AnimationSequence;
import ui.animation.effects.SlideAnimation;

public class MainMenu extends AppCompatActivity implements View.OnClickListener {
    private AQuery query;

    private void animateButtons() {
        // Buttons are added from cmdExit upward, the reverse of the order in which setupButtons
        // registers them; any exception ends the setup silently and start is not reached.
        try {
            AnimationSequence sequence = new AnimationSequence();
            sequence.add(new SlideAnimation(query.id(R.id.cmdExit).getView(), SlideAnimation.Direction.BOTTOM, 49));
            sequence.add(new SlideAnimation(query.id(R.id.cmdPrivacyPolicy).getView(), SlideAnimation.Direction.BOTTOM, 49));
            sequence.add(new SlideAnimation(query.id(R.id.cmdTarotZodiac).getView(), SlideAnimation.Direction.BOTTOM, 49));
            sequence.add(new SlideAnimation(query.id(R.id.cmdBoiTarotNangCao).getView(), SlideAnimation.Direction.BOTTOM, 49));
            sequence.add(new SlideAnimation(query.id(R.id.cmdBoiTarotCoBan).getView(), SlideAnimation.Direction.BOTTOM, 49));
            sequence.add(new SlideAnimation(query.id(R.id.cmdBoiSuViecSapDen).getView(), SlideAnimation.Direction.BOTTOM, 49));
            sequence.add(new SlideAnimation(query.id(R.id.cmdBoiTinhYeu).getView(), SlideAnimation.Direction.BOTTOM, 49));
            sequence.add(new SlideAnimation(query.id(R.id.cmdBoiNgaySinh).getView(), SlideAnimation.Direction.BOTTOM, 49));
            sequence.add(new SlideAnimation(query.id(R.id.cmdBoiThoiVan).getView(), SlideAnimation.Direction.BOTTOM, 49));
            sequence.add(new SlideAnimation(query.id(R.id.cmdBoiHangNgay).getView(), SlideAnimation.Direction.BOTTOM, 49));
            sequence.add(new SlideAnimation(query.id(R.id.cmdQueCuuHuyenThatTo).getView(), SlideAnimation.Direction.BOTTOM, 49));

            sequence.start();
        } catch (Exception ex) {
        }
    }

    private void confirmExit() {
        // Back, Up and the exit button all route here, so none of those paths finishes the
        // activity directly.
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(getString(R.string.lblCloseApp))
                .setMessage(getString(R.string.lblConfirmClose))
                .setPositiveButton(getString(R.string.lblYes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        }).setNegativeButton(getString(R.string.lblNo), null).show();
    }

    private void setupButtons() {
        // query is created here and reused by animateButtons, so this must run before the first
        // onResume.
        query = new AQuery(this);

        // Assign listeners
        query.id(R.id.cmdQueCuuHuyenThatTo).clicked(this).visible();
        query.id(R.id.cmdBoiHangNgay).clicked(this).visible();
        query.id(R.id.cmdBoiThoiVan).clicked(this).visible();
        query.id(R.id.cmdBoiNgaySinh).clicked(this).visible();
        query.id(R.id.cmdBoiTinhYeu).clicked(this).visible();
        query.id(R.id.cmdBoiSuViecSapDen).clicked(this).visible();
        query.id(R.id.cmdBoiTarotCoBan).clicked(this).visible();
        query.id(R.id.cmdBoiTarotNangCao).clicked(this).visible();
        query.id(R.id.cmdTarotZodiac).clicked(this).visible();
        query.id(R.id.cmdPrivacyPolicy).clicked(this).visible();
        query.id(R.id.cmdExit).clicked(this).visible();

        try {
            // versionName comes from the installed package; if the lookup throws, the version
            // label keeps its layout text.
            String appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            query.id(R.id.txtAppVersion).text(appVersion);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cmdExit:
                confirmExit();
                break;
            case R.id.cmdPrivacyPolicy:
                // The privacy page goes to DisplayHTML as a remote address rather than an asset
                // path.
                AppHelper.openScreen(this, DisplayHTML.class,
                        "https://privacy-policy.example/policy/privacy_policy.html");
                break;
            case R.id.cmdQueCuuHuyenThatTo:
                // Each screen receives its button's string as its extra.
                AppHelper.openScreen(this, QueCuuHuyenThatTo.class, getString(R.string.cmdQueCuuHuyenThatTo));
                break;
            case R.id.cmdBoiThoiVan:
                AppHelper.openScreen(this, BoiThoiVan.class, getString(R.string.cmdBoiThoiVan));
                break;
            case R.id.cmdBoiNgaySinh:
                AppHelper.openScreen(this, BoiNgaySinh.class, getString(R.string.cmdBoiNgaySinh));
                break;
            case R.id.cmdBoiHangNgay:
                AppHelper.openScreen(this, BoiHangNgay.class, getString(R.string.cmdBoiHangNgay));
                break;
            case R.id.cmdBoiSuViecSapDen:
                AppHelper.openScreen(this, BoiSuViecSapDen.class, getString(R.string.cmdBoiSuViecSapDen));
                break;
            case R.id.cmdBoiTinhYeu:
                AppHelper.openScreen(this, BoiTinhYeu.class, getString(R.string.cmdBoiTinhYeu));
                break;
            case R.id.cmdBoiTarotCoBan:
                AppHelper.openScreen(this, BoiTarot.class, getString(R.string.cmdBoiTarotCoBan));
                break;
            case R.id.cmdTarotZodiac:
                // The title and data asset path line up with the two extras ListStory reads, so
                // this opens the list built from that asset.
                AppHelper.openScreen(this, ListStory.class, getString(R.string.cmdTarotZodiac), "tarot/zodiac/menu.xz");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenu);

        // Setup toolbar
        ActionBar actionBar = getSupportActionBar();
        // The Up arrow here does not navigate up; onOptionsItemSelected turns it into the exit
        // prompt.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Setup events
        setupButtons();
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
        super.onDestroy();

        // Clear image cache when app is being destroyed
        if (isTaskRoot()) {
            AQUtility.cleanCacheAsync(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                confirmExit();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so returning from any child screen replays the slide-in.
        animateButtons();
    }

}
