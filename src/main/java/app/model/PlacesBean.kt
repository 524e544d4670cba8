/*
 * Pairs a drawable or other resource id with a place's display name.
 */
package app.model

data class PlacesBean(val resId : Int , val name : String)
