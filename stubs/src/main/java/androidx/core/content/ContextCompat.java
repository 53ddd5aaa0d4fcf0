// Stand-in for AndroidX Core's ContextCompat (small working replacement): hands on to the framework's permission check.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        // API 23 and up only, unlike the library.
        return context.checkSelfPermission(permission);
    }
}
