package net.sf.draberia.fts.example;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.sf.draberia.fts.DefaultEvent;
import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.engine.EngineThread;
import net.sf.draberia.fts.engine.Graph;
import net.sf.draberia.fts.nodes.PrintDataNode;
import net.sf.draberia.fts.nodes.PrintNode;
import net.sf.draberia.fts.nodes.filter.Else;
import net.sf.draberia.fts.nodes.filter.NotFilter;
import net.sf.draberia.fts.nodes.filter.RegexStaticFilter;
import net.sf.draberia.fts.nodes.source.AbstractSource;
import net.sf.draberia.fts.nodes.transform.TaggingNode;

/**
 * The README's example: the lines of standard input go through a graph on the default
 * engine. Lines starting with '#' are dropped, numbers are printed as they are, and any
 * other line is tagged and printed with its tags. The program ends after the last line.
 */
public class LinesExample {

    /**
     * Yields the lines of standard input. At the end of input it throws InterruptedException,
     * which the engine takes as a stop request; the source is polled only when the work
     * queue is empty, so the engine ends once the lines before have been handled.
     */
    static class StandardInputLines extends AbstractSource<String> {

        private final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

        StandardInputLines() {
            super("stdin");
        }

        @Override
        public Event<? extends String> next() throws Exception {
            String line = in.readLine();
            if (line == null) {
                throw new InterruptedException("end of standard input");
            }
            return new DefaultEvent<String>(line);
        }
    }

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        StandardInputLines lines = new StandardInputLines();
        // NotFilter inverts the regex filter, so lines matching "#.*" are dropped and the others
        // pass on.
        NotFilter<String> noComments = new NotFilter<String>(new RegexStaticFilter("#.*"));
        TaggingNode<String> tagText = new TaggingNode<String>("kind", "text");
        Graph g = new Graph();
        g.connect(lines, noComments);
        // Cases are tried in order and only the first match is taken, so Else receives only lines
        // that are not numbers.
        g.selectFirstOf(noComments,
                Pair.create(new RegexStaticFilter("-?\\d+"), new PrintDataNode("number: ")),
                Pair.create(new Else<String>(), tagText));
        g.connect(tagText, new PrintNode<String>("text: "));
        EngineThread engine = new EngineThread(g);
        engine.start();
        // Keeps main alive until the engine thread ends, which the end of input brings about.
        engine.join();
    }
}
