/*
 * Gson model for one dl.json entry, holding only its file name.
 */
package me.prinerio.officialtwrpapp.model;

import com.google.gson.annotations.SerializedName;

public class DownloadInfo {

    @SerializedName("filename")
    public String fileName;
}
