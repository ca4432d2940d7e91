/*
 * Defines AppHelper, an abstract class carrying an integer kind, whose companion holds unrelated
 * static helpers. These build and check a JSON configuration, guard element and position indexes
 * through a shared message builder, lazily create a main-thread Handler, read the platform emoji
 * consistency set by reflection, build an options value and run a coroutine block in place. The
 * only shared mutable state is the volatile _mainThreadHandler, which the mainThreadHandler getter
 * fills under the class lock. The index checks throw IndexOutOfBoundsException, or
 * IllegalArgumentException when the size is negative.
 */
package app.util

// Library-only branches moved out of AppHelper, kept out of the build (pom excludes **/*LibraryBranches.kt).
// The lines below are the original text of the library branches, moved verbatim.

import L0.A_2
import L0.z_2
import android.os.Handler
import android.os.Looper
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.reflect.KClass
/**
 * Kind is read only by the two overrides below; with any value other than 14, both fall back to
 * the inherited behaviour.
 */
abstract class AppHelper(val kind: Int) : s0.j_2 {
    // Kind 14 reports its simple class name
    override fun toString(): String {
        // simpleName!! throws for anonymous classes, whose simpleName is null.
        if (kind == 14) return javaClass.kotlin.simpleName!!
        return super.toString()
    }

    override fun hashCode(): Int {
        // Hashes the simple name, so every kind-14 instance of the same subclass shares one hash
        // code.
        if (kind == 14) return toString().hashCode()
        return super.hashCode()
    }

