// Stand-in for Firebase Firestore, written for this project: a small in-memory document store
// (one per process, documents keyed by path) that really runs the calls the app makes: writes with
// FieldValue transforms, queries, transactions, batches and snapshot listeners. Every operation
// completes at once and returns an already-completed Task; listeners are called on the main looper.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.Timestamp
import java.util.Date
import java.util.TreeMap

class FirebaseFirestore private constructor() {
    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(this, checkPath(collectionPath, collection = true))

    fun batch(): WriteBatch = WriteBatch()

    fun runBatch(batchFunction: WriteBatch.Function): Task<Void> = batch().also { batchFunction.apply(it) }.commit()

    /**
     * Unlike Firestore, which runs the function on a background thread and retries it on
     * contention, this runs it once on the calling thread while holding the Store lock. Any
     * Exception it throws becomes the failed result.
     */
    fun <TResult> runTransaction(updateFunction: Transaction.Function<TResult>): Task<TResult> = synchronized(Store) {
        try {
            val transaction = Transaction()
            val result = updateFunction.apply(transaction)
            Store.commit(transaction.writes)
            Tasks.forResult<TResult>(result)
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    companion object {
        private val instance = FirebaseFirestore()

        /**
         * Unlike Firestore, this does not need a default FirebaseApp to be initialized first, so
         * it never throws for a missing one.
         */
        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance

        /** Clears the persisted cache: the in-memory store persists nothing, so it is done at once. */
        @JvmStatic
        fun completeClearPersistence(firestore: FirebaseFirestore, source: com.google.android.gms.tasks.TaskCompletionSource<Void?>) {
            source.setResult(null)
        }
    }
}

class FirebaseFirestoreException(detailMessage: String, val code: Code) : com.google.firebase.FirebaseException(detailMessage) {
    enum class Code {
        OK, CANCELLED, UNKNOWN, INVALID_ARGUMENT, DEADLINE_EXCEEDED, NOT_FOUND, ALREADY_EXISTS, PERMISSION_DENIED,
        RESOURCE_EXHAUSTED, FAILED_PRECONDITION, ABORTED, OUT_OF_RANGE, UNIMPLEMENTED, INTERNAL, UNAVAILABLE,
        DATA_LOSS, UNAUTHENTICATED
    }
}

class Transaction internal constructor() {
    internal val writes = ArrayList<Write>()

    @Throws(FirebaseFirestoreException::class)
    fun get(documentRef: DocumentReference): DocumentSnapshot {
        require(writes.isEmpty()) { "Firestore transactions require all reads to be executed before all writes." }
        return Store.snapshot(documentRef)
    }

    fun set(documentRef: DocumentReference, data: Any): Transaction = apply { writes += Write.set(documentRef.path, data) }

    fun update(documentRef: DocumentReference, data: Map<String, Any?>): Transaction =
        apply { writes += Write.update(documentRef.path, data) }

    fun update(documentRef: DocumentReference, field: String, value: Any?, vararg moreFieldsAndValues: Any?): Transaction =
        apply { writes += Write.update(documentRef.path, fieldMap(field, value, moreFieldsAndValues)) }

    fun delete(documentRef: DocumentReference): Transaction = apply { writes += Write(documentRef.path, null, false) }

    fun interface Function<TResult> {
        @Throws(FirebaseFirestoreException::class)
        fun apply(transaction: Transaction): TResult?
    }
}

class WriteBatch internal constructor() {
    private val writes = ArrayList<Write>()

    fun set(documentRef: DocumentReference, data: Any): WriteBatch = apply { writes += Write.set(documentRef.path, data) }

    fun update(documentRef: DocumentReference, data: Map<String, Any?>): WriteBatch =
        apply { writes += Write.update(documentRef.path, data) }

    fun update(documentRef: DocumentReference, field: String, value: Any?, vararg moreFieldsAndValues: Any?): WriteBatch =
        apply { writes += Write.update(documentRef.path, fieldMap(field, value, moreFieldsAndValues)) }

    fun delete(documentRef: DocumentReference): WriteBatch = apply { writes += Write(documentRef.path, null, false) }

    /**
     * Here a batch can still be written to and committed again after commit(), whereas Firestore's
     * WriteBatch throws IllegalStateException once commit() has run.
     */
    fun commit(): Task<Void> = Store.commitTask(writes.toList())

    fun interface Function {
        fun apply(batch: WriteBatch)
    }
}

/** One write: [fields] null deletes the document; [update] merges into an existing document. */
internal class Write(val path: String, val fields: Map<String, Any?>?, val update: Boolean) {
    companion object {
        fun set(path: String, data: Any): Write {
            val map = data as? Map<*, *> ?: throw IllegalArgumentException("Invalid data. Only maps are supported by this stand-in (got ${data.javaClass.name})")
            return Write(path, map.entries.associate { (k, v) -> k.toString() to normalize(v) }, false)
        }

        fun update(path: String, data: Map<String, Any?>) =
            Write(path, data.mapValues { (_, v) -> if (v === FieldValue.DELETE) v else normalize(v) }, true)
    }
}

internal fun fieldMap(field: String, value: Any?, more: Array<out Any?>): Map<String, Any?> {
    require(more.size % 2 == 0) { "Missing value in call to update(). There must be an even number of arguments that alternate between field names and values" }
    return linkedMapOf(field to value).apply { for (i in more.indices step 2) put(more[i] as String, more[i + 1]) }
}

/** Converts a value the app writes into what Firestore stores (Int -> Long, Float -> Double, copies). */
internal fun normalize(v: Any?, inArray: Boolean = false): Any? = when (v) {
    // Types not listed in this when, such as GeoPoint, Blob or plain objects, reach the exception
    // here, while Firestore accepts them.
    null, is String, is Boolean, is Long, is Double, is Timestamp, is DocumentReference -> v
    is Int, is Short, is Byte -> (v as Number).toLong()
    is Float -> v.toDouble()
    is Date -> Timestamp(v)
    is Enum<*> -> v.name
    is FieldValue -> if (v === FieldValue.DELETE || inArray) throw IllegalArgumentException(
        "Invalid data. FieldValue.${v.name}() can only be used at the top level of update() or inside set() maps, not in arrays") else v
    is Map<*, *> -> v.entries.associate { (k, x) -> k.toString() to normalize(x, inArray) }
    is List<*> -> v.map { normalize(it, true) }
    is Array<*> -> v.map { normalize(it, true) }
    else -> throw IllegalArgumentException("Invalid data. Unsupported type: ${v.javaClass.name}")
}

internal fun checkPath(path: String, collection: Boolean): String {
    // Empty segments are dropped, so "users//alice" is accepted as "users/alice", while Firestore
    // rejects any path that contains "//".
    val segments = path.split('/').filter { it.isNotEmpty() }
    val kind = if (collection) "collection" else "document"
    require(segments.isNotEmpty() && segments.size % 2 == (if (collection) 1 else 0)) {
        "Invalid $kind reference. ${kind.replaceFirstChar { it.uppercase() }} references must have an " +
            "${if (collection) "odd" else "even"} number of segments, but $path has ${segments.size}"
    }
    return segments.joinToString("/")
}

internal val MISSING = Any()

/** Reads a (dotted) field path; [MISSING] when absent. */
internal fun lookup(doc: Map<String, Any?>, field: String): Any? =
    field.split('.').fold<String, Any?>(doc) { m, key -> if (m is Map<*, *> && m.containsKey(key)) m[key] else MISSING }

internal fun typeRank(v: Any?) = when (v) {
    null -> 0; is Boolean -> 1; is Number -> 2; is Timestamp -> 3; is String -> 4
    is DocumentReference -> 5; is List<*> -> 6; is Map<*, *> -> 7; else -> 8
}

/** Firestore's value order: null < booleans < numbers < timestamps < strings < references < arrays < maps. */
internal fun compareFieldValues(a: Any?, b: Any?): Int {
    val rank = typeRank(a).compareTo(typeRank(b))
    if (rank != 0) return rank
    // Two maps reach the else branch and compare as equal here, while Firestore orders maps by
    // their keys and values.
    return when (a) {
        is Boolean -> a.compareTo(b as Boolean)
        is Number -> if (a is Long && b is Long) a.compareTo(b) else a.toDouble().compareTo((b as Number).toDouble())
        is Timestamp -> a.compareTo(b as Timestamp)
        is String -> compareCodePoints(a, b as String)
        is DocumentReference -> compareCodePoints(a.path, (b as DocumentReference).path)
        is List<*> -> (b as List<*>).let { l ->
            a.zip(l).firstNotNullOfOrNull { (x, y) -> compareFieldValues(x, y).takeIf { it != 0 } } ?: a.size.compareTo(l.size)
        }
        else -> 0
    }
}

/** Equality as query filters see it (1 == 1.0). */
internal fun valuesEqual(a: Any?, b: Any?) = if (a is Number && b is Number) compareFieldValues(a, b) == 0 else a == b

/** Compares strings by Unicode code point (the UTF-8 byte order Firestore uses). */
internal fun compareCodePoints(a: String, b: String): Int {
    var i = 0
    var j = 0
    while (i < a.length && j < b.length) {
        val x = a.codePointAt(i)
        val y = b.codePointAt(j)
        if (x != y) return x.compareTo(y)
        i += Character.charCount(x)
        j += Character.charCount(y)
    }
    return (i < a.length).compareTo(j < b.length)
}

internal object Store {
    private val collections = HashMap<String, TreeMap<String, Map<String, Any?>>>()
    private val listeners = ArrayList<QueryListener>()

    private fun read(path: String) = collections[path.substringBeforeLast('/')]?.get(path.substringAfterLast('/'))

    @Synchronized
    fun snapshot(ref: DocumentReference) = DocumentSnapshot(ref, read(ref.path))

    fun commitTask(writes: List<Write>): Task<Void> = try {
        commit(writes)
        Tasks.forResult(null)
    } catch (e: FirebaseFirestoreException) {
        Tasks.forException(e)
    }

    /** Applies all writes or none: an update of a missing document fails the whole commit. */
    @Synchronized
    fun commit(writes: List<Write>) {
        val changed = LinkedHashMap<String, Map<String, Any?>?>()
        for (w in writes) {
            val old = if (changed.containsKey(w.path)) changed[w.path] else read(w.path)
            changed[w.path] = when {
                w.fields == null -> null
                w.update -> apply(old ?: throw notFound(w.path), w.fields)
                else -> apply(emptyMap(), w.fields)
            }
        }
        for ((path, doc) in changed) {
            val docs = collections.getOrPut(path.substringBeforeLast('/')) { TreeMap(::compareCodePoints) }
            if (doc == null) docs.remove(path.substringAfterLast('/')) else docs[path.substringAfterLast('/')] = doc
        }
        val touched = changed.keys.map { it.substringBeforeLast('/') }.toSet()
        listeners.filter { it.query.collectionPath in touched }.forEach(::refresh)
    }

    private fun apply(base: Map<String, Any?>, fields: Map<String, Any?>): Map<String, Any?> {
        val doc = LinkedHashMap(base)
        // Update keys are stored as literal top-level names, so update("a.b", 1) adds a field
        // named "a.b" instead of setting b inside map a as Firestore does. Because lookup reads
        // dots as nesting, get("a.b") and queries on "a.b" then miss that field.
        for ((k, v) in fields) if (v === FieldValue.DELETE) doc.remove(k) else doc[k] = resolve(v, base[k])
        return doc
    }

    private fun resolve(v: Any?, old: Any?): Any? = when (v) {
        is FieldValue -> v.applyTo(old)
        is Map<*, *> -> v.mapValues { resolve(it.value, null) }
        else -> v
    }

    private fun notFound(path: String): FirebaseFirestoreException {
        val project = runCatching { FirebaseApp.getInstance().options.projectId }.getOrNull() ?: "demo"
        return FirebaseFirestoreException(
            "NOT_FOUND: No document to update: projects/$project/databases/(default)/documents/$path",
            FirebaseFirestoreException.Code.NOT_FOUND
        )
    }

    @Synchronized
    fun run(query: Query): List<DocumentSnapshot> {
        val orders = query.orders.ifEmpty {
            query.filters.firstOrNull { it.op == Filter.GTE || it.op == Filter.LTE }?.let { listOf(it.field to Query.Direction.ASCENDING) }.orEmpty()
        }
        val sign = if (orders.lastOrNull()?.second == Query.Direction.DESCENDING) -1 else 1
        return collections[query.collectionPath].orEmpty().entries
            .filter { (_, doc) -> query.filters.all { it.matches(doc) } && orders.all { lookup(doc, it.first) !== MISSING } }
            .sortedWith { a, b ->
                orders.firstNotNullOfOrNull { (field, dir) ->
                    compareFieldValues(lookup(a.value, field), lookup(b.value, field)).takeIf { it != 0 }
                        ?.let { if (dir == Query.Direction.DESCENDING) -it else it }
                } ?: (sign * compareCodePoints(a.key, b.key))
            }
            .take(query.max)
            .map { (id, doc) -> DocumentSnapshot(DocumentReference(query.firestore, "${query.collectionPath}/$id"), doc) }
    }

    @Synchronized
    fun listen(query: Query, listener: EventListener<QuerySnapshot>): ListenerRegistration =
        QueryListener(query, listener).also { listeners += it; refresh(it) }

    /** Re-runs a listener's query and, when the result changed, delivers it on the main looper. */
    private fun refresh(l: QueryListener) {
        val docs = run(l.query)
        if (docs == l.last) return
        l.last = docs
        Handler(Looper.getMainLooper()).post { if (l.active) l.listener.onEvent(QuerySnapshot(docs), null) }
    }

    private class QueryListener(val query: Query, val listener: EventListener<QuerySnapshot>) : ListenerRegistration {
        @Volatile var active = true
        var last: List<DocumentSnapshot>? = null

        override fun remove() {
            active = false
            synchronized(Store) { listeners.remove(this) }
        }
    }
}
