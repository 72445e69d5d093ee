/*
 * Builds the sort-by and direction choices shown for a listing and maps the chosen display labels
 * to the strings an API request expects. Which list is offered depends on Utils.bOnAuctionTime,
 * whether the list is attachments, and whether the event type contains "auction". getTag follows
 * the same branching to pick a preference-key prefix, so the last sort-by choice is remembered
 * separately for each of five list modes. The sort direction is stored under a single key shared
 * by all modes. The preference methods need the Context from the three-argument constructor; with
 * the no-argument constructor mContext stays null and they throw a NullPointerException.
 */
package tallenix.tradepubs.template.classes;

import android.content.Context;
import android.content.SharedPreferences;

//Dynamically return string arrays that organize Sort Orders on at commands
//Have to store the last selected sort order on users device

public class SortOrderHelper {

    //static string constants for retrieving sort values
    private static final String LOT = "Lot #";
    private static final String YEAR = "Year";
    private static final String MANUFACTURER = "Manufacturer";
    private static final String MODEL = "Model";
    private static final String CATEGORY = "Category";
    private static final String LOCATION = "Location";
    private static final String FOR_SALE = "forsale";
    private static final String AUCTION_RESULTS = "auction";
    private static final String TIME_REMAINING = "Time Remaining";
    private static final String PRICE = "Price";
    /**
     * Same text as LOT, so both labels map to "lot" or "lotnumberabbrev" in getSortValueForAPI.
     */
    private static final String LOT_NUMBER = "Lot #";
    private static final String FITS_TO = "Fits To";
    private static final String DESCENDING = "Descending";
    private static final String ASCENDING = "Ascending";
    /**
     * These five tags are prefixed to S_SORT_BY to form the per-mode preference keys, e.g.
     * "AUCTION_SORTSsSortBy".
     */
    private static final String AUCTION_ATTACHMENT_RESULT_SORTS = "AUCTION_ATTACHMENT_RESULT_SORTS";
    private static final String AUCTION_ATTACHMENT_SORTS = "AUCTION_ATTACHMENT_SORTS";
    private static final String AUCTION_RESULT_SORTS = "AUCTION_RESULT_SORTS";
    private static final String AUCTION_SORTS = "AUCTION_SORTS";
    private static final String NORMAL_SORTS = "NORMAL_SORTS";
    private static final String S_SORT_DIRECTION = "sSortDirection";
    private static final String S_SORT_BY = "sSortBy";
    private static final String AUCTION_ENDDATE = "End Date";

    //*****************************************************************************************************************
    //*********************                     PRIVATES                           ************************************
    //*****************************************************************************************************************
    private Context mContext;
    /**
     * Defaults to the for-sale type, which contains no "auction", so bAuctionResults is false
     * unless a constructor supplies another type.
     */
    private String sEventType = FOR_SALE;
    private boolean bIsAttachment;

    //*****************************************************************************************************************
    //*********************                     PUBLIC METHODS                     ************************************
    //*****************************************************************************************************************

    public SortOrderHelper() {
    }

    public SortOrderHelper(Context context, String sEventType, boolean bIsAttachment) {
        this.mContext = context;
        this.sEventType = sEventType;
        this.bIsAttachment = bIsAttachment;
    }

    /**
     * Not on auction time gives NORMAL_SORTS whatever the attachment flag or event type; e.g. on
     * auction time, an attachment list with event "Auction Results" gives
     * AUCTION_ATTACHMENT_RESULT_SORTS.
     */
    private String getTag() {
        if (Utils.bOnAuctionTime(mContext)) {
            if (bIsAttachment) {
                if (bAuctionResults()) {
                    return AUCTION_ATTACHMENT_RESULT_SORTS;
                } else {
                    return AUCTION_ATTACHMENT_SORTS;
                }
            } else {
                if (bAuctionResults()) {
                    return AUCTION_RESULT_SORTS;
                } else {
                    return AUCTION_SORTS;
                }
            }
        } else {
            return NORMAL_SORTS;
        }
    }

    /**
     * Return a string array based on event type and list (attachment or machinery) type
     *
     * @return String []
     */
    public String[] getSortArray() {
        // Mirrors getTag's first two branches, so the list shown and the key its choice is saved
        // under come from the same mode; outside auction time, attachment lists also get the
        // normal values.
        if (Utils.bOnAuctionTime(mContext)) {
            if (bIsAttachment) {
                return getAuctionAttachmentSortValues();
            } else {
                return getAuctionSortValues();
            }
        } else {
            return getNormalSortValues();
        }

    }

    /**
     * Returns true if current event is an auction results event
     *
     * @return boolean
     */
    private boolean bAuctionResults() {
        // Case-insensitive substring test, so "Auction Results" and any other type containing
        // "auction" return true, while the default "forsale" returns false; a null event type
        // throws a NullPointerException.
        return sEventType.toLowerCase().trim().contains(AUCTION_RESULTS);
    }

    /**
     * Getting the correct attachment sort values depending on an auction or auction results event
     *
     * @return String[]
     */
    private String[] getAuctionAttachmentSortValues() {
        // The results list drops LOT_NUMBER and TIME_REMAINING, leaving four entries instead of
        // six.
        String[] mSortVals;
        if (bAuctionResults()) {
            mSortVals = new String[]{
                    FITS_TO,
                    MANUFACTURER,
                    CATEGORY,
                    LOCATION
            };
        } else {
            mSortVals = new String[]{
                    LOT_NUMBER,
                    FITS_TO,
                    MANUFACTURER,
                    CATEGORY,
                    LOCATION,
                    TIME_REMAINING
            };
        }
        return mSortVals;
    }

