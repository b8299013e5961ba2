/*
 * Gson model of the config reply: the outer object holds a Data, the Data holds the Attributes,
 * and the Attributes carry a version number, three ad switches and four ad unit ids. Gson fills
 * the private fields by reflection, matching each JSON key to a field of the same name, so
 * renaming a field breaks that key. A key missing from the JSON leaves its field at null, false or
 * 0.
 */
package com.vallerel.master.model;

/**
 * The app's config as the API sends it: {"data": {"attributes": {...}}}, with the attribute fields
 * named after their getters.
 */
public class AppConfigResponse {

    /**
     * Stays null when the reply has no data key, so getData().getAttributes() fails on such a
     * reply.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private Attributes attributes;

        public Attributes getAttributes() {
            return attributes;
        }
    }

    public static class Attributes {

        private int vallerelVersion;
        private boolean adStatus;
        private boolean googleAdStatus;
        private boolean customAdStatus;
        /**
         * These four names carry underscores so that they equal their JSON keys exactly; the
         * fields above use camel case because their keys do.
         */
        private String vallerel_banner_ad_unit_id;
        private String vallerel_interstitial_ad_unit_id;
        private String vallerel_native_ad_unit_id;
        private String vallerel_rewarded_ad_unit_id;

        public int getVallerelVersion() {
            return vallerelVersion;
        }

        public boolean isAdStatus() {
            return adStatus;
        }

        public boolean isGoogleAdStatus() {
            return googleAdStatus;
        }

        public boolean isCustomAdStatus() {
            return customAdStatus;
        }

        public String getVallerel_banner_ad_unit_id() {
            return vallerel_banner_ad_unit_id;
        }

        public String getVallerel_interstitial_ad_unit_id() {
            return vallerel_interstitial_ad_unit_id;
        }

        public String getVallerel_native_ad_unit_id() {
            return vallerel_native_ad_unit_id;
        }

        public String getVallerel_rewarded_ad_unit_id() {
            return vallerel_rewarded_ad_unit_id;
        }
    }
}
