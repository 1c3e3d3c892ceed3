package net.sf.draberia.fts;

/**
 * An immutable pair of two values; pairs are equal when both values are equal.
 *
 * @param <A> type of the first value
 * @param <B> type of the second value
 */
public class Pair<A, B> {

    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> create(A first, B second) {
        return new Pair<A, B>(first, second);
    }

    @Override
    public boolean equals(Object o) {
        // Any Pair is compared, whatever its type arguments; null fails the instanceof test and
        // gives false.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> p = (Pair<?, ?>) o;
        return (first == null ? p.first == null : first.equals(p.first))
                && (second == null ? p.second == null : second.equals(p.second));
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing null as 0, so Pair(null, null) hashes to 29 * (29 * 7) = 5887.
        int hash = 7;
        hash = 29 * hash + (first != null ? first.hashCode() : 0);
        hash = 29 * hash + (second != null ? second.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString() {
        return "Pair[first=" + first + ", second=" + second + "]";
    }
}
