package app.sdk.login;

/**
 * 拼接两段文本
 */
public final class ResourceNames {
    public static String concat(String first, String second) {
        return first + second;
    }
}
