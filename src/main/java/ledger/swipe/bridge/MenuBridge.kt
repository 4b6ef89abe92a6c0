package ledger.swipe.bridge

import android.view.View

/** A click on a row's swipe menu: the row's layout, which holds the open menu. */
class MenuBridge(val view: View)
