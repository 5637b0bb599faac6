// Stand-in for the sensitive-word filter library (com.ham.sensitivewdfilter): finds listed words in a text and masks them with '*'.
package com.ham.sensitivewdfilter;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Sensitive-word filter over a small built-in word list, matched without regard to letter case.
 * Until init() has run the list is empty and nothing matches.
 */
public class WordFilter {
    private static final String[] WORDS = {
            "fuck", "shit", "bitch", "asshole",
            "傻逼", "傻b", "操你妈", "他妈的", "王八蛋", "狗日的"
    };
    private static final char MASK = '*';

    private static volatile Set<String> sWords = Collections.emptySet();
    private static volatile int sMaxLength;

    /**
     * Loads the word list.
     */
    public static void init() {
        Set<String> words = new HashSet<>();
        int maxLength = 0;
        for (String word : WORDS) {
            words.add(lower(word));
            maxLength = Math.max(maxLength, word.length());
        }
        sMaxLength = maxLength;
        sWords = words;
    }

    public static boolean isContains(String text) {
        String lower = lower(text);
        for (int i = 0; i < lower.length(); i++) {
            if (matchAt(lower, i) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text with every listed word replaced by as many '*', longest match first; e.g. "a shit b"
     * gives "a **** b".
     */
    public static CharSequence doFilter(String text) {
        String lower = lower(text);
        StringBuilder result = new StringBuilder(text);
        int i = 0;
        while (i < lower.length()) {
            int length = matchAt(lower, i);
            if (length > 0) {
                for (int j = i; j < i + length; j++) {
                    result.setCharAt(j, MASK);
                }
                i += length;
            } else {
                i++;
            }
        }
        return result;
    }

    /**
     * Length of the longest listed word starting at start, or 0.
     */
    private static int matchAt(String lower, int start) {
        Set<String> words = sWords;
        for (int length = Math.min(sMaxLength, lower.length() - start); length > 0; length--) {
            if (words.contains(lower.substring(start, start + length))) {
                return length;
            }
        }
        return 0;
    }

    /** Lower case, char by char, so positions stay those of the original text. */
    private static String lower(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }
}
