// Stand-in for Firebase Firestore, written for this project: FieldValue sentinels, applied by the
// in-memory store when a write is committed.
package com.google.firebase.firestore

import com.google.firebase.Timestamp

abstract class FieldValue internal constructor(internal val name: String) {
    internal abstract fun applyTo(old: Any?): Any?

    private class Increment(val operand: Number) : FieldValue("increment") {
        override fun applyTo(old: Any?): Any = when {
            old is Long && operand is Long -> old + operand
            old is Long || old is Double -> (old as Number).toDouble() + operand.toDouble()
            else -> operand // a missing or non-numeric field starts from 0
        }
    }

    private class ArrayOp(elements: Array<out Any>, private val union: Boolean) : FieldValue(if (union) "arrayUnion" else "arrayRemove") {
        private val elements = elements.map { normalize(it, inArray = true) }

        override fun applyTo(old: Any?): Any {
            val list = (old as? List<*>)?.toMutableList() ?: mutableListOf()
            if (union) elements.forEach { if (it !in list) list += it } else list.removeAll { it in elements }
            return list
        }
    }

    companion object {
        internal val DELETE: FieldValue = object : FieldValue("delete") {
            override fun applyTo(old: Any?) = null
        }

        @JvmStatic
        fun delete(): FieldValue = DELETE

        @JvmStatic
        fun serverTimestamp(): FieldValue = object : FieldValue("serverTimestamp") {
            // Takes the device clock when the write is applied, while Firestore uses the server's
            // time.
            override fun applyTo(old: Any?) = Timestamp.now()
        }

        @JvmStatic
        fun increment(l: Long): FieldValue = Increment(l)

        @JvmStatic
        fun increment(l: Double): FieldValue = Increment(l)

        @JvmStatic
        fun arrayUnion(vararg elements: Any): FieldValue = ArrayOp(elements, union = true)

        @JvmStatic
        fun arrayRemove(vararg elements: Any): FieldValue = ArrayOp(elements, union = false)
    }
}
