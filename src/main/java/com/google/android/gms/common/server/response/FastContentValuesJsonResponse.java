package com.google.android.gms.common.server.response;

import android.content.ContentValues;

/**
 * Base class for responses that keep their values in an Android ContentValues object.
 */
public abstract class FastContentValuesJsonResponse extends FastJsonResponse {

    /**
     * Final and created per instance, so it is never null and never shared between responses.
     */
    private final ContentValues contentValues = new ContentValues();
}
