/*
 * Gson model with two integer download-speed share values, keyed share4G_DL and share3G_DL.
 */
package me.prinerio.officialtwrpapp.model.signal;

import com.google.gson.annotations.SerializedName;

public class DataSpeeds {

    @SerializedName("share4G_DL")
    public int share4gDl;

    @SerializedName("share3G_DL")
    public int share3gDl;
}
