package me.prinerio.officialtwrpapp;

import me.prinerio.twrpapp.R;

/**
 * The attribute arrays that the app's custom views read, from res/values/attrs.xml.
 */
public final class Styleable {
    /**
     * GraphHeader's attributes: index 0 is headerMessage, index 1 headerTitle. aapt sorts the
     * array by attribute id, and attrs.xml declares the message first, so it gets the lower id.
     */
    public static final int[] GraphHeader = R.styleable.GraphHeader;
}
