@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.document

// DataStore's states of a store's data, under the names the tasks here use.
internal typealias State = androidx.datastore.core.State<*>
internal typealias Data = androidx.datastore.core.Data<*>
internal typealias Final = androidx.datastore.core.Final<*>
