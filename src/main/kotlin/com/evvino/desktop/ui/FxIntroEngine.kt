/*
 * Plays a muted intro video inside a Swing-embeddable JavaFX panel and reports duration, playback
 * time, end and errors to a listener. All player setup and every control call are queued on the
 * JavaFX thread with Platform.runLater, so the player field is only read or written there. Because
 * the setup task is queued first, later play, pause, seek and dispose calls run after it. If setup
 * failed, player stays null and those calls do nothing. The video is sized from the scene size
 * through VideoFit, using the media's own aspect ratio once it is known.
 */
package com.evvino.desktop.ui

import com.evvino.core.VideoFit
import java.io.File
import javafx.application.Platform
import javafx.embed.swing.JFXPanel
import javafx.scene.Scene
import javafx.scene.layout.StackPane
import javafx.scene.media.Media
import javafx.scene.media.MediaPlayer
import javafx.scene.media.MediaView
import javafx.scene.paint.Color
import javafx.scene.shape.Rectangle
import javafx.util.Duration

/**
 * Intro player on JavaFX `MediaPlayer`, embedded through a `JFXPanel`.
 * Muted, black background, no native controls.
 *
 * The media plays directly from the given file path.
 */
class FxIntroEngine(file: File, private val listener: Listener) {

    /**
     * JFX embed panel. `contains` always reports false, so this panel never
     * takes mouse input.
     */
    val panel = object : JFXPanel() {
        @Suppress("UNUSED_PARAMETER")
        override fun contains(x: Int, y: Int): Boolean = false   // not for input-hit detection
    }

    private var player: MediaPlayer? = null

    init {
        Platform.setImplicitExit(false) // never let a player's lifecycle kill the JVM
        Platform.runLater {
            try {
                // Any exception while building the Media or MediaPlayer is caught below and
                // reported by its exception class name.
                val mp = MediaPlayer(Media(file.toURI().toString()))
                mp.isMute = true
                mp.cycleCount = 1

                // Sizing is done by fit() through VideoFit, not by the view's own ratio.
                val view = MediaView(mp).apply { isPreserveRatio = false }
                val root = StackPane(view).apply {
                    style = "-fx-background-color: black;"
                }
                val scene = Scene(root, Color.BLACK)
                // Clip to the visible bounds of the scene.
                root.clip = Rectangle().apply {
                    widthProperty().bind(scene.widthProperty())
                    heightProperty().bind(scene.heightProperty())
                }

                // Ratio used until READY replaces it with the media's own ratio; fit() reads the
                // current value on each call, so later refits use the new ratio.
                var aspect = 1.6f
                // Skips non-positive scene sizes, as before the panel has been laid out, and
                // otherwise sets the view's fit box from VideoFit.box for the scene size and
                // current aspect.
                fun fit() = (scene.width.toFloat() to scene.height.toFloat()).let { (w, h) ->
                    if (!(w <= 0f) && !(h <= 0f)) {
                        val box = VideoFit.box(w, h, aspect)
                        view.fitWidth = box.width
                        view.fitHeight = box.height
                    }
                }
                // Refits on every resize in either dimension.
                scene.widthProperty().addListener { _, _, _ -> fit() }
                scene.heightProperty().addListener { _, _, _ -> fit() }
                fit()

                // Attaching the scene to the panel is what makes the video show in the Swing host.
                panel.scene = scene

                // Geometry is unknown until READY; start it then (intro auto-plays).
                mp.setOnReady {
                    // A 1920x1080 frame gives an aspect of about 1.778; a zero dimension keeps the
                    // previous ratio.
                    val w = mp.media.width; val h = mp.media.height
                    if (w > 0 && h > 0) { aspect = w.toFloat() / h; fit() }
                    listener.onDuration(mp.totalDuration.toSeconds())
                    mp.play()
                }
                mp.setOnEndOfMedia { listener.onEnded() }
                // JavaFX media errors (unsupported codec, decode failure) surface
                // here and are reported to the listener.
                mp.setOnError {
                    // Sends the MediaException type name, or "unknown" when the player holds no
                    // error object.
                    val code = mp.error?.type?.name ?: "unknown"
                    listener.onError(code)
                }
                // Fires on every playback time change, so onTime is called often during playback.
                mp.currentTimeProperty().addListener { _, _, now -> listener.onTime(now.toSeconds()) }
                player = mp
            } catch (t: Throwable) {
                // Media could not be set up at all; report it to the listener.
                listener.onError(t.javaClass.simpleName)
            }
        }
    }

    /**
     * If setup failed, player is null and the queued call does nothing.
     */
    fun play() = Platform.runLater { player?.play() }
    fun pause() = Platform.runLater { player?.pause() }
    fun seek(seconds: Double) = Platform.runLater { player?.seek(Duration.seconds(seconds)) }

    /**
     * Releases the player's media resources and detaches the scene; later control calls find
     * player null and do nothing.
     */
    fun dispose() = Platform.runLater {
        player?.dispose(); player = null
        panel.scene = null
    }

    /**
     * Every callback is made from a runLater task or a player handler, both on the JavaFX
     * application thread.
     */
    interface Listener {
        fun onDuration(seconds: Double)
        fun onTime(seconds: Double)
        fun onEnded()
        fun onError(message: String)
    }
}
