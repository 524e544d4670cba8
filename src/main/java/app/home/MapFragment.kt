/*
 * Puts a SupportMapFragment into the map container and asks for its map. When the map is ready, it
 * gives MainActivity a MapLocationListener, which draws each location fix on that map.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.ralnelix.MainActivity
import com.ralnelix.navigation.R

class MapFragment : Fragment(), OnMapReadyCallback {

    lateinit var mapFragment: SupportMapFragment

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mapFragment = SupportMapFragment()
        // Using the activity's fragment manager makes the added map fragment a child of the
        // activity rather than of this fragment.
        requireActivity().supportFragmentManager.apply {
            val transaction = beginTransaction()
            transaction.add(R.id.map, mapFragment)
            transaction.commit()

        }
        // onMapReady is called back later, once the map is available.
        mapFragment.getMapAsync(this)


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_map, container, false)

    }

    override fun onMapReady(googleMap: GoogleMap?) {
        (activity as MainActivity).trackLocation(MapLocationListener(googleMap))
    }

}
