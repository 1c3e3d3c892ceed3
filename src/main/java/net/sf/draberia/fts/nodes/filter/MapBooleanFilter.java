package net.sf.draberia.fts.nodes.filter;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.NodeName;

/**
 * A map boolean filter gets MapEvents. Key or keys can be given,
 * that retrieve a boolean value from the data map. If all these
 * boolean values are true, the event is allowed to flow.
 * <p>
 * If no key is explicitly specified, the filter uses the key {@value #KEY_BOOLEAN}.
 * Keys can be passed as comma separated list.
 *
 */
@NodeName(value="MapBooleanFilter")
public class MapBooleanFilter extends AbstractFilter<Map<String,Object>>
{

    public static final String KEY_BOOLEAN = "filter.boolean";
    private final Set<String> mapKeys = new HashSet<String>();

    public MapBooleanFilter()
    {
        this(KEY_BOOLEAN);
    }

    public MapBooleanFilter(String mapKeysString)
    {
    	//split string by comma
    	for(String mapKey : mapKeysString.trim().split(",")) {
    		// trim again now there is no comma and whitespace
    		mapKey = mapKey.trim();
    		// Empty pieces are skipped. For example, "a, ,b" yields {a, b}, and "," yields an
    		// empty set.
    		if(!mapKey.isEmpty()) mapKeys.add(mapKey);
    	}
    }

    public boolean isMatch(Event<? extends Map<String,Object>> e)
        throws Exception
    {
    	boolean result = true;
    	// With no keys the loop never runs, so every map passes.
    	for(String mapKey : mapKeys) {
    		// A non-Boolean value throws ClassCastException.
    		Boolean b = (Boolean) e.getData().get(mapKey);
    		// A missing key or a null value counts as false. Every key must be true for the event
    		// to pass.
    		result &= b != null && b;
    	}
    	return result;
    }
    
    @Override
    public String toString() {
    	return "Map-" + mapKeys + " == true";
    }

}
