package System.Text.RegularExpressions;

/** The flags of .NET's RegexOptions, with .NET's values; they combine with '|'. */
public final class RegexOptions {
    public static final int None = 0;
    public static final int IgnoreCase = 1;
    public static final int Multiline = 2;
    public static final int Singleline = 16;
    public static final int IgnorePatternWhitespace = 32;

    private RegexOptions() {
    }
}
