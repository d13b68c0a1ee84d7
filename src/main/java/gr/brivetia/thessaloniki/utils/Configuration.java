package gr.brivetia.thessaloniki.utils;

import gr.brivetia.thessaloniki.BuildConfig;

/**
 * Addresses of the site. site_url ends with '/' and defaults to the site's stand-in on this machine
 * (stubs/site); the system property "site_url" or an assignment points it elsewhere.
 */
public class Configuration {

    public static String site_url = System.getProperty("site_url", "http://localhost:8765/");

    public static String share_url = "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID;

    // prepended to a website that has no scheme
    public static String http = "http://";
}
