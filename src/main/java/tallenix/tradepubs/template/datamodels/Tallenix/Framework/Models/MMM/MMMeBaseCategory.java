/*
 * Maps listing base categories to numeric IDs and string types and converts industry names and
 * ancestral-tree strings into these IDs. toString returns the type string rather than the constant
 * name, and toID returns the number. The static helpers call toLowerCase on their string argument,
 * so a null string throws a NullPointerException.
 */
package tallenix.tradepubs.template.datamodels.Tallenix.Framework.Models.MMM;

public enum MMMeBaseCategory {
    None("none", 0),
    Aircraft("aircraft", 13),
    FarmEquipment("FarmEquipment", 464),
    Machinery("Machinery", 4),
    TechProducts("TechProducts", 22),
    Trailers("Trailers", 28),
    Trucks("Trucks", 27),
    TrucksAndTrailers("TrucksAndTrailers", 26),
    OtherStock("OtherStock", 40000),
    MachineryAttachment("MachineryAttachment", 81),
    FarmEquipmentAttachment("FarmEquipmentAttachment", 22000),
    TruckTrailerAttachment("TruckTrailerAttachment", 35000),
    Tallenix("Tallenix", 8000);

    private String type;
    private int id;

    MMMeBaseCategory(String type, int id) {
        this.type = type;
        this.id = id;
    }

    /**
     * Returns the stored type, so Aircraft gives "aircraft" while FarmEquipment keeps its
     * capitals.
     */
    public String toString() {
        return this.type;
    }

    public int toID() {
        return this.id;
    }

    /**
     * Converts a string value of industry to the corresponding BaseCatID of the Enum above.
     *
     * @param industry
     * @return int
     */
    public static int convertIndustryToBaseCat(String industry) {
        // Exact case-insensitive matches only: "Construction" gives 4 and "Trucks" gives 27. Any
        // other value gives 0, the same ID as None.
        return industry.toLowerCase().equalsIgnoreCase("construction") ? Machinery.toID()
                : industry.toLowerCase().equalsIgnoreCase("trucks") ? Trucks.toID()
                : industry.toLowerCase().equalsIgnoreCase("farm") ? FarmEquipment.toID()
                : industry.toLowerCase().equalsIgnoreCase("trailers") ? Trailers.toID() : 0;
    }

    public static int convertIndustryToBaseCatAttachments(String industry) {
        // Substring tests run in order with machinery as the fallback; e.g. "Truck Tractor"
        // contains "truck" first and gives 35000, and "boats" gives 81.
        if (industry.toLowerCase().contains("machinery")) {
            return MachineryAttachment.toID();
        } else if (industry.toLowerCase().contains("truck")) {
            return TruckTrailerAttachment.toID();
        } else if (industry.toLowerCase().contains("tractor")) {
            return FarmEquipmentAttachment.toID();
        } else {
            return MachineryAttachment.toID();
        }
    }

    /**
     * The OtherStock flag overrides the tree and returns 40000. Otherwise substring checks run in
     * order and the first family matched picks its main or attachment ID; e.g. "TRK>Dump" with
     * Attachment true gives 35000. No match falls back to Machinery, 4.
     */
    public static int getBaseCatForAT(String AncestralTree, boolean Attachment, boolean OtherStock) {
        if (OtherStock)
            return MMMeBaseCategory.OtherStock.toID();
        if (AncestralTree.toLowerCase().contains("mat") || AncestralTree.toLowerCase().contains("constru")) {
            if (!Attachment)
                return MMMeBaseCategory.Machinery.toID();
            return MMMeBaseCategory.MachineryAttachment.toID();
        } else if (AncestralTree.toLowerCase().contains("trk") || AncestralTree.toLowerCase().contains("trail")) {
            if (!Attachment)
                return MMMeBaseCategory.Trucks.toID();
            return MMMeBaseCategory.TruckTrailerAttachment.toID();
        } else if (AncestralTree.toLowerCase().contains("th") || AncestralTree.toLowerCase().contains("farm")) {
            if (!Attachment)
                return MMMeBaseCategory.FarmEquipment.toID();
            return MMMeBaseCategory.FarmEquipmentAttachment.toID();
        }
        return MMMeBaseCategory.Machinery.toID();

    }

    /**
     * True only for the three attachment IDs 81, 22000 and 35000.
     */
    public static boolean isAttachment(int baseCat) {
        if (baseCat == MachineryAttachment.toID() || baseCat == FarmEquipmentAttachment.toID() || baseCat == TruckTrailerAttachment.toID()) {
            return true;
        }
        return false;
    }
}