    companion object {
        /**
         * Volatile, so the unlocked first read in mainThreadHandler sees a fully published
         * Handler.
         */
        @Volatile
        var _mainThreadHandler: Handler? = null
        // Builds a JSON format from the default configuration, then validates the settings
        // and the registered polymorphic serializers.
        fun createJson(builderAction: (y5.f_2) -> Unit): y5.m_2 {
            // Every default field is copied onto the builder before builderAction runs, so the
            // lambda only changes the fields it sets.
            val from = y5.b_2.d
            val builder = y5.f_2()
            val defaults = from.a
            builder.a = defaults.a
            builder.b = defaults.f
            builder.c = defaults.b
            builder.d = defaults.c
            builder.e = defaults.d
            builder.f = defaults.e
            val prettyPrint = defaults.e
            val prettyPrintIndent = defaults.g
            builder.g = prettyPrintIndent
            builder.h = defaults.h
            builder.i = defaults.i
            val useArrayPolymorphism = defaults.i
            builder.j = defaults.j
            val classDiscriminator = defaults.j
            builder.k = defaults.k
            builder.l = defaults.l
            builder.m = from.b
            builderAction(builder)
            if (useArrayPolymorphism && classDiscriminator != "type") {
                throw IllegalArgumentException("Class discriminator should not be specified when array polymorphism is specified")
            }
            if (!prettyPrint) {
                if (prettyPrintIndent != "    ") {
                    throw IllegalArgumentException("Indent should not be specified when default printing mode is used")
                }
            } else if (prettyPrintIndent != "    ") {
                // Each indent character must be a space, tab, CR or LF; for example "\t" passes
                // and "--" throws.
                for (ch in prettyPrintIndent) {
                    if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
                        throw IllegalArgumentException(
                            "Only whitespace, tab, newline and carriage return are allowed as pretty print symbols. Had $prettyPrintIndent"
                        )
                    }
                }
            }
            // Read after builderAction, so the property-name conflict check below uses the
            // discriminator the lambda chose.
            val discriminator = builder.j
            // Builder fields are passed as a, c, d, e, f, b, g and onward; because builder.c held
            // defaults.b and builder.b held defaults.f, this order matches the order the defaults
            // were read in.
            val configuration = y5.h_2(
                builder.a,
                builder.c,
                builder.d,
                builder.e,
                builder.f,
                builder.b,
                builder.g,
                builder.h,
                builder.i,
                builder.j,
                builder.k,
                builder.l
            )
            val module = builder.m
            val json = y5.m_2(configuration, module)
            // Module checks run only when the module differs from A5.b_2.a; otherwise json is
            // returned without them.
            if (module != A5.b_2.a) {
                // The bare casts only assert key and value types, so a mismatched entry throws
                // ClassCastException.
                for (entry in (module.b as Map<*, *>).entries) {
                    entry.key as KClass<*>
                    if (entry.value != null) {
                        throw ClassCastException()
                    }
                }
                for (baseEntry in (module.c as Map<*, *>).entries) {
                    baseEntry.key as KClass<*>
                    for (subEntry in (baseEntry.value as Map<*, *>).entries) {
                        val subclass = subEntry.key as KClass<*>
                        val serializer = subEntry.value as t5.a_2
                        val descriptor = serializer.descriptor
                        val serialKind = descriptor.e()
                        // These two kinds are rejected before the array-polymorphism setting is
                        // consulted, so they fail in either mode.
                        if (serialKind is v5.d_2 || serialKind == v5.h_2.j) {
                            throw IllegalArgumentException(
                                "Serializer for " + subclass.simpleName +
                                    " can't be registered as a subclass for polymorphic serialization because its kind " +
                                    serialKind +
                                    " is not concrete. To work with multiple hierarchies, register it as a base class."
                            )
                        }
                        val arrayPolymorphism = configuration.i
                        // Only with array polymorphism off are these four further kinds refused.
                        if (!arrayPolymorphism && (serialKind == v5.j_2.k || serialKind == v5.j_2.l ||
                                serialKind is v5.f_2 || serialKind is v5.i_2)
                        ) {
                            throw IllegalArgumentException(
                                "Serializer for " + subclass.simpleName + " of kind " + serialKind +
                                    " cannot be serialized polymorphically with class discriminator."
                            )
                        }
                        // Each element name is compared with the discriminator; for example,
                        // discriminator "type" with a property named "type" throws.
                        if (!arrayPolymorphism) {
                            val count = descriptor.f()
                            for (index in 0 until count) {
                                val name = descriptor.g(index)
                                if (name == discriminator) {
                                    throw IllegalArgumentException(
                                        "Polymorphic serializer for " + subclass + " has property '" + name +
                                            "' that conflicts with JSON class discriminator. You can either change class discriminator in JsonConfiguration, rename property with @SerialName annotation or fall back to array polymorphism"
                                    )
                                }
                            }
                        }
                    }
                }
                // Entries in the last two maps are only type-checked by casts; nothing else is
                // done with them.
                for (entry in (module.d as Map<*, *>).entries) {
                    entry.key as KClass<*>
                    @Suppress("UNCHECKED_CAST")
                    entry.value as (Any?) -> Any?
                }
                for (entry in (module.f as Map<*, *>).entries) {
                    entry.key as KClass<*>
                    @Suppress("UNCHECKED_CAST")
                    entry.value as (Any?) -> Any?
                }
            }
            return json
        }
        fun createMintegralAdError(code: Int, message: String?): AdError {
            // The domain string is fixed, so every error from this factory carries the same domain
            // along with the caller's code and message.
            return AdError(code, message, "com.google.ads.mediation.mintegral")
        }
        /**
         * Any throwable, including a missing class or method, yields an empty set. So do a null
         * result and a set holding any element that is not an IntArray.
         */
        fun getEmojiConsistencySet(): Set<Any?> {
            try {
                val clazz = Class.forName("android.text.EmojiConsistency")
                val method = clazz.getMethod("getEmojiConsistencySet")
                // invoke(null) calls the method as a static method.
                val result = method.invoke(null)
                if (result == null) return emptySet()
                result as Set<*>
                for (element in result) {
                    if (element !is IntArray) {
                        return emptySet()
                    }
                }
                return result
            } catch (t: Throwable) {
                return emptySet()
            }
        }
        /**
         * Double-checked lazy creation: the fast path returns the cached handler without locking.
         * Under the class lock, the field is read again, so threads that race past the fast path
         * run the creation call only while it is still null.
         */
        val mainThreadHandler: Handler?
            get() {
                var result = _mainThreadHandler
                if (result != null) return result
                synchronized(AppHelper::class.java) {
                    if (_mainThreadHandler == null) {
                        _mainThreadHandler = com.bumptech.glide.c_2.U(Looper.getMainLooper())
                    }
                    result = _mainThreadHandler
                }
                return result
            }
        /**
         * A negative index gives the "must not be negative" text. A negative size throws
         * IllegalArgumentException instead of returning. Any other input gives the "greater than
         * size" text, for example index 7 with size 5.
         */
        fun formatPositionMessage(index: Int, size: Int, desc: String?): String {
            if (index < 0) return F.e_2.j("%s (%s) must not be negative", desc, index)
            if (size < 0) throw IllegalArgumentException("negative size: " + size)
            return F.e_2.j("%s (%s) must not be greater than size (%s)", desc, index, size)
        }

