/*
 * Receives the id of a saved location that the user asked to delete.
 */
package location.picker.ui.adapter;

public interface PickedLocationCallback {
    void onLocationDelete(long locationId);
}
