package com.bramevan.housekeeper.utils;

import java.io.UnsupportedEncodingException;

/**
 * Initials of Chinese names for alphabetical indexes.
 */
public class ContactsUtils {
    /**
     * Start of each initial's block among the GB2312 level-1 characters (区位码, ordered by
     * pinyin), with the end of the level as the last entry.
     */
    private static final int[] SEC_POS_START = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594,
            2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925,
            5249, 5590};
    private static final char[] LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

    /**
     * Upper-case initials of the letters, digits and common (GB2312 level-1) Chinese characters
     * of text, e.g. "奥迪" gives "AD". Starts with "#" when the first initial is not a letter or
     * nothing is left.
     */
    public static String getAbbreviation(String text) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            for (char c : text.toCharArray()) {
                if (c < 0x80) {
                    if (Character.isLetterOrDigit(c)) sb.append(Character.toUpperCase(c));
                } else {
                    char initial = getChineseInitial(c);
                    if (initial != 0) sb.append(initial);
                }
            }
        }
        if (sb.length() == 0 || sb.charAt(0) < 'A' || sb.charAt(0) > 'Z') {
            sb.insert(0, '#');
        }
        return sb.toString();
    }

    /**
     * 0 for characters outside GB2312 level 1.
     */
    private static char getChineseInitial(char c) {
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
        if (bytes.length != 2) return 0;
        int secPos = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < LETTERS.length; i++) {
            if (secPos >= SEC_POS_START[i] && secPos < SEC_POS_START[i + 1]) return LETTERS[i];
        }
        return 0;
    }
}
