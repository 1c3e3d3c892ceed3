package net.sf.draberia.fts.nodes.filter;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.transform.AbstractTransformNode;

/**
 * A Boolean filter, that allows or denies events all together based
 * on a preceding node, that emitted a boolean value. It stores the 
 * boolean value and allows or discards all consecutive events.
 *
 */
@NodeName(value="BooleanFilter")
public class BooleanFilter extends AbstractTransformNode {

        
        /**
         * Starts false, so every event is dropped until the first Boolean arrives.
         */
        private boolean active;
       
        @Override
        protected Object transform(Object input) 
            throws Exception
        {
            //store the boolean value 
            if(input instanceof Boolean) {
                active = (Boolean)input;
                //return a null value, which will not be forwarded
                return null;
            }
            // Non-Boolean events pass or drop according to the last Boolean received.
            if(active) {
                return input;
            } else {
                return null;
            }
        }


    }
