package com.jalnoren.m;

/**
 * The ad server's types: an own ad ("1") or a third-party one ("2"); an own ad opens an app ("1")
 * or a link ("2"); "0" opens nothing.
 */
public class AdTypeUtil {

    public static final String AD_TYPE_OWN = "1";
    public static final String AD_TYPE_THIRD_PARTY = "2";
    public static final String OPEN_TYPE_APP = "1";
    public static final String OPEN_TYPE_LINK = "2";

    public static boolean isOwnAd(String adType) {
        // Constant first, so a null type simply doesn't match.
        return AD_TYPE_OWN.equals(adType);
    }

    public static boolean isThirdPartyAd(String adType) {
        return AD_TYPE_THIRD_PARTY.equals(adType);
    }

    public static boolean isAppOpenType(String openType) {
        return OPEN_TYPE_APP.equals(openType);
    }

    public static boolean isLinkOpenType(String openType) {
        return OPEN_TYPE_LINK.equals(openType);
    }

    public static String getOpenTypeDesc(String openType) {
        if (isAppOpenType(openType)) {
            return "应用广告";
        } else if (isLinkOpenType(openType)) {
            return "链接广告";
        }
        // Any other open type, "0" and null included, gives an empty description.
        return "";
    }

    /** The banner's state when the server has said nothing: 1, shown. */
    public static int getDefaultState() {
        // Always 1.
        return 1;
    }
}
