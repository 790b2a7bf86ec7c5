package app.document

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.first

/** Reads a store's preferences: [load] hands on to DataStore's data. */
class StoreLoader(@JvmField val store: DataStore<Preferences>) {
    companion object {
        /** Reads for [continuation]: the preferences, or COROUTINE_SUSPENDED while it waits. */
        @JvmStatic
        fun load(loader: StoreLoader, continuation: Continuation<*>): Any? =
            suspend { loader.store.data.first() }.startCoroutineUninterceptedOrReturn(continuation as Continuation<Preferences>)
    }
}
