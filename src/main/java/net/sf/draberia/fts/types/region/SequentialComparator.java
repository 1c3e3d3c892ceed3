/*
 * Compares with each base comparator in turn and returns the first non-zero result reduced by
 * signum to -1, 0 or 1; with no comparators, or when all return 0, the result is 0. For example,
 * comparators returning 0 then -7 give -1.
 */
package net.sf.draberia.fts.types.region;

import java.util.Comparator;

public class SequentialComparator<T> implements Comparator<T> {

    /**
     * Holds the varargs array as passed, so a caller that passes an explicit array and later
     * changes it changes the comparison.
     */
    private final Comparator<T>[] baseComparators;

    public SequentialComparator(Comparator<T>... baseComparators) {
        this.baseComparators = baseComparators;
    }

    public int compare(T o1, T o2) {
        int result = 0;
        for (Comparator<T> comp : baseComparators) {
            result = comp.compare(o1, o2);
            if (result != 0) {
                break;
            }
        }
        return (int) Math.signum(result);
    }
}
