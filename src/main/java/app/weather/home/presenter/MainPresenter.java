/*
 * Presenter for a LocationPickContract view. It passes the view to BasePresenter and keeps it in
 * the public view field, with nothing else.
 */
package app.weather.home.presenter;

import app.ui.base.activity.delegate.BasePresenter;
import location.picker.contract.LocationPickContract;

import org.jetbrains.annotations.NotNull;

public final class MainPresenter extends BasePresenter<LocationPickContract> {

    public final LocationPickContract view;

    public MainPresenter(@NotNull LocationPickContract view) {
        super(view);
        this.view = view;
    }
}
