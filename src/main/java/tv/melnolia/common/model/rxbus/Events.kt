package tv.melnolia.common.model.rxbus

class ToolbarTitle(val title: String)

/**
 * The toolbar's search field changed: channel lists show the channels whose name holds [query].
 */
class ChannelQuery(val query: String)

/**
 * Another channel group was chosen in the toolbar: channel lists load that group's channels.
 */
class ChannelGroupChanged

class FavoriteUpdateEvent

class PeriodicRecordsUpdateEvent

class RecentlyWatchedUpdatedEvent

class RecordedUpdateEvent

/**
 * Sent when a sync with the server ends; the flags say which stored data changed.
 */
class SyncFinishedEvent(
    val type: Int,
    val hasChannelsSettingsChanged: Boolean = false,
    val hasFavoritesChanged: Boolean = false,
    val hasRecordedChanged: Boolean = false,
    val hasPeriodicRecordingsChanged: Boolean = false
)
