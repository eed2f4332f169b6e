/*
 * Caches localized time zone display names per locale and zone id, built lazily from the
 * date-format zone string tables. The two caches are independent: getNames keys each name pair by
 * the English short name, getNamesByDst by a Boolean for standard versus daylight time. Each
 * zone's entry is built once by pairing the English row with the locale's row, and both methods
 * are synchronized so concurrent callers share the maps safely.
 */
package timezone;

import datetime.LocaleSymbols;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ZoneNameCache {
    public static HashMap createMap() {
        return new HashMap(7);
    }

    public HashMap dstNamesByLocale = createMap();
    public HashMap namesByLocale = createMap();

    public final synchronized String[] getNames(String id, Locale locale, String nameKey) {
        if (!(locale == null || id == null)) {
            Map map = (Map) this.namesByLocale.get(locale);
            if (map == null) {
                map = createMap();
                this.namesByLocale.put(locale, map);
            }
            Map names = (Map) map.get(id);
            if (names == null) {
                names = createMap();
                // The empty map is stored before the table scan, so an id with no matching row
                // caches empty and later calls return null without rescanning.
                map.put(id, names);
                // Zone string rows: id, long standard, short standard, long daylight, short daylight
                String[] englishNames = null;
                for (String[] zoneNames : LocaleSymbols.getDateFormatSymbols(Locale.ENGLISH).getZoneStrings()) {
                    if (zoneNames != null && zoneNames.length >= 5 && id.equals(zoneNames[0])) {
                        englishNames = zoneNames;
                        break;
                    }
                }
                String[] localNames = null;
                for (String[] zoneNames : LocaleSymbols.getDateFormatSymbols(locale).getZoneStrings()) {
                    if (zoneNames != null && zoneNames.length >= 5 && id.equals(zoneNames[0])) {
                        localNames = zoneNames;
                        break;
                    }
                }
                // Names are kept only when both the English and the local row exist; each value is
                // a pair of short then long local name.
                if (!(englishNames == null || localNames == null)) {
                    names.put(englishNames[2], new String[]{localNames[2], localNames[1]});
                    StringBuilder stringBuilder;
                    // When the English short standard and daylight names match, the daylight key
                    // gets a -Summer suffix so it does not overwrite the standard entry; e.g. both
                    // GMT gives keys GMT and GMT-Summer.
                    if (englishNames[2].equals(englishNames[4])) {
                        stringBuilder = new StringBuilder();
                        stringBuilder.append(englishNames[4]);
                        stringBuilder.append("-Summer");
                        names.put(stringBuilder.toString(), new String[]{localNames[4], localNames[3]});
                    } else {
                        names.put(englishNames[4], new String[]{localNames[4], localNames[3]});
                    }
                }
            }
            // nameKey must be an English short name, or that name plus -Summer; anything else
            // yields null.
            return (String[]) names.get(nameKey);
        }
        return null;
    }

    public final synchronized String[] getNamesByDst(Locale locale, String id, String nameKey, boolean standardTime) {
        if (!(locale == null || id == null)) {
            // Strips the Etc/ prefix so an id like Etc/GMT is looked up as GMT.
            if (id.startsWith("Etc/")) {
                id = id.substring(4);
            }
            Map map = (Map) this.dstNamesByLocale.get(locale);
            if (map == null) {
                map = createMap();
                this.dstNamesByLocale.put(locale, map);
            }
            Map names = (Map) map.get(id);
            if (names == null) {
                names = createMap();
                map.put(id, names);
                String[] englishNames = null;
                for (String[] zoneNames : LocaleSymbols.getDateFormatSymbols(Locale.ENGLISH).getZoneStrings()) {
                    if (zoneNames != null && zoneNames.length >= 5 && id.equals(zoneNames[0])) {
                        englishNames = zoneNames;
                        break;
                    }
                }
                String[] localNames = null;
                for (String[] zoneNames : LocaleSymbols.getDateFormatSymbols(locale).getZoneStrings()) {
                    if (zoneNames != null && zoneNames.length >= 5 && id.equals(zoneNames[0])) {
                        localNames = zoneNames;
                        break;
                    }
                }
                if (!(englishNames == null || localNames == null)) {
                    // TRUE holds the standard-time pair and FALSE the daylight pair, each as short
                    // then long local name.
                    names.put(Boolean.TRUE, new String[]{localNames[2], localNames[1]});
                    names.put(Boolean.FALSE, new String[]{localNames[4], localNames[3]});
                }
            }
            return (String[]) names.get(Boolean.valueOf(standardTime));
        }
        return null;
    }
}
