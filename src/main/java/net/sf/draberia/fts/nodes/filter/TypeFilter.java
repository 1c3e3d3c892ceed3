package net.sf.draberia.fts.nodes.filter;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.NodeName;

/**
 * A filter that only forwards the event, if the data <i>is assignable to</i> the specified target type.
 * This type may specially be any interface or abstract class.
 * 
 *
 */
@NodeName(value="TypeFilter")
@net.sf.draberia.fts.annotations.Filter
public class TypeFilter extends AbstractFilter
{

    private final Class targetType;

    /**
     * Construct a type filter that only continues with an event whose data can be assigned to the target type class
     * @param targetType Target type. May not be null. May be an interface or an abstract class.
     */
    public TypeFilter(Class targetType)
    {
        this.targetType = targetType;
    }

    /**
     * Construct a type filter with the given class by name.
     * @param name the name of the target type class.
     * @throws ClassNotFoundException thrown if a class by this name could not be resolved on the current
     *         classpath.
     */
    public TypeFilter(String name) throws ClassNotFoundException
    {
        // Class.forName resolves through this class's loader and initializes the class.
        this.targetType = Class.forName(name);
    }

    public boolean isMatch(Event e)
    {
        // Null data never passes. Subtypes pass, so with target Number an Integer passes.
        return (e.getData() != null && targetType.isAssignableFrom(e.getData().getClass()));
    }
    
    @Override
    public String toString() {
    	// Uses the simple name, so equal simple names in different packages print the same.
    	return "isAssignableTo-" + targetType.getSimpleName();
    }

}
