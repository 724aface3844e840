package app.datastore.recent

/** Stored list entries match regardless of case. */
fun isSameEntry(existing: String, item: String): Boolean = existing.equals(item, ignoreCase = true)
