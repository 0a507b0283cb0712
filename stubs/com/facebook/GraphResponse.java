// Stand-in for Facebook's GraphResponse: the answer of a graph request, which callers here do
// not read.
package com.facebook;

/**
 * Empty here; Facebook's response carries the returned JSON and any error.
 */
public class GraphResponse {
}
