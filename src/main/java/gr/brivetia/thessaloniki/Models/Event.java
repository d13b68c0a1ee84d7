package gr.brivetia.thessaloniki.Models;

/**
 * An event of the site's calendar. start and end read yyyy-MM-dd, optionally followed by a time.
 */
public class Event {

    String title;
    String description;
    String start;
    String end;

    public Event(String title, String description, String start, String end) {
        this.title = title;
        this.description = description;
        this.start = start;
        this.end = end;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
