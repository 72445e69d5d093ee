package tallenix.tradepubs.template.classes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AuctionHelper {

    /**
     * The intent that opens url in a browser. When no app on the device can open it, the intent
     * is wrapped in a chooser titled with title, so that starting it never fails.
     */
    public static Intent safeLinkToBrowser(Context context, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return Intent.createChooser(intent, title);
        }
        return intent;
    }
}
