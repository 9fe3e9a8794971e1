// Stand-in for the Mapbox Maps SDK v9 (a renderer; the served versions differ): a circle layer of the in-memory map.
package com.mapbox.mapboxsdk.style.layers;

public class CircleLayer {
}
