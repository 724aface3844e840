package app.vpn.tasks

import app.datastore.recent.AppPreferences
import kotlinx.coroutines.flow.first

/**
 * Reads paired DataStore flows in a single collected pair.
 *
 * Returns a pair where the first element is the dark-mode flag and the second is the
 * app language.
 */
suspend fun readPairedFlows(repo: AppPreferences) =
    repo.darkModeFlow.first() to repo.languageFlow.first()
