package app.home

/**
 * Created on each location update and registered with the map through a wrapper.
 */
class StreetViewReadyCallback(val owner:CurrentLocationListener):b.c.b.b.i.b_2.a_2
