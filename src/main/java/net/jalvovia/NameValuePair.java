/*
 * Name and value pair; Header extends it and AuthChallenge uses it for parameters.
 */
package net.jalvovia;

public interface NameValuePair {
    String getName();

    String getValue();
}
