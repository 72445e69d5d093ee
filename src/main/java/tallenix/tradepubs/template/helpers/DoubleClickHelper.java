/*
 * Builds DoubleClick ad units for the app and loads them into PublisherAdViews. FormDoubleClickAd
 * fills the ad settings with the site domain and site ID, validates them, and sends them as JSON
 * through JSONRequests. It then parses the reply into a DoubleClickAdUnit and composes that unit's
 * ID path. The adUnit, dblClickAdSettings and jsonDoubleClickObject fields are shared by these
 * steps, so the public helpers that read them depend on FormDoubleClickAd having assigned the
 * settings first. loadAdView then requests a targeted ad at 1x1 size and switches to a smart
 * banner once the ad has loaded.
 */
package tallenix.tradepubs.template.helpers;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import tallenix.tradepubs.template.Main;
import tallenix.tradepubs.template.R;
import tallenix.tradepubs.template.classes.Utils;
import tallenix.tradepubs.template.datamodels.Tallenix.Framework.Models.DoubleClick.DoubleClickAdParent;
import tallenix.tradepubs.template.datamodels.Tallenix.Framework.Models.DoubleClick.DoubleClickAdSettings;
import tallenix.tradepubs.template.datamodels.Tallenix.Framework.Models.DoubleClick.DoubleClickAdUnit;
import tallenix.tradepubs.template.datamodels.Tallenix.Framework.Models.TallenixSearch;
import tallenix.tradepubs.template.enums.AdGroup;
import tallenix.tradepubs.template.network.JSONRequests;

public class DoubleClickHelper {

    private Context mContext;
    private JSONObject jsonDoubleClickObject;
    private DoubleClickAdUnit adUnit;
    /**
     * Placeholder size used while the ad loads; onAdLoaded replaces it with SMART_BANNER.
     */
    private AdSize onePxAd = new AdSize(1, 1);
    private DoubleClickAdSettings dblClickAdSettings;

    // Default search yearFrom and yearTo
    public Integer DefaultYearFrom = 1900;
    /**
     * Fixed when the helper is constructed: five years past the current calendar year.
     */
    public Integer DefaultYearTo = Calendar.getInstance().get(Calendar.YEAR) + 5;

    public DoubleClickHelper(Context context) {
        mContext = context;
        // Created once and reused, so each setUpJSONDoubleClickObject call overwrites the same
        // five keys rather than building a new object.
        jsonDoubleClickObject = new JSONObject();
    }

