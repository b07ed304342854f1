/*
 * Holds one IVS Player at a time for the player screen. initPlayer first releases any earlier
 * player, then does the following in order: it replaces the overlay controls on the root view,
 * creates the player, binds it to the SurfaceView and loads the URL. The surface callbacks keep
 * the player's surface in step with the view's surface. State changes switch the base view between
 * its loading and content states and refresh the play button icon. The first READY tells the
 * listener and starts playback. The activity lifecycle methods pause, resume and release the
 * player. After a release, play and pause do nothing until initPlayer runs again.
 */
package com.zalviren.carbon.provider.manager.amazonplayer

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.amazonaws.ivs.player.Player
import com.amazonaws.ivs.player.PlayerException
import com.zalviren.carbon.R
import com.zalviren.carbon.model.amazon.AmazonCue
import com.zalviren.carbon.view.amazon.AmazonPlayerView
import com.drarerex.frame.provider.helper.Logger

/**
 * Plays a stream with the Amazon IVS player on the surface of the player screen, and lays its
 * controls over it: a touch panel that shows and hides the play button, and the viewer count.
 */
class AmazonPlayerManager : AmazonPlayerInteractor {

    companion object {
        private const val TAG = "AmazonPlayerManager"

        @JvmStatic
        fun createInstance(): AmazonPlayerInteractor {
            return AmazonPlayerManager()
        }
    }

    interface AmazonPlayerListener {
        fun onReady()
        fun onCue(amazonCue: AmazonCue)
    }

    private var player: Player? = null
    private var baseView: AmazonPlayerView? = null
    private var listener: AmazonPlayerListener? = null
    private var controls: View? = null
    private var touchPanel: View? = null
    private var imagePlayButton: ImageView? = null
    private var textViewerCount: TextView? = null
    private var isReady = false
    private var wasPlayingBeforePause = false
    private var videoWidth = 0
    private var videoHeight = 0

    override fun initPlayer(context: Context, inputBaseView: AmazonPlayerView, rootView: View, url: String, amazonPlayerListener: AmazonPlayerListener?) {
        // Releasing first and clearing isReady ensures no earlier player keeps running, and lets
        // the new player's first READY trigger onReady and autoplay.
        onActivityDestroy()
        baseView = inputBaseView
        listener = amazonPlayerListener

        // A player set up again replaces the controls it laid over the screen before.
        this.controls?.let { (it.parent as? ViewGroup)?.removeView(it) }
        // Inflated against the root, but not attached, so its layout params resolve for that
        // parent. It is then added explicitly.
        val controls = LayoutInflater.from(context).inflate(R.layout.layout_amazon_player_controls, rootView as ViewGroup, false)
        rootView.addView(controls)
        this.controls = controls
        touchPanel = controls.findViewById(R.id.view_touch_panel)
        imagePlayButton = controls.findViewById(R.id.image_play_button)
        textViewerCount = controls.findViewById(R.id.text_viewer_count)
        // A tap on the panel toggles the play button between shown and hidden.
        touchPanel?.setOnClickListener { setImagePlayButtonVisibility(imagePlayButton?.visibility != View.VISIBLE) }
        imagePlayButton?.setOnClickListener { if (isPlaying()) pause() else play() }

        val newPlayer = Player.Factory.create(context)
        player = newPlayer
        newPlayer.addListener(object : Player.Listener() {
            override fun onStateChanged(state: Player.State) {
                Logger.debug(TAG, "onStateChanged: $state")
                when (state) {
                    Player.State.BUFFERING -> baseView?.onPlayerLoadMoreState()
                    Player.State.READY -> {
                        baseView?.onPlayerContentState()
                        // The isReady flag limits onReady and autoplay to the first READY. A later
                        // READY, such as one after buffering, doesn't restart a stream the user
                        // paused.
                        if (!isReady) {
                            isReady = true
                            listener?.onReady()
                            play()
                        }
                    }
                    Player.State.PLAYING -> baseView?.onPlayerContentState()
                    else -> {
                    }
                }
                // Called after every state, so the icon shows pause only while the state is
                // PLAYING.
                updatePlayButton()
            }

            override fun onError(exception: PlayerException) {
                Logger.e(TAG, "onError: ", exception)
                // An error moves the base view to its content state, so the loading state doesn't
                // stay on screen.
                baseView?.onPlayerContentState()
            }
        })

        val surfaceView = rootView.findViewById<SurfaceView>(R.id.surface_view_player)
        surfaceView?.holder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                player?.setSurface(holder.surface)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                videoWidth = width
                videoHeight = height
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                player?.setSurface(null)
            }
        })
        // A surface that already exists won't call surfaceCreated for this newly added callback,
        // so it is attached here directly.
        surfaceView?.holder?.surface?.takeIf { it.isValid }?.let { newPlayer.setSurface(it) }

        newPlayer.load(Uri.parse(url))
    }

    override fun onActivityPause() {
        // Remembered so that onActivityResume only restarts playback that was running before the
        // pause.
        wasPlayingBeforePause = isPlaying()
        pause()
    }

    override fun onActivityResume() {
        if (wasPlayingBeforePause) play()
    }

    override fun onActivityDestroy() {
        player?.release()
        player = null
        isReady = false
        wasPlayingBeforePause = false
    }

    override fun setViewerCount(count: Long) {
        textViewerCount?.apply {
            // The count picks the plural form and also fills the format argument.
            text = resources.getQuantityString(R.plurals.viewer_count, count.toInt(), count)
            visibility = View.VISIBLE
        }
    }

    override fun setTouchPanelVisibility(isVisible: Boolean) {
        touchPanel?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setImagePlayButtonVisibility(isVisible: Boolean) {
        imagePlayButton?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun isTouchPanelVisible(): Boolean {
        return touchPanel?.visibility == View.VISIBLE
    }

    override fun isPlayerReady(): Boolean {
        return isReady
    }

    override fun isPlaying(): Boolean {
        return player?.state == Player.State.PLAYING
    }

    override fun play() {
        player?.play()
    }

    override fun pause() {
        player?.pause()
    }

    /**
     * Whether the picture is wider than high, as far as its surface has been laid out.
     */
    override fun isLandscape(): Boolean {
        // Both sizes are 0 until the first surfaceChanged, so the picture reads as not landscape
        // until then.
        return videoWidth > videoHeight
    }

    private fun updatePlayButton() {
        imagePlayButton?.setImageResource(if (isPlaying()) R.drawable.ic_player_pause else R.drawable.ic_player_play)
    }
}
