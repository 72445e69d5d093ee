/*
 * Checks three pure helpers. JSONHelper returns defaults for missing or null keys,
 * MMMeBaseCategory maps industry and category text to numeric base categories by testing keywords
 * in a fixed order, and ExtendAuctionsHelper parses a bid response that may be wrapped under d.
 * Robolectric supplies the working org.json classes.
 */
package tallenix.tradepubs.template

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tallenix.tradepubs.template.classes.ExtendAuctionsHelper
import tallenix.tradepubs.template.datamodels.Tallenix.Framework.Models.MMM.MMMeBaseCategory
import tallenix.tradepubs.template.helpers.JSONHelper

@RunWith(RobolectricTestRunner::class)
class TemplateHelpersTest {
    private val helper = JSONHelper()

    @Test
    fun jsonHelperGivesDefaultsForAbsentAndNullKeys() {
        // Covers a string, an explicit JSON null, an int, an array, and a field holding the text
        // NuLL.
        val o = JSONObject("""{"s":"x","n":null,"i":7,"a":[1],"text":"NuLL"}""")
        assertEquals("x", helper.getValidJSONString(o, "s"))
        // An explicit null and a missing key must give the same defaults.
        for (key in listOf("n", "missing")) {
            assertEquals("", helper.getValidJSONString(o, key))
            assertFalse(helper.getValidJSONBoolean(o, key))
            assertEquals(0, helper.getValidJSONInt(o, key))
            assertEquals(0L, helper.getValidJSONLong(o, key))
            assertEquals(0, helper.getValidJSONArray(o, key).length())
            // With the third argument true, the array getter returns null instead of an empty
            // array.
            assertNull(helper.getValidJSONArray(o, key, true))
            assertEquals(0, helper.getValidJSONObject(o, key).length())
            assertFalse(helper.checkNullJSONObject(o, key, false))
        }
        assertEquals(7, helper.getValidJSONInt(o, "i"))
        assertEquals(1, helper.getValidJSONArray(o, "a", true).length())
        // The text "null", in any case, counts as absent only when asked to
        assertTrue(helper.checkNullJSONObject(o, "text", false))
        assertFalse(helper.checkNullJSONObject(o, "text", true))
        assertTrue(helper.checkNullJSONObject(o, "s", true))
    }

    @Test
    fun baseCategoryMatchesInOrder() {
        // The exact text CONSTRUCTION maps to 4, while a longer phrase that contains it maps to 0.
        assertEquals(4, MMMeBaseCategory.convertIndustryToBaseCat("CONSTRUCTION"))
        assertEquals(0, MMMeBaseCategory.convertIndustryToBaseCat("construction equipment"))
        // "machinery" is tested before "truck", and unmatched text falls back to machinery attachments
        assertEquals(81, MMMeBaseCategory.convertIndustryToBaseCatAttachments("Truck Machinery"))
        // Without machinery in the text, truck gives 35000, and tractor gives 22000.
        assertEquals(35000, MMMeBaseCategory.convertIndustryToBaseCatAttachments("Truck parts"))
        assertEquals(22000, MMMeBaseCategory.convertIndustryToBaseCatAttachments("Tractor"))
        assertEquals(81, MMMeBaseCategory.convertIndustryToBaseCatAttachments("boats"))
        // OtherStock wins; "mat" before "trk"; "th" in "other" matches farm
        assertEquals(40000, MMMeBaseCategory.getBaseCatForAT("trk", true, true))
        assertEquals(81, MMMeBaseCategory.getBaseCatForAT("Materials|Trk", true, false))
        assertEquals(27, MMMeBaseCategory.getBaseCatForAT("Trailers", false, false))
        assertEquals(464, MMMeBaseCategory.getBaseCatForAT("Other", false, false))
        // Here boats gives 4 with the first flag true, while the attachment converter above gives
        // 81 for the same text.
        assertEquals(4, MMMeBaseCategory.getBaseCatForAT("boats", true, false))
        assertTrue(MMMeBaseCategory.isAttachment(22000))
        assertFalse(MMMeBaseCategory.isAttachment(40000))
        assertEquals("none", MMMeBaseCategory.None.toString())
    }

    @Test
    fun extendAuctionsHelperReadsSuccessWrappedOrNotAndFailures() {
        // 12345678901 is beyond the Int range, so nUserAuthID has to be read as a Long.
        val body = """{"bSuccess":true,"sMessage":"ok","nUserAuthID":12345678901,"sUserAuthIDHash":"h","nCurrentBid":500}"""
        // The same fields must come out whether the object is flat or wrapped under d.
        for (json in listOf(body, """{"d":$body}""")) {
            val h = ExtendAuctionsHelper(JSONObject(json))
            assertTrue(h.bSuccess)
            assertEquals("ok", h.sMessage)
            assertEquals(12345678901L, h.nUserAuthID)
            assertEquals("h", h.sUserAuthIDHash)
            assertEquals(500, h.nCurrentBid)
        }
        // When bSuccess is false, the message is replaced by a fixed failure text and the bid is
        // reset to 0, even though 9 was sent.
        val failed = ExtendAuctionsHelper(JSONObject("""{"d":{"bSuccess":false,"sMessage":"no","nCurrentBid":9}}"""))
        assertFalse(failed.bSuccess)
        assertEquals("Failed to build the ExtendAuction Helper", failed.sMessage)
        assertEquals(0, failed.nCurrentBid)
        // A response with bSuccess true but without the user auth fields still counts as a
        // failure.
        val broken = ExtendAuctionsHelper(JSONObject("""{"bSuccess":true,"sMessage":"ok"}"""))
        assertFalse(broken.bSuccess)
        assertEquals("Failed to build the ExtendAuction Helper", broken.sMessage)
    }
}
