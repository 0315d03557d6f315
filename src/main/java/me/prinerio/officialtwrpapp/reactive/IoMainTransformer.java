package me.prinerio.officialtwrpapp.reactive;

/**
 * Holds no state, so the single shared instance serves every caller.
 */
public final class IoMainTransformer implements j.b_2.c_2 {

    public static final IoMainTransformer INSTANCE = new IoMainTransformer();

    private IoMainTransformer() {}

    @Override
    public final Object call(Object observable) {
        // The argument must be a j.b_2; anything else throws ClassCastException.
        return ((j.b_2) observable).m(j.p.a.b()).f(j.j.b.a.b());
    }
}
