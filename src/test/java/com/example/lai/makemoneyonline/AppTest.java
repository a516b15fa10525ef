/*
 * Robolectric tests that drive the app's screens against a Backend HTTP server on a free local
 * port, with AppData.domainl pointed at it. Most tests go through start, which runs the first
 * launch, logs in as Ann and opens the main screen, so she gets uid 1 and invitation code MMO1001.
 * Requests run in the app's AsyncTasks on a real thread, so after any action that talks to the
 * server a test calls settle before checking toasts, fields or AppData. The After hook shuts the
 * server down after each test.
 */
package com.example.lai.makemoneyonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Created by serve; stop relies on every test calling serve, directly or through start.
     */
    Backend backend;

    @After
    public void stop() {
        backend.stop();
    }

    void serve(int points) throws Exception {
        // Port 0 lets the system pick a free port, read back through port(), so runs don't clash
        // on a fixed one.
        backend = new Backend(0, points);
        // The login, settings and page URLs in these tests all start from AppData.domainl, so this
        // sends them to the local server.
        AppData.domainl = "http://127.0.0.1:" + backend.port();
    }

    // First start with nobody logged in, then login as Ann: the main screen that opens
    MainActivity start(int points) throws Exception {
        serve(points);
        // With no saved login, MainActivity starts login and finishes; open checks that intent and
        // builds the login screen from it.
        login screen = open(Robolectric.buildActivity(MainActivity.class).setup().get(), login.class);
        type(screen, R.id.editText_name, "Ann");
        type(screen, R.id.editText_email, "ann@example.com");
        click(screen, R.id.button_login);
        // Waits for the login request and runs its onPostExecute, which saves the user and starts
        // MainActivity.
        settle();
        MainActivity main = open(screen, MainActivity.class);
        // Lets the background work started by the new main screen finish before the tabs are
        // checked.
        settle();
        return main;
    }

    static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Robolectric hands out each started intent once, so this reads the latest one not yet
        // taken.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Builds the screen through its whole start-up with the intent as its own, as Android
        // would.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    // The app's AsyncTasks run one after another on a real thread: wait for each, then run what it posts
    static void settle() throws Exception {
        for (int round = 0; round < 4; round++) {
            // A marker on the serial executor runs only after every task queued before it, so
            // waiting on it waits for them.
            FutureTask<Void> mark = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(mark);
            // Gives up with a TimeoutException after 5 seconds.
            mark.get(5, TimeUnit.SECONDS);
            // Runs the onPostExecute calls the finished tasks posted to the main thread; four
            // rounds cover tasks started from those callbacks, up to four deep.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void tab(int position) {
        // Uses the static pager of the most recently built MainActivity, then idles so the new
        // page's fragment is built.
        MainActivity.viewPager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String url(Activity screen, int id) {
        return shadowOf((WebView) screen.findViewById(id)).getLastLoadedUrl();
    }

    static int image(Activity screen) {
        // Reads which drawable resource the image view was filled from, so tests can tell which
        // reward card Paypay shows.
        return shadowOf(((ImageView) screen.findViewById(R.id.imageView_Paypal)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstStartLogsInAndShowsThreeTabs() throws Exception {
        start(0);
        // "1" because Ann is the first account the fresh backend creates.
        assertEquals("1", MSharedPreferences.getID());
        assertEquals("Ann", MSharedPreferences.getNAME());
        assertFalse(MSharedPreferences.getFirstLogin());
        assertEquals(3, MainActivity.viewPager.getAdapter().getCount());
    }

    @Test
    public void profileShowsTheBackendsSettings() throws Exception {
        MainActivity main = start(0);
        tab(2);
        assertEquals("Ann", text(main, R.id.textView_name4));
        assertEquals("ann@example.com", text(main, R.id.textView103_email));
        // Codes are MMO plus 1000 plus the uid, so uid 1 gives MMO1001.
        assertEquals("MMO1001", text(main, R.id.textView104_code));
        assertEquals("0", text(main, R.id.textView105_referral));
    }

    @Test
    public void redeemSendsRewardAndBalanceDrops() throws Exception {
        // Starts with 6000 points; the 5 dollar PayPal reward costs 500, leaving 5500.
        MainActivity main = start(6000);
        click(main, R.id.Linner_itunes2);
        Paypay card = open(main, Paypay.class);
        assertEquals(R.drawable.itunes25dollar, image(card));
        assertEquals("Enter your email address", text(card, R.id.textView126));
        assertEquals("ann@example.com", text(card, R.id.editText_Paypal_account));
        click(main, R.id.Linne_5usd);
        Paypay cash = open(main, Paypay.class);
        assertEquals(R.drawable.paypal5dollar, image(cash));
        assertEquals("", text(cash, R.id.editText_Paypal_account));
        type(cash, R.id.editText_Paypal_account, "pay@example.com");
        click(cash, R.id.button_paypal);
        settle();
        assertEquals("paypal reward of 500 points to pay@example.com is on its way", ShadowToast.getTextOfLatestToast());
        assertTrue(cash.isFinishing());
        assertEquals("pay@example.com", AppData.paypal);
        assertEquals(5500, AppData.point);
        // The rewards page wraps each line in <p>, so one reward splits the page into two parts.
        assertEquals(2, AppData.GET(AppData.domainl + "/mobile/history/rewards/1").split("<p>").length);
    }

    @Test
    public void sendRefusesEmptyAddressAndTooFewPoints() throws Exception {
        // 400 points is below the 500 the 5 dollar reward needs.
        MainActivity main = start(400);
        click(main, R.id.Linne_5usd);
        Paypay cash = open(main, Paypay.class);
        click(cash, R.id.button_paypal);
        // An empty address is refused at once, with no settle, before any request.
        assertEquals("email null ", ShadowToast.getTextOfLatestToast());
        type(cash, R.id.editText_Paypal_account, "pay@example.com");
        click(cash, R.id.button_paypal);
        settle();
        assertEquals("You have not points enough to redeem ", ShadowToast.getTextOfLatestToast());
        assertFalse(cash.isFinishing());
    }

    @Test
    public void likeRowsOpenPagesAndShareTurnsToProfile() throws Exception {
        MainActivity main = start(0);
        click(main, R.id.Like_face2);
        // Like rows start an ACTION_VIEW intent rather than one of the app's screens, so the test
        // reads it directly instead of through open.
        Intent like = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, like.getAction());
        assertEquals("https://www.facebook.com/100000000000001", like.getDataString());
        click(main, R.id.likegg2);
        assertEquals("https://plus.google.com/100000000000000000001", shadowOf(main).getNextStartedActivity().getDataString());
        // Builds and destroys a Support screen first, so the check below also shows the share
        // button still turns this main screen's pager afterwards.
        Robolectric.buildActivity(Support.class).setup().destroy();
        click(main, R.id.button2_share);
        // Index 2 is Profile, the third title.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void profileSavesReachTheBackendAsTyped() throws Exception {
        MainActivity main = start(0);
        // Creates a second account, uid 2 with code MMO1002, so the invitation code entered below
        // has someone to credit.
        AppData.GET(AppData.domainl + "/api/login/bob%40example.com/Bob");
        tab(2);
        type(main, R.id.editText_edit_email4, "new@example.com");
        click(main, R.id.imageView71_edit_mail4);
        type(main, R.id.editText3_editPapayl4, "pp@example.com");
        click(main, R.id.imageView70_edit_Paypal);
        type(main, R.id.editText_code, "MMO1002");
        click(main, R.id.imageView69__code);
        settle();
        assertEquals("new@example.com", AppData.email);
        assertEquals("pp@example.com", AppData.paypal);
        // Entering MMO1002 credited its owner, so account 2 reports one referral, sent as a quoted
        // string.
        assertTrue(AppData.GET(AppData.domainl + "/api/settings/2").contains("\"referrals\":\"1\""));
    }

    @Test
    public void profileRefusesBadEmailsAndCodes() throws Exception {
        MainActivity main = start(0);
        tab(2);
        type(main, R.id.editText_edit_email4, "");
        click(main, R.id.imageView71_edit_mail4);
        // Empty and malformed addresses are refused with a dialog before any request; the code
        // checks go to the server, hence settle and toasts.
        assertEquals("Email address null", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        type(main, R.id.editText3_editPapayl4, "pay at example");
        click(main, R.id.imageView70_edit_Paypal);
        assertEquals("Please previde a valid email address", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        type(main, R.id.editText_code, "MMO1001");
        click(main, R.id.imageView69__code);
        settle();
        assertEquals("You can't enter your own invitation code", ShadowToast.getTextOfLatestToast());
        type(main, R.id.editText_code, "NOPE");
        click(main, R.id.imageView69__code);
        settle();
        assertEquals("Unknown invitation code NOPE", ShadowToast.getTextOfLatestToast());
        assertEquals("ann@example.com", AppData.email);
        // The server sends JSON null for a PayPal address never set, which ends up here as the
        // text null.
        assertEquals("null", AppData.paypal);
    }

    @Test
    public void faqSupportAndHistoryLoadTheirPages() throws Exception {
        MainActivity main = start(0);
        String home = AppData.domainl;
        // Tab 1 is History; its two buttons switch the embedded web view between rewards and
        // offers.
        tab(1);
        click(main, R.id.button2_rewards);
        assertEquals(home + "/mobile/history/rewards/1", url(main, R.id.webView3_his));
        click(main, R.id.button_offers);
        assertEquals(home + "/mobile/history/offers/1", url(main, R.id.webView3_his));
        tab(2);
        click(main, R.id.tab_faq);
        assertEquals(home + "/mobile/faq", url(open(main, FAQ.class), R.id.webView3_Support));
        click(main, R.id.Support_tab);
        assertEquals(home + "/mobile/term_and_privacy", url(open(main, Support.class), R.id.webView3_Support));
        click(main, R.id.history_tab);
        history screen = open(main, history.class);
        // The separate history screen opens on offers.
        assertEquals(home + "/mobile/history/offers/1", url(screen, R.id.webView3_his));
        click(screen, R.id.button2_rewards);
        assertEquals("Rewards History", text(screen, R.id.textView52_title_his));
        assertEquals(home + "/mobile/history/rewards/1", url(screen, R.id.webView3_his));
        click(screen, R.id.button_offers);
        assertEquals(home + "/mobile/history/offers/1", url(screen, R.id.webView3_his));
    }

    @Test
    public void logoutClearsUserAndOpensLogin() throws Exception {
        MainActivity main = start(0);
        tab(2);
        click(main, R.id.button_logout);
        // Logout sets first login again and stores uid "0", so the next start goes back to login.
        assertTrue(MSharedPreferences.getFirstLogin());
        assertEquals("0", MSharedPreferences.getID());
        open(main, login.class);
    }

    @Test
    public void loginRefusesEmptyNameAndBadEmail() throws Exception {
        // Only the server is started; the login screen is built directly, with no first-launch
        // redirect.
        serve(0);
        login screen = Robolectric.buildActivity(login.class).setup().get();
        type(screen, R.id.editText_email, "ann@example.com");
        click(screen, R.id.button_login);
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.editText_name, "Ann");
        type(screen, R.id.editText_email, "ann@example");
        click(screen, R.id.button_login);
        settle();
        assertEquals("Please previde a valid email address", ShadowToast.getTextOfLatestToast());
        // No started intent means login never got a status 1 reply to act on.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
