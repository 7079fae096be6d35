package Util.M4A.AndroidFS.FilenameFilters;

/** How many of a MultiFilenameFilter's filters must accept a name. */
public enum MultiFilenameFilterPass {
    /** Every filter (value 0). */
    All,
    /** One filter at least (value 1). */
    Any
}
