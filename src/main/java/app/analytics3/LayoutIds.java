/*
 * Holds one static int layout resource ID, kept as a non-final field.
 */
package app.analytics3;

public final class LayoutIds {
    public static int activity_grt_debug = 2131558480;
}
