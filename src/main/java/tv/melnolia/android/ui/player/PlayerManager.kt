/*
 * Holds one ExoPlayer for the player screen and builds it lazily in initialize. play,
 * attachToPlayer and initialize all build it if it is missing. stop(false) keeps the instance so
 * it can play again, while stop(true) releases it and sets it to null, so the next initialize
 * builds a fresh player.
 */
package tv.melnolia.android.ui.player

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/**
 * Owns the ExoPlayer of the player screen: made on initialize, shown in the attached view,
 * released by stop(true).
 */
class PlayerManager(private val context: Context) {

    var player: ExoPlayer? = null
        private set

    private var playerView: PlayerView? = null
    private var delegate: ExoMobileDelegate? = null

    fun isReleased(): Boolean = player == null

    /**
     * Safe to call repeatedly. It builds a player only when none exists, and it passes the current
     * player to the delegate each time.
     */
    fun initialize() {
        if (player == null) player = ExoPlayer.Builder(context).build()
        delegate?.attach(player!!)
    }

    fun attachToPlayer(player: PlayerView, playerDelegate: ExoMobileDelegate) {
        playerView = player
        delegate = playerDelegate
        initialize()
    }

    /**
     * Plays [url] from [positionMs].
     */
    fun play(url: String, positionMs: Long = 0L) {
        // Initializing first lets play work after stop(true) has released the player.
        initialize()
        player!!.apply {
            // positionMs is the start position within the media item, in milliseconds.
            setMediaItem(MediaItem.fromUri(url), positionMs)
            prepare()
            playWhenReady = true
        }
    }

    fun stop(release: Boolean) {
        player?.stop()
        if (release) {
            player?.release()
            // Null marks the player as released for isReleased and makes the next initialize build
            // a new one.
            player = null
        }
    }
}
