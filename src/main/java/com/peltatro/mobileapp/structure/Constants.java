/*
 * Shared app-wide settings: server and web page URLs, the SharedPreferences file name, fixed lists
 * for dropdowns, request codes, font asset paths, two shared date formats, and a network check.
 * Everything is static, so it is read directly as Constants.X and needs no instance. Only isOnline
 * runs code; the rest are values. TextHelper reads the two font paths.
 */
package com.peltatro.mobileapp.structure;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;

/**
 * A holder of static members only. In itemValue and itemType, index 0 is a prompt string rather
 * than real data.
 */
public class Constants {

    //Base url
    public static String baseUrl = "https://www.parcel-forwarder.example/api/";

    //Profile Base Image Url
    public static String baseProfileImage = "https://www.media-host.example/app/images/users/";

    //POD Sign & id image base path
    public static String basePodImage = "https://www.media-host.example/app/images/pod/";

    //Shared Preference file name
    public static String sharedPreferenceName = "Peltatro";

    //Courier Company
    public static final String courierCompany[] = {"DHL", "FEDEX", "USPS", "US Postage", "UPS", "Royal Mail", "Major Express",
            "Lasership", "Korea Post", "DSG", "Amazon Logistics", "China Post", "TRS"};

    //Branch
    public final static String branch[] = {"Mandeville"};

    //Item Value
    public final static String itemValue[] = {"Choose Product Name", "22.3", "37.3", "32.3", "17.3", "37.3", "37.3", "22.3", "40.8",
            "55.8", "0.8", "0.8", "17.3", "27.3", "37.3", "37.3", "37.3", "37.3", "22.3", "41.8", "37.3", "17.3", "17.3", "17.3",
            "37.3", "17.3", "37.3", "37.3", "37.3", "32.3", "30.8", "17.3", "22.3", "37.3", "37.3", "17.3", "27.3", "37.3", "37.3",
            "37.3", "17.3", "37.3", "22.3", "37.3", "42.3", "5.8", "37.3", "27.3", "27.3", "37.3", "10.8", "37.3", "32.3", "17.3",
            "37.3", "17.3", "27.3", "37.3", "17.3", "37.3", "32.3", "32.3", "27.3", "22.3", "32.3", "37.3", "37.3", "37.3", "32.3",
            "17.3", "37.3", "17.3", "37.3", "37.3", "32.3", "17.3", "42.3", "37.3", "17.3", "22.3", "17.3", "37.3", "37.3", "27.3",
            "57.3", "22.3", "37.3", "45.8", "22.3", "37.3", "17.3", "17.3", "37.3", "17.3", "37.3", "17.3", "17.3", "17.3", "37.3",
            "37.3", "37.3", "37.3", "37.3", "37.3", "22.3", "37.3", "32.3", "37.3"};

