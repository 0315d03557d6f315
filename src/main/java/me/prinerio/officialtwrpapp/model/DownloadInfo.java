package me.prinerio.officialtwrpapp.model;

/**
 * Plain holder. fileName stays null unless something assigns it.
 */
public class DownloadInfo {

    @c.d.c.x.c_2("filename")
    public String fileName;
}
