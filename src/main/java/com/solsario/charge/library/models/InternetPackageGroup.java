/*
 * Groups InternetPackage items under a title with an operator name and id, built directly, from a
 * JSON object or from a Parcel. The JSON and Parcel paths fill the same four fields that
 * writeToParcel emits, so they must stay in step.
 */
package com.solsario.charge.library.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Group of the {@link InternetPackage}.
 */
public class InternetPackageGroup implements Parcelable {

    private String title;
    private ArrayList<InternetPackage> list;
    private String operatorName;
    private int operatorId;

    /**
     * Sets only title and list, leaving operatorName null and operatorId 0.
     */
    public InternetPackageGroup(String title, ArrayList<InternetPackage> list) {
        this.title = title;
        this.list = list;
    }

    public InternetPackageGroup(JSONObject json) {

        // A null object or one with fewer than three keys is ignored, and every field keeps its
        // default.
        if (json != null && json.length() >= 3) {

            // Fields are read in sequence, so a missing or mistyped later key keeps the earlier
            // ones. For example, a missing operator_name keeps title and list but leaves
            // operatorName null and operatorId 0.
            try {
                this.title = json.getString("p_name");
                this.list = prepareList(json.getJSONArray("items"));
                this.operatorName = json.getString("operator_name");
                this.operatorId = json.getInt("operator_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private ArrayList<InternetPackage> prepareList(JSONArray items) {

        ArrayList<InternetPackage> list = new ArrayList<>();

        // An entry that is not a JSON object is logged and skipped, so the result can be shorter
        // than the array.
        for (int i = 0; i < items.length(); i++) {
            try {
                list.add(new InternetPackage(items.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    public String getTitle() {
        return title;
    }

    public List<InternetPackage> getPackages() {
        return list;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public int getOperatorId() {
        return operatorId;
    }

    /**
     * Reads title, list, operatorName and operatorId in exactly the order writeToParcel writes
     * them.
     */
    protected InternetPackageGroup(Parcel in) {
        title = in.readString();
        list = in.createTypedArrayList(InternetPackage.CREATOR);
        operatorName = in.readString();
        operatorId = in.readInt();
    }

    public static final Creator<InternetPackageGroup> CREATOR = new Creator<InternetPackageGroup>() {
        @Override
        public InternetPackageGroup createFromParcel(Parcel source) {
            return new InternetPackageGroup(source);
        }

        @Override
        public InternetPackageGroup[] newArray(int size) {
            return new InternetPackageGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(list);
        dest.writeString(operatorName);
        dest.writeInt(operatorId);
    }
}
