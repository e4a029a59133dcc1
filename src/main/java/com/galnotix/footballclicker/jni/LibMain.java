/*
 * Exposes getters implemented in a native library, which the static block loads on first use of
 * the class, plus a pure-Java ROT13 transform.
 */
package com.galnotix.footballclicker.jni;

public class LibMain {
    static {
        System.loadLibrary("CryptMain");
    }

    public static native String getAESEncryption();
    public static native String getAESEncryption2();
    public static native String getKey2();

    public static native int[] getAESKey();
    public static native byte[] getIv0();
    public static native int[] getKey10();
    public static native int[] getKey11();

    private static native byte[] getStoragePasswordArray();


    /**
     * Decodes the native bytes with the platform default charset.
     */
    public static String getStoragePassword() {
        return new String(getStoragePasswordArray());
    }


    /**
     * Only ASCII letters move, by 13 within their own case: 'a' becomes 'n' and 'N' becomes 'A',
     * so applying it twice restores the input.
     */
    public static String rot13(String str) {
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);

            if (c >= 'a' && c <= 'm') {
                c += 13;
            } else if (c >= 'A' && c <= 'M') {
                c += 13;
            } else if (c >= 'n' && c <= 'z') {
                c -= 13;
            } else if (c >= 'N' && c <= 'Z') {
                c -= 13;
            }

            result.append(c);
        }

        return result.toString();
    }
}
