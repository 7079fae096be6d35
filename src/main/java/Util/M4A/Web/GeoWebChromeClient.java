package Util.M4A.Web;

import android.webkit.GeolocationPermissions;

/** A WebChromeClient that lets a page locate the device. */
public class GeoWebChromeClient {
    public GeoWebChromeClient(util.m4a.web.GeoWebChromeClient peer) {
    }

    /** Grants the origin geolocation, without remembering the grant. */
    public void OnGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);
    }
}
