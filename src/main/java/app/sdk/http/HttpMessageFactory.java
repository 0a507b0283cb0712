/*
 * Marker interface with no methods, typed by a MessageHeaders subtype.
 */
package app.sdk.http;

import net.jalvovia.MessageHeaders;

public interface HttpMessageFactory<T extends MessageHeaders> {

}
