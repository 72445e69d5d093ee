/*
 * Backs a list of past auctions in which each row shows the auction's year, a make/model or
 * attachment name, and the current bid formatted in the auction's own currency. getView inflates
 * auctionhistory_row only when no recycled view is passed in, then fills the year, name and price
 * fields from the Auction at that position. The list and context given to the constructor are kept
 * by reference and read on every call.
 */
package tallenix.tradepubs.template.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;

import tallenix.tradepubs.template.R;
import tallenix.tradepubs.template.classes.Auction;

/**
 * Rows map one-to-one onto appListings entries, so getCount and getItem index straight into the
 * list, and changes to it appear once the adapter is told its data changed.
 */
public class AuctionHistoryAdapter extends BaseAdapter {
    // ArrayList
    private ArrayList<Auction> appListings;

    // Declare Context
    private Context context;

    public AuctionHistoryAdapter(ArrayList<Auction> appListings, Context context) {
        this.appListings = appListings;
        this.context = context;
    }


    @Override
    public int getCount() {
        return appListings.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Auction getItem(int position) {
        return appListings.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as it is; its fields are overwritten below, except when the
        // item at this position is null, in which case the old contents stay.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.auctionhistory_row, null);
        }
        Auction auction = getItem(position);
        if (auction != null) {
            TextView AuctionYear = convertView.findViewById(R.id.year);
            TextView AuctionMakeModel = convertView.findViewById(R.id.makemodel);
            TextView AuctionPurchasePrice = convertView.findViewById(R.id.purchaseprice);
            TextView AuctionPrice = convertView.findViewById(R.id.price);
            String sYearMakeModel = "";

            // A year of "" or "0" clears the field explicitly, so a recycled row never keeps the
            // previous auction's year.
            if (!auction.sYear.equalsIgnoreCase("") && !auction.sYear.equalsIgnoreCase("0")) {
                AuctionYear.setText(auction.sYear);
            } else {
                AuctionYear.setText("");
            }

            // Attachments use only their attachment name; other auctions use manufacturer and
            // model, and the literal text "null" in either counts as missing.
            if (auction.bIsAttachment) {
                if (!auction.sAttachmentName.equalsIgnoreCase("")) {
                    sYearMakeModel = auction.sAttachmentName;
                }
            } else {
                if (!auction.sManufacturer.equalsIgnoreCase("") && !auction.sManufacturer.equalsIgnoreCase("null") && !auction.sManufacturer.equals(null)) {
                    // The model is appended, after a space, only when a manufacturer is present.
                    sYearMakeModel += auction.sManufacturer;
                    if (!auction.sModel.equalsIgnoreCase("") && !auction.sModel.equalsIgnoreCase("null") && !auction.sModel.equals(null)) {
                        sYearMakeModel += " " + auction.sModel;
                    }
                }
            }

            // When no part produced text, for example an attachment with an empty name or a
            // listing with no manufacturer, the row shows "(Blank)".
            if (sYearMakeModel.equals("")) {
                sYearMakeModel = "(Blank)";
            }

            AuctionMakeModel.setText(sYearMakeModel);

            // The formatter takes symbols and placement from the device's default locale but uses
            // the auction's currency. The code is upper-cased so that "usd" still resolves;
            // Currency.getInstance throws IllegalArgumentException for an unknown code.
            NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setCurrency(Currency.getInstance(auction.sInputCurrencyCode.toUpperCase()));

            String sFormattedPrice = format.format(auction.nCurrentBid);
            // Whole amounts drop their cents, e.g. "$1,200.00" becomes "$1,200" and "1.200,00 €"
            // becomes "1.200 €". Only the locale's decimal separator followed by "00" is removed.
            String sNoCents = ((DecimalFormat) format).getDecimalFormatSymbols().getMonetaryDecimalSeparator() + "00";
            if (sFormattedPrice.contains(sNoCents)) {
                sFormattedPrice = sFormattedPrice.replace(sNoCents, "");
            }

            AuctionPrice.setText(sFormattedPrice);

        }
        return convertView;
    }
}
