package com.google.android.gms.common.server.response;

/**
 * Stand-in for Play services' FastJsonResponse: the empty abstract base that
 * FastContentValuesJsonResponse and FastMapJsonResponse extend.
 */
public abstract class FastJsonResponse {
}
