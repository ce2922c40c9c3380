// Stand-in for trinea's android-common StringUtils (not served by any registry): the one member this library calls.
package cn.trinea.android.common.util;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
