/*
 * WebView chrome client whose only override, the geolocation permission prompt, is forwarded to
 * native code registered in the static block, while every other callback keeps the default
 * WebChromeClient behavior.
 */
package util.m4a.web;

public class GeoWebChromeClient
	extends android.webkit.WebChromeClient
	implements
		mono.android.IGCUserPeer
{

	static final String __md_methods;
	static {
		__md_methods = 
			"n_onGeolocationPermissionsShowPrompt:(Ljava/lang/String;Landroid/webkit/GeolocationPermissions$Callback;)V:GetOnGeolocationPermissionsShowPrompt_Ljava_lang_String_Landroid_webkit_GeolocationPermissions_Callback_Handler\n" + "";
		mono.android.Runtime.register ("Util.M4A.Web.GeoWebChromeClient, Util.M4A, Version=1.2.5307.25099, Culture=neutral, PublicKeyToken=4d40bdea2c142475", GeoWebChromeClient.class, __md_methods);
	}


	public GeoWebChromeClient () throws java.lang.Throwable
	{
		super ();
		// Only an object of exactly this class is activated here; a Java subclass skips this step.
		if (getClass () == GeoWebChromeClient.class)
			mono.android.TypeManager.Activate ("Util.M4A.Web.GeoWebChromeClient, Util.M4A, Version=1.2.5307.25099, Culture=neutral, PublicKeyToken=4d40bdea2c142475", "", this, new java.lang.Object[] {  });
	}


	public void onGeolocationPermissionsShowPrompt (java.lang.String origin, android.webkit.GeolocationPermissions.Callback callback)
	{
		// Nothing is done with callback in Java, so any answer to the prompt has to come from the
		// native side.
		n_onGeolocationPermissionsShowPrompt (origin, callback);
	}

	private native void n_onGeolocationPermissionsShowPrompt (java.lang.String origin, android.webkit.GeolocationPermissions.Callback callback);

	java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// refList is made on the first add and holds each object until monodroidClearReferences
		// runs.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
