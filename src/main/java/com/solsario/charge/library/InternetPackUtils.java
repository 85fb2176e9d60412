/*
 * Turns a JSON package catalogue into InternetPackage objects and answers category, combo and id
 * queries from it. getAll reads the stored catalogue text, parses its data array into a fresh list
 * and stores that list in the static packs field. The query methods load it lazily only while
 * packs is null, then read just the cache, so a newer stored catalogue reaches them only after
 * getAll runs again. Each query scans the cached list in its array order, and the filters return
 * new lists that still share the package objects with the cache.
 */
package com.solsario.charge.library;

import android.text.TextUtils;

import com.solsario.charge.library.models.InternetPackage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the internet package list from storage, or from the bundled list when storage is empty,
 * and keeps the last parsed list in a static cache for the filter and lookup methods.
 */
public class InternetPackUtils {
    /**
     * Null until the first getAll; after any normal return from getAll it is non-null, which the
     * query loops rely on when they index it directly.
     */
    private static List<InternetPackage> packs;

    /**
     * Re-reads storage and reparses on every call, so each call builds new package objects and
     * replaces the cache on success. Only JSONException is caught; the returned list may be
     * partial but is never null.
     */
    public static List<InternetPackage> getAll() {
        List<InternetPackage> result = new ArrayList<>();
        try {
            // The default is null, so an absent entry and an empty stored string both reach the
            // bundled fallback below.
            String packages_json = StorageUtils.getString("internet_packages", null);
            // Fall back to the bundled package list when nothing is stored
            if (TextUtils.isEmpty(packages_json)) {
                // The bundled text has the shape the parser expects: an object whose data array
                // holds objects with id, name, price, days, category and isCombo.
                packages_json = "{\"error\":false,\"msg\":0,\"data\":[{\"id\":5038,\"name\":\"545 تومانی 20 مگابایت 1 روزه\",\"price\":5450,\"days\":1,\"category\":\"day\",\"isCombo\":false},{\"id\":5039,\"name\":\"1635 تومانی 100+(150 شبانه) مگابایت 1 روزه\",\"price\":16350,\"days\":1,\"category\":\"day\",\"isCombo\":false},{\"id\":5040,\"name\":\"2180 تومانی 150+(150 شبانه) مگابایت 1 روزه\",\"price\":21800,\"days\":1,\"category\":\"day\",\"isCombo\":false},{\"id\":5041,\"name\":\"3270 تومانی 200+(400 شبانه) مگابایت 1 روزه\",\"price\":32700,\"days\":1,\"category\":\"day\",\"isCombo\":false},{\"id\":5043,\"name\":\" 2725 تومانی 100+(100 شبانه) مگابایت 7 روزه\",\"price\":27250,\"days\":7,\"category\":\"week\",\"isCombo\":false},{\"id\":5045,\"name\":\" 5450 تومانی 400+(500 شبانه) مگابایت 7 روزه\",\"price\":54500,\"days\":7,\"category\":\"week\",\"isCombo\":false},{\"id\":5049,\"name\":\"19075 تومانی 5 گیگابایت 7 روزه\",\"price\":190750,\"days\":7,\"category\":\"week\",\"isCombo\":false},{\"id\":5050,\"name\":\"5450 تومانی 200 مگابایت 30 روزه\",\"price\":54500,\"days\":30,\"category\":\"month\",\"isCombo\":false},{\"id\":5051,\"name\":\" 10900 تومانی 1.5 + (1 شبانه) گیگابایت 30 روزه\",\"price\":109000,\"days\":30,\"category\":\"month\",\"isCombo\":false},{\"id\":5053,\"name\":\"27250 تومانی 6 گیگابایت 3 ماهه\",\"price\":272500,\"days\":90,\"category\":\"month\",\"isCombo\":false},{\"id\":5054,\"name\":\"21800 تومانی 5 گیگابایت 30 روزه\",\"price\":218000,\"days\":30,\"category\":\"month\",\"isCombo\":false},{\"id\":5055,\"name\":\"35425 تومانی 10 گیگابایت 30 روزه\",\"price\":354250,\"days\":30,\"category\":\"month\",\"isCombo\":false},{\"id\":5056,\"name\":\"54500 تومانی 20 گیگابایت 31 روزه\",\"price\":545000,\"days\":31,\"category\":\"month\",\"isCombo\":false},{\"id\":5057,\"name\":\"1308 تومانی 50+(150 شبانه) مگابایت 1 روزه\",\"price\":13080,\"days\":1,\"category\":\"day\",\"isCombo\":false},{\"id\":5058,\"name\":\"1962 تومانی 120 مگابایت 1 روزه\",\"price\":19620,\"days\":1,\"category\":\"day\",\"isCombo\":false},{\"id\":5059,\"name\":\"2725 تومانی 200 مگابایت 2 روزه\",\"price\":27250,\"days\":2,\"category\":\"day\",\"isCombo\":false},{\"id\":5060,\"name\":\"6540 تومانی 500 مگابایت 1 روزه\",\"price\":65400,\"days\":1,\"category\":\"day\",\"isCombo\":false},{\"id\":5061,\"name\":\"981 تومانی 50 مگابایت 1 روزه\",\"price\":9810,\"days\":1,\"category\":\"day\",\"isCombo\":false},{\"id\":5062,\"name\":\"1090 تومانی 1 گیگابایت 2 روزه (بدون ساعات اوج)\",\"price\":10900,\"days\":2,\"category\":\"day\",\"isCombo\":false},{\"id\":5063,\"name\":\"8720 تومانی 600+(2485 شبانه) 8 روزه\",\"price\":87200,\"days\":8,\"category\":\"week\",\"isCombo\":false},{\"id\":5064,\"name\":\"4360 تومانی 1 گیگابایت 8روزه(9شب تا 9صبح)\",\"price\":43600,\"days\":8,\"category\":\"week\",\"isCombo\":false},{\"id\":5065,\"name\":\"1635 تومانی 40 مگابایت 7 روزه\",\"price\":16350,\"days\":7,\"category\":\"week\",\"isCombo\":false},{\"id\":5066,\"name\":\"2180 تومانی 60 مگابایت 7 روزه\",\"price\":21800,\"days\":7,\"category\":\"week\",\"isCombo\":false},{\"id\":5067,\"name\":\"7630 تومانی 350 مگابایت 30 روزه\",\"price\":76300,\"days\":30,\"category\":\"month\",\"isCombo\":false},{\"id\":5068,\"name\":\"8720 تومانی 400 مگابایت 30 روزه\",\"price\":87200,\"days\":30,\"category\":\"month\",\"isCombo\":false},{\"id\":5069,\"name\":\"6 گیگابایت 3 ماهه 27250 تومانی (50% تخفیف)\",\"price\":272500,\"days\":90,\"category\":\"month\",\"isCombo\":false},{\"id\":5070,\"name\":\"38150 تومانی 9 گیگابایت 6 ماهه\",\"price\":381500,\"days\":180,\"category\":\"month\",\"isCombo\":false},{\"id\":5071,\"name\":\"12.2 گیگابایت 3 ماهه 40875 تومانی (50% تخفیف)\",\"price\":408750,\"days\":90,\"category\":\"month\",\"isCombo\":false},{\"id\":5072,\"name\":\"15.3 گیگابایت 3 ماهه 49050 تومانی (50% تخفیف)\",\"price\":490500,\"days\":90,\"category\":\"month\",\"isCombo\":false},{\"id\":5073,\"name\":\"18.4 گیگابایت 3 ماهه 51775 تومانی (50% تخفیف)\",\"price\":517750,\"days\":90,\"category\":\"month\",\"isCombo\":false},{\"id\":5074,\"name\":\"65400 تومانی 30 گیگابایت 6 ماهه\",\"price\":654000,\"days\":180,\"category\":\"month\",\"isCombo\":false},{\"id\":5075,\"name\":\"51.2 گیگابایت 3 ماهه 81750 تومانی (50% تخفیف)\",\"price\":817500,\"days\":90,\"category\":\"month\",\"isCombo\":false},{\"id\":5076,\"name\":\"40875 تومانی 12 گیگابایت 3 ماهه\",\"price\":408750,\"days\":90,\"category\":\"month\",\"isCombo\":false},{\"id\":5077,\"name\":\"71.6 گیگابایت 6 ماهه 141700 تومانی (50% تخفیف)\",\"price\":1417000,\"days\":180,\"category\":\"month\",\"isCombo\":false},{\"id\":5078,\"name\":\"190750 تومانی 102 گیگابایت 12 ماهه\",\"price\":1907500,\"days\":360,\"category\":\"month\",\"isCombo\":false},{\"id\":5080,\"name\":\"42000 تومانی 12 گیگابایت 12 ماهه\",\"price\":420000,\"days\":360,\"category\":\"month\",\"isCombo\":false},{\"id\":5100,\"name\":\"(10 پیامک ,10 دقیقه مکالمه ,10 MB اینترنت) 545 تومانی 1 روزه\",\"price\":5450,\"days\":1,\"category\":\"day\",\"isCombo\":true},{\"id\":5101,\"name\":\"(20 پیامک ,20 دقیقه مکالمه ,20 MB اینترنت) 1090 تومانی 7 روزه\",\"price\":10900,\"days\":7,\"category\":\"week\",\"isCombo\":true},{\"id\":5102,\"name\":\"(30 پیامک ,30 دقیقه مکالمه ,30 MB اینترنت) 1635 تومانی 7 روزه\",\"price\":16350,\"days\":7,\"category\":\"week\",\"isCombo\":true},{\"id\":5103,\"name\":\"(50 پیامک ,50 دقیقه مکالمه ,50 MB اینترنت) 2180 تومانی 7 روزه\",\"price\":21800,\"days\":7,\"category\":\"week\",\"isCombo\":true},{\"id\":5104,\"name\":\"(200 پیامک ,200 دقیقه مکالمه ,200 MB اینترنت) 5450 تومانی 7 روزه\",\"price\":54500,\"days\":7,\"category\":\"week\",\"isCombo\":true},{\"id\":5105,\"name\":\"(100 پیامک ,100 دقیقه مکالمه ,100 MB اینترنت) 3270 تومانی 7 روزه\",\"price\":32700,\"days\":7,\"category\":\"week\",\"isCombo\":true},{\"id\":5106,\"name\":\"(300 پیامک ,100 دقیقه مکالمه ,300 MB اینترنت) 10900 تومانی 1 ماهه\",\"price\":109000,\"days\":30,\"category\":\"month\",\"isCombo\":true},{\"id\":5107,\"name\":\"(600 پیامک ,150 دقیقه مکالمه ,600 MB اینترنت) 16350 تومانی 1 ماهه\",\"price\":163500,\"days\":30,\"category\":\"month\",\"isCombo\":true},{\"id\":5108,\"name\":\"(1000 پیامک ,200 دقیقه مکالمه ,1000 MB اینترنت) 21800 تومانی 1 ماهه\",\"price\":218000,\"days\":30,\"category\":\"month\",\"isCombo\":true},{\"id\":5110,\"name\":\"(400 پیامک داخل شبکه,2.5 GB اینترنت) 18421 تومانی 3 ماهه\",\"price\":184210,\"days\":90,\"category\":\"month\",\"isCombo\":true},{\"id\":5111,\"name\":\"(400 پیامک داخل شبکه,4 GB اینترنت) 23871 تومانی 3 ماهه\",\"price\":238710,\"days\":90,\"category\":\"month\",\"isCombo\":true},{\"id\":5112,\"name\":\"(700 پیامک داخل شبکه, 5 GB اینترنت) 27141 تومانی 3 ماهه\",\"price\":271410,\"days\":90,\"category\":\"month\",\"isCombo\":true},{\"id\":5113,\"name\":\"(1000 پیامک داخل شبکه, 7 GB اینترنت) 36951 تومانی 3 ماهه\",\"price\":369510,\"days\":90,\"category\":\"month\",\"isCombo\":true},{\"id\":5114,\"name\":\"(600 پیامک داخل شبکه, 6 GB اینترنت) 33681 تومانی 6 ماهه\",\"price\":336810,\"days\":180,\"category\":\"month\",\"isCombo\":true},{\"id\":5115,\"name\":\"(1000 پیامک داخل شبکه, 8.5 GB اینترنت) 64201 تومانی 6 ماهه\",\"price\":642010,\"days\":180,\"category\":\"month\",\"isCombo\":true},{\"id\":5116,\"name\":\"(2000 پیامک داخل شبکه, 10 GB اینترنت) 79461 تومانی 6 ماهه\",\"price\":794610,\"days\":180,\"category\":\"month\",\"isCombo\":true},{\"id\":5117,\"name\":\"(3000 پیامک داخل شبکه, 15 GB اینترنت) 108891 تومانی 6 ماهه\",\"price\":1088910,\"days\":180,\"category\":\"month\",\"isCombo\":true},{\"id\":5118,\"name\":\"(1000 پیامک داخل شبکه, 5.5 GB اینترنت) 36952 تومانی 1 ساله\",\"price\":369511,\"days\":365,\"category\":\"month\",\"isCombo\":true},{\"id\":5119,\"name\":\"(1500 پیامک داخل شبکه, 13 GB اینترنت) 95451 تومانی 1 ساله\",\"price\":914510,\"days\":365,\"category\":\"month\",\"isCombo\":true},{\"id\":5120,\"name\":\"(2500 پیامک داخل شبکه, 20 GB اینترنت) 116521 تومانی 1 ساله\",\"price\":1165210,\"days\":365,\"category\":\"month\",\"isCombo\":true},{\"id\":5121,\"name\":\"(5000 پیامک داخل شبکه, 30 GB اینترنت) 189551 تومانی 1 ساله\",\"price\":1895510,\"days\":365,\"category\":\"month\",\"isCombo\":true}]}";
            }
            // A value that is not a JSON object, or has no data array, throws here before any
            // entry is read, so result stays empty.
            JSONObject jsonObject = new JSONObject(packages_json);
            JSONArray jsonarray = jsonObject.getJSONArray("data");

            for (int i = 0; i < jsonarray.length(); i++) {
                // Reuses the outer variable for each element, since the top-level object is not
                // needed once the array has been taken.
                jsonObject = jsonarray.getJSONObject(i);

                InternetPackage pack = new InternetPackage();
                // Every key is required: a missing or unconvertible value throws and ends the
                // loop. Example: if the fourth entry has no isCombo, result keeps the first three
                // entries and the rest are never read.
                pack.setId(jsonObject.getInt("id"));
                pack.setName(jsonObject.getString("name"));
                pack.setPrice(jsonObject.getInt("price"));
                pack.setDays(jsonObject.getInt("days"));
                pack.setCategory(jsonObject.getString("category"));
                pack.setCombo(jsonObject.getBoolean("isCombo"));

                result.add(pack);
            }

            // Assigned only after every entry parses, so a JSONException leaves an earlier list in
            // place; on first load the entries read so far are cached instead. The cache
            // and the returned list are the same instance, so changing the list returned here
            // changes what later lookups see.
            packs = result;
        } catch (JSONException e) {
            e.printStackTrace();
            // On a later failure the caller gets the partial list while lookups keep the older
            // full one, so the two can disagree. A partial first-load cache stays until getAll is
            // called again, because the lazy checks only test for null.
            if (packs == null) packs = result;
        }

        return result;
    }

