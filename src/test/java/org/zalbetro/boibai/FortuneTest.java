/*
 * Robolectric tests of the fortune screens. Each test reaches a screen from MainMenu or starts it
 * directly, then either presses its draw button or calls its private builders by reflection. It
 * checks the HTML handed to DisplayHTML against the xz-compressed data assets. The draw and result
 * helpers pull the page from the started intent. The cards helper parses card codes from image
 * tags and checks that each image asset exists. The call helper invokes private methods by name.
 * The last two tests cover the result page itself and the help, exit, up and back actions of every
 * fortune screen.
 */
package org.zalbetro.boibai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zalbetro.boibai.Screens.click;
import static org.zalbetro.boibai.Screens.follow;
import static org.zalbetro.boibai.Screens.opened;
import static org.zalbetro.boibai.Screens.start;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Spinner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FortuneTest {
    /**
     * The thirteen ranks in order. A card code is a rank followed by one suit letter, so "10H" has
     * rank "10". birthCard indexes this list, so the order matters.
     */
    private static final List<String> RANKS = Arrays.asList("A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K");

    /** From MainMenu, opens the fortune screen, presses its button and returns the result page's HTML. */
    private static String draw(int menuButton, Class<? extends Activity> screen, int drawButton) {
        // Clicks the menu button and follows the activity it started, which must be of the given
        // screen class.
        Activity fortune = follow(click(start(MainMenu.class, new Intent()), menuButton), screen);
        // The cards take the room above the button, and the banner keeps below it.
        assertTrue(fortune.findViewById(drawButton).getTop() > fortune.findViewById(R.id.ad_view_container).getHeight());
        return result(click(fortune, drawButton));
    }

    /**
     * Reads the DisplayHTML intent the screen started. The base URL in extra "1" is what the
     * page's relative image paths resolve against, and the HTML itself is in "data".
     */
    private static String result(Activity screen) {
        Intent page = opened(screen, DisplayHTML.class);
        assertEquals("file:///android_asset/res/", page.getStringExtra("1"));
        return page.getStringExtra("data");
    }

    /** The card codes the page shows, each of which must have its image in res/. */
    private static List<String> cards(String page) throws Exception {
        List<String> cards = new ArrayList<>();
        // Only images written as <img src='NAME.png' with single quotes are matched. The captured
        // name is the card code, for example "8D" from <img src='8D.png'.
        Matcher m = Pattern.compile("<img src='([^']+)\\.png'").matcher(page);
        while (m.find()) {
            // Opening throws when the image is missing from res/, which fails the test. The stream
            // is closed at once since only its existence matters.
            RuntimeEnvironment.getApplication().getAssets().open("res/" + m.group(1) + ".png").close();
            cards.add(m.group(1));
        }
        return cards;
    }

    private static String asset(String name) throws Exception {
        return AppHelper.readAsset(RuntimeEnvironment.getApplication(), name);
    }

    /**
     * Takes the first declared method with that name, ignoring parameter types, so overloads are
     * not told apart and inherited methods are not searched. setAccessible lets private builders
     * be invoked.
     */
    private static Object call(Object target, String method, Object... args) throws Exception {
        for (Method m : target.getClass().getDeclaredMethods())
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        throw new NoSuchMethodException(method);
    }

    @Test
    public void queCuuHuyenThatToOpensOneOfItsNumberedPages() throws Exception {
        String page = draw(R.id.cmdQueCuuHuyenThatTo, QueCuuHuyenThatTo.class, R.id.cmdGieoQue3La);
        // Finds the page number in the heading text. The whole page must then equal that numbered
        // asset exactly.
        Matcher m = Pattern.compile("Quẻ số (\\d+)<").matcher(page);
        assertTrue(page, m.find());
        assertEquals(asset("cuuhuyenthatto/" + m.group(1) + ".xz"), page);
        // All 270 numbered assets must exist, and each must carry its own number in the heading.
        for (int n = 1; n <= 270; n++)
            assertTrue(asset("cuuhuyenthatto/" + n + ".xz").contains("Quẻ số " + n + "<"));
    }

    @Test
    public void boiHangNgayDealsRunsAndQuotesEach() throws Exception {
        String page = draw(R.id.cmdBoiHangNgay, BoiHangNgay.class, R.id.cmdGieoQue2La);
        JSONObject data = new JSONObject(asset("boihangngay/data.xz"));
        List<String> cards = cards(page);
        int runs = 0;
        // Walks the dealt cards in runs of one rank. For example, 10H 10S 7D 7C gives the runs
        // [10H,10S] and [7D,7C], so runs is 2.
        for (int i = 0, end; i < cards.size(); i = end, runs++) {
            String rank = cards.get(i).substring(0, cards.get(i).length() - 1);
            // end moves on while the card starts with the rank and has exactly one suit letter
            // after it. The length check keeps a longer code that merely starts with the rank out
            // of the run.
            for (end = i; end < cards.size() && cards.get(end).startsWith(rank) && cards.get(end).length() == rank.length() + 1; end++) ;
            // Every run must hold either 2 or 4 cards.
            assertTrue(page, end - i == 2 || end - i == 4);
            assertTrue(RANKS.contains(rank));
        }
        // 20 is the length of the start marker. For a page ending
        // "</center></div><div><div>q1</div><div>q2</div></div></body>", this leaves
        // "<div>q1</div><div>q2</div>".
        String quotes = page.substring(page.indexOf("</center></div><div>") + 20, page.indexOf("</div></body>"));
        // Dropping the first "<div>" (5 chars) and the last "</div>" (6 chars) gives
        // "q1</div><div>q2", which splits into one quote per run.
        String[] each = quotes.substring(5, quotes.length() - 6).split("</div><div>");
        assertEquals(runs, each.length);
        // Every quote the page may show: the pair and four-of-a-kind texts of each rank, plus the
        // two combined 10 texts.
        HashSet<String> known = new HashSet<>();
        for (String key : RANKS) {
            known.add(data.getString(key + "_" + key));
            known.add(data.getString(key + "_" + key + "_" + key + "_" + key));
        }
        known.add(data.getString("10_10_7"));
        known.add(data.getString("10_10_5"));
        for (String quote : each)
            assertTrue(quote, known.contains(quote));
    }

    /** Runs of 2 and 4 give their keys, a 10 run reads with a 7 run first, else with a 5 run, and any rank can be left out of a hand. */
    @Test
    public void boiHangNgayReadsRunsAndTenWithSevenOrFive() throws Exception {
        BoiHangNgay screen = start(BoiHangNgay.class, new Intent());
        JSONObject data = new JSONObject(asset("boihangngay/data.xz"));
        // Runs of 10,10 / 7,7,7,7 / 2,2 give one key each, built from the rank repeated once per
        // card, joined by underscores, in dealt order.
        assertEquals(Arrays.asList("10_10", "7_7_7_7", "2_2"),
                call(screen, "buildPairKeys", new ArrayList<>(Arrays.asList("10H", "10S", "7D", "7C", "7H", "7S", "2H", "2S"))));
        // Each row is a hand followed by its expected quote keys, in order. A 10 run of 2 or 4
        // reads as 10_10_7 when the hand also has a 7 run, even one dealt after it. Otherwise it
        // reads as 10_10_5 when a 5 run is present, and otherwise by its own key.
        Object[][] hands = {
                {Arrays.asList("10H", "10S", "7D", "7C"), "10_10_7", "7_7"},
                {Arrays.asList("5D", "5C", "10H", "10S", "10D", "10C"), "5_5", "10_10_5"},
                {Arrays.asList("5D", "5C", "7H", "7S", "10H", "10S"), "5_5", "7_7", "10_10_7"},
                {Arrays.asList("10H", "10S", "10D", "10C", "KH", "KS"), "10_10_10_10", "K_K"}};
        for (Object[] hand : hands) {
            StringBuilder quotes = new StringBuilder();
            for (int i = 1; i < hand.length; i++)
                quotes.append("<div>").append(data.getString((String) hand[i])).append("</div>");
            String page = (String) call(screen, "buildResultHtml", new ArrayList<>((List<String>) hand[0]));
            // The quotes must be consecutive divs inside one div that ends the body.
            assertTrue(page, page.contains("<div>" + quotes + "</div></body>"));
        }
        HashSet<String> dropped = new HashSet<>();
        // Over 300 draws, each hand keeps 1 to 12 distinct ranks, so at least one rank is always
        // missing. Every rank must be the missing one at least once.
        for (int draw = 0; draw < 300; draw++) {
            HashSet<String> kept = new HashSet<>();
            for (String card : (List<String>) call(screen, "drawCards"))
                kept.add(card.substring(0, card.length() - 1));
            assertTrue(kept.toString(), kept.size() >= 1 && kept.size() <= 12);
            for (String rank : RANKS)
                if (!kept.contains(rank))
                    dropped.add(rank);
        }
        assertEquals(new HashSet<>(RANKS), dropped);
    }

    @Test
    public void boiThoiVanShowsThreeDifferentCardsWithMeanings() throws Exception {
        String page = draw(R.id.cmdBoiThoiVan, BoiThoiVan.class, R.id.cmdGieoQue3La);
        JSONObject data = new JSONObject(asset("boithoivan/data.xz"));
        List<String> cards = cards(page);
        // The three cards must be pairwise distinct.
        assertEquals(3, new HashSet<>(cards).size());
        for (String card : cards)
            assertTrue(page.contains(card + ".png' align='left'>" + data.getString(card) + "</div>"));

        BoiThoiVan screen = start(BoiThoiVan.class, new Intent());
        for (int draw = 0; draw < 200; draw++) {
            // pickThreeCards is checked 200 times for three distinct codes. Each must have a rank
            // from 7 to A and a suit from H, S, D or C.
            List<String> three = (List<String>) call(screen, "pickThreeCards");
            assertEquals(3, new HashSet<>(three).size());
            for (String card : three)
                assertTrue(card, card.matches("(7|8|9|10|J|Q|K|A)[HSDC]"));
        }
    }

    /**
     * value runs from 0 (31 December: 55-24-31) to 52 (1 January: 55-2-1). 0 is the Joker, and 1
     * to 52 pick a rank by (value-1)%13 and a suit letter by (value-1)/13. For 15 March, 55-21=34,
     * 33%13=7 gives "8" and 33/13=2 gives "D", so the card is "8D".
     */
    private static String birthCard(int day, int month) {
        int value = 55 - (2 * month + day);
        return value == 0 ? "Joker" : RANKS.get((value - 1) % 13) + "HCDS".charAt((value - 1) / 13);
    }

    /**
     * Spinner positions are 0-based, so day 1 and month 1 are at index 0.
     */
    private static BoiNgaySinh chooseBirthday(BoiNgaySinh screen, int day, int month) {
        ((Spinner) screen.findViewById(R.id.cboDayBirth)).setSelection(day - 1);
        ((Spinner) screen.findViewById(R.id.cboMonthBirth)).setSelection(month - 1);
        return screen;
    }

    @Test
    public void boiNgaySinhShowsTheBirthCardOrSaysTheDateIsInvalid() throws Exception {
        BoiNgaySinh screen = follow(click(start(MainMenu.class, new Intent()), R.id.cmdBoiNgaySinh), BoiNgaySinh.class);
        JSONObject data = new JSONObject(asset("boingaysinh/data.xz"));
        // 15 March gives "8D" by the rule, and the page must carry the suit text from card_prop
        // and the rank text from card_index.
        String page = result(click(chooseBirthday(screen, 15, 3), R.id.cmdBoiNgaySinh));
        assertEquals(Arrays.asList("8D"), cards(page));
        assertTrue(page.contains(data.getJSONObject("card_prop").getString("D")));
        assertTrue(page.contains(data.getJSONObject("card_index").getString("8")));

        // 31 December gives value 0, the Joker.
        page = result(click(chooseBirthday(screen, 31, 12), R.id.cmdBoiNgaySinh));
        assertEquals(Arrays.asList("Joker"), cards(page));
        assertTrue(page.contains(data.getJSONObject("card_index").getString("Joker")));

        // 30 February and 31 April must raise the invalid-date alert and start no screen.
        for (int[] date : new int[][]{{30, 2}, {31, 4}}) {
            click(chooseBirthday(screen, date[0], date[1]), R.id.cmdBoiNgaySinh);
            assertEquals(screen.getString(R.string.msgInvalidDateBirth),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    /** Every date of the year gives the card of the rule 55 - (2 x month + day); impossible dates give nothing. */
    @Test
    public void birthCardLookupFollowsTheRuleForEveryDate() throws Exception {
        BoiNgaySinh screen = start(BoiNgaySinh.class, new Intent());
        // February allows 29 days here, so 29 February counts as valid, while the 30th and 31st
        // must give an empty page.
        int[] days = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        for (int month = 1; month <= 12; month++)
            for (int day = 1; day <= 31; day++) {
                String page = (String) call(chooseBirthday(screen, day, month), "buildBirthdayHtml");
                if (day > days[month - 1])
                    assertEquals("", page);
                else
                    assertEquals(day + "/" + month, Arrays.asList(birthCard(day, month)), cards(page));
            }
    }

    @Test
    public void boiTinhYeuScoresTheSumOfTwoCards() throws Exception {
        // The draw through the menu must show exactly two card images.
        String page = draw(R.id.cmdBoiTinhYeu, BoiTinhYeu.class, R.id.cmdGieoQue2La);
        assertEquals(2, cards(page).size());

        BoiTinhYeu screen = start(BoiTinhYeu.class, new Intent());
        JSONObject data = new JSONObject(asset("boitinhyeu/data.xz"));
        for (int draw = 0; draw < 100; draw++) {
            page = (String) call(screen, "buildLoveHtml");
            List<String> two = cards(page);
            // The two cards must differ.
            assertTrue(page, !two.get(0).equals(two.get(1)));
            int sum = 0;
            for (String card : two)
                sum += card.startsWith("A") ? 1 : Integer.parseInt(card.substring(0, 1));
            assertTrue(page, page.contains("Bạn được " + sum + " điểm.</li><li>" + data.getString("" + sum) + "</li>"));
        }
    }

    @Test
    public void boiSuViecSapDenShowsOneEntryWithSixTexts() throws Exception {
        String page = draw(R.id.cmdBoiSuViecSapDen, BoiSuViecSapDen.class, R.id.cmdGieoQue2La);
        List<String> cards = cards(page);
        // Each data entry pairs card codes k1 and k2 with texts d1 to d6. Exactly one entry must
        // match the drawn cards in order, and all six of its texts must appear.
        JSONArray data = new JSONArray(asset("boisuviecsapden/data.xz"));
        int found = 0;
        for (int i = 0; i < data.length(); i++) {
            JSONObject entry = data.getJSONObject(i);
            if (entry.getString("k1").equals(cards.get(0)) && entry.getString("k2").equals(cards.get(1))) {
                found++;
                for (int d = 1; d <= 6; d++)
                    assertTrue(page.contains(":</b> " + entry.getString("d" + d) + "</li>"));
            }
        }
        assertEquals(1, found);
    }

    @Test
    public void boiTarotOpensACardOfTheFiveMenus() throws Exception {
        String page = draw(R.id.cmdBoiTarotCoBan, BoiTarot.class, R.id.cmdGieoQue2La);
        HashSet<String> pages = new HashSet<>();
        // Collects the page of every card in the five menus. The asset URL prefix is dropped to
        // get the asset path, and the result page must equal one of these pages.
        for (String menu : new String[]{"MajorArcana", "MinorArcana/Cups", "MinorArcana/Pentacles", "MinorArcana/Swords", "MinorArcana/Wands"}) {
            JSONArray cards = new JSONArray(asset("tarot/" + menu + "/menu.xz"));
            // Each menu must list at least two cards.
            assertTrue(cards.length() >= 2);
            for (int i = 0; i < cards.length(); i++)
                pages.add(asset(cards.getJSONObject(i).getString("text").replace("file:///android_asset/", "")));
        }
        assertTrue(page, pages.contains(page));
    }

    @Test
    public void resultPageShowsRefreshesAndCloses() {
        Intent intent = new Intent().putExtra("data", "<p>kết quả</p>").putExtra("1", "file:///android_asset/res/");
        DisplayHTML page = start(DisplayHTML.class, intent);
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webData));
        ShadowWebView.LoadDataWithBaseURL shown = web.getLastLoadDataWithBaseURL();
        assertEquals("<p>kết quả</p>", shown.data);
        assertEquals("file:///android_asset/res/", shown.baseUrl);
        // Refresh must load the same HTML again as a new load record, not leave the old one in
        // place.
        click(page, R.id.cmdHTMLRefresh);
        assertNotSame(shown, web.getLastLoadDataWithBaseURL());
        assertEquals("<p>kết quả</p>", web.getLastLoadDataWithBaseURL().data);
        // Back finishes the page. A fresh page is then started to check that Up finishes it too.
        page.onBackPressed();
        assertTrue(page.isFinishing());

        page = start(DisplayHTML.class, intent);
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }

    /** Help opens the help page; Exit, Up and Back close each fortune screen. */
    @Test
    public void fortuneScreensHelpAndExit() throws Exception {
        // Fails early if the help page asset is missing.
        RuntimeEnvironment.getApplication().getAssets().open("data/about.htm").close();
        Class<?>[] screens = {QueCuuHuyenThatTo.class, BoiHangNgay.class, BoiThoiVan.class, BoiNgaySinh.class,
                BoiTinhYeu.class, BoiSuViecSapDen.class, BoiTarot.class};
        for (Class<?> cls : screens) {
            Class<Activity> screen = (Class<Activity>) cls;
            Activity activity = start(screen, new Intent());
            shadowOf(activity).clickMenuItem(R.id.mnuHelp);
            DisplayHTML help = follow(activity, DisplayHTML.class);
            assertEquals("file:///android_asset/data/about.htm", shadowOf((WebView) help.findViewById(R.id.webData)).getLastLoadedUrl());
            // 0 stands for the Back press, and the two ids are chosen from the options menu. Each
            // way must finish a freshly started screen.
            for (int leave : new int[]{R.id.mnuExit, android.R.id.home, 0}) {
                activity = start(screen, new Intent());
                if (leave == 0)
                    activity.onBackPressed();
                else
                    shadowOf(activity).clickMenuItem(leave);
                assertTrue(cls.getSimpleName(), activity.isFinishing());
            }
        }
    }
}
