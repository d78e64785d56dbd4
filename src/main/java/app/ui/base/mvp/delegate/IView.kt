package app.ui.base.mvp.delegate

/**
 * Marker for the views a presenter drives.
 */
interface IView
