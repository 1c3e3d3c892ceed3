package net.sf.draberia.fts;

import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;

import net.sf.draberia.fts.engine.EngineThread;
import net.sf.draberia.fts.engine.Graph;

/**
 * Test rule: starts graphs on the default engine and stops them after each test.
 */
public class RunningEngines extends ExternalResource {

    private final List<EngineThread> threads = new ArrayList<EngineThread>();

    public EngineThread start(Graph g) {
        EngineThread t = new EngineThread(g);
        threads.add(t);
        t.start();
        return t;
    }

    @Override
    protected void after() {
        for (EngineThread t : threads) {
            // Threads are only interrupted, not joined, so an engine may still be finishing when
            // this returns.
            t.interrupt();
        }
    }
}
