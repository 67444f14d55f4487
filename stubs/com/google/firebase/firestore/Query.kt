// Stand-in for Firebase Firestore, written for this project: collection/document references and
// queries over the in-memory store in FirebaseFirestore.kt (filters, orderBy, limit, listeners).
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    internal val filters: List<Filter> = emptyList(),
    internal val orders: List<Pair<String, Direction>> = emptyList(),
    internal val max: Int = Int.MAX_VALUE,
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?): Query = where(Filter(field, Filter.EQ, normalize(value)))

    fun whereArrayContains(field: String, value: Any): Query = where(Filter(field, Filter.ARRAY_CONTAINS, normalize(value)))

    fun whereGreaterThanOrEqualTo(field: String, value: Any): Query = where(Filter(field, Filter.GTE, normalize(value)))

    fun whereLessThanOrEqualTo(field: String, value: Any): Query = where(Filter(field, Filter.LTE, normalize(value)))

    fun orderBy(field: String, direction: Direction): Query =
        Query(firestore, collectionPath, filters, orders + (field to direction), max)

    fun limit(limit: Long): Query {
        require(limit > 0) { "Invalid Query. Query limit ($limit) is invalid. Limit must be positive." }
        return Query(firestore, collectionPath, filters, orders, minOf(limit, Int.MAX_VALUE.toLong()).toInt())
    }

    fun get(): Task<QuerySnapshot> = Tasks.forResult(QuerySnapshot(Store.run(this)))

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration = Store.listen(this, listener)

    private fun where(filter: Filter) = Query(firestore, collectionPath, filters + filter, orders, max)
}

internal class Filter(val field: String, val op: Int, private val value: Any?) {
    fun matches(doc: Map<String, Any?>): Boolean {
        val v = lookup(doc, field)
        return when {
            v === MISSING -> false
            op == EQ -> valuesEqual(v, value)
            op == ARRAY_CONTAINS -> v is List<*> && v.any { valuesEqual(it, value) }
            typeRank(v) != typeRank(value) -> false // range filters only match values of the same type
            else -> compareFieldValues(v, value).let { if (op == GTE) it >= 0 else it <= 0 }
        }
    }

    companion object {
        const val EQ = 0
        const val GTE = 1
        const val LTE = 2
        const val ARRAY_CONTAINS = 3
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, val path: String) : Query(firestore, path) {
    val id: String get() = path.substringAfterLast('/')

    fun document(): DocumentReference = document((1..20).map { AUTO_ID_CHARS.random() }.joinToString(""))

    fun document(documentPath: String): DocumentReference =
        DocumentReference(firestore, checkPath("$path/$documentPath", collection = false))

    fun add(data: Any): Task<DocumentReference> = document().let { ref -> ref.set(data); Tasks.forResult(ref) }

    private companion object {
        const val AUTO_ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    }
}

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(firestore, checkPath("$path/$collectionPath", collection = true))

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(Store.snapshot(this))

    fun set(data: Any): Task<Void> = Store.commitTask(listOf(Write.set(path, data)))

    /**
     * Map keys are stored as whole field names here, not read as dotted paths into nested maps as
     * Firestore's update() reads them.
     */
    fun update(data: Map<String, Any?>): Task<Void> = Store.commitTask(listOf(Write.update(path, data)))

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> =
        update(fieldMap(field, value, moreFieldsAndValues))

    fun delete(): Task<Void> = Store.commitTask(listOf(Write(path, null, false)))

    override fun equals(other: Any?) = other is DocumentReference && other.path == path

    override fun hashCode() = path.hashCode()

    override fun toString() = "DocumentReference($path)"
}
