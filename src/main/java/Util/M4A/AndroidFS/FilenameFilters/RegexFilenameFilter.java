/*
 * Compiles its pattern once, translating the .NET option flags into java.util.regex flags, then
 * tests each file name with find, so the pattern may match any part of the name. The directory
 * argument is ignored.
 */
package Util.M4A.AndroidFS.FilenameFilters;

import java.io.File;
import java.util.regex.Pattern;

import System.Text.RegularExpressions.RegexOptions;

/** Accepts the names in which its pattern matches anywhere, as .NET's Regex.IsMatch. */
public class RegexFilenameFilter {
    private final Pattern regex;

    /** Accepts every name. */
    public RegexFilenameFilter(util.m4a.androidfs.filenamefilters.RegexFilenameFilter peer) {
        // An empty pattern finds a match in every name, the empty name included.
        this(peer, "", RegexOptions.None);
    }

    /** @param options a combination of RegexOptions' flags */
    public RegexFilenameFilter(util.m4a.androidfs.filenamefilters.RegexFilenameFilter peer, String pattern, int options) {
        int flags = 0;
        if ((options & RegexOptions.IgnoreCase) != 0) {
            // UNICODE_CASE is added so that case folding covers non-ASCII letters as well as ASCII
            // ones.
            flags |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        }
        if ((options & RegexOptions.Multiline) != 0) {
            flags |= Pattern.MULTILINE;
        }
        if ((options & RegexOptions.Singleline) != 0) {
            flags |= Pattern.DOTALL;
        }
        if ((options & RegexOptions.IgnorePatternWhitespace) != 0) {
            flags |= Pattern.COMMENTS;
        }
        regex = Pattern.compile(pattern, flags);
    }

    public boolean Accept(File dir, String name) {
        return regex.matcher(name).find();
    }
}