    public DoubleClickAdUnit FormDoubleClickAd(Context context, DoubleClickAdSettings dfpAdSetting) throws JSONException, IOException, NoSuchAlgorithmException {
        adUnit = new DoubleClickAdUnit();
        JSONRequests jsonRequests = new JSONRequests(context);
        dblClickAdSettings = dfpAdSetting;
        String appName = context.getString(R.string.app_name);

        // Missing settings fall back to the STANDARDLISTINGS group with both string arguments "0".
        if(dblClickAdSettings == null) dblClickAdSettings = new DoubleClickAdSettings(AdGroup.STANDARDLISTINGS, "0", "0");

        if(dblClickAdSettings != null){

            //setup adSettings attributes
            dblClickAdSettings.setSiteDomain(Main.DOMAIN_URL);

            // Stored as a string, so isValidAdSettings checks this value for emptiness.
            dblClickAdSettings.setSiteID(Integer.toString(Utils.getSiteID(context)));

            //check to make sure all required attribute values are set, else return null
            if(!isValidAdSettings()) return null;

            //checking if we are targeting a specific sub category ID
            if(dblClickAdSettings.getAdGroup() != AdGroup.TOP_POPUP)
                dblClickAdSettings.setCategoryIdBySite();

            //forming jsonObject
            jsonDoubleClickObject = setUpJSONDoubleClickObject();

            //request the ad unit
            String adUnitStrToJsonObject = jsonRequests.getAdUnit(dblClickAdSettings, jsonDoubleClickObject, appName);
            JSONObject adUnitJsonObject;
            try {
                // A malformed reply makes this line throw JSONException, which is caught below,
                // and the method returns null instead of a half-filled unit.
                adUnitJsonObject = new JSONObject(adUnitStrToJsonObject);
                setUpDoubleClickAdUnitFromJSON(adUnitJsonObject);
                // Must run after parsing because it reads the AdUnitCode just set.
                setUpAdUnitId();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        else  return adUnit;
        return adUnit;
    }

    /**
     * Reads the dblClickAdSettings field, so it needs FormDoubleClickAd to have set that field
     * first. If isExcludeBaseCat is false, a nonzero eBaseCategory is required; if it is true, a
     * non-empty site domain is required.
     */
    public boolean isValidAdSettings(){
        //AdGroup body required
        if(dblClickAdSettings.getAdGroup() == null || dblClickAdSettings.getAdGroup().toString().isEmpty()) return false;

        //SiteID body required
        if(dblClickAdSettings.getSiteID().isEmpty()) return false;

        //check excludeCat is true/false, if false we need base category & if true we need domain name
        if(!dblClickAdSettings.isExcludeBaseCat){
            if(dblClickAdSettings.geteBaseCategory() == 0) return false;
        }else{
            if(dblClickAdSettings.getSiteDomain().isEmpty()) return false;
        }

        return true;
    }

    private void setUpAdUnitId(){
        // For example, network code "123", application title "App" and unit code "X" give
        // "/123/App/X". An empty AdUnitCode leaves a trailing slash.
        adUnit.AdUnitID = "/" + mContext.getString(R.string.networkCode) + "/" + Utils.getApplicationTitle() + "/" + adUnit.AdUnitCode;
    }

    /**
     * Keys come from string resources. The method returns the shared field itself rather than a
     * copy.
     */
    public JSONObject setUpJSONDoubleClickObject() throws JSONException {
        jsonDoubleClickObject.put(mContext.getString(R.string.adSiteID), dblClickAdSettings.siteID);
        jsonDoubleClickObject.put(mContext.getString(R.string.domainName), dblClickAdSettings.siteDomain);
        jsonDoubleClickObject.put(mContext.getString(R.string.eBaseCategory), dblClickAdSettings.eBaseCategory);
        jsonDoubleClickObject.put(mContext.getString(R.string.categoryID), dblClickAdSettings.categoryID);
        jsonDoubleClickObject.put(mContext.getString(R.string.adGroup), dblClickAdSettings.getAdGroup().toString());
        return jsonDoubleClickObject;
    }

    /**
     * isNull is also true for absent keys, so missing or null fields become "" and Success becomes
     * false. A fresh TallenixSearch replaces any previous one.
     */
    public DoubleClickAdUnit setUpDoubleClickAdUnitFromJSON(JSONObject jsonObject) throws JSONException {

        adUnit.tallenixSearch = new TallenixSearch();

        adUnit.AdGroup  = jsonObject.isNull("AdGroup") ? "" : jsonObject.getString("AdGroup");
        // getInt throws JSONException for a non-numeric value, and FormDoubleClickAd turns that
        // into a null result.
        adUnit.AdSiteID  = jsonObject.isNull("AdSiteID") ? "" : Integer.valueOf(jsonObject.getInt("AdSiteID"));
        adUnit.AdUnitCode  = jsonObject.isNull("AdUnitCode") ? "" : jsonObject.getString("AdUnitCode");
        adUnit.ID  = jsonObject.isNull("ID") ? "" : jsonObject.getString("ID");
        adUnit.Name  = jsonObject.isNull("Name") ? "" : jsonObject.getString("Name");
        adUnit.Status  = jsonObject.isNull("Status") ? "" : jsonObject.getString("Status");

        adUnit.tallenixSearch.CheckSum  = !jsonObject.isNull("CheckSum") ? jsonObject.getString("CheckSum") : "";
        adUnit.tallenixSearch.Success  = jsonObject.isNull("Success") ? false : jsonObject.getBoolean("Success");

        return adUnit;
    }

    // Create an DoubleClickAd request for load new Ad
    public PublisherAdRequest createTargetedAdRequest(DoubleClickAdSettings dfpAdSettings) {

        // A category ID of 0 falls back to the base category; for example, categoryID 0 and
        // eBaseCategory 5 send Category "5".
        int categoryId = dfpAdSettings.getCategoryID() == 0 ? dfpAdSettings.geteBaseCategory() : dfpAdSettings.getCategoryID();
        return new PublisherAdRequest.Builder()
                .addCustomTargeting("Model", dfpAdSettings.getModel())
                .addCustomTargeting("Manufacturer", dfpAdSettings.getManufacturer())
                .addCustomTargeting("ModelGroup", dfpAdSettings.getModelGroup())
                .addCustomTargeting("Year", String.valueOf(dfpAdSettings.getYears()))
                .addCustomTargeting("Category", String.valueOf(categoryId))
                .build();
    }

    /**
     * Sets the 1x1 size and the unit ID, starts the request, and attaches the view to the parent.
     * The parent is made visible only from onAdLoaded, so after a failure its visibility stays
     * unchanged.
     */
    public PublisherAdView loadAdView(DoubleClickAdParent dfpAdContainer, final PublisherAdView adView, final RelativeLayout adViewParent) {
        adView.setAdSizes(onePxAd);
        adView.setAdUnitId(dfpAdContainer.DoubleClickAdUnit.AdUnitID);
        adView.loadAd(createTargetedAdRequest(dfpAdContainer.DoubleClickAdSettings));
        adViewParent.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errCode) {
                super.onAdFailedToLoad(errCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setAdSizes(AdSize.SMART_BANNER);
                adViewParent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        return adView;
    }

    public static boolean isValidParentAndAdUnit(DoubleClickAdParent adParent){
        return  adParent != null && adParent.DoubleClickAdUnit != null;
    }

    /**
     * Dereferences both adParent and its DoubleClickAdUnit, so call isValidParentAndAdUnit first.
     */
    public static boolean isValidAdUnitCode(DoubleClickAdParent adParent){
        if(adParent.DoubleClickAdUnit.AdUnitCode == null) return false;
        return !adParent.DoubleClickAdUnit.AdUnitCode.isEmpty();

    }
}
