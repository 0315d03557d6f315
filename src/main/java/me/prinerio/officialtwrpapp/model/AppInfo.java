package me.prinerio.officialtwrpapp.model;

/**
 * Plain holder. Both fields stay null unless something assigns them, so callers must check before
 * use.
 */
public class AppInfo {

    @c.d.c.x.c_2("title")
    public String title;
    @c.d.c.x.c_2("dlfolder")
    public String dlFolder;
}
