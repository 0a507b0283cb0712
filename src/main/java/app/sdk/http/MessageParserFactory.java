/*
 * Creates an AbstractMessageParser from a session configuration, typed by a MessageHeaders
 * subtype.
 */
package app.sdk.http;

import net.config.SessionConfig;
import net.jalvovia.MessageHeaders;

import org.apache.hc.core5.http.impl.io.AbstractMessageParser;

public interface MessageParserFactory<T extends MessageHeaders> {

    AbstractMessageParser create(SessionConfig sessionBuffer);

}
