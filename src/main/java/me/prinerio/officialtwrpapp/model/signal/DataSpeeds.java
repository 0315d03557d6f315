package me.prinerio.officialtwrpapp.model.signal;

/**
 * An int that is never assigned reads 0, so it cannot be told apart from a real 0.
 */
public class DataSpeeds {

    @c.d.c.x.c_2("share4G_DL")
    public int share4gDl;

    @c.d.c.x.c_2("share3G_DL")
    public int share3gDl;
}