    /**
     * Only an exact, case-insensitive "results" picks the four completed-listing labels; every
     * other value, such as "live", gets the time-remaining list.
     */
    public String[] getWatchlistSortValues(String eventType) {
        if (eventType.equalsIgnoreCase("results")) {
            return new String[]{
                    MANUFACTURER,
                    MODEL,
                    PRICE,
                    AUCTION_ENDDATE
            };
        }
        return new String[]{
                TIME_REMAINING,
                LOT,
                MANUFACTURER,
                MODEL
        };
    }

    /**
     * Return the correct sort values for an auction or auction results
     *
     * @return String[]
     */
    private String[] getAuctionSortValues() {

        // As with attachments, the results list omits LOT and TIME_REMAINING.
        if (bAuctionResults()) {
            return new String[]{
                    YEAR,
                    MANUFACTURER,
                    MODEL,
                    CATEGORY,
                    LOCATION
            };
        } else {
            return new String[]{
                    LOT,
                    YEAR,
                    MANUFACTURER,
                    MODEL,
                    CATEGORY,
                    LOCATION,
                    TIME_REMAINING
            };
        }
    }

    /**
     * Return correct string to be used in the a api request
     *
     * @param sASCDESC
     * @return
     */
    public String getAPICending(String sASCDESC) {
        // Ascending is tested first and "descending" does not contain "ascending", so "
        // Descending" gives "desc"; text matching neither, including an empty string, gives "".
        sASCDESC = sASCDESC.trim().toLowerCase();

        if (sASCDESC.contains(ASCENDING.toLowerCase())) {
            return "asc";
        } else if (sASCDESC.contains(DESCENDING.toLowerCase())) {
            return "desc";
        } else {
            return "";
        }
    }

    /**
     * Return the correct string to be used in a API request
     *
     * @param sSortValue
     * @return
     */
    public String getSortValueForAPI(String sSortValue) {
        // The first matching substring wins, so order matters: "Lot #" gives "lotnumberabbrev" for
        // attachments and "lot" otherwise, and "Time Remaining" gives "timeremaining". "End Date"
        // from the watchlist matches no branch and gives "".
        sSortValue = sSortValue.trim().toLowerCase();
        if (sSortValue.contains("price")) {
            return "price";
        } else if (sSortValue.contains("lot")) {
            if (bIsAttachment)
                return "lotnumberabbrev";
            else
                return "lot";
        } else if (sSortValue.contains("year")) {
            return "year";
        } else if (sSortValue.contains("manu")) {
            return "manufacturer";
        } else if (sSortValue.contains("model")) {
            return "model";
        } else if (sSortValue.contains("category")) {
            return "category";
        } else if (sSortValue.contains("location")) {
            return "location";
        } else if (sSortValue.contains("time")) {
            return "timeremaining";
        } else if (sSortValue.contains("fits")) {
            return "attachmentfitsto";
        } else {
            return "";
        }
    }

    /**
     * Return the last sort entered by user
     *
     * @param defualt
     * @return
     */
    public String getLastSortDirection(String defualt) {
        // Reads from the "Credentials" preferences file under a key with no mode prefix, so every
        // list shares one remembered direction; the argument is returned when nothing is stored.
        SharedPreferences mPrefs = mContext.getSharedPreferences("Credentials", Context.MODE_PRIVATE);
        return mPrefs.getString(S_SORT_DIRECTION, defualt);
    }

    /**
     * Set the last sort entered by the user
     *
     * @param direction
     */
    public void setSortDirection(String direction) {
        SharedPreferences mPrefs = mContext.getSharedPreferences("Credentials", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = mPrefs.edit();
        edit.putString(S_SORT_DIRECTION, direction);
        // commit writes synchronously before returning, so an immediate getLastSortDirection sees
        // the new value.
        edit.commit();
    }

    /**
     * sets the sort value that the user selects
     *
     * @param direction
     */
    public void setSortBy(String direction) {
        SharedPreferences mPrefs = mContext.getSharedPreferences("Credentials", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = mPrefs.edit();
        // The key carries getTag's prefix, so a choice made in auction mode does not overwrite the
        // one remembered for normal listings.
        edit.putString(getTag() + S_SORT_BY, direction);
        edit.commit();
    }

    /**
     * gets the last sort value that the user selects
     */
    public String getLastSortBy(String direction) {
        // The argument is the fallback returned when nothing has yet been stored for the current
        // mode's key.
        SharedPreferences mPrefs = mContext.getSharedPreferences("Credentials", Context.MODE_PRIVATE);
        return mPrefs.getString(getTag() + S_SORT_BY, direction);
    }

    //*****************************************************************************************************************
    //*********************                     MACHINERY PRIVATES                 ************************************
    //*****************************************************************************************************************

    /**
     * returns just the sort values for what the normal for sale events have
     *
     * @return
     */
    private String[] getNormalSortValues() {
        // Only this list offers PRICE, and it has no lot or time-remaining entries.
        return new String[]{
                YEAR,
                MANUFACTURER,
                MODEL,
                CATEGORY,
                LOCATION,
                PRICE
        };
    }

    /*******************************************************************************************************************
     *******************************************************************************************************************
     ***********************              VALUES ASC DESC OPTIONS                        *******************************
     *******************************************************************************************************************
     ******************************************************************************************************************/

    /**
     * Return array of keywords for asc desc
     *
     * @return String []
     */
    public String[] getAscDescArray() {
        // These display labels round-trip through getAPICending to "asc" and "desc".
        return new String[]{
                ASCENDING,
                DESCENDING
        };
    }
}
