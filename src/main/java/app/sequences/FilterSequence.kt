/*
 * A sequence with two constructors that store different source and function pairs. mode records
 * which constructor ran, and iterator() uses it to pick the iterator.
 */
package app.sequences

class FilterSequence<T> : Sequence<T> {
    val mode: Int
    val source: Any
    val function: Function<*>

    constructor(sequence: TransformSequence<*, T>, predicate: (T) -> Boolean) {
        mode = 0
        source = sequence
        function = predicate
    }

    constructor(getInitialValue: () -> T?, getNextValue: (T) -> T?) {
        mode = 1
        source = getInitialValue
        function = getNextValue
    }

    /**
     * In mode 0 the source is a TransformSequence with a predicate. In mode 1 it is an
     * initial-value supplier with a next-value function.
     */
    override fun iterator(): Iterator<T> = when (mode) {
        0 -> SequenceIterator(this)
        else -> kotlin.sequences.a_2(this)
    }
}
