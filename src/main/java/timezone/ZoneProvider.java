/*
 * Looks up zones by id and lists the ids it can supply.
 */
package timezone;

import datetime.Zone;

import java.util.Set;

public interface ZoneProvider {
    public Zone getZone(String id);

    Set getAvailableIds();
}
