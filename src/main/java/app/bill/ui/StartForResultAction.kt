/*
 * A callback that launches the given intent from owner.host and waits for a result.
 */
package app.bill.ui

import android.content.Intent

class StartForResultAction(val owner:ListenerHost, val intent:Intent) : () -> Unit {

    override fun invoke() {
        // Request code 100, which onActivityResult checks.
        owner.host.startActivityForResult(intent, 100)
    }

}
