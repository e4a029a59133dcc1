package com.crashlytics.android.core;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for Crashlytics' BinaryImagesConverter: only its FileIdStrategy interface, which
 * Sha1FileIdStrategy implements.
 */
class BinaryImagesConverter {
    private BinaryImagesConverter() {
    }

    interface FileIdStrategy {
        String createId(File file) throws IOException;
    }
}
