/*
 * Supplies app-wide settings and lookups, all as static methods with no instance state. Free-text
 * source strings are mapped to a publication site ID or an application by substring tests.
 * Currency and a per-day feedback counter are read from and written to the "Credentials" shared
 * preferences. The application name and version are fixed constants, and isAuctionTimeApp compares
 * against that name.
 */
package tallenix.tradepubs.template.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import tallenix.tradepubs.template.R;
import tallenix.tradepubs.template.classes.Utils;
import tallenix.tradepubs.template.enums.PublicationType;

public class ApplicationData {

	public static int CurrentSiteID(String source)
	{
		return PublicationType.getByName(source).getId();
	}

	public static int getLanguageID()
	{
		// Holds 2 for any language not listed below, so English and unknown locales both yield 2.
		String sCurrentLanguage="";
		int iCurrentLanguage=2;

		sCurrentLanguage = Locale.getDefault().getLanguage() ;

		if (sCurrentLanguage.equalsIgnoreCase("en"))
		{
			iCurrentLanguage=2;
		}
		else if (sCurrentLanguage.equalsIgnoreCase("fr"))
		{
			iCurrentLanguage=1;
		}
		else if (sCurrentLanguage.equalsIgnoreCase("de"))
		{
			iCurrentLanguage=3;
		}
		else if (sCurrentLanguage.equalsIgnoreCase("it"))
		{
			iCurrentLanguage=4;
		}
		else if (sCurrentLanguage.equalsIgnoreCase("es"))
		{
			iCurrentLanguage=5;
		}

		return iCurrentLanguage;
	}

	//currency
	public static String getCurrencyCode(Context mContext)
	{
		// A null context returns this empty string, not the "USD" default used below.
		String  currencyCode = "";

		if(mContext != null)
		{
			SharedPreferences mSharedData = mContext.getSharedPreferences("Credentials", 0);
			currencyCode = mSharedData.getString(mContext.getString(R.string.currencypreferencekey), "USD");
		}

		return currencyCode;
	}

	public enum ApplicationName {
		AUCTIONTIME ("auctiontime"),
		MARKETBOOK ("marketbook"),
		MACHINERYTRADER ("machinerytrader"),
		TRACTORHOUSE ("tractorhouse"),
		TRUCKPAPER ("truckpaper")
		;
		private String type=null;

		private ApplicationName(String type) {
			this.type = type;
		}
	}

	public static int getSourceSiteIdWithDefault(String source)
	{
		PublicationType currentPublication;
		String lowercaseSource = source.toLowerCase();

		// Tests run in order, so a source matching several groups takes the first. For example
		// "FarmMachinery" contains "machinery" and maps to Machinery, not TractorHouse. A null
		// source throws on toLowerCase.
		if (lowercaseSource.contains("mat") || lowercaseSource.contains("construction") || lowercaseSource.contains("machinery")){
			currentPublication = PublicationType.Machinery;
		}else if(lowercaseSource.contains("trk") || lowercaseSource.contains("truck") || lowercaseSource.contains("trailer") || lowercaseSource.contains("trl") || lowercaseSource.contains("tlr")){
			currentPublication = PublicationType.Truck;
		}else if(lowercaseSource.contains("th") || lowercaseSource.contains("tractor") || lowercaseSource.contains("farm")){
			currentPublication = PublicationType.TractorHouse;
		}else{
			// Unmatched sources fall back to Machinery, like the first branch.
			currentPublication = PublicationType.Machinery;
		}
		return currentPublication.getId();
	}

	public static boolean onTruckOrMarketBook(Context mContext, String sSource)
	{
		boolean isTruckOrMB =(Utils.bOnMarketbook(mContext) && Utils.isTruckPaperIndustry(sSource)) || Utils.bOnTruckPaper(mContext);

		// When the combined test fails, the industry check is run again on its own.
		if (!isTruckOrMB) {
			isTruckOrMB = Utils.isTruckPaperIndustry(sSource);
		}

		return isTruckOrMB;
	}

	public static boolean isAuctionTimeApp()
	{
		// An enum constant's toString gives its name, so this compares "truckpaper" with
		// "AUCTIONTIME" case-insensitively, which is false here.
		return getApplicationName().equalsIgnoreCase(ApplicationName.AUCTIONTIME.toString());
	}
	public static ApplicationName getCurrentApplication(String source)
	{
		ApplicationName sourceApplication;
		String lowercaseSource = source.toLowerCase();

		// The first keyword found wins, and unmatched sources default to MACHINERYTRADER.
		if (lowercaseSource.contains("machinery")){
			sourceApplication = ApplicationName.MACHINERYTRADER;
		}else if(lowercaseSource.contains("truck")){
			sourceApplication = ApplicationName.TRUCKPAPER;
		}else if(lowercaseSource.contains("tractor")){
			sourceApplication = ApplicationName.TRACTORHOUSE;
		}else if(lowercaseSource.contains("market")){
			sourceApplication = ApplicationName.MARKETBOOK;
		}else if(lowercaseSource.contains("auction")){
			sourceApplication = ApplicationName.AUCTIONTIME;
		}else{
			sourceApplication = ApplicationName.MACHINERYTRADER;
		}
		return sourceApplication;
	}

	// Counts feedback sent per day, keyed by today's date
	public static void sentFeedback(Context mContext)
	{
		if (mContext != null)
		{
			SharedPreferences prefs = mContext.getSharedPreferences("Credentials", 0);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			// The key is the formatted date, so each calendar day gets its own counter in the
			// shared preferences.
			String today = new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime());
			int feedbackTimes = prefs.getInt(today, 0);
			prefsEditor.putInt(today, 1+feedbackTimes);
			// commit writes synchronously before returning.
			prefsEditor.commit();
		}
	}

	public static boolean canSendFeedback(Context mContext)
	{
		if (mContext != null)
		{
			SharedPreferences prefs = mContext.getSharedPreferences("Credentials", 0);
			String today = new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime());
			int feedbackTimes = prefs.getInt(today, 0);

			// Counts 0, 1 and 2 pass, so three sends are recorded in a day before this returns
			// false.
			return feedbackTimes<=2;
		}

		// With no context the counter cannot be read, so sending is allowed.
		return true;
	}

	public static String getApplicationName()
	{
		return "truckpaper";
	}
	public static String getApplicationVersion()
	{
		return "4.32.2";
	}
	public static int getApplicationVersionCode()
	{
		return 151;
	}
}
