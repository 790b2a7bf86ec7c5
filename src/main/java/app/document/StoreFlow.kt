package app.document

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** A removal of preference keys (all of them on null) that [complete] hands on to DataStore's edit. */
class StoreFlow(@JvmField val store: DataStore<Preferences>, @JvmField val keys: List<String>?) {
    companion object {
        /** Runs the edit for [continuation]: its result, or COROUTINE_SUSPENDED while it waits. */
        @JvmStatic
        fun complete(flow: StoreFlow, continuation: Continuation<*>): Any? =
            suspend { flow.store.edit(DocumentRequestTask(flow.keys, null, 1) as suspend (MutablePreferences) -> Unit) }
                .startCoroutineUninterceptedOrReturn(continuation as Continuation<Preferences>)
    }
}
