/*
 * Serializable remote endpoint holding a name, host, port and token, with no validation.
 */
package state;

import java.io.Serializable;

public final class RemoteEntry implements Serializable {
    public String name;
    public String host;
    public int port;
    public String token;
}
