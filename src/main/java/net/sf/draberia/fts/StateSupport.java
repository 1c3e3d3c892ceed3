/*
 * Runs start and stop requests one at a time through a synchronized method that calls the subclass
 * hooks and records the new state. Asking for the state already held does nothing and returns
 * false. The state begins as null, so the first Start or Stop always calls its hook.
 */
package net.sf.draberia.fts;

import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base class for nodes with a Started/Stopped state;  
 * 
 */
public abstract class StateSupport implements Activatable {

    private static final Logger logger = Logger.getLogger(StateSupport.class.getName());
    private State state;

    @Override
    public synchronized boolean performAction(Action newAction) throws ExecutionException {
        logger.entering(StateSupport.class.getName(), "performAction", newAction);
        try {
            switch (newAction) {
                case Start:
                    if (state == State.Started) {
                        return false;
                    }
                    // State is set only after the hook returns, so a failed hook leaves the state
                    // as it was and the action can be retried.
                    start();
                    state = State.Started;
                    return true;

                case Stop:
                    if (state == State.Stopped) {
                        return false;
                    }
                    stop();
                    state = State.Stopped;
                    return true;
            }
        } catch (Exception ex) {
            // A null action fails in the switch inside this try, so it also arrives here and is
            // reported as "Could not null".
            String msg = "Could not " + newAction;
            logger.logp(Level.SEVERE, "StateSupport", "performAction", msg, ex);
            throw new ExecutionException(msg, ex);
        }
        return false;
    }

    @Override
    public synchronized State getCurrentState() {
        return state;
    }

    protected abstract void start() throws Exception;
    protected abstract void stop() throws Exception;
}
