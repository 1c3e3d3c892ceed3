package net.sf.draberia.fts.nodes.pair;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.filter.AbstractFilter;

/**
 * Filter which passes only those pairs whose first element equals the
 * expected value.
 *
 */
@NodeName("MatchFirst")
public class MatchFirstFilter<T>
    extends AbstractFilter<Pair<String, ? extends T>> {

    private final String expectedValue;

    public MatchFirstFilter(String expectedValue) {
        this.expectedValue = expectedValue;
    }

    public boolean isMatch(Event<? extends Pair<String, ? extends T>> e) {
        // The call is made on the expected value, so a null first element does not match and
        // raises no exception. A null expected value would throw on the first event.
        return expectedValue.equals(e.getData().first);
    }
}
