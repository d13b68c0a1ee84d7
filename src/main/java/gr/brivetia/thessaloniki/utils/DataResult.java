package gr.brivetia.thessaloniki.utils;

import gr.brivetia.thessaloniki.Models.Items;

import java.util.ArrayList;

/**
 * Hands the items of a category over from ListViewController to the map screen.
 */
public class DataResult {

    private static final DataResult instance = new DataResult();

    private ArrayList<Items> data;

    public static DataResult getInstance() {
        return instance;
    }

    public ArrayList<Items> getData() {
        return data;
    }

    public void setData(ArrayList<Items> data) {
        this.data = data;
    }
}
