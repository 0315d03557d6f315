package me.prinerio.officialtwrpapp.model.signal;

import java.util.List;

/**
 * The list is null, not empty, when never assigned.
 */
public class OperatorList {

    @c.d.c.x.c_2("operators")
    public List<Operator> operators;
}
