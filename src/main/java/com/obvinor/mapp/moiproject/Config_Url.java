/*
 * Collects the server endpoints the app calls as string constants, read statically from
 * Config_Url. Most are built by joining one of two roots, URL_ROOT or BASE_URL, with a script or
 * API path. Some end in '=' or '/', so the caller appends an id or file name. Each is a
 * compile-time constant, so classes that use one copy its value in, and changing a root means
 * rebuilding every class that reads it.
 */
package com.obvinor.mapp.moiproject;

public class Config_Url {
    /**
     * Shared prefix of the .php endpoints below. For example, SAVE_REG_ID is this value followed
     * by save_regid.php, so moving those scripts means editing only this line.
     */
    public static final String URL_ROOT = "https://cms.portal.example/mobileapp/";
    public static final String BASE_URL = "https://portal.example/";

    public static final String SAVE_REG_ID = URL_ROOT+"save_regid.php";
    public static final String GET_DOC = URL_ROOT+"getdoc_mobile1.php";
    public static final String GET_INFO_DESC = URL_ROOT+"getnews_description.php";
    public static final String GET_INFO = URL_ROOT+"getinfo_mobile1.php";
    public static final String GET_INFO_SUMMARY = URL_ROOT+"getinfo_summary_mobile1.php";
    public static final String GET_REPORT = URL_ROOT+"getreport_mobile1.php";
    /**
     * Ends in an open query parameter, and the report id is concatenated directly: a report id of
     * 42 gives this string with 42 appended and no extra separator.
     */
    public static final String GET_REPORT_IMG = URL_ROOT+"getreport_images.php?report_id=";
    public static final String GET_REPORT_VIDEO = URL_ROOT+"getreport_video.php?report_id=";
    public static final String UPLOAD_REPORT = URL_ROOT+"uploadreport_mobile1.php";
    public static final String LOGIN = URL_ROOT+"login_mobile.php";
    public static final String UPDATE_NOTIFICATION_ALLOW = URL_ROOT+"update_notif_allowed.php";
    public static final String URL_SEARCHING_ALL = URL_ROOT+"getofficers_general.php";

    public static final String URL_SEARCHING_OFFICE_DIRECTORY = URL_ROOT+"getofficers.php";
    public static final String URL_Auth_Directory = URL_ROOT+"get_author.php?groupid=";
    public static final String URL_GET_DOC_TYPE = URL_ROOT+"getdoc_cats.php";

    public static final String URL_DIRECTORY_OFFICER =  "https://cms.portal.example/get/api/~/officer/";
    public static final String URL_DIRECTORY_OFFICE =  "https://cms.portal.example/get/api/~/office/";
    public static final String URL_DIRECTORY_Dept =  "https://cms.portal.example/get/api/~/dept/";
    public static final String URL_DIRECTORY_GeneralDept =  "https://cms.portal.example/get/api/~/generaldept/";
    public static final String URL_DIRECTORY_ministry =  "https://cms.portal.example/get/api/~/ministry";


    /**
     * Four autocomplete prefixes, one per level, in the order ministry, generaldept, dept, office,
     * so an index from 0 to 3 picks the level. The array reference is final but its elements can
     * still be reassigned.
     */
    public static final String[] URL_AUTO_COMPLETE = {
            "https://cms.portal.example/get/api/~/autocomplete/ministry/",
            "https://cms.portal.example/get/api/~/autocomplete/generaldept/",
            "https://cms.portal.example/get/api/~/autocomplete/dept/",
            "https://cms.portal.example/get/api/~/autocomplete/office/",
    };


    public static final String URL_GET_USER_BY_IMEI =  "https://cms.portal.example/control/get/api/~/imei/";
    public static final String URL_GET_PROFILE_USER_BYID =  URL_ROOT+"getofficer_byid.php?id=";

    public static final String URL_COVER_PROFILE = "https://cms.portal.example/cover/images/";
    public static final String URL_DOWNLOAD_DOC = "https://cms.portal.example/storage/app/store/doc/";
    public static final String URL_ICON = "https://cms.portal.example/storage/app/store/icon/";
    public static final String URL_PROFILE = "https://cms.portal.example/storage/app/store/profile/";
    public static final String URL_PHOTO_REPORT = "https://cms.portal.example/public/mobile/";
    public static final String URL_PHOTO = BASE_URL+"request/image/";

    // ----------------- Latest News Article & under NEWS (Article) ------------------
    public static final String NEWS_URL= BASE_URL+"api/get-news";
    public static final String NEWS_DETAIL_URL= BASE_URL+"api/get-news-detail";

    // ----------------- Law Document ------------------
    public static final String DOC_URL= BASE_URL+"api/get-doc";
    public static final String DOC_TYPE_URL= BASE_URL+"api/get-doc-type";
    public static final String SAVE_DOC_CAT = URL_ROOT+"getdoc_cats.php";
}
