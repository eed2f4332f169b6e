/*
 * Named list of Notification, giving a concrete type for a whole notification array.
 */
package com.selravik.tradfri.lighting.ipso;

import java.util.ArrayList;

public class NotificationsResponse extends ArrayList<Notification> {

}
