/*
 * Three OAuth integration states, each carrying a fixed integer code from 0 to 2 read through
 * getStatus.
 */
package com.selravik.tradfri.lighting.shared.syladex;


public enum SyladexOAuthIntegrationStatus {
   INITIATED(0),
   SUCCESS(1),
   FAILURE(2);

   /**
    * Immutable entry list built once from values() and returned by getEntries.
    */
   private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
   private final int status;

   SyladexOAuthIntegrationStatus(int status) {
      this.status = status;
   }

   public static kotlin.enums.EnumEntries getEntries() {
      return $ENTRIES;
   }

   public final int getStatus() {
      return this.status;
   }
}
