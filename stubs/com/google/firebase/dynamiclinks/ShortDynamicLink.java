// Replacement for Firebase Dynamic Links (not served): a short link made for a long one.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();

    Uri getPreviewLink();
}
