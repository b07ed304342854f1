/*
 * Declares what a player implementation offers its screen: setup with views, a stream url and an
 * optional listener, forwarding of activity pause, resume and destroy, viewer count and overlay
 * visibility, and playback and orientation queries and commands.
 */
package com.zalviren.carbon.provider.manager.amazonplayer

import android.content.Context
import android.view.View
import com.zalviren.carbon.view.amazon.AmazonPlayerView

interface AmazonPlayerInteractor {

    fun initPlayer(context: Context, inputBaseView: AmazonPlayerView, rootView: View, url: String, amazonPlayerListener: AmazonPlayerManager.AmazonPlayerListener? = null)
    fun onActivityPause()
    fun onActivityResume()
    fun onActivityDestroy()
    fun setViewerCount(count: Long)
    fun setTouchPanelVisibility(isVisible: Boolean)
    fun setImagePlayButtonVisibility(isVisible: Boolean)
    fun isTouchPanelVisible(): Boolean
    fun isPlayerReady(): Boolean
    fun isPlaying(): Boolean
    fun play()
    fun pause()
    fun isLandscape(): Boolean
}
