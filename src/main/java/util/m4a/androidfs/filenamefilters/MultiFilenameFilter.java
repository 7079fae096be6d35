/*
 * Java peer of a managed filename filter: the static block registers the class and its native
 * accept method with the Mono runtime, each constructor links the new object to a managed instance
 * through TypeManager.Activate, and accept hands every call to native code, so no filtering runs
 * in Java.
 */
package util.m4a.androidfs.filenamefilters;

public class MultiFilenameFilter
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		java.io.FilenameFilter
{

	static final String __md_methods;
	static {
		// Each newline-terminated entry pairs a native method's JNI signature with a handler name
		// and a managed type, and register binds n_accept through it.
		__md_methods = 
			"n_accept:(Ljava/io/File;Ljava/lang/String;)Z:GetAccept_Ljava_io_File_Ljava_lang_String_Handler:Java.IO.IFilenameFilterInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" + "";
		mono.android.Runtime.register ("Util.M4A.AndroidFS.FilenameFilters.MultiFilenameFilter, Util.M4A, Version=1.2.5307.25099, Culture=neutral, PublicKeyToken=4d40bdea2c142475", MultiFilenameFilter.class, __md_methods);
	}


	public MultiFilenameFilter () throws java.lang.Throwable
	{
		super ();
		// Activation runs only when exactly this class is built, so a Java subclass skips it here;
		// the empty signature string picks the managed parameterless constructor.
		if (getClass () == MultiFilenameFilter.class)
			mono.android.TypeManager.Activate ("Util.M4A.AndroidFS.FilenameFilters.MultiFilenameFilter, Util.M4A, Version=1.2.5307.25099, Culture=neutral, PublicKeyToken=4d40bdea2c142475", "", this, new java.lang.Object[] {  });
	}


	public MultiFilenameFilter (int pass, java.io.FilenameFilter[] filters) throws java.lang.Throwable
	{
		super ();
		// The signature string lists the managed parameter types, so pass and filters reach the
		// matching managed constructor in that order.
		if (getClass () == MultiFilenameFilter.class)
			mono.android.TypeManager.Activate ("Util.M4A.AndroidFS.FilenameFilters.MultiFilenameFilter, Util.M4A, Version=1.2.5307.25099, Culture=neutral, PublicKeyToken=4d40bdea2c142475", "Util.M4A.AndroidFS.FilenameFilters.MultiFilenameFilterPass, Util.M4A, Version=1.2.5307.25099, Culture=neutral, PublicKeyToken=4d40bdea2c142475:Java.IO.IFilenameFilter[], Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=84e04ff9cfb79065", this, new java.lang.Object[] { pass, filters });
	}


	public boolean accept (java.io.File dir, java.lang.String name)
	{
		return n_accept (dir, name);
	}

	private native boolean n_accept (java.io.File dir, java.lang.String name);

	java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use and keeps each added object strongly reachable,
		// duplicates included, until it is cleared.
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
