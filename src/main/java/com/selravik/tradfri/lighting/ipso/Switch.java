/*
 * Empty Serializable type carrying no fields or behaviour.
 */
package com.selravik.tradfri.lighting.ipso;

import java.io.Serializable;

public class Switch implements Serializable
{

}
