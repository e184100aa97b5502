// Replacement for Firebase Dynamic Links (not served), link service included: it gives each long link a short code under the domain prefix, keeps it for that link, and completes later on the main thread.
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();
    private static final String ALPHABET = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private Exception failure;

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    /** While set (by a test), every request fails with it. */
    public synchronized void setFailure(Exception failure) {
        this.failure = failure;
    }

    synchronized Task<ShortDynamicLink> shorten(DynamicLink.Builder request) {
        Task<ShortDynamicLink> task = new Task<>();
        Exception error = failure;
        Uri shortLink = error != null ? null : Uri.parse(request.domainUriPrefix + "/" + codeFor(request.link.toString()));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                task.setException(error);
                return;
            }
            task.setResult(new ShortDynamicLink() {
                public Uri getShortLink() {
                    return shortLink;
                }

                public Uri getPreviewLink() {
                    return null;
                }
            });
        });
        return task;
    }

    private String codeFor(String longLink) {
        String code = codes.get(longLink);
        while (code == null) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
            if (!codes.containsValue(b.toString())) codes.put(longLink, code = b.toString());
        }
        return code;
    }
}
