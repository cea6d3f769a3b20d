package com.cyletro.app.app;

/**
 * Every server address the app calls, as absolute URLs on one base.
 *
 * The base is a setting: the system property {@code cyletro.base} (for example
 * "http://127.0.0.1:8080"), read once when this class loads; without it the code's own placeholder
 * host is used. The launcher and the tests set it to the stub server before anything touches Urls.
 *
 * Shapes follow the callers: a constant that callers append "name=..." to ends with '?'; one that
 * callers append "?..." to, or post to, has no '?'; PRICE_SUBSCRIPTIONS is a REST collection that
 * gets "/{id}". ParseManager routes replies by {@code url.contains(constant)}, first match wins, so
 * no constant is a substring of another endpoint's URL that goes to a different parser (e.g. LOGIN
 * ".../user/login" vs SOCIAL_LOGIN ".../user/social/auth?", BOOK ".../avia/book" vs PAY
 * ".../avia/pay"). Screens also test literal parts: PROFILE_INFO holds "profile/info",
 * DELETE_ACCOUNT "user/delete", MARKETING_SUBSCRIBE "subscribe" but not "unsubscribe".
 */
public final class Urls {

    private Urls() {}

    /** Name of the system property that holds the base, e.g. http://127.0.0.1:PORT */
    public static final String BASE_PROPERTY = "cyletro.base";

    private static final String BASE = trimSlash(System.getProperty(BASE_PROPERTY, "https://www.app-host.example"));
    private static final String API = BASE + "/api/v4/";
    private static final String CMS = BASE + "/cms/v1/";

    private static String trimSlash(String s) {
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    // --- flights ---
    public static final String GET_AIRPORTS = API + "avia/airports?";
    public static final String GET_PRICES = API + "avia/calendar/prices";
    public static final String SEARCH = API + "avia/search?";
    /** Contains SEARCH on purpose: SearchFragment and ParseManager treat any SEARCH URL as the flight list. */
    public static final String SEARCH_RESULT = SEARCH + "step=result&";
    public static final String GET_HIT_TOKEN = API + "avia/hit_token?";
    public static final String RULES = API + "avia/rules?";
    public static final String INSURANCE_RULES = API + "insurance/rules";

    // --- booking and payment ---
    public static final String BOOK = API + "avia/book";
    public static final String BOOK_INFO = API + "avia/book/info?";
    public static final String PAY = API + "avia/pay";
    public static final String GET_PRODUCTS = API + "avia/products?";
    public static final String ADD_PRODUCTS = API + "avia/products/add";
    public static final String REMOVE_PRODUCTS = API + "avia/products/remove";
    public static final String FIND_ORDER = API + "avia/order/find";

    // --- account ---
    public static final String LOGIN = API + "user/login";
    public static final String LOGOUT = API + "user/logout";
    public static final String SOCIAL_LOGIN = API + "user/social/auth?";
    public static final String SOCIAL_EMAIL_BINDING = API + "user/social/email?";
    public static final String EMAIL_BINDING = API + "user/email/bind?";
    public static final String REGISTER = API + "user/register";
    public static final String CONFIRM_REGISTRATION = API + "user/register/confirm";
    public static final String RESTORE_PASSWORD = API + "user/password/restore";
    public static final String SAVE_PASSWORD = API + "user/password/save";
    public static final String GET_USER_INFO = API + "user/info?";
    public static final String PROFILE_INFO = API + "user/profile/info";
    public static final String DELETE_ACCOUNT = API + "user/delete";
    public static final String GET_ORDERS = API + "user/orders?";
    public static final String GET_PASSENGERS = API + "user/passengers?";
    public static final String ADD_PASSENGER = API + "user/passengers/add?";
    public static final String EDIT_PASSENGER = API + "user/passengers/edit?";
    public static final String REMOVE_PASSENGER = API + "user/passengers/remove?";
    public static final String MARKETING_SUBSCRIBE = API + "user/marketing/subscribe";
    public static final String MARKETING_UNSUBSCRIBE = API + "user/marketing/unsubscribe";

    // --- notifications ---
    public static final String DEVICE_SAVE = API + "device/save";
    public static final String PRICE_SUBSCRIPTIONS = API + "price-subscriptions";

    // --- CMS pages and banners, hotels ---
    /** CMS public offer page (DocumentFragment type 1; ParseManager's first single-object branch). */
    public static final String CMS_OFFER_PAGE = CMS + "page/info?auth_token=YOUR_AUTH_TOKEN&page_id=5";
    /** CMS promo banners (NotificationsFragment); holds "banner/list" as ParseManager's list branch did. */
    public static final String BANNER_LIST = CMS + "banner/list?auth_token=YOUR_AUTH_TOKEN&page=main&project=ak&lang=ru&partner=AKV4";
    /** Hotel destinations by typed part (SelectDestinationDialog). */
    public static final String HOTEL_DESTINATION = API + "hotel/destination?";
    /** Hotel view (routed by ParseManager; no caller yet). */
    public static final String HOTEL_VIEW = API + "hotel/view?";
}
