/*
 * Holds entries of app data and two shared lists of them; each entry carries an icon, name,
 * description and package name, all starting empty.
 */
package com.welvavan.allmusicalinstrument.harmonium;

import java.util.ArrayList;

public class harmonium_TapToStartActivity {
    /**
     * Plain holder with four string fields and getters and setters, plus two static lists.
     */
    public static class AdData {
        String app_icon ="";
        String app_name ="";
        String app_desc ="";
        String package_name ="";

        /**
         * These static lists are shared by every caller in the process. The set methods replace a
         * list reference rather than copying its contents, and arrAdDataExit is a second list kept
         * apart from arrAdData.
         */
        public static ArrayList<AdData> arrAdData=new ArrayList<>();
        public static ArrayList<AdData> arrAdDataExit=new ArrayList<>();

        public String getApp_icon() {
            return app_icon;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getApp_desc() {
            return app_desc;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public void setApp_desc(String app_desc) {
            this.app_desc = app_desc;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public static ArrayList<AdData> getArrAdData() {
            return arrAdData;
        }

        public static void setArrAdData(ArrayList<AdData> arrAdData) {
            AdData.arrAdData = arrAdData;
        }

        public static ArrayList<AdData> getArrAdDataExit() {
            return arrAdDataExit;
        }

        public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
            AdData.arrAdDataExit = arrAdDataExit;
        }
    }

}
