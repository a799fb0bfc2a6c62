/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which no registry here serves:
 * a layer of the map. The stand-in draws nothing.
 */
package com.google.android.maps;

public abstract class Overlay {
}
