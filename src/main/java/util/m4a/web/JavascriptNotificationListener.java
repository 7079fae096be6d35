/*
 * Plain Java object whose sendNotification forwards each message to native code; its registration
 * entry names no managed interface type, unlike the filter classes.
 */
package util.m4a.web;

public class JavascriptNotificationListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer
{

	static final String __md_methods;
	static {
		__md_methods = 
			"n__InternalCall:(Ljava/lang/String;)V:__export__\n" + "";
		mono.android.Runtime.register ("Util.M4A.Web.JavascriptNotificationListener, Util.M4A, Version=1.2.5307.25099, Culture=neutral, PublicKeyToken=4d40bdea2c142475", JavascriptNotificationListener.class, __md_methods);
	}


	public JavascriptNotificationListener () throws java.lang.Throwable
	{
		super ();
		if (getClass () == JavascriptNotificationListener.class)
			mono.android.TypeManager.Activate ("Util.M4A.Web.JavascriptNotificationListener, Util.M4A, Version=1.2.5307.25099, Culture=neutral, PublicKeyToken=4d40bdea2c142475", "", this, new java.lang.Object[] {  });
	}


	public void sendNotification (java.lang.String message)
	{
		// The message is handed to native code as is, null included, and this method does no work
		// of its own.
		n__InternalCall (message);
	}

	private native void n__InternalCall (java.lang.String message);

	java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Objects added here stay reachable from this peer until monodroidClearReferences empties
		// the list.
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
