/*
 * Reads values from a JSONObject with defaults, returning "", false, 0, an empty array or an empty
 * object when a key is absent or holds JSON null. A present value that cannot be converted still
 * throws JSONException from the underlying getter.
 */
package tallenix.tradepubs.template.helpers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {

    public String getValidJSONString(JSONObject o, String val) throws JSONException {
        return (o.has(val) && !o.isNull(val)) ? o.getString(val) : "";
    }

    public boolean getValidJSONBoolean(JSONObject o, String val) throws JSONException {
        return (o.has(val) && !o.isNull(val)) ? o.getBoolean(val) : false;
    }

    public int getValidJSONInt(JSONObject o, String val) throws JSONException {
        return (o.has(val) && !o.isNull(val)) ? o.getInt(val) : 0;
    }

    public long getValidJSONLong(JSONObject o, String val) throws JSONException {
        return (o.has(val) && !o.isNull(val)) ? o.getLong(val) : 0;
    }

    public JSONArray getValidJSONArray(JSONObject o, String val) throws JSONException {
        return (o.has(val) && !o.isNull(val)) ? o.getJSONArray(val) : new JSONArray();
    }

    /**
     * With isNull true, an absent or null key returns null instead of an empty array.
     */
    public JSONArray getValidJSONArray(JSONObject o, String val, boolean isNull) throws JSONException {
        JSONArray jArr = (isNull == true ? null : new JSONArray());
        return (o.has(val) && !o.isNull(val)) ? o.getJSONArray(val) : jArr;
    }

    /**
     * True when the value is present and usable. With checkJSONNull, the text "null" in any letter
     * case also counts as absent.
     */
    public boolean checkNullJSONObject(JSONObject o, String val, boolean checkJSONNull) throws JSONException {
        boolean isPresent = (o.has(val) && !o.isNull(val));
        if (isPresent && checkJSONNull)
            isPresent = checkNullJSONObjectForNullString(o, val);
        return isPresent;
    }

    public boolean checkNullJSONObjectForNullString(JSONObject o, String val) throws JSONException {
        // getString converts any value to text, so a string "NULL" or "Null" counts as absent.
        return !o.getString(val).equalsIgnoreCase(NULL);
    }

    public JSONObject getValidJSONObject(JSONObject o, String val) throws JSONException {
        return (o.has(val) && !o.isNull(val)) ? o.getJSONObject(val) : new JSONObject();
    }

    /**
     * Compared case-insensitively by checkNullJSONObjectForNullString.
     */
    public static String NULL = "null";

}
