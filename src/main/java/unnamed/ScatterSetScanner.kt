/*
 * Walks the metadata words of a scatter set, eight one-byte slots per Long, and yields the element
 * of each full slot in order. Before each yield it stores the slot index in the output cursor, so
 * the consumer can read which slot the element came from.
 */
package unnamed

class ScatterSetScanner(private val input: WordSource, private val output: MatchIterator) {

    suspend fun SequenceScope<Any?>.scan() {
        val source = input
        val words = source.metadata
        // With fewer than two metadata words there is nothing to scan.
        val lastWordIndex = words.size - 2
        if (lastWordIndex < 0) {
            return
        }
        val outputCursor = output
        var wordIndex = 0
        while (true) {
            var word = words[wordIndex]
            // Skip words whose bytes all have the high bit set (no full slot).
            if ((word.inv() shl 7 and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                var byteIndex = 0
                // Gives 8 on earlier words and 7 when wordIndex equals lastWordIndex, because the
                // inverted difference is then negative and the shift gives 1.
                val byteCount = 8 - ((wordIndex - lastWordIndex).inv() ushr 31)
                while (byteIndex < byteCount) {
                    // A byte below 0x80 marks a full slot.
                    if ((0xffL and word) < 128L) {
                        // Slot index is word times eight plus byte, e.g. word 2, byte 3 gives 19.
                        val index = (wordIndex shl 3) + byteIndex
                        outputCursor.currentIndex = index
                        val element = source.elements[index]
                        yield(element)
                    }
                    // Brings the next slot's byte into the low eight bits.
                    word = word shr 8
                    byteIndex = byteIndex + 1
                }
                if (byteCount != 8) {
                    return
                }
            }
            if (wordIndex == lastWordIndex) {
                return
            }
            wordIndex = wordIndex + 1
        }
    }
}
