/*
 * A final SslParamsSource typed to SSLParameters that declares no members of its own.
 */
package sdk.ssl;

import app.ssl.SslParamsSource;

import javax.net.ssl.SSLParameters;

public final class SslParametersHolder implements SslParamsSource<SSLParameters> {
}
