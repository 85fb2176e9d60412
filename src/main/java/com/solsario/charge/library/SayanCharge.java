/*
 * Turns a top-up purchase request into either a dialed USSD-style code or an online payment page.
 * initialize stores the application context and market id in static fields that the purchase
 * methods check, and downloads gateway templates and internet packages into storage. A purchase
 * maps operator, price and type to a product id. It then finds the gateway template listed for
 * that id under the device's operator and fills its placeholders with price, user, product, count,
 * phone and market. A gateway keyed "online" instead posts the order to /purchase and opens the
 * returned payment URL in a browser.
 */
package com.solsario.charge.library;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;

import com.solsario.charge.library.interfaces.NetworkCallback;
import com.solsario.charge.library.models.Error;
import com.solsario.charge.library.models.InternetPackage;
import com.solsario.charge.library.utils.SayanUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SayanCharge {
    /**
     * Operator codes 1 to 4; getProductId adds them to the price to build lookup keys, so prices
     * that are multiples of 10 keep each operator's keys distinct.
     */
    public static final int OPERATOR_IRANCELL = 1;
    public static final int OPERATOR_HAMRAH_AVAL = 2;
    public static final int OPERATOR_RIGHTEL = 3;
    public static final int OPERATOR_TALIYA = 4;

    /**
     * Product types handled by getProductId's switch; any other value yields product id -1.
     */
    public static final int TYPE_PIN = 1;
    public static final int TYPE_AUTOCHARGE = 2;
    public static final int TYPE_IRANCELL_WIMAX = 5;
    public static final int TYPE_IRANCELL_BILL = 7;

    /**
     * versionName is reported by getLibraryVersion, while versionCode goes into the gateway and
     * package download paths.
     */
    private static final String versionName = "1.8";
    private static final int versionCode = 11;

    private static final String KEY_MARKET      = SayanUser.KEY_MARKET;
    private static final String KEY_PRICE       = SayanUser.KEY_PRICE;
    private static final String KEY_USER_ID     = SayanUser.KEY_USER_ID;
    private static final String KEY_PRODUCT     = SayanUser.KEY_PRODUCT;
    private static final String KEY_COUNT       = SayanUser.KEY_COUNT;
    private static final String KEY_PHONE       = SayanUser.KEY_PHONE;
    private static final String KEY_EMAIL       = SayanUser.KEY_EMAIL;

    /**
     * Field names inside the /purchase response's data object: the payment URL and the form values
     * to post to it.
     */
    private static final String KEY_URL         = "url";
    private static final String FORM_VALUES     = "values";

    /**
     * Set by initialize and also read by SayanUser; the purchase methods refuse to run while
     * appContext is null or marketId is below 1.
     */
    static int marketId;
    static Context appContext;

    public static String getLibraryVersion() {
        return versionName;
    }

    /**
     * Must run before any purchase or SayanUser call. Storing getApplicationContext() keeps the
     * static field from holding a passed Activity.
     */
    public static void initialize(Context applicationContext, int market) {
        appContext = applicationContext.getApplicationContext();
        marketId = market;

        // appContext must be assigned first because hasPermission reads it; a missing permission
        // throws IllegalStateException before either download starts.
        requirePermission("android.permission.INTERNET");
        requirePermission("android.permission.ACCESS_NETWORK_STATE");

        // Download latest gateways
        NetworkCallback cb1 = new NetworkCallback() {
            @Override
            public void onSuccess(int respCode, JSONObject data) {
                try {
                    // Only a response with error false is stored; a missing field makes getBoolean
                    // throw JSONException, which is printed and leaves whatever gateways were
                    // stored before.
                    boolean error = data.getBoolean("error");
                    if (!error) {
                        // Only the data.gateways object is kept, as JSON text; generatePurchase
                        // parses it as operator key, then template, then list of product ids.
                        String gtways = data.getJSONObject("data").getJSONObject("gateways").toString();

                        StorageUtils.storeString("sayan_gateways", gtways);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored; generatePurchase then uses the previously stored copy or its
            // built-in gateway table.
            @Override
            public void onFailure(Error err) {
            }
        };

        // Download latest internetPacks
        NetworkCallback cb2 = new NetworkCallback() {
            @Override
            public void onSuccess(int respCode, JSONObject data) {
                try {
                    boolean error = data.getBoolean("error");
                    if(!error) {
                        // Stored whole, in the form InternetPackUtils reads: an object with a "data" array.
                        data.getJSONArray("data");
                        StorageUtils.storeString("internet_packages", data.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Error err) {
            }
        };

        // Each path carries the market id and versionCode, e.g. /gateways/3/11 for market 3.
        ApiClient.makeRequest("GET", "/gateways/" + marketId + "/" + versionCode, null, cb1);
        ApiClient.makeRequest("GET", "/internet_packages/" + marketId + "/" + versionCode, null, cb2);
    }

    /**
     * Calls checkCallingOrSelfPermission on appContext, so it throws NullPointerException if
     * called before initialize sets it.
     */
    static boolean hasPermission(String permission) {
        return appContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    static void requirePermission(String permission) {
        if (!hasPermission(permission)) {
            throw new IllegalStateException("To use this functionality, add this to your AndroidManifest.xml:\n"
                    + "<uses-permission android:name=\"" + permission + "\" />");
        }
    }

    /**
     * Purchases, also opens a Dialer whose phone field has the purchase info and has started the dial procedure
     * @param context Activity context. required to show a spinnery
     * @param price Price of product. For TYPE_PIN it must match a pin price available for the operator.
     * @param type Type of product. type can be one of TYPE_* constants. TYPE_PIN and TYPE_AUTOCHARGE allow operator to vary between each call,
     *             but TYPE_IRANCELL_WIMAX is used to sell irancell wimax and TYPE_IRANCELL_BILL is for payying irancell bills.
     * @param operator Operator. operator can be one of OPERATOR_* constants
     * @param isOtherAutochargeTypes A flag selecting the alternative autocharge product
     * @param userId the id for user in desired market
     * @param userPhoneNumber User phone number on desired market.
     * @param userEmail Email of user on desired market. This can be null
     */
    public static void purchase(final Context context, int price, int type, int operator, boolean isOtherAutochargeTypes, int userId, String userPhoneNumber, String userEmail) {
        // Init guard: a null appContext means initialize never ran, and marketId below 1 covers
        // the static int's default of 0.
        if (appContext == null) {
            throw new RuntimeException("applicationContext is null. You must call SayanCharge.initialize(Context, int) before using this library.");
        } else if (marketId < 1) {
            throw new RuntimeException("MarketID is not set. You must call SayanCharge.initialize(Context, int) before using this library.");
        }

        // Gives -1 for an unknown type or an unlisted price, e.g. TYPE_PIN with price 30000, which
        // makes the purchase stop below.
        int productId = getProductId(operator, price, type, isOtherAutochargeTypes);
        int count = 1;

        // The gateway is picked by the device's operator inside generatePurchase. The operator
        // argument only shapes the product id; without a product (-1) nothing is dialed.
        String ussdCode = productId < 0 ? null : generatePurchase(price, productId, count, userId, userPhoneNumber, marketId);
        if (null == ussdCode) {
            Log.e("Sayan", "failed to prepare purchase structure");
            return;
        }
        Log.i("Sayan", "Purchase Structure: " + ussdCode);
        // generatePurchase returns the literal key "online" instead of a code when the matching
        // gateway is online. purchaseOnline then recomputes the same product id and posts the
        // order.
        if (ussdCode.toLowerCase(Locale.US).equals("online")) {
            purchaseOnline(context, price, type, operator, isOtherAutochargeTypes, userId, userPhoneNumber, userEmail);
        } else
        {
            // Uri.encode escapes # as %23 so the dialer receives it rather than reading it as a
            // URI fragment. FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from
            // the application context.
            Intent ii = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(ussdCode)));
            ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(ii);
        }
    }

    /**
     * Purchases online by opening a payment web page.
     * @param context context to show a progress dialog
     * @param price Price
     * @param type Type of product. type can be one of TYPE_* constants. TYPE_PIN and TYPE_AUTOCHARGE allow operator to vary between each call,
     *             but TYPE_IRANCELL_WIMAX is used to sell irancell wimax and TYPE_IRANCELL_BILL is for payying irancell bills.
     * @param operator Operator. operator can be one of OPERATOR_* constants
     * @param isOtherAutochargeTypes A flag selecting the alternative autocharge product
     * @param userId the id for user in desired market
     * @param userPhoneNumber User phone number on desired market.
     * @param userEmail Email of user on desired market. This can be null
     */
    public static void purchaseOnline(final Context context, int price, int type, int operator, boolean isOtherAutochargeTypes, int userId, String userPhoneNumber, String userEmail) {
        if (appContext == null) {
            throw new RuntimeException("applicationContext is null. You must call SayanCharge.initialize(Context, int) before using this library.");
        } else if (marketId < 1) {
            throw new RuntimeException("MarketID is not set. You must call SayanCharge.initialize(Context, int) before using this library.");
        }

        int productId = getProductId(operator, price, type, isOtherAutochargeTypes);
        // Unlike purchase, this path has no -1 check, so an unmatched product id is sent to the
        // server as -1.
        onlinePurchase(context, price, userId, userPhoneNumber, userEmail, productId);
    }

    /**
     * Posts the order to /purchase and, on success, opens a browser page that posts the returned
     * form values to the returned URL. context must be able to host a ProgressDialog, which in
     * practice means an Activity.
     */
    private static void onlinePurchase(final Context context, int price, int userId, String userPhoneNumber, String userEmail, int productId) {
        try {
            JSONObject jo = new JSONObject();
            jo.put(SayanUser.KEY_MARKET, marketId);
            jo.put(SayanUser.KEY_PRICE, price);
            jo.put(SayanUser.KEY_USER_ID, userId);
            jo.put(SayanUser.KEY_PRODUCT, productId);
            jo.put(SayanUser.KEY_COUNT, 1);
            // The phone is normalized here. Email may be null, and JSONObject.put with a null
            // value removes the key, so no email field is sent.
            jo.put(SayanUser.KEY_PHONE, SayanUtils.normalizePhoneNumber(userPhoneNumber));
            jo.put(SayanUser.KEY_EMAIL, userEmail);

            final ProgressDialog pd = new ProgressDialog(context);
            pd.setMessage("لطفاً منتظر بمانید...");

            NetworkCallback cb = new NetworkCallback() {
                @Override
                public void onSuccess(int respCode, JSONObject data) {
                    // The dialog is dismissed first in both callbacks, so it closes even when the
                    // response cannot be parsed.
                    pd.dismiss();
                    try {
                        boolean error = data.getBoolean("error");
                        // With error true nothing is opened and the caller is not told. A missing
                        // url or values field throws JSONException, which is only printed.
                        if (!error) {
                            JSONObject d = data.getJSONObject("data");
                            String url = d.getString(KEY_URL);
                            JSONObject formFields = d.getJSONObject(FORM_VALUES);

                            Intent ii = new Intent(Intent.ACTION_VIEW);

                            // The target URL and the JSON text of the form fields are each
                            // URL-encoded as query parameters; for example, a url of a?b=1 becomes
                            // a%3Fb%3D1.
                            String finalUrl = "https://www.payment-relay.example/app/postdata.php?url=" + URLEncoder.encode(url, "UTF-8") + "&data=" + URLEncoder.encode(formFields.toString(), "UTF-8");

                            Uri uri = Uri.parse(finalUrl);
                            ii.setData(uri);
                            ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(ii);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Error err) {
                    pd.dismiss();
                }
            };
            // The dialog is shown before the request so it stays up for the whole call. A
            // JSONException while building the body skips both the dialog and the request.
            pd.show();
            ApiClient.makeRequest("POST", "/purchase", jo, cb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Buys an internet package, using the package's own price and its id as the product id. When
     * getPackageById returns null nothing happens, and the initialize checks are not reached
     * either.
     */
    public static void purchaseInternetPackage(final Context context, int packageId, int userId, String userPhoneNumber, String userEmail) {
        InternetPackage pack = InternetPackUtils.getPackageById(packageId);
        if (pack != null) {
            if (appContext == null) {
                throw new RuntimeException("applicationContext is null. You must call SayanCharge.initialize(Context, int) before using this library.");
            } else if (marketId < 1) {
                throw new RuntimeException("MarketID is not set. You must call SayanCharge.initialize(Context, int) before using this library.");
            }

            int price = pack.getPrice();
            // packageId goes in as the product id, so generatePurchase matches it by equal id or,
            // when both exceed 5000, against any listed id above 5000.
            String ussdcode = generatePurchase(price, packageId, 1, userId, userPhoneNumber, marketId);
            if (null == ussdcode) {
                Log.e("Sayan", "failed to prepare purchase structure");
                return;
            }
            Log.i("STRCR", ussdcode);
            if (ussdcode.toLowerCase(Locale.US).equals("online")) {
                // The online path calls onlinePurchase directly with the package id, since
                // getProductId does not apply to packages.
                onlinePurchase(context, price, userId, userPhoneNumber, userEmail, packageId);
            } else
            {
                Intent ii = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(ussdcode)));
                ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(ii);
            }
        }
    }

    /**
     * Maps operator, price and type to a product id. An unrecognised type, or a price not listed
     * for the operator, gives -1, and Taliya autocharge gives 0.
     */
    private static int getProductId(int operator, int price, int type, boolean isOtherAutochargeTypes) {
        // Tables are keyed by price + operator. For example, a 20000 pin for operator 2 gives key
        // 20002 and product 8, and a 50000 pin for operator 1 gives 50001 and product 2.
        SparseArray<Integer> products = new SparseArray<>();
        int productId = -1;

        switch(type) {
            case TYPE_PIN:
                products.put(10001, 0);
                products.put(20001, 1);
                products.put(50001, 2);
                products.put(100001, 3);
                products.put(200001, 12);

                products.put(10002, 13);
                products.put(20002, 8);
                products.put(50002, 9);
                products.put(100002, 10);
                products.put(200002, 11);

                products.put(20003, 15);
                products.put(50003, 16);
                products.put(100003, 17);
                products.put(200003, 18);
                products.put(500003, 20);

                products.put(20004, 4);
                products.put(50004, 5);
                products.put(100004, 6);
                products.put(200004, 7);

                productId = products.get(price + operator, -1);
                break;
            case TYPE_AUTOCHARGE:
                // Starts at 0, so operator 4 and any operator value without a case return 0 rather
                // than -1.
                productId = 0;
                switch (operator) {
                    case OPERATOR_IRANCELL:
                        // Operators 1 and 3 ignore price and choose between two fixed ids by
                        // isOtherAutochargeTypes, e.g. 41 or 40 for operator 1.
                        if (isOtherAutochargeTypes) {
                            productId = 41;
                        } else {
                            productId = 40;
                        }
                        break;
                    case OPERATOR_HAMRAH_AVAL:
                        products.put(10002, 51);
                        products.put(20002, 52);
                        products.put(50002, 53);
                        products.put(100002, 54);
                        products.put(200002, 55);

                        // Only operator 2 autocharge depends on price; it uses the same keys as
                        // that operator's pins but different ids, and an unlisted price gives -1.
                        productId = products.get(price + operator, -1);
                        break;
                    case OPERATOR_RIGHTEL:
                        if (isOtherAutochargeTypes) {
                            productId = 61;
                        } else {
                            productId = 60;
                        }
                        break;
                    case OPERATOR_TALIYA:
                        break;
                }
                break;
            // Wimax and bill products get fixed ids regardless of operator and price.
            case TYPE_IRANCELL_WIMAX:
                productId = 43; break;
            case TYPE_IRANCELL_BILL:
                productId = 44; break;
        }

        return productId;
    }

    private static String generatePurchase(int price, int productId, int count, int userId, String username, int marketId) {
        // Used when the gateway JSON cannot be read or when no template under the device's
        // operator lists the product.
        String defaultFormat = "*724*10176061*@@PRICE@@*@@USERID@@*@@PID@@*@@COUNT@@*@@PHONE@@*@@MARKET@@#";

        String result = null;
        try {
            // Gateways stored by initialize take precedence. Until a download succeeds, the
            // built-in JSON is used; it has the same shape: operator number, then template, then
            // list of product ids.
            String gstr = StorageUtils.getString("sayan_gateways", "{\"1\":{\"*724*10176061*@@PRICE@@*@@USERID@@*@@PID@@*@@COUNT@@*@@PHONE@@*@@MARKET@@#\":[0,1,2,3,4,5,6,7,12,15,16,17,18,20,40,41,43,44,45,60,300,999],\"*770*7777*@@PRICE@@*@@PID@@*@@COUNT@@*@@USERID@@*@@PHONE@@*@@MARKET@@#\":[8,9,10,11,13,51,52,53,54,55]},\"2\":{\"*724*10176061*@@PRICE@@*@@USERID@@*@@PID@@*@@COUNT@@*@@PHONE@@*@@MARKET@@#\":[0,1,2,3,4,5,6,7,12,15,16,17,18,20,40,41,43,44,45,60,300,999],\"*770*7777*@@PRICE@@*@@PID@@*@@COUNT@@*@@USERID@@*@@PHONE@@*@@MARKET@@#\":[8,9,10,11,13,51,52,53,54,55]},\"3\":{\"*724*10176061*@@PRICE@@*@@USERID@@*@@PID@@*@@COUNT@@*@@PHONE@@*@@MARKET@@#\":[0,1,2,3,4,5,6,7,12,15,16,17,18,20,40,41,43,44,45,60,300,999],\"online\":[8,9,10,11,13,51,52,53,54,55]},\"4\":{\"online\":[0,1,2,3,4,5,6,7,12,15,16,17,18,20,40,41,43,44,45,60,300,999,8,9,10,11,13,51,52,53,54,55]}}");
            Log.i("Sayan:GATEWAYS", gstr);
            JSONObject gateways = new JSONObject(gstr);

            // The gateway set follows the operator SayanUtils.getOperator reports for the device,
            // not the operator the caller chose. If that operator has no entry, getJSONObject
            // throws and the default format is used.
            int operator = SayanUtils.getOperator(appContext);

            JSONObject operatorGateways = gateways.getJSONObject("" + operator);
            // Templates are scanned in the JSONObject's key order, and the first whose list
            // contains the id wins.
            Iterator<String> iter = operatorGateways.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                JSONArray ids = operatorGateways.getJSONArray(key);
                int idsLen = ids.length();
                for (int i = 0; i < idsLen; i++) {
                    int id = ids.getInt(i);
                    // Ids above 5000 match as a group: any productId over 5000 matches the first
                    // listed id over 5000.
                    if(id == productId || (productId > 5000 && id > 5000)) {
                        if(key.toLowerCase(Locale.US).equals("online")) {
                            // arbitrary value, we use this to detect online purchase
                            return key;
                        }
                        // prepareGateway may return null, and that null is returned as is rather
                        // than falling through to the default format.
                        result = prepareGateway(key, price, productId, count, userId, username, marketId);
                        return result;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        result = prepareGateway(defaultFormat, price, productId, count, userId, username, marketId);
        return result;
    }

    private static String prepareGateway(String gateWay, int price, int productId, int count, int userId, String username, int marketId) {
        String result;
        if(gateWay.startsWith("*720*97") || gateWay.startsWith("*788*97")) {
            String product = getChargeResellerProductType(productId);
            String type = getChargeResellerProductId(productId);

            // Either lookup failing makes the whole purchase fail. For example, product 0 has an
            // id mapping (200) but no type, since it is not 700, is not in 1..39 and is not in the
            // listed set.
            if(product == null || type == null) {
                return null;
            }

            // Padded through leadingZeros to widths 7, 4 and 4 for user, market and product.
            String tmpUserid = SayanUtils.leadingZeros(""+userId, 7);
            String tmpMarketId = SayanUtils.leadingZeros(""+marketId, 4);
            String tmpPId = SayanUtils.leadingZeros(""+productId, 4);

            // zero padding so that user id, market id and product id together span 19 digits
            String TZ = new String(new char[19 - (tmpUserid.length() + tmpMarketId.length() + tmpPId.length())]).replace("\0", "0");

            // The final replaceAll keeps only digits, * and #. It also erases any placeholder left
            // unfilled, such as @@COUNT@@ in this branch, and strips non-digit characters from the
            // phone.
            result = gateWay.replace("@@CR_TYPE@@", product).
                    replace("@@CR_PID@@", type).
                    replace("@@USERID@@", tmpUserid).
                    replace("@@MARKET@@", tmpMarketId).
                    replace("@@PID@@", tmpPId).
                    replace("@@TZ@@", TZ).
                    replace("@@PHONE@@", (username.length() >= 10 ? SayanUtils.normalizePhoneNumber(username) : SayanUtils.trailingZeros("0", 11))).
                    replace("@@PRICE@@",""+price).
                    replaceAll("[^\\d*#]","");

        } else {
            // Here a phone shorter than 10 characters becomes a single 0, and a null username
            // throws NullPointerException on length().
            result = gateWay.replace("@@PRICE@@",""+price).
                    replace("@@PID@@", ""+productId).
                    replace("@@COUNT@@", ""+count).
                    replace("@@USERID@@",""+userId).
                    replace("@@PHONE@@", (username.length() >= 10 ? SayanUtils.normalizePhoneNumber(username) : "0")).
                    replace("@@MARKET@@", ""+marketId).
                    replaceAll("[^\\d*#]","");
        }
        return result;
    }

    /**
     * Returns "3" for 700, "2" for ids 1 to 39, "1" for the listed ids, and null otherwise, e.g.
     * for 0 or 45.
     */
    private static String getChargeResellerProductType(int productId) {
        String productType;
        if(productId == 700) {
            productType = "3";
        } else if(productId > 0 && productId < 40) {
            productType = "2";
        } else  if(!SayanUtils.containsInt(new int[] { 40, 41, 43, 44, 51, 52, 53, 54, 55, 60, 61}, productId)) {
            return null;
        } else {
            productType = "1";
        }
        return productType;
    }

    /**
     * Ids of the same operator's pins share one code; for example, 8 to 11 and 13 all map to
     * "100". Unlisted ids return null.
     */
    private static String getChargeResellerProductId(int productId) {
        HashMap<Integer, String> productsID = new HashMap<>();
        productsID.put(0, "200");
        productsID.put(1, "200");
        productsID.put(2, "200");
        productsID.put(3, "200");
        productsID.put(12, "200");

        productsID.put(13, "100");
        productsID.put(8, "100");
        productsID.put(9, "100");
        productsID.put(10, "100");
        productsID.put(11, "100");

        productsID.put(15, "300");
        productsID.put(16, "300");
        productsID.put(17, "300");
        productsID.put(18, "300");
        productsID.put(20, "300");

        productsID.put(4, "400");
        productsID.put(5, "400");
        productsID.put(6, "400");
        productsID.put(7, "400");

        productsID.put(40, "200");
        productsID.put(41, "210");
        productsID.put(43, "230");
        productsID.put(44, "220");

        productsID.put(51, "100");
        productsID.put(52, "100");
        productsID.put(53, "100");
        productsID.put(54, "100");
        productsID.put(55, "100");

        productsID.put(60, "300");
        productsID.put(61, "310");

        productsID.put(700, "000");

        return productsID.containsKey(productId) ? productsID.get(productId) : null;
    }
}
