/*
 * Runs the zodiac story screens end to end under Robolectric, as a user would. Each test opens the
 * main menu, clicks the zodiac entry and follows the list screen it starts, then searches, taps
 * entries or steps through stories. The helpers build on Screens, which idles the main looper
 * after every start and click, so each assertion sees the settled screen. No state is shared
 * between tests: each one starts its own screens.
 */
package org.zalbetro.boibai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zalbetro.boibai.Screens.click;
import static org.zalbetro.boibai.Screens.follow;
import static org.zalbetro.boibai.Screens.start;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StoryTest {
    private static ListStory zodiac() {
        // Starts MainMenu, clicks the zodiac button, checks that the next started activity is
        // ListStory and launches it with that intent.
        return follow(click(start(MainMenu.class, new Intent()), R.id.cmdTarotZodiac), ListStory.class);
    }

    private static ListView list(ListStory screen) {
        return screen.findViewById(R.id.lstStory);
    }

    private static String title(ListStory screen, int position) {
        return ((StoryItem) list(screen).getItemAtPosition(position)).getTitle();
    }

    private static ListStory search(ListStory screen, String text) {
        ((EditText) screen.findViewById(R.id.txtListSearch)).setText(text);
        return click(screen, R.id.cmdListSearch);
    }

    /**
     * The story screen is built only from the intent the list started, so whatever selects the
     * story must travel in that intent.
     */
    private static DisplayStory tap(ListStory screen, int position) {
        shadowOf(list(screen)).performItemClick(position);
        return follow(screen, DisplayStory.class);
    }

    private static String shownPage(DisplayStory story) {
        // Reads the HTML last passed to loadDataWithBaseURL, not rendered content.
        return shadowOf((WebView) story.findViewById(R.id.wvStoryData)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void listsTheSignsAndSearchesTitleAndDescription() {
        ListStory screen = zodiac();
        assertEquals("Tarot Zodiac", screen.getTitle().toString());
        assertEquals(13, list(screen).getCount());
        assertEquals("Bạch Dương", title(screen, 0));
        assertEquals("Bốn nguyên tố", title(screen, 12));

        // The query is upper case but still yields three entries, so matching is expected to
        // ignore case.
        search(screen, "LỬA");
        assertEquals(3, list(screen).getCount());
        assertEquals("Sư Tử", title(screen, 1));
        assertEquals(screen.getString(R.string.msgSearchComplete, 3),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        search(screen, "song");
        assertEquals(2, list(screen).getCount());
        search(screen, "không có");
        assertEquals(0, list(screen).getCount());
        assertEquals(screen.getString(R.string.msgSearchComplete, 0),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        click(screen, R.id.cmdListClearSearch);
        assertEquals("", ((EditText) screen.findViewById(R.id.txtListSearch)).getText().toString());
    }

    @Test
    public void tapOpensThatVerySignAfterASearch() {
        // After filtering, position 1 is Bọ Cạp; the tap must open that entry, not whatever sat at
        // position 1 in the full list.
        ListStory screen = search(zodiac(), "nước");
        assertEquals("Bọ Cạp", title(screen, 1));
        DisplayStory story = tap(screen, 1);
        assertEquals("Bọ Cạp", story.getTitle().toString());
        assertTrue(shownPage(story).contains("<h3>Bọ Cạp</h3>"));
        assertEquals("file:///android_asset/res/",
                shadowOf((WebView) story.findViewById(R.id.wvStoryData)).getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void nextAndPreviousWrapAndPassOverTheList() {
        // Position 11 is the last sign. Next wraps to position 0 and skips the list entry at 12;
        // two Previous steps from Kim Ngưu return through Bạch Dương and wrap back to Song Ngư.
        DisplayStory story = tap(zodiac(), 11);
        assertEquals("Song Ngư", story.getTitle().toString());
        click(story, R.id.cmdStoryNext);
        assertEquals("Bạch Dương", story.getTitle().toString());
        assertTrue(shownPage(story).contains("<h3>Bạch Dương</h3>"));
        click(story, R.id.cmdStoryNext);
        assertEquals("Kim Ngưu", story.getTitle().toString());
        click(story, R.id.cmdStoryPrevious);
        click(story, R.id.cmdStoryPrevious);
        assertEquals("Song Ngư", story.getTitle().toString());
        assertTrue(shownPage(story).contains("<h3>Song Ngư</h3>"));

        // Back and Home must each finish the screen; a fresh story is opened for Home because the
        // first one is already finishing.
        story.onBackPressed();
        assertTrue(story.isFinishing());
        story = tap(zodiac(), 0);
        shadowOf(story).clickMenuItem(android.R.id.home);
        assertTrue(story.isFinishing());
    }

    @Test
    public void listEntryOpensTheNestedList() {
        ListStory screen = zodiac();
        // Position 12 holds a list rather than a story, so it opens another ListStory with four
        // entries.
        shadowOf(list(screen)).performItemClick(12);
        ListStory nested = follow(screen, ListStory.class);
        assertEquals("Bốn nguyên tố", nested.getTitle().toString());
        assertEquals(4, list(nested).getCount());
        assertEquals("Nước", tap(nested, 3).getTitle().toString());
    }
}
