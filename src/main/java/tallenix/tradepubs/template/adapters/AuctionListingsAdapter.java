/*
 * Fills a sectioned list of auction listings in which some entries are header rows and the rest
 * are listing cards. getView picks the header or card layout from bIsHeader and reuses a recycled
 * view only when its tag holds the matching holder type. It then fills the card through private
 * helpers that read the shared oAuction and holder fields it has just set, so those helpers are
 * only meaningful during that call. Watch-list taps go to the constructor's listener, and the
 * buyer's premium link opens a dialog that fetches details on request.
 */
package tallenix.tradepubs.template.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import tallenix.tradepubs.template.R;
import tallenix.tradepubs.template.classes.Auction;
import tallenix.tradepubs.template.classes.AuctionUtils;
import tallenix.tradepubs.template.classes.BuyersPremiumDialog;
import tallenix.tradepubs.template.classes.Utils;
import tallenix.tradepubs.template.classes.UtilsWidgetHelper;
import tallenix.tradepubs.template.datamodels.MobileAPI.SharedBuyersPremiumDisplayDetails;
import tallenix.tradepubs.template.helpers.BuyersPremiumValuesListener;
import tallenix.tradepubs.template.network.AuctionRequests;
import tallenix.tradepubs.template.network.ImageDownloader;

public class AuctionListingsAdapter extends BaseAdapter {
    /**
     * Kept by reference: entries are changed in place while rows are bound, because null or "null"
     * lot numbers, manufacturers and models are rewritten to "".
     */
    public List<Auction> appListings;
    private Context context;
    private boolean bAuctionResults = false;
    /**
     * Points at the holder of the card being bound and is reassigned on every card getView. The
     * badge, photo and time helpers read it, so they act on whichever card was bound last.
     */
    private ViewHolder holder;
    private ImageDownloader imageLoader;
    /**
     * The listing at the position currently being bound, set at the start of each getView and read
     * by the private helpers alongside holder.
     */
    private Auction oAuction;

