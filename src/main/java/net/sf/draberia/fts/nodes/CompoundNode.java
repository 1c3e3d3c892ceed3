/*
 * Chains nodes into one node. Each event goes through the nodes in array order, and each output
 * feeds the next node. A null result ends the chain early and is returned. Start and stop actions
 * on the compound are forwarded, through a shared state helper, to every child that is
 * Activatable.
 */
package net.sf.draberia.fts.nodes;

import java.util.concurrent.ExecutionException;

import net.sf.draberia.fts.Activatable;
import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.StateSupport;
import net.sf.draberia.fts.annotations.NodeName;

/**
 * This node implements a sequence of nodes. The events are passed sequentially
 * through all of the nodes; processing stops as soon as a node returns null.
 */
@NodeName("Compound")
public class CompoundNode implements Node, Activatable {

    /**
     * Fixed at construction. The deprecated constructor stores the caller's array itself.
     */
    private final Node[] nodes;

    @Deprecated
    public CompoundNode(Node... nodes) {
        this.nodes = nodes;
    }

    /**
     * The type parameters tie each node's output type to the next node's input type, which the
     * varargs constructor does not check.
     */
    public <T> CompoundNode(Node<?, ? extends T> n1,
            Node<? super T, ?> n2) {
        nodes = new Node[] { n1, n2 };
    }

    @SuppressWarnings("unchecked")
    public <T, T2> CompoundNode(Node<?, ? extends T> n1,
            Node<? super T, ? extends T2> n2,
            Node<? super T2, ?> n3) {
        nodes = new Node[] { n1, n2, n3 };
    }

    @SuppressWarnings("unchecked")
    public <T, T2, T3> CompoundNode(Node<?, ? extends T> n1,
            Node<? super T, ? extends T2> n2,
            Node<? super T2, ? extends T3> n3,
            Node<? super T3, ?> n4) {
        nodes = new Node[] { n1, n2, n3, n4 };
    }

    @SuppressWarnings("unchecked")
    public Event handleEvent(Event input) throws Exception {
        // Example with three nodes where the second returns null: the third node is never called
        // and null is the result.
        for (Node n : nodes) {
            input = n.handleEvent(input);
            if (input == null) {
                break;
            }
        }
        return input;
    }

    /**
     * Child strings are joined with no separator.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Node n : nodes) {
            sb.append(n.toString());
        }
        return sb.toString();
    }
    /**
     * Both start and stop visit children in the same array order, and children that are not
     * Activatable are skipped.
     */
    private final StateSupport stateSupport = new StateSupport() {

        @Override
        protected void start() throws Exception {
            for (Node n : nodes) {
                if (n instanceof Activatable) {
                    ((Activatable) n).performAction(Action.Start);
                }
            }
        }

        @Override
        protected void stop() throws Exception {
            for (Node n : nodes) {
                if (n instanceof Activatable) {
                    ((Activatable) n).performAction(Action.Stop);
                }
            }
        }
    };

    @Override
    public boolean performAction(Action action) throws ExecutionException {
        return stateSupport.performAction(action);
    }

    @Override
    public State getCurrentState() {
        return stateSupport.getCurrentState();
    }
}
