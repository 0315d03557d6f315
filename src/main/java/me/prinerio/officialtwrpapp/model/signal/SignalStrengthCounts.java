package me.prinerio.officialtwrpapp.model.signal;

/**
 * Five buckets kept as separate ints. Each one reads 0 when never assigned.
 */
public class SignalStrengthCounts {

    @c.d.c.x.c_2("excellent")
    public int excellent;

    @c.d.c.x.c_2("good")
    public int good;

    @c.d.c.x.c_2("fair")
    public int fair;

    @c.d.c.x.c_2("poor")
    public int poor;

    @c.d.c.x.c_2("bad")
    public int bad;
}
