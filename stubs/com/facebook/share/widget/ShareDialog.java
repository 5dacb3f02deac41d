/*
 * Stand-in for the Facebook SDK's ShareDialog. Sharing is Facebook's service and is not rebuilt:
 * show starts the share activity for result with the link or the photos; its answer (a post id, or
 * an error) comes back through the CallbackManager. Links can always be shared, photos only when
 * the Facebook app is installed.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.share.SHARE";
    public static final int REQUEST_CODE = 1003;
    public static final String EXTRA_LINK = "link";
    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_POST_ID = "post_id";
    public static final String FACEBOOK_APP = "com.facebook.katana";

    /** The application, kept by the first dialog, as the real SDK keeps the one it was started with. */
    private static Context applicationContext;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
        applicationContext = activity.getApplicationContext();
    }

    public static boolean canShow(Class<?> contentType) {
        if (contentType != SharePhotoContent.class) {
            return true;
        }
        try {
            applicationContext.getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Request<Sharer.Result>(callback) {
            @Override
            protected Sharer.Result readResult(Bundle answer) {
                return new Sharer.Result(answer.getString(EXTRA_POST_ID));
            }
        });
    }

    public void show(ShareLinkContent content) {
        activity.startActivityForResult(new Intent(ACTION_SHARE).putExtra(EXTRA_LINK, content.getContentUrl()), REQUEST_CODE);
    }

    public void show(SharePhotoContent content) {
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        for (SharePhoto photo : content.getPhotos()) {
            bitmaps.add(photo.getBitmap());
        }
        activity.startActivityForResult(new Intent(ACTION_SHARE).putParcelableArrayListExtra(EXTRA_PHOTOS, bitmaps), REQUEST_CODE);
    }
}
