/*
 * Named ArrayList of Notification that gives Gson a concrete type for a JSON array.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.selravik.tradfri.lighting.ipso.Notification;

import java.util.ArrayList;

public class NotificationsResponse extends ArrayList<Notification> {

}
