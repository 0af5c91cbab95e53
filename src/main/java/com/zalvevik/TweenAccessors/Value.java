package com.zalvevik.TweenAccessors;

/**
 * A single float that a tween can animate.
 */
public class Value {

    /**
     * A tween writes it through ValueAccessor; the game reads it.
     */
    private float value;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
