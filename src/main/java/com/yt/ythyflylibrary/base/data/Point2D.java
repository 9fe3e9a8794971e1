package com.yt.ythyflylibrary.base.data;

import com.yt.ythyflylibrary.base.utils.Point;

/**
 * The centre type of {@link Circle}: the project's lat/lng {@link Point}.
 */
public class Point2D extends Point {
}
