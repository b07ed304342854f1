package com.zalviren.carbon.view.amazon

/**
 * The player's state calls that AmazonPlayerManager makes into the screen that shows it.
 */
interface AmazonPlayerView {
    fun onPlayerContentState()

    fun onPlayerLoadMoreState()
}
