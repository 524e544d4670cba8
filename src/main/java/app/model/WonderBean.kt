/*
 * Holds a resource id, name, description and latitude and longitude.
 */
package app.model

data class WonderBean (val resId : Int , val name : String , val description : String, val lat : Double , val lng : Double)
