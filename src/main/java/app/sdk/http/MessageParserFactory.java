package app.sdk.http;

import net.config.SessionConfig;
import net.jalvovia.MessageHeaders;

/**
 * Creates a message parser from the given session configuration.
 */
public interface MessageParserFactory<T extends MessageHeaders> {

    org.apache.hc.core5.http.impl.io.a_2 create(SessionConfig sessionBuffer);

}
