package net.sf.draberia.fts.nodes.fusion;

import java.util.UUID;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.annotations.Fuse;
import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.AbstractNode;
import net.sf.draberia.fts.nodes.transform.TaggingNode;

/**
 * Simple fusion node which expects inputs annotated with a specific tag
 * and combines the latest instances of these into a single pair instance.
 *
 */
@NodeName("MakePair")
@Fuse
public class PairFusion<T1,T2>
    extends AbstractNode<Object, Pair<T1, T2>> {

    /**
     * First event to be considered for fusion.
     */
    protected Event<? extends T1> first;

    /**
     * Second event to be considered for fusion.
     */
    protected Event<? extends T2> second;

    private static final String TAG_KEY = "fusion.id";
    private final UUID uuid1;
    private final UUID uuid2;
    private final TaggingNode tagFirst;
    private final TaggingNode tagSecond;

    public TaggingNode getTagFirst() {
        return tagFirst;
    }

    public TaggingNode getTagSecond() {
        return tagSecond;
    }

    /**
     * Create a new fusion node with a two newly generated UUIDs.
     */
    public PairFusion() {
        this(UUID.randomUUID(), UUID.randomUUID());
    }

    /**
     * Create a new fusion node.  If the two UUIDs are equal, the node
     * will not instantiate.
     * @param uuid1 First fusion tag.
     * @param uuid2 Second fusion tag.
     */
    public PairFusion(UUID uuid1, UUID uuid2) {
        // Equal IDs would route every tagged input to the first slot only, so no pair could ever
        // be completed.
        if (uuid1.equals(uuid2)) {
            throw new IllegalArgumentException("UUIDs must be distinct (got 1st=" + uuid1 + ", 2nd=" + uuid2 + ")");
        }
        this.uuid1 = uuid1;
        this.uuid2=  uuid2;
        tagFirst = new TaggingNode<UUID>(TAG_KEY, uuid1);
        tagSecond = new TaggingNode<UUID>(TAG_KEY, uuid2);
    }

    /**
     * Creates a new fusion node with two UUIDs generated from the given strings.
     * This forces the same UUID to be generated every time the string is used.
     * @param one First string.
     * @param two Second string.
     */
    public PairFusion(String one, String two) {
        // nameUUIDFromBytes is deterministic, so equal strings produce equal UUIDs on every run.
        // This lets separately built nodes agree on their tags. Passing two equal strings fails
        // the distinctness check.
        this(UUID.nameUUIDFromBytes(one.getBytes()), UUID.nameUUIDFromBytes(two.getBytes()));
    }
    
    public Event<? extends Pair<T1, T2>> handleEvent(Event<? extends Object> input)
        throws Exception {

        // An input carrying neither UUID is ignored. It can still trigger output when both slots
        // are already filled, and the result is then derived from that unrelated input.
        if (uuid1.equals(input.getTag(TAG_KEY))) {
            first = (Event<? extends T1>) input;
        } else if (uuid2.equals(input.getTag(TAG_KEY))) {
            second = (Event<? extends T2>) input;
        }
        if ((first != null) && (second != null)) {
            // The latest events are kept after output, so every later input on either side
            // produces a new pair with the stored partner.
            Event<? extends Pair<T1, T2>> result = input.createDerived(new Pair<T1, T2>(first.getData(), second.getData()));
            // mergeTags keeps the tags already set, so on a shared key the input event's own value
            // wins, then the first event's. The fusion ID tag is then removed, so downstream nodes
            // do not mistake the pair for a tagged source.
            result = result.mergeTags(first.getTags());
            result = result.mergeTags(second.getTags());
            return result.removeTags(TAG_KEY);
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return "MakePair(id1=" + uuid1 + ", id2=" + uuid2 + ")";
    }

}
