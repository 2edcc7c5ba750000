package android.databinding;

/**
 * Written by hand in place of the data-binding compiler's output.
 */
public class DynamicUtil {
    /**
     * A null Boolean counts as false instead of throwing on unboxing.
     */
    public static boolean safeUnbox(java.lang.Boolean boxed) {
        return boxed == null ? false : (boolean) boxed;
    }
}
