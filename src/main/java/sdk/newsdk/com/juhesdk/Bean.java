/*
 * Static, non-final string settings that any class can read or reassign at runtime.
 */
package sdk.newsdk.com.juhesdk;

public class Bean {

    public static String BeanURL_Base = "http://distribution.example";
    public static String BeanPid = "YOUR_PID"; // 分包的pid
    public static String BeanGid = "YOUR_GID"; // 分包的gid
    /**
     * Held as the text "true", not as a boolean.
     */
    public static String BeanCode = "true";
}
