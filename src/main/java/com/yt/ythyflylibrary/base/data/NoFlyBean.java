/*
 * Models a three-level record. At the top are a country, a centre lat and lng, a radius and a
 * status, plus a list of AreasDTO entries, each of which can hold SubAreasDTO entries, and a
 * HeaderDTO of text values. Every level is Serializable and only stores what it is given; no
 * method computes, validates or converts anything. Coordinates and optional numbers are boxed
 * (Double, Integer), so an absent value stays null, while many AreasDTO numbers are primitive long
 * and read as 0 when never set. Callers walk areas, then each area's sub_areas, to reach the
 * innermost polygon_points.
 */
package com.yt.ythyflylibrary.base.data;

import java.io.Serializable;
import java.util.List;

public class NoFlyBean implements Serializable {

    /**
     * The getter returns the same list instance that was set, or null if none was ever assigned,
     * so callers iterating it should check for null first.
     */
    private List<AreasDTO> areas;
    private String country;
    /**
     * lat and lng are boxed Doubles, so assigning getLat() to a primitive double throws
     * NullPointerException when the value was never set.
     */
    private Double lat;
    private Double lng;
    /**
     * radius is an Integer for the same reason, so null and 0 are different states here, unlike
     * the primitive long radius in AreasDTO.
     */
    private Integer radius;
    private String status;
    /**
     * header is the only field here that holds a single nested object rather than a list or a
     * scalar.
     */
    private HeaderDTO header;

    public List<AreasDTO> getAreas() {
        return areas;
    }

    public String getCountry() {
        return country;
    }

