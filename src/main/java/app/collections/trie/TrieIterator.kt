/*
 * Walks a hash trie depth-first, keeping one reusable iterator per level in path, while pathIndex
 * marks the level whose iterator holds the next entry. Construction aims level 0 at the root's
 * entries and advances at once, so hasNextValue is already false for an empty trie. After each
 * next, moveToNextValue stays on the level, descends into child nodes, or climbs back up,
 * resetting exhausted levels to the empty node.
 */
package app.collections.trie

import java.util.NoSuchElementException

internal abstract class TrieIterator<K, V, T>(
        node: TrieNode<K, V>,
        @JvmField val path: Array<TrieNodeBaseIterator<K, V, T>>,
) : Iterator<T>
{
    @JvmField
    var hasNextValue: Boolean = true

    @JvmField
    var pathIndex: Int = 0

    init
    {
        val rootNode: TrieNode<K, V> = node
        val iterator = this.path[0]
        val buffer: Array<Any?> = rootNode.buffer
        val entryCount: Int = rootNode.entryCount()
        // Entries occupy key and value slots side by side, so the root's entries span entryCount *
        // 2 buffer positions.
        iterator.reset(buffer, entryCount * 2)
        pathIndex = 0
        moveToNextValue()
    }

    fun currentKey(): K {
        if (!hasNextValue) throw NoSuchElementException()
        val iterator: TrieNodeBaseIterator<K, V, T> = path[pathIndex]
        @Suppress("UNCHECKED_CAST")
        return iterator.buffer[iterator.index] as K
    }

    fun moveToNextValue() {
        if (path[pathIndex].hasNextKey()) {
            return
        }

        // Tries each level from the current one up to the root. When a level's next child subtree
        // yields nothing, the parent is moved past that child and the emptied level is cleared
        // before going up.
        var i = pathIndex
        while (i >= 0) {
            var valuePosition = findValuePosition(i)
            if (valuePosition == -1 && path[i].hasNextNode()) {
                path[i].hasNextNode()
                path[i].index++
                valuePosition = findValuePosition(i)
            }
            if (valuePosition != -1) {
                pathIndex = valuePosition
                return
            }
            if (i > 0) {
                path[i - 1].hasNextNode()
                path[i - 1].index++
            }
            path[i].reset(TrieNode.EMPTY.buffer, 0)
            i -= 1
        }
        // Reached only after level 0 is exhausted too. currentKey and next then throw
        // NoSuchElementException.
        hasNextValue = false
    }

    fun findValuePosition(i: Int): Int {
        return when {
            path[i].hasNextKey() -> i
            path[i].hasNextNode() -> {
                val iterator: TrieNodeBaseIterator<K, V, T> = path[i]
                iterator.hasNextNode()
                @Suppress("UNCHECKED_CAST")
                val nextNode: TrieNode<K, V> = iterator.buffer[iterator.index] as TrieNode<K, V>
                // The deepest level takes the whole buffer of the node
                if (i == 6) {
                    path[i + 1].reset(nextNode.buffer, nextNode.buffer.size)
                } else {
                    path[i + 1].reset(nextNode.buffer, nextNode.entryCount() * 2)
                }
                findValuePosition(i + 1)
            }
            else -> -1
        }
    }

    override fun next(): T {
        if (!hasNextValue) throw NoSuchElementException()
        return path[pathIndex].next().also { moveToNextValue() }
    }

    final override fun hasNext(): Boolean = hasNextValue
}
