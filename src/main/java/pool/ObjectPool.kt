/*
 * Holds reusable instances in a fixed-size last-in, first-out array stack. acquire pops the newest
 * one, or returns null when empty. release pushes one back, or silently drops it when the pool is
 * full.
 */
package pool

internal class ObjectPool<T : Any> {
    private val items: Array<Any?>
    /**
     * Slots 0 until size hold pooled objects, and every slot from size onward is null.
     */
    private var size: Int = 0

    constructor(maxSize: Int) {
        if (maxSize > 0) {
            items = arrayOfNulls<Any>(maxSize)
        } else {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
    }

    constructor() {
        items = arrayOfNulls<Any>(256)
    }

    public fun acquire(): T? {
        if (this.size > 0) {
            var lastIndex = this.size
            --lastIndex

            @Suppress("UNCHECKED_CAST")
            val instance = this.items[lastIndex] as T
            // Nulling the slot stops the pool from referencing an object now in use.
            this.items[lastIndex] = null
            this.size = lastIndex
            return instance
        } else {
            return null
        }
    }

    public fun release(instance: T) {
        if (this.size < this.items.size) {
            this.items[this.size] = instance
            ++this.size
        }
    }

    public fun releaseUnique(instance: T): Boolean {
        for (index in 0 until this.size) {
            if (this.items[index] === instance) {
                // Matches by identity only, so equal but distinct objects may both be pooled.
                throw IllegalStateException("Already in the pool!")
            }
        }

        if (this.size < this.items.size) {
            this.items[this.size] = instance
            ++this.size
            return true
        } else {
            return false
        }
    }
}