        /**
         * The valid range is 0 until size, so index == size fails here, unlike in
         * checkPositionIndex. Example with size 3: 2 passes and 3 throws.
         */
        fun checkElementIndex(index: Int, size: Int) {
            if (index < 0 || index >= size) {
                val message: String = if (index < 0) {
                    F.e_2.j("%s (%s) must not be negative", "index", index)
                } else if (size < 0) {
                    throw IllegalArgumentException("negative size: " + size)
                } else {
                    F.e_2.j("%s (%s) must be less than size (%s)", "index", index, size)
                }
                throw IndexOutOfBoundsException(message)
            }
        }

        fun checkPositionIndex(index: Int, size: Int) {
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(formatPositionMessage(index, size, "index"))
            }
        }

        /**
         * The message reports the first problem found: start outside 0..size, then end outside
         * 0..size, otherwise end below start. Example: start 4, end 2, size 5 reports that end is
         * less than start.
         */
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start !in 0..size) formatPositionMessage(start, size, "start index") else if (end !in 0..size) formatPositionMessage(
                        end,
                        size,
                        "end index"
                    ) else F.e_2.j(
                        "end index (%s) must not be less than start index (%s)", end, start
                    )
                )
            }
        }

        fun describeObject(obj: Any): String {
            // Joins the i6.a_2.a result for the runtime class with the decimal hashCode.
            return i6.a_2.a(obj::class)+"@"+obj.hashCode()
        }
        fun createOptions(optionsBuilder: (A_2) -> Unit): z_2 {
            // The lambda fills the builder, then its fields are copied by position; the second and
            // fourth arguments are fixed to false, and the last two to -1.
            val builder = A_2()
            optionsBuilder(builder)
            val singleTop = builder.b
            val anim = builder.a
            val popUpTo = builder.c
            val saveState = builder.d
            return z_2(singleTop, false, popUpTo, false, saveState, anim.a, anim.b, -1, -1)
        }
        // Runs the block in place; returns its completed result or the suspension marker
        fun startUndispatched(
            coroutine: o5.p_2,
            receiver: o5.p_2,
            block: (Any?, Any?) -> Any?
        ): Any? {
            // A throw from the block is captured as j5.o_2(false, e), so it goes through the same
            // state update as a normal result.
            val result: Any? = try {
                block(receiver, coroutine)
            } catch (e: Throwable) {
                j5.o_2(false, e)
            }
            var outcome: Any? = COROUTINE_SUSPENDED
            if (result !== outcome) {
                // Runs only for a finished result. A returned j5.v_2.e gives the suspension
                // marker, a j5.o_2 rethrows its a field, and any other state is passed through
                // j5.v_2.l.
                val state = coroutine.F(result)
                if (state !== j5.v_2.e) {
                    if (state is j5.o_2) {
                        throw state.a
                    }
                    outcome = j5.v_2.l(state)
                }
            }
            return outcome
        }
    }
}