    public HeaderDTO getHeader() {
        return header;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public Integer getRadius() {
        return radius;
    }

    public String getStatus() {
        return status;
    }

    public void setAreas(List<AreasDTO> areas) {
        this.areas = areas;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setHeader(HeaderDTO header) {
        this.header = header;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // This calls toString on the list and on the header, so printing one NoFlyBean expands
        // every AreasDTO, every SubAreasDTO and all polygon points; with many areas the string can
        // get very long.
        return "NoFlyBean{" +
                "areas=" + areas +
                ", country='" + country + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", radius=" + radius +
                ", status='" + status + '\'' +
                ", header=" + header +
                '}';
    }

    /**
     * Holds thirteen values as plain text. setcookie is the only List, so it can carry several
     * entries under one field; nothing is parsed, so date stays a String.
     */
    public  static class HeaderDTO implements Serializable {
        private String server;
        private String contenttype;
        private String transferencoding;
        private String connection;
        /**
         * date is stored exactly as given; turning it into a time value is left to the caller.
         */
        private String date;
        /**
         * setcookie is stored and returned by reference and may be null or empty; each element is
         * one separate string entry.
         */
        private List<String> setcookie;
        private String xrequestid;
        private String xservicefrom;
        private String xserviceloc;
        /**
         * accesscontrolallowcredentials is a String, not a boolean, so a check must compare text
         * rather than test a flag.
         */
        private String accesscontrolallowcredentials;
        private String via;
        private String timingalloworigin;
        private String eagleid;

        public String getAccesscontrolallowcredentials() {
            return accesscontrolallowcredentials;
        }

        public String getConnection() {
            return connection;
        }

        public String getContenttype() {
            return contenttype;
        }

        public String getDate() {
            return date;
        }

        public String getEagleid() {
            return eagleid;
        }

        public String getServer() {
            return server;
        }

        public List<String> getSetcookie() {
            return setcookie;
        }

        public String getTimingalloworigin() {
            return timingalloworigin;
        }

        public String getTransferencoding() {
            return transferencoding;
        }

        public String getVia() {
            return via;
        }

        public String getXrequestid() {
            return xrequestid;
        }

        public String getXservicefrom() {
            return xservicefrom;
        }

        public String getXserviceloc() {
            return xserviceloc;
        }

        public void setAccesscontrolallowcredentials(String accesscontrolallowcredentials) {
            this.accesscontrolallowcredentials = accesscontrolallowcredentials;
        }

        public void setConnection(String connection) {
            this.connection = connection;
        }

        public void setContenttype(String contenttype) {
            this.contenttype = contenttype;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setEagleid(String eagleid) {
            this.eagleid = eagleid;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public void setSetcookie(List<String> setcookie) {
            this.setcookie = setcookie;
        }

        public void setTimingalloworigin(String timingalloworigin) {
            this.timingalloworigin = timingalloworigin;
        }

        public void setTransferencoding(String transferencoding) {
            this.transferencoding = transferencoding;
        }

        public void setVia(String via) {
            this.via = via;
        }

        public void setXrequestid(String xrequestid) {
            this.xrequestid = xrequestid;
        }

        public void setXservicefrom(String xservicefrom) {
            this.xservicefrom = xservicefrom;
        }

        public void setXserviceloc(String xserviceloc) {
            this.xserviceloc = xserviceloc;
        }

        @Override
        public String toString() {
            // Every field except setcookie is printed in single quotes; setcookie prints with the
            // List's own brackets and commas.
            return "HeaderDTO{" +
                    "server='" + server + '\'' +
                    ", contenttype='" + contenttype + '\'' +
                    ", transferencoding='" + transferencoding + '\'' +
                    ", connection='" + connection + '\'' +
                    ", date='" + date + '\'' +
                    ", setcookie=" + setcookie +
                    ", xrequestid='" + xrequestid + '\'' +
                    ", xservicefrom='" + xservicefrom + '\'' +
                    ", xserviceloc='" + xserviceloc + '\'' +
                    ", accesscontrolallowcredentials='" + accesscontrolallowcredentials + '\'' +
                    ", via='" + via + '\'' +
                    ", timingalloworigin='" + timingalloworigin + '\'' +
                    ", eagleid='" + eagleid + '\'' +
                    '}';
        }
    }

    /**
     * One entry in the areas list. Its ids, times and sizes are primitive longs that default to 0,
     * while lat, lng and dataSource are boxed and default to null, so callers must null-check
     * those three before unboxing.
     */
    public static class AreasDTO implements Serializable {
        /**
         * area_id and sub_areas keep underscores in their names, but toString labels them areaId
         * and subAreas, so the printed labels do not match the field names.
         */
        private long area_id;
        private String name;
        private long type;
        private long shape;
        private Double lat;
        private Double lng;
        private long radius;
        private long level;
        /**
         * beginAt and endAt are plain longs with no conversion. When never set, both read as 0,
         * which a caller cannot tell apart from a real zero.
         */
        private long beginAt;
        private long endAt;
        private String country;
        private String city;
        /**
         * polygonPoints is typed as Object, so any value can be stored and callers must check and
         * cast its runtime type before use. Contrast the typed polygon_points list in SubAreasDTO.
         */
        private Object polygonPoints;
        private String color;
        private String url;
        /**
         * sub_areas holds this area's nested SubAreasDTO entries and is returned by reference; it
         * is null when never set.
         */
        private List<SubAreasDTO> sub_areas;
        private String description;
        /**
         * height is a primitive long here but an Integer in SubAreasDTO, so an unset area height
         * reads 0 while an unset sub-area height reads null.
         */
        private long height;
        private String address;
        /**
         * dataSource is the only Integer in this class, so it is the only non-coordinate number
         * here that can be null.
         */
        private Integer dataSource;

        public String getAddress() {
            return address;
        }

        public long getArea_id() {
            return area_id;
        }

        public long getBeginAt() {
            return beginAt;
        }

        public String getCity() {
            return city;
        }

        public String getColor() {
            return color;
        }

        public String getCountry() {
            return country;
        }

        public Integer getDataSource() {
            return dataSource;
        }

        public String getDescription() {
            return description;
        }

        public long getEndAt() {
            return endAt;
        }

        public long getHeight() {
            return height;
        }

        public Double getLat() {
            return lat;
        }

        public long getLevel() {
            return level;
        }

        public Double getLng() {
            return lng;
        }

        public String getName() {
            return name;
        }

        public Object getPolygonPoints() {
            return polygonPoints;
        }

        public long getRadius() {
            return radius;
        }

        public long getShape() {
            return shape;
        }

        public List<SubAreasDTO> getSub_areas() {
            return sub_areas;
        }

        public long getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setArea_id(long area_id) {
            this.area_id = area_id;
        }

        public void setBeginAt(long beginAt) {
            this.beginAt = beginAt;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setDataSource(Integer dataSource) {
            this.dataSource = dataSource;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEndAt(long endAt) {
            this.endAt = endAt;
        }

        public void setHeight(long height) {
            this.height = height;
        }

        public void setLat(Double lat) {
            this.lat = lat;
        }

        public void setLevel(long level) {
            this.level = level;
        }

        public void setLng(Double lng) {
            this.lng = lng;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPolygonPoints(Object polygonPoints) {
            this.polygonPoints = polygonPoints;
        }

        public void setRadius(long radius) {
            this.radius = radius;
        }

        public void setShape(long shape) {
            this.shape = shape;
        }

        public void setSub_areas(List<SubAreasDTO> sub_areas) {
            this.sub_areas = sub_areas;
        }

        public void setType(long type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // Labels use camelCase even where the field names use underscores. polygonPoints
            // prints through the runtime toString of whatever was stored, and subAreas expands
            // every nested SubAreasDTO.
            return "AreasDTO{" +
                    "areaId=" + area_id +
                    ", name='" + name + '\'' +
                    ", type=" + type +
                    ", shape=" + shape +
                    ", lat=" + lat +
                    ", lng=" + lng +
                    ", radius=" + radius +
                    ", level=" + level +
                    ", beginAt=" + beginAt +
                    ", endAt=" + endAt +
                    ", country='" + country + '\'' +
                    ", city='" + city + '\'' +
                    ", polygonPoints=" + polygonPoints +
                    ", color='" + color + '\'' +
                    ", url='" + url + '\'' +
                    ", subAreas=" + sub_areas +
                    ", description='" + description + '\'' +
                    ", height=" + height +
                    ", address='" + address + '\'' +
                    ", dataSource=" + dataSource +
                    '}';
        }

        /**
         * One nested entry of an area. All its numbers are boxed and can be null, except shape,
         * which is a primitive int that defaults to 0.
         */
        public static class SubAreasDTO implements Serializable {
            private String color;
            /**
             * height, level and radius are Integers, so an unset value is null, not 0, and
             * unboxing a null one throws NullPointerException.
             */
            private Integer height;
            private Integer level;
            private Double lat;
            private Double lng;
            private Integer radius;
            /**
             * Nested three lists deep: an outer list, the lists within it, and innermost lists of
             * Double values. For [[[1.0, 2.0], [3.0, 4.0]]], get(0).get(1).get(0) reaches 3.0.
             */
            private List<List<List<Double>>> polygon_points;
            /**
             * shape is an int here but a long in AreasDTO, so copying this value into an area
             * widens it without a cast, while copying the other way needs an explicit cast.
             */
            private int shape;

            public String getColor() {
                return color;
            }

            public Integer getHeight() {
                return height;
            }

            public Double getLat() {
                return lat;
            }

            public Integer getLevel() {
                return level;
            }

            public Double getLng() {
                return lng;
            }

            /**
             * Returns the stored nested lists themselves, so changing an inner list through this
             * getter changes this object's data.
             */
            public List<List<List<Double>>> getPolygon_points() {
                return polygon_points;
            }

            public Integer getRadius() {
                return radius;
            }

            public int getShape() {
                return shape;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setHeight(Integer height) {
                this.height = height;
            }

            public void setLat(Double lat) {
                this.lat = lat;
            }

            public void setLevel(Integer level) {
                this.level = level;
            }

            public void setLng(Double lng) {
                this.lng = lng;
            }

            public void setPolygon_points(List<List<List<Double>>> polygon_points) {
                this.polygon_points = polygon_points;
            }

            public void setRadius(Integer radius) {
                this.radius = radius;
            }

            public void setShape(int shape) {
                this.shape = shape;
            }

            @Override
            public String toString() {
                // polygon_points prints under the label polygonPoints, the same label AreasDTO
                // uses for its Object field, so the two look alike in printed output.
                return "SubAreasDTO{" +
                        "color='" + color + '\'' +
                        ", height=" + height +
                        ", level=" + level +
                        ", lat=" + lat +
                        ", lng=" + lng +
                        ", radius=" + radius +
                        ", polygonPoints=" + polygon_points +
                        ", shape=" + shape +
                        '}';
            }
        }
    }
}
