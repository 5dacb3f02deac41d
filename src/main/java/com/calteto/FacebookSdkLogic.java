/*
 * Connects the native side to the Facebook Android SDK and to sharing intents for the com.whatsapp
 * package. setFacebookRegCallback must run first. It creates the one shared CallbackManager and
 * the gameRequestDialog and shareDialog fields, and registers the login, game-request and share
 * callbacks, each of which reports through nativeCallbackResult with ResultType_Suc or
 * ResultType_Fail. onActivityResult forwards activity results into that CallbackManager, and that
 * forwarding is what makes those callbacks fire once a login or dialog returns. The group-joining
 * and WhatsApp methods instead start intents directly on mainActivity and report failures with
 * toasts posted to the main looper.
 */
package com.calteto;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.pokercity.common.Tools;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.pokercity.common.AndroidApi.*;

public class FacebookSdkLogic {

    /**
     * The class simple name plus a trailing space, used as the tag for every log line in this
     * class.
     */
    private static final String logTag = FacebookSdkLogic.class.getSimpleName() + " ";

    /**
     * Stays null until setFacebookRegCallback runs, and onActivityResult skips forwarding while it
     * is null. Login, game-request and share all register on this one instance, so a single
     * onActivityResult call reaches whichever flow is pending.
     */
    private static CallbackManager callbackManager;

    // 登入、好友邀请和分享的回调都在这里设置
    public static void setFacebookRegCallback(){
        // Must run before loginFacebook, gameRequest, shareLinkContent or sharePhoto, because
        // those rely on this manager and on the two dialog fields created further down.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
            new FacebookCallback<LoginResult>() {

                @Override
                public void onSuccess(LoginResult loginResult) {
                    handleLoginResult(loginResult);
                }

                public void handleLoginResult(LoginResult loginResult) {
                    AccessToken accessToken = loginResult.getAccessToken();
                    Profile.fetchProfileForCurrentAccessToken(); // 预先取得用户的资讯
                    String userId = accessToken.getUserId();
                    String token = accessToken.getToken();
                    // Only the token's length is logged. The full token goes to native below as
                    // userId, a pipe, then token, so user 42 with token abc yields '42|abc'.
                    Log.d(logTag, "login onSuccess! userId=" + userId+",tokenLength="+token.length());
                    // 取得用户的权限
                    for (String str : loginResult.getRecentlyGrantedPermissions()) {
                        Log.d(logTag, "facebook 被授予的权限是::" + str);
                    }
                    // 返回数据; 返回数据格式: userId|token
                    nativeCallbackResult(NativeActType_FacebookLoginResult, ResultType_Suc, userId + "|" + token);

                    // Runs only after the success result has already been sent to native.
                    loginFacebook2();
                }

                @Override
                public void onCancel() {
                    Log.d(logTag, "login onCancel!");
                    nativeCallbackResult(NativeActType_FacebookLoginResult, ResultType_Fail, "Cancel the login");
                }

                @Override
                public void onError(FacebookException exception) {
                    Log.d(logTag, "login onError! exception="+exception.toString());
                    // On an authorization failure the SDK session is logged out before the failure
                    // is reported. After that, isFacebookLogin and hasFacebookPermission see no
                    // current token.
                    if (exception instanceof FacebookAuthorizationException) {
                        LoginManager.getInstance().logOut();
                    }
                    // 返回数据
                    nativeCallbackResult(NativeActType_FacebookLoginResult, ResultType_Fail, "Login error, please try again.");
                }
            });

