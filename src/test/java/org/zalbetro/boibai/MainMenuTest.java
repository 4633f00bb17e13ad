/*
 * Robolectric tests of MainMenu. They cover its start-up state with slide-in buttons, where each
 * button leads, and the confirmation before closing. They also check, across every screen, the
 * share action's intent and the banner container. The Screens helpers start activities, click
 * views, follow or read started intents and idle the main looper.
 */
package org.zalbetro.boibai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zalbetro.boibai.Screens.click;
import static org.zalbetro.boibai.Screens.follow;
import static org.zalbetro.boibai.Screens.idle;
import static org.zalbetro.boibai.Screens.opened;
import static org.zalbetro.boibai.Screens.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * The eleven menu buttons. Each must end visible, in place and fully opaque.
     */
    private static final int[] BUTTONS = {R.id.cmdQueCuuHuyenThatTo, R.id.cmdBoiHangNgay, R.id.cmdBoiThoiVan,
            R.id.cmdBoiNgaySinh, R.id.cmdBoiTinhYeu, R.id.cmdBoiSuViecSapDen, R.id.cmdBoiTarotCoBan,
            R.id.cmdBoiTarotNangCao, R.id.cmdTarotZodiac, R.id.cmdPrivacyPolicy, R.id.cmdExit};

    @Test
    public void startShowsActionBarVersionAndButtonsThatSlideIn() {
        ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
        MainMenu menu = controller.get();
        // Each button waits below the screen until its slide plays, again on each resume.
        controller.pause().resume();
        // Right after resume, the first button is still offset from its place.
        assertNotEquals(0f, menu.findViewById(R.id.cmdQueCuuHuyenThatTo).getTranslationY(), 0f);
        // After idling, every button must be back at translation 0 and alpha 1.
        idle();

        ActionBar actionBar = menu.getSupportActionBar();
        assertTrue(actionBar.isShowing());
        // The menu shows the Up affordance too. Up asks for confirmation, as tested below.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(shadowOf(menu).getOptionsMenu().findItem(R.id.menu_item_share).isVisible());
        assertEquals("1.0", ((TextView) menu.findViewById(R.id.txtAppVersion)).getText().toString());
        for (int id : BUTTONS) {
            View button = menu.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertEquals(0f, button.getTranslationY(), 0f);
            assertEquals(1f, button.getAlpha(), 0f);
        }
    }

    @Test
    public void buttonsOpenTheirScreens() {
        // Each row is a button, the screen it must open, and the string resource the opened
        // screen's title must equal.
        Object[][] screens = {
                {R.id.cmdQueCuuHuyenThatTo, QueCuuHuyenThatTo.class, R.string.cmdQueCuuHuyenThatTo},
                {R.id.cmdBoiHangNgay, BoiHangNgay.class, R.string.cmdBoiHangNgay},
                {R.id.cmdBoiThoiVan, BoiThoiVan.class, R.string.cmdBoiThoiVan},
                {R.id.cmdBoiNgaySinh, BoiNgaySinh.class, R.string.cmdBoiNgaySinh},
                {R.id.cmdBoiTinhYeu, BoiTinhYeu.class, R.string.cmdBoiTinhYeu},
                {R.id.cmdBoiSuViecSapDen, BoiSuViecSapDen.class, R.string.cmdBoiSuViecSapDen},
                {R.id.cmdBoiTarotCoBan, BoiTarot.class, R.string.cmdBoiTarotCoBan},
                {R.id.cmdTarotZodiac, ListStory.class, R.string.cmdTarotZodiac}};
        MainMenu menu = start(MainMenu.class, new Intent());
        for (Object[] screen : screens) {
            Class<? extends Activity> cls = (Class<? extends Activity>) screen[1];
            Activity opened = follow(click(menu, (int) screen[0]), cls);
            assertEquals(menu.getString((int) screen[2]), opened.getTitle().toString());
        }
        // The zodiac button passes the menu asset path as extra "1" to ListStory.
        assertEquals("tarot/zodiac/menu.xz", opened(click(menu, R.id.cmdTarotZodiac), ListStory.class).getStringExtra("1"));
        // Tarot nâng cao has no screen yet.
        click(menu, R.id.cmdBoiTarotNangCao);
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void privacyPolicyOpensItsPage() {
        DisplayHTML page = follow(click(start(MainMenu.class, new Intent()), R.id.cmdPrivacyPolicy), DisplayHTML.class);
        assertEquals("https://privacy-policy.example/policy/privacy_policy.html",
                shadowOf((WebView) page.findViewById(R.id.webData)).getLastLoadedUrl());
    }

    @Test
    public void exitBackAndUpAskBeforeClosing() {
        MainMenu menu = start(MainMenu.class, new Intent());
        // Exit button, Back and Up must each show the confirm dialog. The negative button
        // dismisses it and leaves the menu running.
        for (Runnable leave : new Runnable[]{() -> click(menu, R.id.cmdExit), menu::onBackPressed,
                () -> shadowOf(menu).clickMenuItem(android.R.id.home)}) {
            leave.run();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(menu.getString(R.string.lblConfirmClose), shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(dialog.isShowing());
            assertFalse(menu.isFinishing());
        }
        // Only the positive button of the dialog finishes the menu.
        menu.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(menu.isFinishing());
    }

    /** Every screen's share action carries the app's share intent, and every screen but the menu shows a banner. */
    @Test
    public void everyScreenSharesAndShowsItsBanner() throws Exception {
        // ListStory and DisplayStory both read extra "0" as the base URL and "1" as the menu asset
        // path.
        Intent story = new Intent().putExtra("0", "file:///android_asset/res/").putExtra("1", "tarot/zodiac/menu.xz");
        Object[][] screens = {{MainMenu.class, new Intent()}, {QueCuuHuyenThatTo.class, new Intent()},
                {BoiHangNgay.class, new Intent()}, {BoiThoiVan.class, new Intent()}, {BoiNgaySinh.class, new Intent()},
                {BoiTinhYeu.class, new Intent()}, {BoiSuViecSapDen.class, new Intent()}, {BoiTarot.class, new Intent()},
                {ListStory.class, story}, {DisplayStory.class, story},
                {DisplayHTML.class, new Intent().putExtra("data", "<p>x</p>")}};
        // ActivityChooserModel is not public in appcompat, so it is reached by reflection. get
        // returns the model kept for a history file name, which is where ShareActionProvider
        // stores its intent.
        Class<?> model = Class.forName("androidx.appcompat.widget.ActivityChooserModel");
        Method get = model.getDeclaredMethod("get", android.content.Context.class, String.class);
        Method setIntent = model.getDeclaredMethod("setIntent", Intent.class);
        Method getIntent = model.getDeclaredMethod("getIntent");
        get.setAccessible(true);
        setIntent.setAccessible(true);
        getIntent.setAccessible(true);
        for (Object[] screen : screens) {
            AppCompatActivity activity = start((Class<AppCompatActivity>) screen[0], (Intent) screen[1]);
            Object history = get.invoke(null, activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
            // Clearing the stored intent first means the later read passes only if this screen set
            // it again when its menu was rebuilt.
            setIntent.invoke(history, (Intent) null);
            activity.invalidateOptionsMenu();
            idle();
            MenuItem share = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_item_share);
            assertTrue(MenuItemCompat.getActionProvider(share) instanceof ShareActionProvider);
            Intent intent = (Intent) getIntent.invoke(history);
            assertEquals(Intent.ACTION_SEND, intent.getAction());
            assertEquals("text/plain", intent.getType());
            assertEquals(activity.getString(R.string.app_name), intent.getStringExtra(Intent.EXTRA_SUBJECT));

            ViewGroup ads = activity.findViewById(R.id.ad_view_container);
            // Every screen except MainMenu must have a container whose first child is an AdView.
            // For MainMenu, the container is missing or holds no AdView first.
            assertEquals(screen[0] != MainMenu.class, ads != null && ads.getChildAt(0) instanceof AdView);
        }
    }
}
