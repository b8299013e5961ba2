package com.vallerel.master.model;

/**
 * One gallery image as the API sends it: {"image": {"main": {"url": "..."}}}.
 */
public class ImageResponse {

    private Image image;

    public Image getImage() {
        return image;
    }

    public static class Image {

        private Main main;

        public Main getMain() {
            return main;
        }
    }

    public static class Main {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
