package com.brabetia.tripfrog.extensions;

import java.util.HashMap;

public final class MapExtensionsKt {
    // Adds the increment to the value stored under the key, or stores it if the key is absent.
    public static final void setOrIncrementMapValue(HashMap<Long, Double> setOrIncrementMapValue, long key, double increment) {
        Double currentValue = setOrIncrementMapValue.get(Long.valueOf(key));
        // A key mapped to null counts as absent, so it is overwritten with the increment rather
        // than added to.
        if (currentValue != null) {
            Double newValue = currentValue + increment;
            setOrIncrementMapValue.put(Long.valueOf(key), newValue);
            return;
        }
        setOrIncrementMapValue.put(Long.valueOf(key), increment);
    }
}
