// Small working replacement for the IconGrantor library's resource helper (not served by any registry):
// finds a view id of the host app by its name.
package com.lanvenor.icongrantor.c;

import android.content.Context;

public class g {
    public static int a(Context context, String idName) {
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }
}
