/*
 * Holds the app's MAPS_RECEIVE permission name as a string constant.
 */
package kr.co.alvoria.mtag;

public final class Manifest {
	public static final class permission {
		public static final String MAPS_RECEIVE="kr.co.alvoria.mtag.locationapi.maps.permission.MAPS_RECEIVE";
	}
}
