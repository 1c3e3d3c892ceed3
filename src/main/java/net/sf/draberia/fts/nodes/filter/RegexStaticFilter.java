package net.sf.draberia.fts.nodes.filter;

import java.util.regex.Pattern;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.NodeName;

/**
 * Allows data that matches a regular expression.
 * <p>
 * This filter is NOT intended to be a full semantic type checker.
 * You can do a rudimentary type check by requiring that the
 * string starts with some letters (e.g. <code>^[A-Za-z ]</code>), but 
 * don't confuse it with an XML schema type check.
 * 
 *
 */
@NodeName(value="RegexStatic")
public class RegexStaticFilter extends AbstractFilter<String>
{

    private final Pattern regex;
    private final boolean find;

    public RegexStaticFilter(String regex, Boolean find)
    {
        if (regex == null)
            throw new NullPointerException("Regular expression must not be null");
        // Compiled once here, so an invalid pattern throws PatternSyntaxException at construction
        // rather than per event.
        this.regex = Pattern.compile(regex);
        // Unboxed on assignment, so a null find throws NullPointerException.
        this.find = find;
    }


    public RegexStaticFilter(String regex)
    {
    	this(regex, false);
    }
    
    public boolean isMatch(Event<? extends String> e)
        throws Exception
    {
        // With find, any substring may match. Otherwise the whole string must match. For example,
        // pattern "ab" passes "xaby" only with find.
        return find? regex.matcher(e.getData()).find():regex.matcher(e.getData()).matches();
    }

}
