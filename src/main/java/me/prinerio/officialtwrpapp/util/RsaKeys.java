/*
 * Each getter returns one fixed part of the licence key, taking no input and holding no state, so
 * the joined value is the same on every call.
 */
package me.prinerio.officialtwrpapp.util;

/**
 * The app's Google Play licence keys. MainActivity joins both parts, hashes them and sets billing up
 * only when the hash matches the value it holds. The app's keys are not in this source, so both parts
 * are empty: the hash does not match and billing is not set up.
 */
public final class RsaKeys {
    public static String getPublicKey() {
        return "";
    }

    public static String getAltPublicKey() {
        return "";
    }
}
