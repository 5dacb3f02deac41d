/*
 * Stand-in for the Facebook SDK's LoginManager. Sign-in is Facebook's service and is not rebuilt:
 * logInWithReadPermissions starts the login activity for result with the asked permissions; its
 * answer (user id, token, granted permissions, or an error) comes back through the CallbackManager
 * and a successful one becomes the current AccessToken.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final int REQUEST_CODE = 1001;
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";

    public enum DefaultAudience { FRIENDS }

    public enum LoginBehavior { NATIVE_WITH_FALLBACK }

    private static final LoginManager instance = new LoginManager();

    /**
     * Kept but never read here, while the Facebook SDK applies audience and behavior when it logs
     * in.
     */
    private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public static LoginManager getInstance() {
        return instance;
    }

    public DefaultAudience getDefaultAudience() {
        return defaultAudience;
    }

    public void setDefaultAudience(DefaultAudience defaultAudience) {
        this.defaultAudience = defaultAudience;
    }

    public LoginBehavior getLoginBehavior() {
        return loginBehavior;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Request<LoginResult>(callback) {
            @Override
            protected LoginResult readResult(Bundle answer) {
                HashSet<String> granted = new HashSet<String>(answer.getStringArrayList(EXTRA_PERMISSIONS));
                AccessToken accessToken = new AccessToken(answer.getString(EXTRA_ACCESS_TOKEN), answer.getString(EXTRA_USER_ID), granted);
                AccessToken.setCurrentAccessToken(accessToken);
                return new LoginResult(accessToken, granted);
            }

            @Override
            protected FacebookException readError(String error) {
                return new FacebookAuthorizationException(error);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Clears only the token; the Facebook SDK's logOut also clears the current Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
