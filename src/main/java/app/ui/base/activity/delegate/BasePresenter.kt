package app.ui.base.activity.delegate

import app.ui.base.mvp.delegate.IView

/**
 * Base of every presenter; subclasses keep their own view field.
 */
open class BasePresenter<V : IView>(view: V)
