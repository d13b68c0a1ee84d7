package gr.brivetia.thessaloniki.Models;

/**
 * One cell of the events day strip: month holds the short month name and date the day of the month.
 */
public class Data {

    public String month;
    public String date;

    public Data(String month, String date) {
        this.month = month;
        this.date = date;
    }
}
