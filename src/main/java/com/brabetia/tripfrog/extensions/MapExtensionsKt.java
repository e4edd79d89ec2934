package com.brabetia.tripfrog.extensions;

import java.util.HashMap;

public final class MapExtensionsKt {
    // Adds the increment to the value stored under the key, or stores it if the key is absent.
    public static final void setOrIncrementMapValue(HashMap<Long, Double> map, long key, double increment) {
        Double currentValue = map.get(Long.valueOf(key));
        // A key mapped to null counts as absent, so it is overwritten with the increment rather
        // than added to.
        if (currentValue != null) {
            Double newValue = currentValue + increment;
            map.put(Long.valueOf(key), newValue);
            return;
        }
        map.put(Long.valueOf(key), increment);
    }
}