    /**
     * Matching ignores isCombo, so combo entries tagged day, such as id 5100 in the bundled list,
     * appear here as well as in getComboPackages.
     */
    public static List<InternetPackage> getDailyPackages() {

        return filter("day");
    }

    /**
     * Grouping follows the category string, not days: in the bundled list entries of 7 and 8 days
     * are both week, while 5059 with 2 days is day.
     */
    public static List<InternetPackage> getWeeklyPackages() {
        return filter("week");
    }

    /**
     * In the bundled list every entry from 30 up to 365 days is tagged month, so this covers all
     * the long-running packages.
     */
    public static List<InternetPackage> getMonthlyPackages() {
        return filter("month");
    }

    /**
     * Selects by the isCombo flag alone, whatever the category, keeping the cached order.
     */
    public static List<InternetPackage> getComboPackages() {
        if (packs == null) getAll();

        List<InternetPackage> newList = new ArrayList<>();
        for (int i = 0; i < packs.size(); i++) {
            InternetPackage obj = packs.get(i);

            if (obj.isCombo()) newList.add(obj);
        }
        return newList;
    }

    private static List<InternetPackage> filter(String categoryParam) {
        // A stale or partial cache is used as it is; only a null cache triggers a reload here.
        if (packs == null) getAll();

        List<InternetPackage> newList = new ArrayList<>();
        for (int i = 0; i < packs.size(); i++) {
            InternetPackage obj = packs.get(i);

            // equalsIgnoreCase lets a category such as Day or WEEK still match; any other category
            // string falls into none of the three public filters.
            if (obj.getCategory().equalsIgnoreCase(categoryParam)) newList.add(obj);
        }
        return newList;
    }

    /**
     * Searches the cache, not storage, and returns the cached instance itself. The linear scan
     * returns the first match in array order, so with duplicate ids the earlier entry wins; when
     * no entry has the id it returns null, which callers must check.
     */
    static InternetPackage getPackageById(int id) {
        if (packs == null) getAll();
        InternetPackage ip;
        for (int i = 0; i < packs.size(); i++) {
            ip = packs.get(i);
            if (ip.getId() == id) return ip;
        }

        return null;
    }
}
