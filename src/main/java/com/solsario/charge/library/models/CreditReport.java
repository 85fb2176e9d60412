/*
 * Holds one page-counted batch of Credit records and lets it pass between Android components as a
 * Parcelable, with the Parcel constructor rebuilding it through CREATOR in the order writeToParcel
 * writes it.
 */
package com.solsario.charge.library.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CreditReport implements Parcelable {

    private int totalPages;
    private List<Credit> records;

    /**
     * Leaves totalPages at 0 and records null until the setters are called.
     */
    public CreditReport() {

    }

    public CreditReport(int totalPages, List<Credit> records) {
        this.totalPages = totalPages;
        this.records = records;
    }

    /**
     * Reads the page count before the list to mirror writeToParcel; changing only one of the two
     * orders would misread the parcel.
     */
    protected CreditReport(Parcel in) {
        totalPages = in.readInt();
        records = in.createTypedArrayList(Credit.CREATOR);
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<Credit> getRecords() {
        return records;
    }

    public void setRecords(List<Credit> records) {
        this.records = records;
    }

    public static final Creator<CreditReport> CREATOR = new Creator<CreditReport>() {
        @Override
        public CreditReport createFromParcel(Parcel source) {
            return new CreditReport(source);
        }

        @Override
        public CreditReport[] newArray(int size) {
            return new CreditReport[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalPages);
        dest.writeTypedList(records);
    }
}
