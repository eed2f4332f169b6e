/*
 * Eight OAuth screen variants, each with a fixed integer code from 1 to 8 in declaration order,
 * read through getType; getEntries returns the entry list built once from values().
 */
package com.selravik.tradfri.lighting.shared.syladex;


public enum SyladexOAuthViewType {
   GUIDE_INFO(1),
   GUIDE_ERROR_INFO(2),
   GUIDE_ERROR_SESSION_EXPIRE(3),
   GUIDE_ERROR_GENERATE_TOKEN(4),
   ONLY_SYLADEX_LOGIN_WEB_VIEW_GENERATE_TOKEN(5),
   ONLY_SYLADEX_LOGIN_WEB_VIEW_SESSION_EXPIRE(6),
   SYLADEX_LOGIN_WEB_VIEW(7),
   TRANSPARENT_SCREEN(8);

   /**
    * Built once at class load, so every getEntries call returns the same list.
    */
   private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
   private final int type;

   SyladexOAuthViewType(int type) {
      this.type = type;
   }

   public static kotlin.enums.EnumEntries getEntries() {
      return $ENTRIES;
   }

   public final int getType() {
      return this.type;
   }
}
