package Util.M4A.AndroidFS.FilenameFilters;

import java.io.File;
import java.io.FilenameFilter;

/** Applies several filters to a name; its pass says whether all of them or any must accept it. */
public class MultiFilenameFilter {
    private final MultiFilenameFilterPass pass;
    private final FilenameFilter[] filters;

    /** Accepts every name. */
    public MultiFilenameFilter(util.m4a.androidfs.filenamefilters.MultiFilenameFilter peer) {
        this(peer, MultiFilenameFilterPass.All, new FilenameFilter[0]);
    }

    public MultiFilenameFilter(util.m4a.androidfs.filenamefilters.MultiFilenameFilter peer,
                               MultiFilenameFilterPass pass, FilenameFilter[] filters) {
        this.pass = pass;
        this.filters = filters;
    }

    public boolean Accept(File dir, String name) {
        boolean any = pass == MultiFilenameFilterPass.Any;
        for (FilenameFilter filter : filters) {
            if (filter.accept(dir, name) == any) {
                return any;
            }
        }
        return !any;
    }
}
