/*
 * Passes an event only when its value for the configured tag differs from that of the event
 * checked just before it, whether or not that one passed.
 */
package net.sf.draberia.fts.nodes.filter;

import java.util.Objects;

import net.sf.draberia.fts.Event;

/**
 * Filter that only forwards events whose tag value has changed
 * 
 *
 */
public class TagChangedFilter extends AbstractFilter<Object>
{	
	/**
	 * Starts null, so a first event whose tag value is null is dropped.
	 */
	private Object previousValue;
	private String tagname;
	
	public TagChangedFilter(String tagname)
	{
		this.tagname = tagname;
		
	}

	/**
	 * Synchronized so that the comparison and the update of previousValue happen as one step
	 * across threads.
	 */
	@Override
	public synchronized boolean isMatch(Event<?> e) throws Exception
	{
		boolean result = !Objects.equals(e.getTag(tagname), previousValue);
		previousValue = e.getTag(tagname);
		if(result) System.out.println("TagChangedFilter: Data " + e.getData() + " with tag " + tagname + "=" + previousValue + " allowed.");
		return result;
	}

}
