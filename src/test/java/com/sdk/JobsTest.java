/*
 * Each test builds a fresh MyCocos2dxActivity under Robolectric and drives a job through
 * MySdkLogic.doMsgFromJS or a direct FacebookSdkLogic or MySdkLogic call. Outcomes are read from
 * the last script call logged under the bridge's tag, from the activities the app started, and
 * from Robolectric's log, toast and package shadows. Requests started for result are answered
 * through receiveResult, so the answer passes the activity's onActivityResult just as a real
 * answer would. The billing test swaps the static BillingClient.instance and puts a default one
 * back at its end.
 */
package com.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import com.android.billingclient.api.BillingClient;
import com.calteto.FacebookSdkLogic;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.pokercity.common.Tools;
import com.pokercity.main.MyCocos2dxActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Each job as the game's script drives it, on the app as it starts. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Replaced before every test by start, so each test begins with empty started-activity queues.
     */
    private MyCocos2dxActivity activity;

    @Before
    public void start() {
        // setup() runs create, start and resume, so onCreate has set AndroidApi.mainActivity and
        // called FacebookSdkLogic.setFacebookRegCallback before any test body runs.
        activity = Robolectric.buildActivity(MyCocos2dxActivity.class).setup().get();
    }

    /** The last script that reached the game, or null. */
    private static String script() {
        // Reading the last entry means earlier script calls in the same test do not affect the
        // check, and a test that sent none sees null.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    private IntentForResult started() {
        // Pops the next activity started for result, or null when none is queued; each call
        // consumes one, so a request can be read only once.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void answer(IntentForResult request, int resultCode, Intent data) {
        // Robolectric finds the request code by matching the intent, then calls onActivityResult,
        // which hands the answer to FacebookSdkLogic.
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
    }

    /**
     * The data may carry an error extra instead of a token, so this helper serves both successful
     * and refused logins.
     */
    private void login(Intent data) {
        MySdkLogic.doMsgFromJS("OpenFacebookLogin");
        IntentForResult request = started();
        // The login must ask for public_profile alone.
        assertEquals(Arrays.asList("public_profile"), request.intent.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        answer(request, Activity.RESULT_OK, data);
    }

    private static Intent loggedIn() {
        // The extras that a successful login answer carries: user id u1, token t1 and the granted
        // public_profile.
        return new Intent().putExtra(LoginManager.EXTRA_USER_ID, "u1").putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "t1")
            .putStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS, new ArrayList<String>(Arrays.asList("public_profile")));
    }

    @Test
    public void facebookLoginSucceedsAndLogsOut() {
        login(loggedIn());
        // Action 1, result 1, with data userId|token, here u1|t1.
        assertEquals("nativeCallbackResult(1,1,\"u1|t1\")", script());
        assertTrue(FacebookSdkLogic.isFacebookLogin());
        assertTrue(FacebookSdkLogic.hasFacebookPermission("public_profile"));
        assertFalse(FacebookSdkLogic.hasFacebookPermission("user_friends"));
        // After logging out, both the login check and the permission check below are false.
        FacebookSdkLogic.logOutFacebook();
        assertFalse(FacebookSdkLogic.isFacebookLogin());
        assertFalse(FacebookSdkLogic.hasFacebookPermission("public_profile"));
    }

    @Test
    public void facebookLoginCancelledOrRefused() {
        MySdkLogic.doMsgFromJS("OpenFacebookLogin");
        // No data means no error extra, and RESULT_CANCELED then counts as a cancel: result 0 with
        // its own message.
        answer(started(), Activity.RESULT_CANCELED, null);
        assertEquals("nativeCallbackResult(1,0,\"Cancel the login\")", script());
        // A successful login first, so the last check shows that the refused login below still
        // ends logged out.
        login(loggedIn());
        // An error extra wins over RESULT_OK and is reported as a login error.
        login(new Intent().putExtra("error", "refused"));
        assertEquals("nativeCallbackResult(1,0,\"Login error, please try again.\")", script());
        assertFalse(FacebookSdkLogic.isFacebookLogin());
    }

    @Test
    public void gameFriendsRequestCompletesWithoutServer() {
        // A cached token with no permission set; the Graph request must carry its token.
        AccessToken.setCurrentAccessToken(new AccessToken("cached", "u0", null));
        FacebookSdkLogic.getGameFriends();
        // The Graph request completes on the main looper, so it must be idled before onCompleted
        // runs.
        shadowOf(getMainLooper()).idle();
        String sent = ShadowLog.getLogsForTag("GraphRequest").get(0).msg;
        // The logged request holds method, path, parameters and token, so one string covers all
        // four.
        assertTrue(sent, sent.startsWith("GET /me/friends") && sent.contains("fields=id,name,picture.width(128)") && sent.endsWith(" cached"));
        // The response carries no JSON object, yet the completion log still appears; this tag also
        // ends in a space.
        assertEquals("getGameFriends() onCompleted!", ShadowLog.getLogsForTag("FacebookSdkLogic ").get(0).msg);
    }

    @Test
    public void gameRequestSucceedsOrIsCancelled() {
        FacebookSdkLogic.gameRequest("Title", "Come", "42");
        IntentForResult request = started();
        assertEquals("Title|Come|42", request.intent.getStringExtra(GameRequestDialog.EXTRA_TITLE) + "|"
            + request.intent.getStringExtra(GameRequestDialog.EXTRA_MESSAGE) + "|" + request.intent.getStringExtra(GameRequestDialog.EXTRA_TO));
        // A request id in the answer counts as success; the script gets data 1, not the id r1.
        answer(request, Activity.RESULT_OK, new Intent().putExtra(GameRequestDialog.EXTRA_REQUEST_ID, "r1"));
        assertEquals("nativeCallbackResult(2,1,\"1\")", script());
        // The same request is answered again, now cancelled: result 0 with data 0.
        answer(request, Activity.RESULT_CANCELED, null);
        assertEquals("nativeCallbackResult(2,0,\"0\")", script());
    }

    @Test
    public void facebookShareLink() {
        // The text after # is the link; it reaches the share intent as a Uri.
        MySdkLogic.doMsgFromJS("OpenFacebookShare#https://example.org/p");
        IntentForResult request = started();
        assertEquals(Uri.parse("https://example.org/p"), request.intent.getParcelableExtra(ShareDialog.EXTRA_LINK));
        answer(request, Activity.RESULT_OK, new Intent().putExtra(ShareDialog.EXTRA_POST_ID, "p1"));
        // Action 3, result 1; the post id p1 is not passed on, only 1.
        assertEquals("nativeCallbackResult(3,1,\"1\")", script());
        // With no link field a default page is shared, whose link contains sharePage.do.
        MySdkLogic.doMsgFromJS("OpenFacebookShare");
        assertTrue(started().intent.getParcelableExtra(ShareDialog.EXTRA_LINK).toString().contains("sharePage.do"));
        // An empty field after # starts no share at all, unlike a missing field.
        MySdkLogic.doMsgFromJS("OpenFacebookShare#");
        assertNull(started());
    }

    @Test
    public void facebookSharePhotoNeedsTheApp() throws Exception {
        // A real 2x2 PNG in app storage, so the shared photo has a file behind it.
        File picture = new File(activity.getFilesDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FacebookSdkLogic.sharePhoto(picture.getPath());
        // Without the Facebook app the share fails at once with this message and starts no
        // activity.
        assertEquals("nativeCallbackResult(3,0,\"Unable to share, please install facebook.\")", script());
        assertNull(started());
        PackageInfo facebook = new PackageInfo();
        // Registering a package under ShareDialog.FACEBOOK_APP's name is what makes the app count
        // as installed.
        facebook.packageName = ShareDialog.FACEBOOK_APP;
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        FacebookSdkLogic.sharePhoto(picture.getPath());
        // One picture file gives one photo in the share intent.
        assertEquals(1, started().intent.getParcelableArrayListExtra(ShareDialog.EXTRA_PHOTOS).size());
    }

    @Test
    public void facebookChatGroupOpensInItsApp() {
        // AddFbChatGroup opens the link with a VIEW intent aimed at the com.facebook.orca package.
        FacebookSdkLogic.fbAddChatGroup("AddFbChatGroup", "https://m.me/j/g", "");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.VIEW com.facebook.orca https://m.me/j/g", intent.getAction() + " " + intent.getPackage() + " " + intent.getData());
        // AddFbGroup aims at com.facebook.katana instead.
        FacebookSdkLogic.fbAddChatGroup("AddFbGroup", "https://fb.com/groups/g", "");
        assertEquals("com.facebook.katana", shadowOf(activity).getNextStartedActivity().getPackage());
        // An empty type or an empty link starts nothing; the single null check below covers both
        // calls.
        FacebookSdkLogic.fbAddChatGroup("", "https://fb.com/groups/g", "");
        FacebookSdkLogic.fbAddChatGroup("AddFbGroup", "", "");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // From here starting an activity that nothing resolves throws ActivityNotFoundException,
        // so the toast path runs.
        shadowOf(activity.getApplication()).checkActivities(true);
        FacebookSdkLogic.fbAddChatGroup("AddFbGroup", "https://fb.com/groups/g", "");
        // Idled so anything posted to the main looper, here the toast, has run before the check.
        shadowOf(getMainLooper()).idle();
        assertEquals("Sorry, failed, please install facebook.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whatsApp() {
        // Opens the group link with a VIEW intent aimed at the com.whatsapp package.
        FacebookSdkLogic.EntryWhatsAppGroup("https://chat.whatsapp.com/g");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.VIEW com.whatsapp https://chat.whatsapp.com/g", intent.getAction() + " " + intent.getPackage() + " " + intent.getData());
        FacebookSdkLogic.whatsAppShare("WhatsAppShareLink", "u", "Join");
        // Shared text is the message, a newline, then the link: Join and u give Join, newline, u.
        assertEquals("Join\nu", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        FacebookSdkLogic.SendWhatsAppChatText("hi");
        // Chat text goes out unchanged as EXTRA_TEXT.
        assertEquals("hi", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        // A file under getFilesDir maps to a content URI of the app's file provider, and the
        // receiver is granted read permission.
        FacebookSdkLogic.SendWhatsAppChatPicture(new File(activity.getFilesDir(), "p.png").getPath(), "look");
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("content://com.games.free.teenpatti.plus.fileProvider/files/p.png", intent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A cache-dir file has no URI under the provider's configured paths, so the call throws.
        assertThrows(IllegalArgumentException.class, () -> FacebookSdkLogic.SendWhatsAppChatPicture(new File(activity.getCacheDir(), "p.png").getPath(), "look"));
        shadowOf(activity.getApplication()).checkActivities(true);
        // AddWhatsAppGroup with nothing to resolve it falls back to a toast.
        FacebookSdkLogic.whatsAppShare("AddWhatsAppGroup", "https://chat.whatsapp.com/g", "");
        shadowOf(getMainLooper()).idle();
        assertEquals("Unable to share, please install WhatsApp.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payAnswersUnpaidUnlessBillingPays() {
        // By default billing never pays, so the script gets result 0 and the order alone.
        MySdkLogic.doMsgFromJS("GooglePlayPay#order1");
        assertEquals("nativeCallbackResult(5,0,\"order1\")", script());
        // The instance initializer sets the protected static instance, so getInstance returns this
        // subclass; its purchase pays with token- plus the product.
        new BillingClient() {
            {
                instance = this;
            }

            @Override
            public String purchase(Activity on, String productId) {
                return "token-" + productId;
            }
        };
        // Called directly with the activity rather than through a script message.
        MySdkLogic.Pay(activity, "order2");
        assertEquals("nativeCallbackResult(5,1,\"order2|token-order2\")", script());
        MySdkLogic.Pay(activity, "");
        MySdkLogic.doMsgFromJS("GooglePlayPay#");
        MySdkLogic.doMsgFromJS("GooglePlayPay");
        // Counting the two earlier orders, two logs mean none of the three empty or missing orders
        // reached GooglePlayPay.Pay.
        assertEquals(2, ShadowLog.getLogsForTag("GooglePlayPay ").size());
        // Puts a default BillingClient back so later purchases answer unpaid again.
        new BillingClient() {
            {
                instance = this;
            }
        };
    }

    @Test
    public void appsflyerEventCarriesBothValues() {
        // Five comma-separated fields: the event name, then two key-value pairs.
        MySdkLogic.doMsgFromJS("AppsflyerEvent#a,b,c,d,e");
        // The event is read back from the log as its name followed by its value map.
        assertEquals("logEvent a {b=c, d=e}", ShadowLog.getLogsForTag("AppsFlyerLib").get(0).msg);
    }

    @Test
    public void deviceInfoReachesScript() throws Exception {
        MySdkLogic.doMsgFromJS("GetDeviceInfo");
        String call = script();
        // Wrapping the call's arguments in brackets parses them as a JSON array: actType,
        // resultType, then the quoted info string.
        JSONArray args = new JSONArray("[" + call.substring("nativeCallbackResult(".length(), call.length() - 1) + "]");
        assertEquals(4, args.getInt(0));
        assertEquals(1, args.getInt(1));
        // The third argument is itself JSON text and is parsed a second time.
        JSONObject info = new JSONObject(args.getString(2));
        // Only model, brand and version are compared; language is not checked.
        assertEquals(Build.MODEL + Build.BRAND + Build.VERSION.RELEASE, info.getString("model") + info.getString("brand") + info.getString("version"));
    }

    @Test
    public void messagesSplitKeepingEmptyFieldsAndUnknownOnesAreIgnored() {
        // a##b# gives a, empty, b, empty: the -1 limit keeps the trailing empty field.
        assertArrayEquals(new String[] {"a", "", "b", ""}, Tools.splitStr("a##b#", "#"));
        // An unknown command sends no script call and starts no activity.
        MySdkLogic.doMsgFromJS("OpenAdsSdk#x");
        assertNull(script());
        assertNull(started());
    }
}
