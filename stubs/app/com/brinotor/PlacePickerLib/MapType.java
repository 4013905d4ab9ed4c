package com.brinotor.PlacePickerLib;

/**
 * Stand-in for a map place picker library: the map type option, accepted and not acted on
 * (there is no map).
 */
public enum MapType {
    NORMAL
}
