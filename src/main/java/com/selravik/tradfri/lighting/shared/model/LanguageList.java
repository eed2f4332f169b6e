/*
 * Named ArrayList of LanguageData that gives Gson a concrete type for a JSON array.
 */
package com.selravik.tradfri.lighting.shared.model;

import java.util.ArrayList;

public class LanguageList extends ArrayList<LanguageData> {
}