    //Item Type
    public final static String itemType[] = {"Select Product Name", "A.C Unit", "A.C Part", "Aluminum", "Aluminum (kitchen or household)",
            "Audio equipment", "Audio equipment (parts)", "Auto Part", "Auto Part (accessories)", "ooks (unprinted)", "ooks Printed",
            "Calculator", "Calendars", "Candles", "Carpet", "Cell phone accessories", "Cell phone (battery)", "Cigarette paper",
            "Cloth (silk, wool, cotton yarn)", "Clothes", "Coins (not being legal tender)", "Computers", "Computer Parts",
            "Copper (kitchen or household)", "Copper products", "Dental products (tooth cleaning products)", "Deodorants",
            "Discs (CD, Tapes, diskettes)", "Essential oil", "Exercise/sport equipment", "Fabric", "Floor covering (plastic)",
            "Floor covering (textile)", "Glass", "Glass (corrective spectacle)", "Gloves (industrial)", "Hair (human, synthetic)",
            "Hair products", "Hats", "Hand Bag", "Jewelry (imitation)", "Lamp", "Lamp (parts)", "Light", "Light (signalling equipment)",
            "ight (LED)", "Makeup", "Maps", "Medical furniture", "Microwave", "Musical instrument", "Paintings", "Paints and varnishes ",
            "Paper", "Perfumes", "Pharmaceutical products", "Pharmaceutical products containing adhesive", "Photographic film",
            "Photographic film (xray)", "Photography", "Plastics (buildersware)", "Plastics (cups)", "Plastics (office and school supplies",
            "Plastics (sanitary ware)", "Plastics (sheet, film, strips)", "Plastics (tableware)", "Polishes", "Post cards", "Printing ink",
            "Projectors", "Pumps (fuel)", "Pumps (liquid)", "Radio", "Refrigerators", "Rope", "Rubber (synthetic,, tubes, hoses)",
            "Rubber (used on cars)", "Saddlery (muzzles, dog coats, saddle cloth) ", "Safe", "Sanitary ware (steel)", "Seat (Baby)",
            "Shaving products", "Shoes ", "Shoes (sports)", "Soaps (bathe, medicated)", "Soaps (industrial)", "Soaps (organic)",
            "Telephone (cellular)", "Telephone (line telephone, cordless)", "Television", "Thread", "Tools (painting)",
            "Tools (agriculture)", "Tools (hand)", "Tools (household)", "Tools (machining)", "Tools (pnumatic)", "Tools (surveying)",
            "Toys", "Umbrella", "Video games", "Wall paper", "Watch", "Watch (accessories)", "Waxes (of poly)", "Wood (hangers)",
            "wood (picture frame)", "Wood (tableware)"};

    //Permission Code
    public static String[] PERMISSIONS_LIST = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    //gallery request number
    public static final int FILES_SELECTION_INTENT = 1;
    /**
     * Has the same value, 1, as FILES_SELECTION_INTENT. Android reports permission results and
     * activity results through separate callbacks, so the shared number only clashes within one
     * callback.
     */
    public static final int REQUEST_PERMISSION = 1;
    /**
     * Request code 100. It is distinct from the two codes above, which both use 1.
     */
    public static final int REQUEST_CODE_INTRO = 100;

    /**
     * One declaration makes six public static final URL constants, one for each site page.
     */
    public static final String ABOUT_US_URL = "https://www.parcel-forwarder.example/about",
            SERVICES_URL = "https://www.parcel-forwarder.example/services",
            CONTACT_US_URL = "https://www.parcel-forwarder.example/contact",
            PRIVACY_POLICY_URL = "https://www.parcel-forwarder.example/privacy-policy",
            TERMS_AND_CONDITION_URL = "https://www.parcel-forwarder.example/terms-and-conditions",
            RETURN_POLICY_URL = "https://www.parcel-forwarder.example/returns-policy";


    //fonts for custom view layout
    public static String fontregular = "fonts/OpenSans-Regular.ttf";
    /**
     * Both font paths are relative to the app's assets folder, because TextHelper loads them with
     * Typeface.createFromAsset. A wrong path fails when that load runs, not when the app is built.
     */
    public static String fontBold = "fonts/NeoSansRegular.otf";

    /**
     * Address of a tawk.to chat page in popout mode.
     */
    public static final String ENQUIRY_WEB_URL = "https://tawk.to/chat/YOUR_TAWK_PROPERTY_ID/default/?$_tawk_popout=true";
    /**
     * Returns true only when an active network exists and is connected or still connecting, so
     * true does not promise that traffic can flow yet. Reading network info requires the
     * ACCESS_NETWORK_STATE permission in the manifest.
     */
    public static boolean isOnline(Context context) {

        // The context must be non-null; any Context can supply this system service.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // This is null when there is no default network, for example with airplane mode on.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // Checking for null first keeps the no-network case a plain false instead of a
        // NullPointerException.
        return ((netInfo != null) && (netInfo.isConnectedOrConnecting()));
    }

    /**
     * Machine-style timestamp using a 24-hour clock. MM is the month and mm is minutes, so
     * swapping them changes which field is read. Both formats use the device's default locale.
     */
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Display form with the full month name, a two-digit day and a four-digit year. Because of the
     * default locale, the month name follows the device language.
     */
    public final static SimpleDateFormat displayDateFormat = new SimpleDateFormat("MMMM dd, yyyy");
}
