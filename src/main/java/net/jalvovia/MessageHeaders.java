/*
 * Header queries: presence, count, first, last, all, by name, and iterators over all or by name.
 */
package net.jalvovia;

import java.util.Iterator;

/**
 * @Description Http 头部信息
 */
public interface MessageHeaders {
    boolean containsHeader(String name);

    int countHeaders(String name);

    Header getFirstHeader(String name);

    Header[] getHeaders();

    Header[] getHeadersByName(String name);

    Header getLastHeader(String name);

    Iterator<Header> headerIterator();

    Iterator<Header> headerIteratorByName(String name);
}
