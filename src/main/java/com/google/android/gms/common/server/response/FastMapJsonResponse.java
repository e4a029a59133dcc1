package com.google.android.gms.common.server.response;

import java.util.HashMap;

/**
 * Base class for responses that keep their values in a map.
 */
public abstract class FastMapJsonResponse extends FastJsonResponse {

    /**
     * HashMap keeps no key order and is unsynchronized; each response owns its own map.
     */
    private final HashMap<String, Object> valueMap = new HashMap<String, Object>();

}
