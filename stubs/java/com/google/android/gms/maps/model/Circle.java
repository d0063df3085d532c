/*
 * Stand-in for Google Maps' Circle: the options it was added with.
 */
package com.google.android.gms.maps.model;

public final class Circle {

    public final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }
}
