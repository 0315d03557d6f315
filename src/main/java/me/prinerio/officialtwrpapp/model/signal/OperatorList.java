/*
 * Gson root object wrapping the operators array; the list stays null if the key is absent.
 */
package me.prinerio.officialtwrpapp.model.signal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OperatorList {

    @SerializedName("operators")
    public List<Operator> operators;
}
