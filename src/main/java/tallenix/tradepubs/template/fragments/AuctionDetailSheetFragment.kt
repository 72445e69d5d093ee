/*
 * Shows a bottom sheet with two links for one auction listing, plus a close action. newInstance
 * stores the listing and board URLs in the arguments Bundle under JSONParameterNames keys.
 * onCreate reads them back, onCreateView binds the three TextViews, and onStart attaches the click
 * handlers. Either link builds a browser intent through AuctionHelper.safeLinkToBrowser and then
 * dismisses the sheet.
 */
package tallenix.tradepubs.template.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import tallenix.tradepubs.template.R
import tallenix.tradepubs.template.classes.AuctionHelper
import tallenix.tradepubs.template.constants.JSONParameterNames

class AuctionDetailSheetFragment: BottomSheetDialogFragment() {

    var viewDetailsUrl: String = ""
    var enterAuctionUrl: String = ""

    lateinit var enterAuctionTextView: TextView
    lateinit var viewDetailsTextView: TextView
    lateinit var closeSheetTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Both keys must be present: newInstance always puts them, and !! throws if the
            // fragment is created without them.
            enterAuctionUrl = it.getString(JSONParameterNames.sBidCallerAuctionBoardURL)!!
            viewDetailsUrl = it.getString(JSONParameterNames.sBidCallerListingURL)!!
        }
        setStyle(STYLE_NORMAL, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_auctiondetailsheet, container, false)
        attainViews(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        // The lateinit views are filled by attainViews in onCreateView, which runs before onStart.
        setupListeners()
    }


    override fun setStyle(style: Int, theme: Int) {
        // The passed arguments are ignored, so every call, including the one in onCreate, applies
        // CustomBottomSheetDialogTheme.
        super.setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    fun attainViews(view: View) {
        enterAuctionTextView = view.findViewById(R.id.enterAuction)
        viewDetailsTextView = view.findViewById(R.id.viewDetails)
        closeSheetTextView = view.findViewById(R.id.closeSheet)
    }

    fun setupListeners() {
        enterAuctionTextView.setOnClickListener {
            // title here is the companion constant, so both links pass the same title.
            startWebActivity(title, enterAuctionUrl)
        }
        viewDetailsTextView.setOnClickListener {
            startWebActivity(title, viewDetailsUrl)
        }
        closeSheetTextView.setOnClickListener {
            dismiss()
        }
    }

    fun startWebActivity(title: String, url: String) {
        val intent = AuctionHelper.safeLinkToBrowser(context,title, url)
        startActivity(intent)
        // Dismissing after the launch keeps the sheet from still being open when the user comes
        // back.
        dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    companion object {
        const val TAG = "AuctionDetailSheetFrag"
        const val title = "EquipmentFacts"

        @JvmStatic
        fun newInstance(
            listingUrl: String,
            boardUrl: String
        ): AuctionDetailSheetFragment {
            val fragment = AuctionDetailSheetFragment()
            val bundle = Bundle()
            bundle.putString(JSONParameterNames.sBidCallerListingURL, listingUrl)
            bundle.putString(JSONParameterNames.sBidCallerAuctionBoardURL, boardUrl)
            fragment.arguments = bundle
            return fragment
        }
    }
}
