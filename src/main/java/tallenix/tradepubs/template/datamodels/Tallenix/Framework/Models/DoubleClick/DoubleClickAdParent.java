/*
 * Serializable holder that pairs an ad's settings and ad unit with a load flag and its position in
 * a list. Each getter creates an empty object when its field is null, so the getters never return
 * null. A setter may store null again, and the next get replaces it. The fields are public, so
 * direct field reads skip this lazy creation.
 */
package tallenix.tradepubs.template.datamodels.Tallenix.Framework.Models.DoubleClick;

import java.io.Serializable;

/**
 * DFP Ad Model Class, stores information related to its properties.
 */
public class DoubleClickAdParent implements Serializable {

    public DoubleClickAdSettings DoubleClickAdSettings;
    public DoubleClickAdUnit DoubleClickAdUnit;
    public boolean didAdLoad;
    public int positionInList;

    public DoubleClickAdSettings getDoubleClickAdSettings() {
        if (DoubleClickAdSettings == null)
            DoubleClickAdSettings = new DoubleClickAdSettings();
        return DoubleClickAdSettings;
    }

    public void setDoubleClickAdSettings(DoubleClickAdSettings doubleClickAdSettings) {
        DoubleClickAdSettings = doubleClickAdSettings;
    }

    public DoubleClickAdUnit getDoubleClickAdUnit() {
        if (DoubleClickAdUnit == null)
            DoubleClickAdUnit = new DoubleClickAdUnit();
        return DoubleClickAdUnit;
    }

    public void setDoubleClickAdUnit(DoubleClickAdUnit doubleClickAdUnit) {
        DoubleClickAdUnit = doubleClickAdUnit;
    }

}