        // The dialog is bound to mainActivity and created only here. gameRequest calls show on
        // this field, so it needs this method to have run first.
        gameRequestDialog = new GameRequestDialog(mainActivity);
        gameRequestDialog.registerCallback(callbackManager,
            new FacebookCallback<GameRequestDialog.Result>() {

                @Override
                public void onSuccess(GameRequestDialog.Result gameRequestResult) {
                    handleGameRequestResult(gameRequestResult);
                }

                public void handleGameRequestResult(GameRequestDialog.Result gameRequestResult) {
                    // The request id is only logged. Native receives '1' on success, while cancel
                    // and error both send ResultType_Fail with '0'.
                    String requestId = gameRequestResult.getRequestId();
                    Log.d(logTag, "gameRequestDialog onSuccess! requestId=" + requestId);
                    // 返回数据
                    nativeCallbackResult(NativeActType_FacebookGameRequestResult, ResultType_Suc, "1");
                }

                @Override
                public void onCancel() {
                    Log.d(logTag, "gameRequestDialog onCancel!");
                    // 返回数据
                    nativeCallbackResult(NativeActType_FacebookGameRequestResult, ResultType_Fail, "0");
                }

                @Override
                public void onError(FacebookException exception) {
                    Log.d(logTag, "gameRequestDialog onError! error=" + exception.toString());
                    // 返回数据
                    nativeCallbackResult(NativeActType_FacebookGameRequestResult, ResultType_Fail, "0");
                }

            });

