package com.selravik.tradfri.lighting.shared.syladex;

import t8.a_2;

public enum SyladexOAuthIntegrationStatus {
   /**
    * Each code currently equals the constant's ordinal: INITIATED is 0, FAILURE is 2.
    */
   INITIATED(0),
   SUCCESS(1),
   FAILURE(2);

   private static final nh.a_2 $ENTRIES = a_2.k(values());
   private final int status;

   SyladexOAuthIntegrationStatus(int status) {
      this.status = status;
   }

   public static nh.a_2 getEntries() {
      return $ENTRIES;
   }

   public final int getStatus() {
      return this.status;
   }
}
