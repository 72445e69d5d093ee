/*
 * Shows AuctionDetailSheetFragment in a plain FragmentActivity and checks its three actions. The
 * two links start a VIEW intent for their own URL when a browser resolves it, fall back to a
 * chooser when none does, and dismiss the sheet; Close only dismisses it. Each show or tap idles
 * the main looper so that fragment transactions and clicks finish before assertions.
 */
package tallenix.tradepubs.template

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tallenix.tradepubs.template.fragments.AuctionDetailSheetFragment

@RunWith(RobolectricTestRunner::class)
class AuctionDetailSheetFragmentTest {
    private val listingUrl = "https://www.example.com/listing/123"
    private val boardUrl = "https://www.example.com/auction/board/9"
    private lateinit var hostActivity: FragmentActivity

    @Before
    fun setUp() {
        hostActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /**
     * Registers a browser for this exact VIEW plus BROWSABLE intent only, so any URL that is not
     * registered resolves to nothing.
     */
    private fun installBrowser(url: String) {
        val browser = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.browser"; name = "Browser" }
        }
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
        shadowOf(hostActivity.packageManager).addResolveInfoForIntent(view, browser)
    }

    private fun show(): AuctionDetailSheetFragment {
        val sheet = AuctionDetailSheetFragment.newInstance(listingUrl, boardUrl)
        sheet.show(hostActivity.supportFragmentManager, AuctionDetailSheetFragment.TAG)
        // Idling runs the pending fragment transaction, so the dialog exists and is showing before
        // the test looks at it.
        shadowOf(Looper.getMainLooper()).idle()
        return sheet
    }

    private fun AuctionDetailSheetFragment.tap(id: Int) {
        requireDialog().findViewById<TextView>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Counts as shown only while this same instance is still registered under TAG and its dialog
     * is showing.
     */
    private fun AuctionDetailSheetFragment.isShown() =
        hostActivity.supportFragmentManager.findFragmentByTag(AuctionDetailSheetFragment.TAG) === this && dialog?.isShowing == true

    @Test
    fun showsItsThreeLabels() {
        val dialog = show().requireDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Enter auction", dialog.findViewById<TextView>(R.id.enterAuction).text.toString())
        assertEquals("View details", dialog.findViewById<TextView>(R.id.viewDetails).text.toString())
        assertEquals("Close", dialog.findViewById<TextView>(R.id.closeSheet).text.toString())
    }

    @Test
    fun eachLinkOpensItsOwnUrlInTheBrowserAndDismisses() {
        installBrowser(listingUrl)
        installBrowser(boardUrl)
        // Enter auction opens the board URL and View details opens the listing URL, with a new
        // sheet shown for each pass.
        for ((id, url) in listOf(R.id.enterAuction to boardUrl, R.id.viewDetails to listingUrl)) {
            val sheet = show()
            sheet.tap(id)
            // nextStartedActivity removes the intent it returns, so each pass reads only its own.
            val started = shadowOf(hostActivity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(Uri.parse(url), started.data)
            assertFalse(sheet.isShown())
        }
    }

    @Test
    fun withoutBrowserTheLinkIsOfferedInAChooser() {
        // With no browser registered, the link is offered in a chooser that has the sheet's title
        // and wraps the VIEW intent.
        show().tap(R.id.viewDetails)
        val started = shadowOf(hostActivity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        assertEquals(AuctionDetailSheetFragment.title, started.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        @Suppress("DEPRECATION")
        assertEquals(Uri.parse(listingUrl), started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data)
    }

    @Test
    fun closeDismissesWithoutStartingAnything() {
        val sheet = show()
        sheet.tap(R.id.closeSheet)
        assertFalse(sheet.isShown())
        // Dismissing the sheet queues no intent.
        assertNull(shadowOf(hostActivity).nextStartedActivity)
    }
}
