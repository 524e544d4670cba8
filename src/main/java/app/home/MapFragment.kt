package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralnelix.MainActivity
import com.ralnelix.navigation.R

class MapFragment : a.m.a.i(), b.c.b.b.i.d_2 {

    /**
     * Assigned only once the view exists; earlier reads throw
     * UninitializedPropertyAccessException.
     */
    lateinit var mapFragment: b.c.b.b.i.h

    override fun A() {
        super.A()
    }

    override fun a(view: View, savedInstanceState: Bundle?) {
        mapFragment = b.c.b.b.i.h()
        h()!!.h().apply {
            val transaction = a()
            // The layout must contain R.id.map for the child to be placed.
            transaction.a(R.id.map, mapFragment)
            transaction.a()

        }
        mapFragment.a(this)


    }

    override fun a(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_map, container, false)

    }

    /**
     * A null map is passed through and only fails at the first location update.
     */
    override fun a(googleMap: b.c.b.b.i.b_2?) {
        (h() as MainActivity).trackLocation(MapLocationListener(googleMap))
    }

}
