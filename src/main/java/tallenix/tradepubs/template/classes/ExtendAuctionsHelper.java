/*
 * Holds the result of an auction-extension response: a success flag, a message, a user auth ID
 * with its hash, and the current bid. It can be built directly from values or parsed from a JSON
 * object. Parsing unwraps an optional "d" object and reads the success flag first. It reads the
 * other four fields only when that flag is true. A false flag or any JSON error goes to onFail,
 * which forces failure and sets a fixed message.
 */
package tallenix.tradepubs.template.classes;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAuctionsHelper {
    private static final String B_SUCCESS = "bSuccess";
    private static final String S_MESSAGE = "sMessage";
    private static final String N_USER_AUTH_ID = "nUserAuthID";
    private static final String S_USER_AUTH_ID_HASH = "sUserAuthIDHash";
    private static final String N_CURRENT_BID = "nCurrentBid";
    //*****************************************************************************************************************
    //*********************                     PUBLIC VARIABLES                   ************************************
    //*****************************************************************************************************************
    public boolean bSuccess;
    public String sMessage;
    public String sUserAuthIDHash;
    public long nUserAuthID;
    public int nCurrentBid;

    public ExtendAuctionsHelper(boolean bSuccess, String sMessage, long nUserAuthID, String sUserAuthIDHash, int nCurrentBid) {
        this.bSuccess = bSuccess;
        this.sMessage = sMessage;
        this.nUserAuthID = nUserAuthID;
        this.sUserAuthIDHash = sUserAuthIDHash;
        this.nCurrentBid = nCurrentBid;
    }

    public ExtendAuctionsHelper(JSONObject jsonObject) {
        parseJSONObject(jsonObject);
    }

    public void parseJSONObject(JSONObject jsonObject) {
        try {
            // Responses may arrive wrapped in a "d" object; when it is present, every field below
            // is read from inside it instead of the top level.
            if (jsonObject.has("d")) {
                jsonObject = jsonObject.getJSONObject("d");
            }

            bSuccess = jsonObject.getBoolean(B_SUCCESS);
            // When the flag is false, none of the four fields are read, so they keep their
            // defaults (0, null) or whatever an earlier parse left in them.
            if (bSuccess) {
                nUserAuthID = jsonObject.getLong(N_USER_AUTH_ID);
                sMessage = jsonObject.getString(S_MESSAGE);
                sUserAuthIDHash = jsonObject.getString(S_USER_AUTH_ID_HASH);
                nCurrentBid = jsonObject.getInt(N_CURRENT_BID);
            } else {
                onFail();
            }
        } catch (JSONException e) {
            // A missing or mistyped key lands here partway through, so fields read before it keep
            // their parsed values; e.g. with nUserAuthID present but sMessage absent, nUserAuthID
            // stays set while bSuccess becomes false.
            onFail();
        }
    }

    /**
     * Shared by the false-flag and exception paths, so both leave the same failure state and
     * message.
     */
    public void onFail() {
        bSuccess = false;
        sMessage = "Failed to build the ExtendAuction Helper";
    }
}
