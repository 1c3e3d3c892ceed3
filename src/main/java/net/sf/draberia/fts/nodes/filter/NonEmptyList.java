/*
 * Passes list events whose data list holds at least one element; an empty list is dropped.
 */
package net.sf.draberia.fts.nodes.filter;

import java.util.List;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.NodeName;

@NodeName(value="NonEmptyList")
public class NonEmptyList extends AbstractFilter<List>
{


	@Override
	public boolean isMatch(Event<? extends List> e) throws Exception
	{
		return !e.getData().isEmpty();
	}

}
