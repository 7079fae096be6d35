/*
 * Java peer of a managed regex-based filename filter: the static block binds the native accept
 * method, the constructors link each object to a managed instance, and accept returns whatever the
 * native side decides for dir and name.
 */
package util.m4a.androidfs.filenamefilters;

public class RegexFilenameFilter
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		java.io.FilenameFilter
{

	static final String __md_methods;
	static {
		__md_methods = 
			"n_accept:(Ljava/io/File;Ljava/lang/String;)Z:GetAccept_Ljava_io_File_Ljava_lang_String_Handler:Java.IO.IFilenameFilterInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" + "";
		mono.android.Runtime.register ("Util.M4A.AndroidFS.FilenameFilters.RegexFilenameFilter, Util.M4A, Version=1.2.5307.25099, Culture=neutral, PublicKeyToken=4d40bdea2c142475", RegexFilenameFilter.class, __md_methods);
	}


	public RegexFilenameFilter () throws java.lang.Throwable
	{
		super ();
		// Only an object of exactly this class is activated here, with no constructor arguments.
		if (getClass () == RegexFilenameFilter.class)
			mono.android.TypeManager.Activate ("Util.M4A.AndroidFS.FilenameFilters.RegexFilenameFilter, Util.M4A, Version=1.2.5307.25099, Culture=neutral, PublicKeyToken=4d40bdea2c142475", "", this, new java.lang.Object[] {  });
	}


	public RegexFilenameFilter (java.lang.String pattern, int options) throws java.lang.Throwable
	{
		super ();
		// pattern and options are passed in that order to the managed constructor that takes a
		// string and a regex options value.
		if (getClass () == RegexFilenameFilter.class)
			mono.android.TypeManager.Activate ("Util.M4A.AndroidFS.FilenameFilters.RegexFilenameFilter, Util.M4A, Version=1.2.5307.25099, Culture=neutral, PublicKeyToken=4d40bdea2c142475", "System.String, mscorlib, Version=2.0.5.0, Culture=neutral, PublicKeyToken=7cec85d7bea7798e:System.Text.RegularExpressions.RegexOptions, System, Version=2.0.5.0, Culture=neutral, PublicKeyToken=7cec85d7bea7798e", this, new java.lang.Object[] { pattern, options });
	}


	public boolean accept(java.io.File dir, java.lang.String name)
	{
		// No matching happens in Java; the result comes straight from native code.
		return n_accept (dir, name);
	}

	private native boolean n_accept(java.io.File dir, java.lang.String name);

	java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing a list that was never created is a no-op, and a cleared list is kept for later
		// adds.
		if (refList != null)
			refList.clear ();
	}
}
