/*
 * Marker view contract for the location picker; it adds no methods beyond IView.
 */
package location.picker.contract;

import app.ui.base.mvp.delegate.IView;

public interface LocationPickContract extends IView {

}
