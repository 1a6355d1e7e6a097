/*
 * Robolectric tests that drive HomeActivity through its views and check what the user would see.
 * Each test starts from a freshly built and resumed activity. It clicks views, lets the main
 * looper run for a while, and then checks the title, the WebView URL, the checked drawer row, the
 * clipboard, started intents, toasts and logs. The menu titles from R.array.app_menu set the
 * number of chapters and their order, so index n in that array is chapter n everywhere. The titles
 * link assertChapter, navigation and the expected copied and shared texts.
 */
package com.raldetro.kunuzalasrar;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Store link that ends every copied, shared and mailed text.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.raldetro.kunuzalasrar";
    /**
     * Expected plain text of chapter 0, as the activity puts it into shared and mailed text.
     */
    private static final String CHAPTER0 = "المقدمة\n\nهذا الكتاب مقسم إلى فصول قصيرة، يقرأ كل فصل منها على حدة، ويمكن الانتقال بينها بالأزرار أو من القائمة.";
    private static final String CHAPTER1 = "الفصل الأول\n\nفي هذا الفصل كلام عن طلب العلم والصبر عليه، وأن العلم يؤخذ شيئا فشيئا.";
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;
    private String[] titles;

    @Before
    public void startHome() {
        // setup() runs the activity through create, start, resume and visible, so its views are
        // laid out before any test touches them.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        // The title count is the chapter count, and each title's index is its chapter number.
        titles = activity.getResources().getStringArray(R.array.app_menu);
    }

    /**
     * Running posted work for one second of looper time lets short delayed steps finish before the
     * asserts. The nine-second ad step stays pending.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Checks that the three places a chapter shows up all agree. For chapter 2 that means
     * titles[2] as the title, assets content/chapter2.html in the WebView, and drawer row 2
     * checked.
     */
    private void assertChapter(HomeActivity home, int chapter) {
        assertEquals(titles[chapter], home.tv_title.getText().toString());
        assertEquals("file:///android_asset/content/chapter" + chapter + ".html",
                shadowOf(home.webView).getLastLoadedUrl());
        assertEquals(chapter, ((ListView) home.findViewById(R.id.listDrawer)).getCheckedItemPosition());
    }

    @Test
    public void opensOnFirstChapterWithOneDrawerRowAndFilePerTitle() {
        // With no saved state, the activity opens on chapter 0.
        assertChapter(activity, 0);
        ListView list = activity.findViewById(R.id.listDrawer);
        assertEquals(titles.length, list.getCount());
        // getView with a null convertView inflates a fresh row, which proves the adapter puts
        // title n into row n's tv_list.
        TextView row = list.getAdapter().getView(3, null, list).findViewById(R.id.tv_list);
        assertEquals(titles[3], row.getText().toString());
        // There must be one body file for each title.
        assertEquals(titles.length, activity.itemsOfPrayBody.length);
    }

    @Test
    public void nextAndBackWrapAround() {
        // Back from the first chapter wraps to the last one, for example n-1 when there are n
        // titles. Next from the last chapter wraps to 0.
        click(R.id.pray_back);
        assertChapter(activity, titles.length - 1);
        click(R.id.pray_next);
        assertChapter(activity, 0);
        click(R.id.pray_next);
        assertChapter(activity, 1);
        click(R.id.pray_back);
        assertChapter(activity, 0);
    }

    /**
     * Lets the drawer's slide run to its end, as the frames drawn on a device would.
     */
    private void settle(DrawerLayout drawer) {
        // computeScroll moves the drawer's settling slide forward. Idling then runs anything that
        // step posted, so isDrawerOpen sees the final state.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toolbarIconAndMenuToggleDrawerAndRowOpensChapter() {
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        // The toolbar icon opens the drawer, which sits at the right edge. id_menu then toggles it
        // closed and open again.
        click(R.id.ic);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        click(R.id.id_menu);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        click(R.id.id_menu);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        ((ListView) activity.findViewById(R.id.listDrawer)).performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(drawer);
        assertChapter(activity, 2);
        // Choosing a row both loads its chapter and closes the drawer.
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
    }

    @Test
    public void chapterIsRememberedAcrossRecreationAndLaunches() {
        // Two presses of Next from chapter 0 land on chapter 2.
        click(R.id.pray_next);
        click(R.id.pray_next);
        // The stored 1 differs from the 2 on screen, so chapter 2 after recreate cannot simply be
        // that stored value read back.
        activity.getPreferences(Activity.MODE_PRIVATE).edit().putInt(HomeActivity.LIST_NO1, 1).commit();
        controller.recreate();
        assertChapter(controller.get(), 2);
        controller.pause().stop().destroy();
        // A new activity gets no saved Bundle, so chapter 2 here must come from state the earlier
        // activity left behind.
        assertChapter(Robolectric.buildActivity(HomeActivity.class).setup().get(), 2);
    }

    @Test
    public void copyPutsChapterOnClipboardAndSaysSo() {
        click(R.id.pray_next);
        click(R.id.copy);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // Copied text is the title, the chapter text, the app-name line and the store link, joined
        // by newlines.
        assertEquals(titles[1] + "\n" + CHAPTER1 + "\nتطبيق " + activity.getString(R.string.my_app_name) + "\n" + STORE_LINK,
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("\u062a\u0645 \u0627\u0627\u0644\u0646\u0633\u062e", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersEveryTextTargetButFacebookOrSaysThereIsNone() {
        click(R.id.share);
        // With no handler for text/plain ACTION_SEND registered, nothing starts and an English
        // toast appears instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("There are no apps to share with", ShadowToast.getTextOfLatestToast());
        // Three fake share targets, with Facebook's in the middle. The activity must drop it and
        // keep the others in order.
        for (String packageName : new String[]{"com.example.notes", "com.facebook.katana", "com.example.chat"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = packageName;
            info.activityInfo.name = packageName + ".Share";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        }
        click(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Parcelable[] rest = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // The first kept target becomes the chooser's main intent, and the rest go to
        // EXTRA_INITIAL_INTENTS. Notes, facebook, chat therefore gives notes, then [chat].
        assertEquals("com.example.notes", first.getPackage());
        assertEquals(1, rest.length);
        assertEquals("com.example.chat", ((Intent) rest[0]).getPackage());
        // No navigation has happened, so the shared text is built from chapter 0 in the same
        // format as the copy.
        assertEquals(titles[0] + "\n" + CHAPTER0 + "\nتطبيق " + activity.getString(R.string.my_app_name) + "\n" + STORE_LINK,
                ((Intent) rest[0]).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void mailHandsSubjectAndTextToChooserOrSaysNoClient() {
        click(R.id.mesg);
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail goes through a chooser and is typed message/rfc822.
        assertEquals("message/rfc822", mail.getType());
        assertEquals(activity.getString(R.string.app_name) + "-" + activity.getString(R.string.my_app_name),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Mail text leaves out the app-name line that copy and share include.
        assertEquals(titles[0] + "\n" + CHAPTER0 + "\n" + STORE_LINK, mail.getStringExtra(Intent.EXTRA_TEXT));

        // From here on, starting an activity that nothing resolves throws
        // ActivityNotFoundException. The activity must catch it and show this toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.mesg);
        assertEquals("There are no email clients installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void floatingButtonOpensAndClosesMenu() {
        // All three sub-buttons switch together. When hidden they are INVISIBLE, not GONE, and
        // also not clickable.
        int[] buttons = {R.id.about_btn, R.id.ghomary_btn, R.id.link_btn};
        click(R.id.add_btn);
        for (int id : buttons) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
            assertTrue(activity.findViewById(id).isClickable());
        }
        click(R.id.add_btn);
        for (int id : buttons) {
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
            assertFalse(activity.findViewById(id).isClickable());
        }
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        int[] buttons = {R.id.about_btn, R.id.ghomary_btn, R.id.link_btn};
        Class<?>[] screens = {AboutUs.class, Author.class, Pages.class};
        int[] texts = {R.string.about_text, R.string.author_text, R.string.pages_link};
        TextView text = null;
        click(R.id.add_btn);
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Every screen opens with the left_slide_in enter animation.
            assertEquals(R.anim.left_slide_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
            // Starts the target screen from the very intent that was fired. It then checks that
            // the first child of its content is a TextView holding the expected string.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(activity.getString(texts[i]), text.getText().toString());
        }
        // After the loop, text belongs to the Pages screen, which must carry exactly one URL span.
        assertEquals(1, text.getUrls().length);
    }

    @Test
    public void homeItemClosesScreen() {
        // The home (up) item finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerIsLoadedAtStartAndInterstitialShownAfterNineSeconds() {
        // The banner is the first child of the adview frame, built with the top_ads unit ID and a
        // set size.
        AdView adView = (AdView) ((FrameLayout) activity.findViewById(R.id.adview)).getChildAt(0);
        assertEquals(activity.getString(R.string.top_ads), adView.getAdUnitId());
        assertNotNull(adView.getAdSize());
        // Nothing is logged at start. The "Ad Loaded" message only appears once main-looper time
        // moves forward, within nine seconds.
        assertFalse(ShadowLog.getLogsForTag("LoadingImage").stream().anyMatch(log -> log.msg.equals("Ad Loaded")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(ShadowLog.getLogsForTag("LoadingImage").stream().anyMatch(log -> log.msg.equals("Ad Loaded")));
    }
}
