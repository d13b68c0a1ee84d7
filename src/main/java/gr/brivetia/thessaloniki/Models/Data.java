package gr.brivetia.thessaloniki.Models;

/**
 * One cell of the events day strip: day holds the short month name and date the day of the month.
 */
public class Data {

    public String day;
    public String date;

    public Data(String day, String date) {
        this.day = day;
        this.date = date;
    }
}
