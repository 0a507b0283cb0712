/*
 * Pulls header values lazily: hasNext refills the pending queue from the next headers only once it
 * is empty, and next takes tokens from its front.
 */
package net.util;

import net.jalvovia.Header;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The comma-separated, trimmed, non-empty tokens of the values of the given headers, in order.
 */
public class TokenIterator implements ElementIterator<String> {
    public final Iterator<Header> headers;
    public final Deque<String> pending = new ArrayDeque<>();

    public TokenIterator(Iterator<Header> headers) {
        this.headers = headers;
    }

    @Override
    public boolean hasNext() {
        // Skips headers that give no tokens. Example: the values "gzip, , chunked", null and "br"
        // yield gzip, chunked, br.
        while (pending.isEmpty() && headers.hasNext()) {
            String value = headers.next().getValue();
            if (value != null) {
                for (String token : value.split(",")) {
                    if (!token.trim().isEmpty()) {
                        pending.add(token.trim());
                    }
                }
            }
        }
        return !pending.isEmpty();
    }

    @Override
    public String next() {
        if (!hasNext()) {
            throw new NoSuchElementException("No more tokens");
        }
        // The hasNext check above ensures the queue is not empty, so poll never returns null here.
        return pending.poll();
    }
}
