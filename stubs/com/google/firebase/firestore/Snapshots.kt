// Stand-in for Firebase Firestore, written for this project: document and query snapshots of the
// in-memory store, the snapshot-listener interfaces, and a small reflection mapper for toObject.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.lang.reflect.Modifier
import java.util.Date

fun interface EventListener<in T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) : Iterable<DocumentSnapshot> {
    fun size(): Int = documents.size

    val isEmpty: Boolean get() = documents.isEmpty()

    override fun iterator(): Iterator<DocumentSnapshot> = documents.iterator()
}

class DocumentSnapshot internal constructor(val reference: DocumentReference, private val fields: Map<String, Any?>?) {
    val id: String get() = reference.id

    @Suppress("UNCHECKED_CAST")
    val data: Map<String, Any>? get() = fields?.let { normalize(it) as Map<String, Any> }

    fun exists(): Boolean = fields != null

    operator fun get(field: String): Any? = fields?.let { lookup(it, field) }?.takeIf { it !== MISSING }?.let { normalize(it) }

    fun getString(field: String): String? = typed(field, String::class.java)

    fun getLong(field: String): Long? = typed(field, Number::class.java)?.toLong()

    fun getDouble(field: String): Double? = typed(field, Number::class.java)?.toDouble()

    fun getBoolean(field: String): Boolean? = typed(field, Boolean::class.javaObjectType)

    fun getTimestamp(field: String): Timestamp? = typed(field, Timestamp::class.java)

    fun <T> toObject(valueType: Class<T>): T? = fields?.let { toBean(it, valueType) }

    private fun <T> typed(field: String, type: Class<T>): T? = get(field)?.let {
        if (!type.isInstance(it)) throw RuntimeException("Field '$field' is not a ${type.name}")
        type.cast(it)
    }

    override fun equals(other: Any?) = other is DocumentSnapshot && other.reference == reference && other.fields == fields

    override fun hashCode() = reference.hashCode() * 31 + fields.hashCode()
}

/** Builds [type] with its no-argument constructor (Kotlin makes one when every parameter has a default), then sets fields by name. */
private fun <T> toBean(data: Map<*, *>, type: Class<T>): T {
    val constructor = try {
        type.getDeclaredConstructor().apply { isAccessible = true }
    } catch (e: NoSuchMethodException) {
        throw RuntimeException("Could not deserialize object. Class ${type.name} does not define a no-argument constructor. If you are using ProGuard, make sure these constructors are not stripped")
    }
    val bean = constructor.newInstance()
    for ((name, value) in data) {
        // Only Java fields are matched, by their own names, with no setters or @PropertyName. A
        // key with no such field is skipped silently, where Firestore's mapper logs a warning.
        val field = generateSequence<Class<*>>(type) { it.superclass }
            .flatMap { it.declaredFields.asSequence() }
            .firstOrNull { it.name == name.toString() && !Modifier.isStatic(it.modifiers) } ?: continue
        if (value == null && field.type.isPrimitive) continue
        field.isAccessible = true
        field.set(bean, convert(value, field.type, field.name))
    }
    return bean
}

private fun convert(value: Any?, type: Class<*>, field: String): Any? {
    val boxed = type.kotlin.javaObjectType
    // Strings are not turned back into enum fields (they throw), and lists pass through with their
    // elements unconverted, whereas Firestore's mapper converts both.
    return when {
        value == null || boxed.isInstance(value) -> value
        value is Number && boxed == Int::class.javaObjectType -> value.toInt()
        value is Number && boxed == Long::class.javaObjectType -> value.toLong()
        value is Number && boxed == Double::class.javaObjectType -> value.toDouble()
        value is Number && boxed == Float::class.javaObjectType -> value.toFloat()
        value is Timestamp && boxed == Date::class.java -> value.toDate()
        value is Map<*, *> -> toBean(value, boxed)
        else -> throw RuntimeException("Could not deserialize object. Failed to convert value of type ${value.javaClass.name} to ${type.simpleName} (found in field '$field')")
    }
}
