/*
 * Supplies the single UTC zone, matching its id case-insensitively; any other id, including null,
 * yields null.
 */
package timezone;

import datetime.Zone;

import java.util.Collections;
import java.util.Set;

public final class UtcZoneProvider implements ZoneProvider {
    public static final Set ids = Collections.singleton("UTC");

    @Override
    public final Zone getZone(String id) {
        if ("UTC".equalsIgnoreCase(id)) {
            return Zone.UTC;
        }
        return null;
    }

    @Override
    public final Set getAvailableIds() {
        return ids;
    }
}