        // Shared by shareLinkContent and sharePhoto. Success sends '1', while cancel and error
        // send readable text, unlike the numeric payloads of the game-request flow.
        shareDialog = new ShareDialog(mainActivity);
        shareDialog.registerCallback(callbackManager,
            new FacebookCallback<Sharer.Result>() {

                @Override
                public void onSuccess(Sharer.Result shareResult) {
                    handleShareResult(shareResult);
                }

                public void handleShareResult(Sharer.Result shareResult) {
                    Log.d(logTag, "shareDialog onSuccess! getPostId()=" + shareResult.getPostId()+
                        ","+shareResult.toString());
                    // 返回数据
                    nativeCallbackResult(NativeActType_FacebookShareResult, ResultType_Suc, "1");
                }

                @Override
                public void onCancel() {
                    Log.d(logTag, "shareDialog onCancel!");
                    // 返回数据
                    nativeCallbackResult(NativeActType_FacebookShareResult, ResultType_Fail, "Cancel sharing");
                }

                @Override
                public void onError(FacebookException exception) {
                    Log.d(logTag, "shareDialog onError! error=" + exception.toString());
                    // 返回数据
                    nativeCallbackResult(NativeActType_FacebookShareResult, ResultType_Fail, "Share error, please try again.");
                }

            });
    }

    /**
     * Login and dialog results reach the callbacks registered in setFacebookRegCallback only
     * through this forwarding. Results that arrive before that setup are dropped.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        if(callbackManager != null){
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starts an asynchronous login asking only for public_profile. The outcome comes later through
     * the LoginResult callback via onActivityResult, not as a return value.
     */
    public static void loginFacebook(){
        Log.d(logTag, "loginFacebook()");
        LoginManager manager = LoginManager.getInstance();
        manager.setDefaultAudience(manager.getDefaultAudience());
        manager.setLoginBehavior(manager.getLoginBehavior());
        manager.logInWithReadPermissions(mainActivity,
            Arrays.asList("public_profile"));
    }
    /**
     * Called after each successful login callback; it only logs.
     */
    private static void loginFacebook2(){
        Log.d(logTag, "loginFacebook2()");
    }
    public static void logOutFacebook(){
        Log.d(logTag, "logOutFacebook()");
        LoginManager.getInstance().logOut();
    }

    /**
     * Looks only at the permissions granted to the current token. It returns false when logged out
     * and also when the permission was declined.
     */
    public static boolean hasFacebookPermission(String permission){
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains(permission);
    }

    /**
     * Being logged in here means only that the SDK holds a current token. logOutFacebook and the
     * authorization-error path clear it.
     */
    public static boolean isFacebookLogin(){
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * Fetches the friend list asynchronously. The fields parameter is attached after the request
     * is built but before executeAsync, so it is included in the request that is sent.
     */
    public static void getGameFriends() {
        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(),
            "/me/friends", new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    Log.d(logTag, "getGameFriends() onCompleted!");
                    JSONArray friends = null;
                    JSONObject paging = null;
                    // If the response has no JSON body, friends and paging both stay null and the
                    // callback just logs completion.
                    JSONObject innerObj = response.getJSONObject();
                    if (innerObj != null) {
                        friends = innerObj.optJSONArray("data");
                    }
                    if (friends != null) {
                        for (int i = 0; i < friends.length(); ++i) {
                            JSONObject friend = friends.optJSONObject(i);
                            String id = friend.optString("id");
                            String name = friend.optString("name");
                            JSONObject picture = friend.optJSONObject("picture");
                            JSONObject data = picture.optJSONObject("data");
                            String portrait = data.optString("url");
                        }
                    }
                    // The paging object is only logged; no further page is requested.
                    if (innerObj != null) {
                        paging = innerObj.optJSONObject("paging");
                    }
                    if (paging != null) {
                        Log.d(logTag, "getGameFriends() paging=" + paging.toString());
                    }
                }
        });

        Bundle parameters = new Bundle();
        // picture.width(128) is Graph field-expansion syntax. It nests picture.data.url inside
        // each friend, which is the path the loop above reads.
        parameters.putString("fields", "id,name,picture.width(128)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private static GameRequestDialog gameRequestDialog;
    /**
     * toFacebookUserId names a single recipient. The outcome arrives through the game-request
     * callback registered in setFacebookRegCallback, not as a return value.
     */
    public static void gameRequest(String title, String message, String toFacebookUserId){
        Log.d(logTag, "gameRequest() title="+title+",message="+message
                +",toFacebookUserId="+toFacebookUserId);
        GameRequestContent content = new GameRequestContent.Builder()
            .setMessage(message)
            .setTitle(title)
            .setTo(toFacebookUserId)
            .build();

        gameRequestDialog.show(content);
    }

    private static ShareDialog shareDialog;
    public static void shareLinkContent(String shareUrl){
        // Nothing is shown and nothing is reported to native when the dialog cannot show link
        // content or Tools.strIsNullOrEmpty flags the URL. Only sharePhoto sends a failure when
        // the dialog is unavailable.
        if(ShareDialog.canShow(ShareLinkContent.class) && !Tools.strIsNullOrEmpty(shareUrl)){
            ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareUrl))
                .build();
            shareDialog.show(content);
        }
    }

    public static void sharePhoto(String imgPath) {
        // Unlike shareLinkContent, an unavailable dialog here is reported to native as a share
        // failure, so the native side always gets some result.
        if(!ShareDialog.canShow(SharePhotoContent.class) ){
            Log.d(logTag, "sharePhoto() Unable to share, please install facebook.");
            nativeCallbackResult(NativeActType_FacebookShareResult, ResultType_Fail, "Unable to share, please install facebook.");
            return;
        }
        Log.d(logTag, "sharePhoto() imgPath="+imgPath);
        // Any exception here, such as a missing file, is logged and reported as a failed share.
        try {
            File photoFile = new File(imgPath);
            // The path is wrapped as a file Uri and read through the content resolver, so imgPath
            // must be a readable local file path. The whole image is decoded into memory as one
            // Bitmap.
            InputStream inputStream = mainActivity.getContentResolver().openInputStream(Uri.fromFile(photoFile));
            Bitmap photo = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            SharePhoto sharePhoto = new SharePhoto.Builder()
                .setBitmap(photo)
                .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(sharePhoto)
                .build();
            // The dialog's outcome is reported later by the share callback. The catch below covers
            // only failures up to and including this call.
            shareDialog.show(content);
        } catch (Exception e) {
            Log.d(logTag, "sharePhoto() Exception="+e.toString());
            e.printStackTrace();
            nativeCallbackResult(NativeActType_FacebookShareResult, ResultType_Fail, "Share error, please try again.");
        }
    }

    /**
     * Only the two recognised actType values open url, each as ACTION_VIEW inside one specific
     * package. Tools.strIsNullOrEmpty on either actType or url returns before anything is logged
     * as failed.
     */
    public static void fbAddChatGroup(String actType, String url, String content) {
        Log.d(logTag, "fbAddChatGroup() actType= " + actType  + " ,url= " + url + " ,content= " + content);
        if(Tools.strIsNullOrEmpty(actType)
            || Tools.strIsNullOrEmpty(url)){
            return;
        }

        try {
            String packageName = "";
            Intent intent = new Intent(Intent.ACTION_SEND);
            if ("AddFbChatGroup".equals(actType)) {
                packageName = "com.facebook.orca";
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
            } else if ("AddFbGroup".equals(actType)) {
                packageName = "com.facebook.katana";
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
            } else if ("AddFbFanPage".equals(actType)) {
                // 没有fanPage
            }
            // Any other actType, including 'AddFbFanPage', leaves packageName empty, so the method
            // returns without starting an activity.
            if("".equals(packageName)) return;
            // Pinning the package means a device without that app throws ActivityNotFoundException
            // instead of offering a chooser. That exception is the case the first catch turns into
            // the install-prompt toast.
            intent.setPackage(packageName);
            mainActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d(logTag, "fbAddChatGroup() ActivityNotFoundException=" + e.toString());
            // The toast is posted to the main looper, so it can be shown even when this method
            // runs off the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mainActivity, "Sorry, failed, please install facebook.", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(logTag, "fbAddChatGroup() Exception=" + e.toString());
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mainActivity, "Sorry, exception.", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Only an exactly empty actType returns early. An unrecognised actType, or a null one, falls
     * through both branches and does nothing.
     */
    public static void whatsAppShare(String actType, String url, String content) {
        Log.d(logTag, "whatsAppShare() actType= " + actType  + " ,url= " + url + " ,content= " + content);
        if("".equals(actType) ){
            return;
        }

        try {
            if ("AddWhatsAppGroup".equals(actType)) {
                if("".equals(url)) return;

                // The intent starts as ACTION_SEND but is switched to ACTION_VIEW, so url is
                // opened as a link inside the pinned package.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.whatsapp");

                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mainActivity.startActivity(intent);
            } else if ("WhatsAppShareLink".equals(actType)) {
                if("".equals(url)) return;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.whatsapp");

                intent.setType("text/plain");
                intent.setAction(Intent.ACTION_SEND);
                // The shared text is content, a line break, then url. For example, content 'Hi'
                // and url 'U' send 'Hi' and 'U' on two lines.
                intent.putExtra(Intent.EXTRA_TEXT, content + "\n" + url);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mainActivity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Log.d(logTag, "whatsAppShare() ActivityNotFoundException=" + e.toString());
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mainActivity, "Unable to share, please install WhatsApp.", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(logTag, "whatsAppShare() Exception=" + e.toString());
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mainActivity, "share exception.", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /** WhatsApp.begin */
    public static void EntryWhatsAppGroup(String groupUrl){
        // Unlike whatsAppShare, these helpers catch nothing, so a missing app or an unusable Uri
        // throws straight to the caller.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.whatsapp");
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(groupUrl));
        mainActivity.startActivity(intent);
    }
    public static void SendWhatsAppChatText(String text){
        // The action stays ACTION_SEND with only plain text attached, and no Uri permission is
        // granted, since nothing but text is shared.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.whatsapp");
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        mainActivity.startActivity(intent);
    }
    public static void SendWhatsAppChatPicture(String imagePath, String text){
        File imageFile = new File(imagePath);
        // The file is exposed through FileProvider with a fixed authority. That authority has to
        // match a provider declared in the app manifest, or getUriForFile throws
        // IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(mainActivity, "com.games.free.teenpatti.plus.fileProvider", imageFile);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.whatsapp");
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The read grant lets the receiving app open the content Uri that is attached as
        // EXTRA_STREAM on the next line.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        mainActivity.startActivity(intent);
    }
    /** WhatsApp.end */

}
