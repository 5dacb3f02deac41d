/* Stand-in for the Facebook SDK's Profile. There is no Graph server here, so there is nothing to fetch. */
package com.facebook;

public class Profile {
    public static void fetchProfileForCurrentAccessToken() {
    }
}