    /**
     * End times are shown in US Central time, because every constructor sets this zone on the
     * formatter; the pattern gives weekday, date and a 12-hour clock.
     */
    private SimpleDateFormat sdfAuctionEnd = new SimpleDateFormat("EEE, MMM dd, yyyy hh:mm a", Locale.US);
    private SimpleDateFormat sdfBc = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US);

    private boolean bBiddingInputOff = false;

    private AuctionUtils oAuctionUtils;
    private viewCardWatchListButtonListener mWatchListener;
    private BuyersPremiumValuesListener mBuyerListener;

    /**
     * Each constructor creates an image downloader with a hard cache limit of 50, an AuctionUtils
     * and the US Central end-time zone. This one leaves both listeners null, so watch-list taps do
     * nothing.
     */
    public AuctionListingsAdapter(List<Auction> appListings, Context context) {
        this.appListings = appListings;
        this.context = context;
        imageLoader = new ImageDownloader(context);
        imageLoader.setHardCacheLimit(50);

        oAuctionUtils = new AuctionUtils(context);

        sdfAuctionEnd.setTimeZone(TimeZone.getTimeZone("US/Central"));
    }

    /**
     * Same setup as above, plus a watch-list listener; the buyer's premium listener stays null.
     */
    public AuctionListingsAdapter(List<Auction> appListings, Context context, viewCardWatchListButtonListener watchListener) {
        this.appListings = appListings;
        this.context = context;
        imageLoader = new ImageDownloader(context);
        imageLoader.setHardCacheLimit(50);
        oAuctionUtils = new AuctionUtils(context);
        mWatchListener = watchListener;
        sdfAuctionEnd.setTimeZone(TimeZone.getTimeZone("US/Central"));
    }

    /**
     * Same setup again with both listeners stored.
     */
    public AuctionListingsAdapter(List<Auction> appListings, Context context, viewCardWatchListButtonListener watchListener, BuyersPremiumValuesListener buyerListener) {
        this.appListings = appListings;
        this.context = context;
        imageLoader = new ImageDownloader(context);
        imageLoader.setHardCacheLimit(50);
        oAuctionUtils = new AuctionUtils(context);
        mWatchListener = watchListener;
        mBuyerListener = buyerListener;
        sdfAuctionEnd.setTimeZone(TimeZone.getTimeZone("US/Central"));
    }

    /**
     * Stores the flag on the adapter only; the paused text in displayTimeLeft is driven by each
     * Auction's own bBiddingInputOff.
     */
    public void setbBiddingInputOff(boolean bBiddingInputOff) {
        this.bBiddingInputOff = bBiddingInputOff;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return appListings.size();
    }

    @Override
    public Auction getItem(int position) {
        return appListings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from each listing's nListingID, so header entries report whatever id their
        // Auction carries.
        return appListings.get(position).nListingID;
    }

    /**
     * Headers are type 1 and cards type 2. getView still checks the recycled view's tag before
     * reusing it, so a convertView of the wrong kind is inflated afresh.
     */
    @Override
    public int getItemViewType(int position) {
        // return the views type
        return appListings.get(position).bIsHeader ? 1 : 2;

    }

    /**
     * Returning false makes the list consult isEnabled for each position, which disables header
     * rows so they cannot be clicked or selected.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return (appListings.get(position).bIsHeader) ? false : true;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        oAuction = appListings.get(position);

        if (oAuction.bIsHeader) {
            HeaderHolder holderHeader = null;
            // The tag check keeps a recycled card from being treated as a header.
            if (convertView != null && convertView.getTag() instanceof HeaderHolder) {
                holderHeader = (HeaderHolder) convertView.getTag();
            } else {
                holderHeader = new HeaderHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.listview_section_header, parent, false);
                holderHeader.tvHeaderTitle = convertView.findViewById(R.id.tvHeaderTitle);
                // Text colour and background are applied only when the header is first inflated,
                // since a reused header already carries them.
                holderHeader.tvHeaderTitle.setTextColor(context.getResources().getColor(R.color.white));

                convertView.setBackgroundColor(context.getResources().getColor(R.color.darkgray_header));

                convertView.setTag(holderHeader);
            }

            holderHeader.tvHeaderTitle.setText(oAuction.sListingsListHeader);

        } else {
            // A recycled view is reused only if it was a card. Otherwise a new card is inflated,
            // every child view is looked up once, and the holder is stored in the view's tag.
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.auctiondoublerowandimage, parent, false);
                holder = new ViewHolder();
                holder.tvLotNumber = convertView.findViewById(R.id.tvLotNumber);
                holder.llCertifiedContainer = convertView.findViewById(R.id.Certified);
                holder.llWarrantyContainer = convertView.findViewById(R.id.warranty);
                holder.ivCertified = convertView.findViewById(R.id.CertifiedImg);
                holder.ivWarranty = convertView.findViewById(R.id.lefBadge);
                holder.ivImage = convertView.findViewById(R.id.icon);
                holder.tvLocation = convertView.findViewById(R.id.MachineLocation);
                holder.tvTimeLeft = convertView.findViewById(R.id.AuctionTimeLeft);
                holder.tvMakeModel = convertView.findViewById(R.id.AuctionMakeModelYear);
                holder.tvBid = convertView.findViewById(R.id.AuctionBid);
                holder.tvBiddingOpens = convertView.findViewById(R.id.BiddingOpensValue);
                holder.ivLive = convertView.findViewById(R.id.ivLive);
                holder.ivSold = convertView.findViewById(R.id.ivSold);
                holder.ivOutbid = convertView.findViewById(R.id.ivOutbid);
                holder.ivLeadingBidder = convertView.findViewById(R.id.ivLeadingBidder);
                holder.ivProxy = convertView.findViewById(R.id.ivProxy);
                holder.pb = convertView.findViewById(R.id.pbImage);
                holder.tvBidLabel = convertView.findViewById(R.id.tvBidLabel);
                holder.ivWatchlist = convertView.findViewById(R.id.listView_WatchListIcon);
                holder.pbWatchList = convertView.findViewById(R.id.pbWatchlist);
                holder.llWidgetContainer = convertView.findViewById(R.id.widget_container);
                holder.llViewValuesContainer = convertView.findViewById(R.id.view_values_container);
                holder.llBiddingOpensWrapper = convertView.findViewById(R.id.BidOpensWrapper);
                holder.tvViewBuyersPremiumValues = convertView.findViewById(R.id.tvViewBuyersPremiumValues);
                holder.atAuctionBadge = convertView.findViewById(R.id.atAuctionBadge);
                holder.efAuctionBadge = convertView.findViewById(R.id.efAuctionBadge);
                holder.mmyWrapper = convertView.findViewById(R.id.MMYWrapper);
                convertView.setTag(holder);
            }

            // The thumbnail address is derived by replacing "fullsize" with "thumb", so
            // ".../fullsize/1.jpg" becomes ".../thumb/1.jpg". The same string tags the image view
            // and is handed to the downloader with the row's progress bar.
            holder.ivImage.setTag(oAuction.sThumbnailURL.replace("fullsize", "thumb"));
            imageLoader.download(oAuction.sThumbnailURL.replace("fullsize", "thumb"), holder.ivImage, holder.pb, false);

            // A null or literal "null" lot number is replaced with "" on the Auction itself, so
            // the cleanup persists in appListings and the check below cannot fail on null.
            if (oAuction.sLotNumber == null || oAuction.sLotNumber.equalsIgnoreCase("null"))
                oAuction.sLotNumber = "";

            if (!oAuction.sLotNumber.equals("")) {
                holder.tvLotNumber.setText("Lot# " + oAuction.sLotNumber);
            } else {
                holder.tvLotNumber.setText("");
            }

            String sYearMakeModel = "";

            // Manufacturer and model get the same cleanup, so the concatenation below never prints
            // "null".
            if (oAuction.sManufacturer == null || oAuction.sManufacturer.equalsIgnoreCase("null")) {
                oAuction.sManufacturer = "";
            }

            if (oAuction.sModel == null || oAuction.sModel.equalsIgnoreCase("null") ) {
                oAuction.sModel = "";
            }

            // The year is prefixed with a trailing space. For example, year "2015", manufacturer
            // "Make" and model "X1" give "2015 Make X1", while year "0" gives "Make X1".
            // Attachments discard this prefix and use their name, or getYearMakeModel() when the
            // name is empty.
            if (oAuction.sYear != null && !oAuction.sYear.equalsIgnoreCase("") && !oAuction.sYear.equalsIgnoreCase("0")) {
                sYearMakeModel = oAuction.sYear + " ";
            }

            if (oAuction.bIsAttachment) {
                if (oAuction.sAttachmentName.isEmpty()) {
                    sYearMakeModel = oAuction.getYearMakeModel();
                } else {
                    sYearMakeModel = oAuction.sAttachmentName;
                }
            } else {
                sYearMakeModel += oAuction.sManufacturer + " " + oAuction.sModel;
            }
            holder.tvMakeModel.setText(sYearMakeModel);

            // Bid-caller listings show an auction date instead of a countdown and hide every
            // status badge and the bidding-opens row; other listings show time left.
            if (oAuction.isBidCaller()) {
                displayAuctionDateForBidCaller();
                setEfSpecificViews();
                holder.llBiddingOpensWrapper.setVisibility(View.GONE);
            } else {
                displayTimeLeft();
                // The bidding-opens row is shown only for a non-null, non-empty value other than
                // the literal "null", and is hidden otherwise so recycled rows lose it.
                if (oAuction.sLiveBiddingOpens != null && !oAuction.sLiveBiddingOpens.equalsIgnoreCase("null") && !oAuction.sLiveBiddingOpens.isEmpty()) {
                    holder.llBiddingOpensWrapper.setVisibility(View.VISIBLE);
                    holder.tvBiddingOpens.setText(oAuction.sLiveBiddingOpens);
                } else {
                    holder.llBiddingOpensWrapper.setVisibility(View.GONE);
                }
            }

            /* Buyer's Premium */
            if(oAuction.bIsBuyersPremium) {
                // A new AuctionRequests is made each time a buyer's premium card is bound. The
                // click listener is replaced on every bind, so a recycled view opens the dialog
                // for its current position.
                final AuctionRequests auctionRequests = new AuctionRequests(context);
                holder.llViewValuesContainer.setVisibility(View.VISIBLE);
                holder.llViewValuesContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // createAdapter ignores its argument and builds from the value request()
                        // stored, returning null unless request() has run and fetched details. The
                        // fetch uses the listing id and currency code of the entry at position,
                        // and the listing's model is passed as the dialog's last argument.
                        new BuyersPremiumDialog<SharedBuyersPremiumDisplayDetails>(context, R.style.ZoomDialog,new BuyersPremiumDialog.ListDialogController<SharedBuyersPremiumDisplayDetails>() {
                            SharedBuyersPremiumDisplayDetails auctionBuyersPremiumDetails = null;

                            @Override
                            public BuyersPremiumPopupAdapter createAdapter(SharedBuyersPremiumDisplayDetails modelResult) {
                                if(auctionBuyersPremiumDetails != null) {
                                    return new BuyersPremiumPopupAdapter(auctionBuyersPremiumDetails,context);
                                } else {
                                    return null;
                                }
                            }

                            @Override
                            public SharedBuyersPremiumDisplayDetails request() {
                                // The position is read again when the request runs, so it uses
                                // whatever entry is at that index at that moment.
                                if(appListings.get(position).bIsBuyersPremium){
                                    auctionBuyersPremiumDetails = auctionRequests.GetBuyersPremiumDispaly(appListings.get(position).nListingID,appListings.get(position).sInputCurrencyCode);
                                }
                                return auctionBuyersPremiumDetails;
                            }
                        },appListings.get(position).sModel).show();
                    }
                });
            } else {
                holder.llViewValuesContainer.setVisibility(View.GONE);
            }

            String sUserAuctionStatus = "";
            // The price is formatted from the current bid and the listing's currency code. A
            // result of "0" hides the bid line below.
            String sAuctionPriceReturned = AuctionUtils.formatPrice(String.valueOf(oAuction.nCurrentBid), oAuction.sInputCurrencyCode);

            // The bid line is filled only when there is a label and the formatted price is not
            // "0". Otherwise it is cleared.
            if (oAuction.sBidLabel != null && !oAuction.sBidLabel.equals("") && !sAuctionPriceReturned.equals("0")) {
                holder.tvBidLabel.setText(oAuction.sBidLabel + ": ");

                // The colour is set in two passes: an "opening" label makes the amount black and a
                // "current" label makes it red.
                if (oAuction.sBidLabel.toLowerCase().contains("opening")) {
                    holder.tvBid.setTextColor(context.getResources().getColor(R.color.black));
                }
                holder.tvBid.setText(sAuctionPriceReturned);
                if (oAuction.sBidLabel.toLowerCase().contains("current")) {
                    holder.tvBid.setTextColor(context.getResources().getColor(R.color.ATRedText));
                }
                holder.tvBid.setText(sAuctionPriceReturned);

                // Any bid, or a bid-caller listing, turns both label and amount red, overriding
                // the black set for an opening label.
                if (oAuction.nNumberOfBids > 0 || oAuction.isBidCaller()) {
                    holder.tvBidLabel.setTextColor(context.getResources().getColor(R.color.ATRedText));
                    holder.tvBid.setTextColor(context.getResources().getColor(R.color.ATRedText));
                }
            } else {
                holder.tvBidLabel.setText("");
                holder.tvBid.setText("");
            }

            holder.tvLocation.setText(oAuction.getContactLocationForAdapter());
            sUserAuctionStatus = oAuction.sUserAuctionStatus;
            // Padding is reset first so a recycled card does not keep the 75dp right inset added
            // for the leading-bidder badge.
            holder.mmyWrapper.setPadding(0,0,0,0);

            if (!oAuction.isBidCaller()) {
                // A label containing "sold" shows the sold badge alone. If an end date exists, the
                // time line becomes the end date in the US Central "EEE, MMM dd, yyyy hh:mm a" pattern.
                if (oAuction.sBidLabel != null && oAuction.sBidLabel.toLowerCase().contains("sold")) {
                    holder.ivSold.setVisibility(View.VISIBLE);
                    holder.ivLive.setVisibility(View.GONE);
                    holder.ivOutbid.setVisibility(View.GONE);
                    holder.ivProxy.setVisibility(View.GONE);
                    holder.ivLeadingBidder.setVisibility(View.GONE);
                    if (oAuction.daAuctionEnd != null) {
                        holder.tvTimeLeft.setText("Auction Ended: " + sdfAuctionEnd.format(oAuction.daAuctionEnd));
                    }
                } else {
                    holder.ivSold.setVisibility(View.GONE);

                    holder.tvLotNumber.setVisibility(View.VISIBLE);
                    // Each status badge needs its exact status text, ignoring case, and more than
                    // 1 second remaining. At 1 second or less, none of the four show.
                    holder.ivLive.setVisibility(sUserAuctionStatus.equalsIgnoreCase("Open For Bidding") && oAuction.nSecondsRemaining > 1 ? View.VISIBLE : View.GONE);
                    holder.ivOutbid.setVisibility(sUserAuctionStatus.equalsIgnoreCase("Currently Outbid") && oAuction.nSecondsRemaining > 1 ? View.VISIBLE : View.GONE);
                    holder.ivProxy.setVisibility((sUserAuctionStatus.equalsIgnoreCase("Open For Proxy Bidding") || sUserAuctionStatus.equalsIgnoreCase("Proxy Bids")) && oAuction.nSecondsRemaining > 1 && !oAuction.isBidCaller() ? View.VISIBLE : View.GONE);
                    holder.ivLeadingBidder.setVisibility(sUserAuctionStatus.equalsIgnoreCase("Leading Bidder") && oAuction.nSecondsRemaining > 1 ? View.VISIBLE : View.GONE);

                    // Only the leading-bidder badge adds right padding to the make/model wrapper:
                    // 75dp, converted to pixels for this device.
                    if(holder.ivLeadingBidder.getVisibility() == View.VISIBLE) {
                        holder.mmyWrapper.setPadding(0,0,Utils.convertDPtoPX(75,context),0);
                    }
                }
            }

            //Append Widget Data
            if (holder.llWidgetContainer != null) {
                // Old widgets are removed first because a recycled card still holds the children
                // added for its previous listing.
                holder.llWidgetContainer.removeAllViews();
                UtilsWidgetHelper.GetWidgets(context, oAuction.widgets, holder.llWidgetContainer, 5, true, null);
            }

            //Add WatchList Icon
            if(holder.ivWatchlist != null) {
                holder.ivWatchlist.setVisibility(View.VISIBLE);
                // The icon reflects bOfInterest on every bind, so recycled rows never show a stale
                // watch state.
                if (oAuction.bOfInterest) {
                    holder.ivWatchlist.setImageResource(R.drawable.watchlist_added);
                } else {
                    holder.ivWatchlist.setImageResource(R.drawable.watchlist);
                }

                // The position is stored in the icon's tag, and the listener below captures the
                // same position.
                holder.ivWatchlist.setTag(Integer.valueOf(position));

                // The progress bar is copied to a final local because the listener may run after
                // holder points at another card.
                final ProgressBar pbWatchList = holder.pbWatchList;
                holder.ivWatchlist.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View view) {
                        // With the first constructor no listener is set, so taps are ignored.
                        if (mWatchListener != null) {
                            mWatchListener.onViewWatchListClick(position, (ImageView) view, pbWatchList);
                        }

                    }
                });
            }

            // These helpers read oAuction and holder, which must already refer to this position,
            // so they run last.
            addCertifiedPhoto();
            addWarrantyBadge();
            setAuctionBadge(holder, oAuction);
        }

        return convertView;
    }

    /**
     * Shows the warranty container with a badge loaded by Picasso from a fixed address, falling
     * back to missing_photo on error, when the listing has a warranty id. Otherwise the container
     * is hidden so recycled cards lose it.
     */
    private void addWarrantyBadge() {
        if (!oAuction.getWarrantyID().isEmpty()) {
            holder.llWarrantyContainer.setVisibility(View.VISIBLE);
            String warrantyPhotoURLS = "http://media.example/cdn/Images/Badges/warranty-badge.png";
            Picasso.with(context)
                    .load(warrantyPhotoURLS)
                    .fit()
                    .centerCrop()
                    .priority(Picasso.Priority.LOW)
                    .error(R.drawable.missing_photo)
                    .into(holder.ivWarranty);

        } else {
            holder.llWarrantyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the listing's certified photo when its address is non-empty, otherwise hides the
     * container. On a load error the callback shows missing_photo scaled CENTER_INSIDE, using a
     * final copy of the view so it targets this card's image.
     */
    private void addCertifiedPhoto() {
        if (!oAuction.getCertifiedPhotoURL().isEmpty()) {
            holder.llCertifiedContainer.setVisibility(View.VISIBLE);
            String certifiedImageURL = oAuction.getCertifiedPhotoURL();
            final ImageView ivCertified = holder.ivCertified;

            Picasso.with(context)
                    .load(certifiedImageURL)
                    .fit()
                    .centerCrop()
                    .priority(Picasso.Priority.LOW)
                    .into(holder.ivCertified, new Callback() {
                        @Override
                        public void onSuccess() {}

                        @Override
                        public void onError() {
                            ivCertified.setImageResource(R.drawable.missing_photo);
                            ivCertified.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        }
                    });
        } else {
            holder.llCertifiedContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows exactly one of the two badges, the bid-caller badge or the other one. Both are left
     * untouched unless AdapterHelper.isValidView accepts both views.
     */
    private void setAuctionBadge(final AuctionListingsAdapter.ViewHolder holder, Auction auction) {
        if(AdapterHelper.isValidView(holder.atAuctionBadge) && AdapterHelper.isValidView(holder.efAuctionBadge)) {
            holder.efAuctionBadge.setVisibility(auction.isBidCaller() ? View.VISIBLE : View.GONE);
            holder.atAuctionBadge.setVisibility(auction.isBidCaller() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Reads oAuction and holder, so it is only called from getView after both are set; the text is
     * the localized label plus getBidCallerAuctionDate().
     */
    private void displayAuctionDateForBidCaller() {
        String sAuctionDate = context.getString(R.string.auctiondate);
        holder.tvTimeLeft.setText(sAuctionDate + " " + oAuction.getBidCallerAuctionDate());
    }

    private void setEfSpecificViews() {
        //hide non-relevant views for bid caller auctions
        holder.ivProxy.setVisibility(View.GONE);
        holder.ivOutbid.setVisibility(View.GONE);
        holder.ivSold.setVisibility(View.GONE);
        holder.ivLive.setVisibility(View.GONE);
        holder.ivLeadingBidder.setVisibility(View.GONE);
    }

    /**
     * The paused text takes priority. A listing with under 1 second left shows its formatted end
     * time, while one with no end date falls through to the countdown even at 0 seconds.
     */
    private void displayTimeLeft() {
        if (oAuction.bBiddingInputOff || oAuction.bIsAuctionPaused) {
            holder.tvTimeLeft.setText(context.getString(R.string.auction_paused));
        } else {
            if (oAuction.nSecondsRemaining < 1 && oAuction.daAuctionEnd != null) {
                holder.tvTimeLeft.setText("Auction Ended: " + sdfAuctionEnd.format(oAuction.daAuctionEnd));
            } else {
                holder.tvTimeLeft.setText(context.getString(R.string.timeRemainingcolon) + " " + oAuctionUtils.getTimeStringWithoutTimeRemainingString(oAuction.nSecondsRemaining));
            }
        }
    }

    /**
     * Cancels the downloader's pending image downloads, which covers thumbnails but not the
     * Picasso badge loads.
     */
    public void cancelAll() {
        imageLoader.cancelAllPotentialDownloads();
    }

    /**
     * Receives the tapped position, the icon view and that card's progress bar.
     */
    public interface viewCardWatchListButtonListener {
        void onViewWatchListClick(int position, ImageView btnWatchList, ProgressBar pbWatchList);
    }

    /**
     * Holder Item. Cache row's components
     */
    public static class ViewHolder {
        /**
         * Views looked up once when a card is inflated and kept in its tag, so rebinding skips
         * findViewById.
         */
        public ImageView ivImage;
        public ImageView ivLive;
        public ImageView ivOutbid;
        public ImageView ivProxy;
        public ImageView ivSold;
        public ImageView ivWatchlist;
        public ImageView ivLeadingBidder;
        public TextView tvYear;
        public TextView tvMakeModel;
        public TextView tvTimeLeft;
        public TextView tvSaleEnds;
        public TextView tvLocation;
        public TextView tvBid;
        public TextView tvBidLabel;
        public ProgressBar pb;
        public ProgressBar pbWatchList;
        public TextView tvBiddingOpens;
        public TextView tvLotNumber;
        LinearLayout llWidgetContainer;
        LinearLayout llViewValuesContainer, llBuyersPremiumWrapper;
        TextView tvViewBuyersPremiumValues;
        LinearLayout llWarrantyContainer;
        LinearLayout llCertifiedContainer;
        LinearLayout llBiddingOpensWrapper;
        ImageView ivWarranty;
        ImageView ivCertified;
        RelativeLayout atAuctionBadge, efAuctionBadge;
        RelativeLayout mmyWrapper;
    }

    /**
     * Tag type marking a view as a header row; getView reuses a convertView as a header only when
     * its tag is this type.
     */
    public static class HeaderHolder {
        TextView tvHeaderTitle;


    }

}
