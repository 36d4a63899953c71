/*
 * Immutable value that bundles one channel's display fields (titles, image URLs, progress, rating,
 * and record, lock and live flags) with its Channel entity.
 */
package tv.melnolia.android.ui.live

import tv.melnolia.common.model.entity.Channel

data class ChannelHolder(
  val channelTitle: String,
  val logoUrl: String,
  val channelSubtitle: String,
  val channelThumbnailUrl: String,
  val runTimeProgress: Int,
  val rating: Int?,
  val isRecorded: Boolean,
  val canRecord: Boolean,
  val isLocked: Boolean,
  val channel: Channel,
  val isLive: Boolean
)
