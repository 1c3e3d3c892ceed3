/*
 * Lets only a set number of events be between two points of a graph at once, using one bounded
 * queue of tokens shared by two filters. Place the leading filter where events enter that stretch
 * and the following filter where they leave. Each filter always reports a match, so it only paces
 * events.
 */
package net.sf.draberia.fts.nodes;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Logger;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.nodes.filter.AbstractFilter;

/**
 * Limits the number of events between two points of a graph. The leading
 * filter puts a token into a bounded queue (blocking while it is full) and
 * the following filter takes one out (blocking while it is empty).
 */
public class GraphSynchronizer<TL, TF>  {

    private static final Logger logger =
            Logger.getLogger(GraphSynchronizer.class.getName());

    private final BlockingQueue<Integer> queue;

    private final Node<TL, TL> leadFilter =
            new AbstractFilter<TL>() {

                // Adds one token per event. Example with limit 2: two events may pass the leader
                // before any reach the follower, and a third blocks here until the follower takes
                // a token.
                public boolean isMatch(Event e) throws Exception {
                    logger.entering("GraphSynchronizer", "leader", e);
                    queue.put(1);
                    logger.exiting("GraphSynchronizer", "leader", e);
                    return true;
                }

                @Override
                public String toString() {
                    return "leader";
                }
            };

    private final Node<TF, TF> followFilter = new AbstractFilter<TF>() {

        public boolean isMatch(Event<? extends TF> e) throws Exception {
            logger.entering("GraphSynchronizer", "follower", e);
            // Removes one token, which frees room at the leader. This blocks while no event has
            // passed the leader yet.
            queue.take();
            logger.exiting("GraphSynchronizer", "follower", e);
            return true;
        }

        @Override
        public String toString() {
            return "follower";
        }
    };

    GraphSynchronizer(BlockingQueue<Integer> queue) {
        this.queue = queue;
    }

    public Node<TL, TL> getLeadingFilter() {
        return leadFilter;
    }

    public Node<TF, TF> getFollowingFilter() {
        return followFilter;
    }

    /**
     * The class arguments only fix the type parameters, and limit becomes the queue capacity.
     */
    public static <TL, TF> GraphSynchronizer<TL, TF> createLimitSynchronizer(
            int limit, Class<TL> leadType, Class<TF> followType) {
        return new GraphSynchronizer<TL, TF>(
                new ArrayBlockingQueue<Integer>(limit));
    }
}
