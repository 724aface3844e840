package app.vpn.tasks;

/**
 * Function object that trims a String. Both instances behave identically, and index only picks the
 * branch.
 */
public final class TrimStringFunction extends P1.k_2 implements O1.b_2 {
    public static final TrimStringFunction TRIM = new TrimStringFunction(1, 0);
    public static final TrimStringFunction TRIM_COPY = new TrimStringFunction(1, 1);
    public final int index;

    public TrimStringFunction(int arity, int index) {
        super(arity);
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        String it;
        switch (index) {
            case 0:
                // A non-String argument throws ClassCastException.
                it = (String) obj;
                P1.i.e(it, "it");
                return f3.d_2.a1(it).toString();
            default:
                it = (String) obj;
                P1.i.e(it, "it");
                return f3.d_2.a1(it).toString();
        }
    }
}
