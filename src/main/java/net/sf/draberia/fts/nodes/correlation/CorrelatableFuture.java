/*
 * A future completed from outside: correlate tests an event with the wrapped Correlatable and, on
 * a match, stores its data and wakes threads blocked in get. All state changes and waits share the
 * object's monitor. It cannot be cancelled, and reset returns it to pending for reuse.
 */
package net.sf.draberia.fts.nodes.correlation;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.draberia.fts.Event;

public class CorrelatableFuture<V> implements Correlatable<V>, Future<V> {

    private static final Logger logger = Logger.getLogger(CorrelatableFuture.class.getName());
    private final Correlatable<V> correlatable;
    protected V resultData;
    // the completion status
    protected boolean complete = false;

    public CorrelatableFuture(Correlatable<V> correlatable) {
        this.correlatable = correlatable;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    public final void reset() {
        complete = false;
        resultData = null;
    }

    /**
     * A timeout of zero means no limit, so the TimeoutException branch is not expected to run.
     */
    public synchronized V get() throws InterruptedException, ExecutionException {
        try {
            return get(0, TimeUnit.DAYS);
        } catch (TimeoutException ex) {
            logger.log(Level.SEVERE, null, ex);
            throw new ExecutionException(ex);
        }
    }

    /**
     * Waits again after an early or spurious wakeup, until completion or until the time is up.
     */
    public synchronized V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // Example: with a 2-second timeout and a wakeup after 500 ms while still pending, left is
        // 1500 and the loop waits again.
        long end = System.currentTimeMillis() + unit.toMillis(timeout);
        while (!isDone()) {
            long left = end - System.currentTimeMillis();
            if (timeout != 0 && left <= 0) {
                throw new TimeoutException();
            }
            // wait(0) waits until notified, which is the unlimited case.
            wait(timeout == 0 ? 0 : left);
        }
        return resultData;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final boolean isDone() {
        return complete;
    }

    /**
     * A later matching event overwrites the stored data.
     */
    public synchronized boolean correlate(Event<? extends V> evt) {
        logger.entering(CorrelatableFuture.class.getName(), "correlate", evt);
        if (correlatable.correlate(evt)) {
            resultData = evt.getData();
            complete = true;
            notifyAll();
            return true;
        } else {
            return false;
        }
    }
}
