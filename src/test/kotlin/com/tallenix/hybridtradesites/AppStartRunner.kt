/*
 * Starts the stub mobile API, launches MainActivity from the package's launcher intent under
 * Robolectric, waits a second for the first screen, then prints every text on it and the full
 * label of each clickable node. The activity is closed before the server stops in the finally
 * block.
 */
package com.tallenix.hybridtradesites

import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode

/**
 * The README's start command (not a test; the build's test run leaves it out): starts the mobile API
 * stand-in, launches MainActivity under Robolectric as the launcher does, and prints the first screen.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AppStartRunner {
    /**
     * Collects the node's own texts followed by those of all its descendants, so a button whose
     * words sit in child nodes still prints a full label.
     */
    private fun label(node: SemanticsNode): List<String> =
        node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } + node.children.flatMap(::label)

    @Test
    fun start() {
        val server = StubApi.start()
        try {
            val context = ApplicationProvider.getApplicationContext<Context>()
            // Using the manifest's launcher intent starts the activity the way a home-screen tap
            // does; the !! ends the run if no launcher activity is declared.
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            val controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
            settle(1_000)
            val screen = controller.get().window.decorView
            println("== ${context.getString(R.string.app_name)}: the first screen")
            texts(screen).forEach { println("text:   $it") }
            semantics(screen).filter { SemanticsActions.OnClick in it.config }
                .forEach { println("button: ${label(it).joinToString(" ")}") }
            controller.close()
            settle(200)
        } finally {
            server.stop()
        }
    }
}
