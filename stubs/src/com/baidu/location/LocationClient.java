// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location): hands on to Android's
// LocationManager (GPS provider) and looks the address up with Android's Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;

public class LocationClient {
	private Context context;
	private LocationManager locationManager;
	private BDLocationListener listener;

	private LocationListener relay = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			listener.onReceiveLocation(new BDLocation(location.getLatitude(), location.getLongitude(),
					address(location)));
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
		locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	/** Without the location permission no fix arrives, as with the SDK. */
	public void start() {
		try {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, relay,
					Looper.getMainLooper());
		} catch (SecurityException e) {
		}
	}

	public void stop() {
		locationManager.removeUpdates(relay);
	}

	private String address(Location location) {
		try {
			List<Address> list = new Geocoder(context).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (list == null || list.isEmpty()) {
				return null;
			}
			Address address = list.get(0);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
				sb.append(address.getAddressLine(i));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
