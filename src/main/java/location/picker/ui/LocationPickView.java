/*
 * View callbacks for the picker: a location list tagged with its level (1 to 3, as the presenter
 * numbers them), top cities, and search results.
 */
package location.picker.ui;

import app.ui.base.mvp.delegate.IView;

import com.valnevex.weather.location.model.UILocation;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface LocationPickView extends IView {
    void showLocations(@NotNull List<UILocation> datas, int level);

    void showTopCities(@NotNull List<UILocation> locations);

    void showSearchResults(@NotNull List<UILocation> results);
}
