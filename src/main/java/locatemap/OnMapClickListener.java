package locatemap;

/**
 * Listener for clicks on a LocateMapView.
 */
public interface OnMapClickListener {
}
