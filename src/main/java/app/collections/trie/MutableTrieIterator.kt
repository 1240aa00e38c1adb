/*
 * Adds removal and a concurrent-modification check to the read-only trie walk. next records the
 * key it returns and arms removal. remove deletes that key through the builder's map interface
 * and, when entries remain, rebuilds the path from the root down to the entry that was about to be
 * returned. It then takes the builder's modification count again, so this iterator's own change
 * does not fail the next check.
 */
package app.collections.trie

import java.util.ConcurrentModificationException

/**
 * A mutable iterator over the trie of a [PersistentHashMapBuilder].
 *
 * It can remove the element returned last ([canRemove] field) and detects
 * concurrent modifications of the builder ([expectedModCount] field).
 */
internal open class MutableTrieIterator<K, V, T>(
        @JvmField val builder: PersistentHashMapBuilder<K, V>,
        trieNodes: Array<TrieNodeBaseIterator<K, V, T>>,
) : TrieIterator<K, V, T>(builder.node, trieNodes), MutableIterator<T>
{
    @JvmField
    var lastKey: K? = null

    @JvmField
    var canRemove = false

    @JvmField
    var expectedModCount: Int = builder.modCount

    /**
     * Descends from node using five hash bits per level and resets path[i] at each step. For
     * example, at i = 2 the shift is 10 and the bit is 1 shl ((hash shr 10) and 31). From i = 7
     * the shift is 35, no bits remain, and the buffer is scanned two slots at a time until key is
     * found, which requires key to be present there.
     */
    fun rebuildPathTo(hash: Int, node: TrieNode<*, *>, key: K?, i: Int) {
        val shift = i * 5
        when {
            shift > 30 -> {
                val iterator: TrieNodeBaseIterator<K, V, T> = path[i]
                iterator.reset(node.buffer, node.buffer.size, 0)
                while (path[i].buffer[path[i].index] != key) {
                    path[i].index += 2
                }
                pathIndex = i
            }
            else -> {
                val bit: Int = 1 shl ((hash shr shift) and 0x1f)
                when {
                    node.hasEntryAt(bit) -> {
                        val entryIndex: Int = node.entryKeyIndex(bit)
                        path[i].reset(node.buffer, node.entryCount() * 2, entryIndex)
                        pathIndex = i
                    }
                    else -> {
                        val childIndex: Int = node.nodeIndex(bit)
                        val nextNode: TrieNode<*, *> = node.nodeAtIndex(childIndex)
                        path[i].reset(node.buffer, node.entryCount() * 2, childIndex)
                        return rebuildPathTo(hash, nextNode, key, i + 1)
                    }
                }
            }
        }
    }

    final override fun next(): T {
        if (builder.modCount != expectedModCount) throw ConcurrentModificationException()
        // Must run before super.next, which advances the path so that currentKey would then name
        // the following entry.
        lastKey = currentKey()
        canRemove = true
        return super.next()
    }

    final override fun remove() {
        if (!canRemove) throw IllegalStateException()
        if (builder.modCount != expectedModCount) throw ConcurrentModificationException()
        when {
            hasNextValue -> {
                // Captured before the removal changes the trie, so the rebuild can find it again.
                // A null key is traced with hash 0.
                val oldKey: K = currentKey()
                // Remove the element from the trie.
                (builder as MutableMap<K, V>).remove(lastKey)
                // Rebuild the iteration path to get the next element as well after a modification of the trie.
                rebuildPathTo(oldKey?.hashCode() ?: 0, builder.node, oldKey, 0)
            }
            else -> {
                (builder as MutableMap<K, V>).remove(lastKey)
            }
        }
        lastKey = null
        // Cleared so that a second remove without an intervening next throws
        // IllegalStateException.
        canRemove = false
        expectedModCount = builder.modCount
    }
}
