/*
 * Describes an authentication challenge by name and scheme, with name-value parameters.
 */
package net.jalvovia;

public interface AuthChallenge {
    String getName();

    String getScheme();

    NameValuePair[] getParams();
}
