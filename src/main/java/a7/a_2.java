package a7;

/** A helper the billing view models hold (as {@code limiter}); they call none of its members yet. */
public final class a_2 {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }
}
