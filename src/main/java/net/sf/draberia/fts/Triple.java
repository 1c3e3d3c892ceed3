package net.sf.draberia.fts;

/**
 * An immutable triple of three values.
 *
 * @param <A> type of the first value
 * @param <B> type of the second value
 * @param <C> type of the third value
 */
public class Triple<A, B, C> {

    /**
     * Unlike Pair, no equals or hashCode is defined, so two triples are equal only when they are
     * the same object.
     */
    public final A first;
    public final B second;
    public final C third;

    public Triple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public String toString() {
        return "Triple[first=" + first + ", second=" + second + ", third=" + third + "]";
    }
}
