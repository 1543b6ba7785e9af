// Stand-in for the Google map renderer: Google Play services, which draws the map behind
// SupportMapFragment, cannot run here. This map fragment shows a plain view (with the zoom controls'
// tag the app looks for) and answers getMapAsync with a GoogleMap over an in-memory delegate: the
// camera stays at its start, markers keep their options' position, every other call does nothing.
// It also gives the camera-update and marker-icon factories such delegates.
package maps.standin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class MapFragmentStandIn extends SupportMapFragment {
    private static final CameraPosition START = new CameraPosition(new LatLng(22.30, 114.17), 11f, 0f, 0f);
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(inflater.getContext());
        LinearLayout zoomControls = new LinearLayout(inflater.getContext());
        View zoomIn = new View(inflater.getContext());
        zoomIn.setTag("GoogleMapZoomInButton");
        zoomControls.addView(zoomIn);
        root.addView(zoomControls);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) delegate(ICameraUpdateFactoryDelegate.class, null));
        BitmapDescriptorFactory.zza((zzi) delegate(zzi.class, null));
        map = new GoogleMap((IGoogleMapDelegate) delegate(IGoogleMapDelegate.class, null));
        for (OnMapReadyCallback callback : waiting) callback.onMapReady(map);
        waiting.clear();
    }

    @Override
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) callback.onMapReady(map);
        else waiting.add(callback);
    }

    /** An object of the interface type whose calls answer plainly; a marker keeps its position. */
    private static Object delegate(Class<?> type, LatLng[] position) {
        Object[] self = new Object[1];
        self[0] = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> result = method.getReturnType();
            switch (method.getName()) {
                case "equals": return proxy == args[0];
                case "hashCode": return System.identityHashCode(proxy);
                case "toString": return "map stand-in " + type.getSimpleName();
                // A marker keeps only its options' position, so its getTitle and getSnippet give
                // the hex string from answer, not the options' text as on a real map.
                case "addMarker": return delegate(method.getReturnType(), new LatLng[]{((MarkerOptions) args[0]).getPosition()});
                default: break;
            }
            if (position != null && result == void.class && args != null && args.length == 1 && args[0] instanceof LatLng) {
                position[0] = (LatLng) args[0];
                return null;
            }
            return answer(method, result, position, proxy, args);
        });
        return self[0];
    }

    private static Object answer(Method method, Class<?> result, LatLng[] position, Object proxy, Object[] args) {
        // Every boolean getter, such as a marker's isVisible, gives false here, and float getters
        // such as alpha give 0, though a real marker is visible and opaque by default.
        if (result == boolean.class) return args != null && args.length == 1 && args[0] == proxy;
        if (result == int.class) return System.identityHashCode(proxy);
        if (result == float.class) return 0f;
        if (result == double.class) return 0d;
        if (result == long.class) return 0L;
        if (result == String.class) return Integer.toHexString(System.identityHashCode(proxy));
        if (result == CameraPosition.class) return START;
        if (result == LatLng.class) return position != null ? position[0] : START.target;
        // Always the same box of one degree on each side of the start, wherever the camera is
        // sent, whereas a real map's visible region follows the camera and the view's size.
        if (result == VisibleRegion.class) {
            LatLng sw = new LatLng(START.target.latitude - 1, START.target.longitude - 1);
            LatLng ne = new LatLng(START.target.latitude + 1, START.target.longitude + 1);
            return new VisibleRegion(sw, new LatLng(sw.latitude, ne.longitude), new LatLng(ne.latitude, sw.longitude), ne, new LatLngBounds(sw, ne));
        }
        if (result == IObjectWrapper.class) return ObjectWrapper.wrap(new android.graphics.Point());
        if (result.isInterface() && !result.getName().startsWith("android.os")) return delegate(result, null);
        return null;
    }
}
