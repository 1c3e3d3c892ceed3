package net.sf.draberia.fts;

import java.util.concurrent.ExecutionException;

/**
 * A node that has a start/stop lifecycle.
 *
 *
 */
public interface Activatable {

    /**
     * Actions requested through performAction; StateSupport ignores a repeated Start or Stop.
     */
    enum Action {

        Start,
        Stop;
    }

    /**
     * Error is never set by StateSupport; a failed action there leaves the previous state.
     */
    enum State {

        Started,
        Stopped,
        Error;
    };

    /**
     * Sets the new action to be performed.
     *
     * @param newAction Action to perform
     *
     * @return True for success.
     * @throws ExecutionException if the action could not be performed.
     */
    boolean performAction(Action newAction) throws ExecutionException;

    State getCurrentState();
}
