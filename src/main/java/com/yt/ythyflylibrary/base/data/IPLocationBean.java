/*
 * Stores seven String values with plain getters and setters and no parsing, conversion or
 * defaults, so each one reads back exactly as it was set, or null if it was never set.
 */
package com.yt.ythyflylibrary.base.data;

import java.io.Serializable;

public class IPLocationBean implements Serializable {

        /**
         * These fields are indented one level deeper than usual, but they belong directly to
         * IPLocationBean; there is no nested class.
         */
        private String status;
        private String info;
        private String infocode;
        private String province;
        private String city;
        private String adcode;
        /**
         * rectangle, like status and infocode, is plain text; a caller that needs numbers from it
         * must parse it.
         */
        private String rectangle;

        public String getAdcode() {
            return adcode;
        }

        public String getCity() {
            return city;
        }

        public String getInfo() {
            return info;
        }

        public String getInfocode() {
            return infocode;
        }

        public String getProvince() {
            return province;
        }

        public String getRectangle() {
            return rectangle;
        }

        public String getStatus() {
            return status;
        }

        public void setAdcode(String adcode) {
            this.adcode = adcode;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setInfocode(String infocode) {
            this.infocode = infocode;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setRectangle(String rectangle) {
            this.rectangle = rectangle;
        }

        public void setStatus(String status) {
            this.status = status;
        }
}
