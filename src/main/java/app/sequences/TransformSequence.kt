/*
 * Pairs a sequence with a transformer. Mode 0 yields a SequenceIterator and any other mode a
 * TransformingIterator.
 */
package app.sequences

class TransformSequence<T, R>(
    val sequence: Sequence<T>,
    val transformer: (T) -> R,
    val mode: Int,
) : Sequence<R> {

    override fun iterator(): Iterator<R> = when (mode) {
        0 -> SequenceIterator(this)
        else -> TransformingIterator(this)
    }
}
