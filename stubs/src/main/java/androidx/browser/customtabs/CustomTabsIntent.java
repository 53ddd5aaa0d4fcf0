// Stand-in for AndroidX Browser's Custom Tabs (small working replacement): opens the URL with a plain ACTION_VIEW intent.
package androidx.browser.customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CustomTabsIntent {

    public final Intent intent;

    CustomTabsIntent(Intent intent) {
        this.intent = intent;
    }

    public void launchUrl(Context context, Uri url) {
        intent.setData(url);
        context.startActivity(intent);
    }

    public static final class Builder {

        public CustomTabsIntent build() {
            // No Custom Tabs extras, unlike the library.
            return new CustomTabsIntent(new Intent(Intent.ACTION_VIEW));
        }
    }
}
