package app.widget.view

/** A view's click action, bound with `core.util.common.ClickBinder`. */
interface ActionView {
    interface ViewListener {
        fun onClick()
    }
}
