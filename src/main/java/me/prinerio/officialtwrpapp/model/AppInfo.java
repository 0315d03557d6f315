/*
 * Gson model for one applist.json entry: a title and a download folder name.
 */
package me.prinerio.officialtwrpapp.model;

import com.google.gson.annotations.SerializedName;

public class AppInfo {

    @SerializedName("title")
    public String title;
    @SerializedName("dlfolder")
    public String dlFolder;
}
