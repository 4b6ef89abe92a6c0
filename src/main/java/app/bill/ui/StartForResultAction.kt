package app.bill.ui

import android.content.Intent
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class StartForResultAction(val owner:ListenerHost, val intent:Ref.ObjectRef<Intent>) : Lambda<Unit>(0), () -> Unit {

    override fun invoke(): Unit {
        // Reads intent.element when invoked, so whichever Intent is assigned then starts, with
        // request code 100.
        owner.host.startActivityForResult(intent.element, 100)
        return Unit
    }

}
