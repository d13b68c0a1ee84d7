/*
 * Carries one item from Manager's JSON parsing into the store and on to the screens. Every field
 * is text except ordering. Manager fills each field with optString or optInt, so a key the site
 * omits becomes "" or 0 rather than null. extra_fields holds the text of a JSON array of
 * name/value objects. MiscUtils.parseExtraFieldsWithObject reads single values from it, for
 * example the coordinates field that MapsActivity places on the map.
 */
package gr.brivetia.thessaloniki.Models;

/**
 * An item as the site serves it and the Items table stores it.
 */
public class Items {

    /**
     * MiscUtils.unique_items compares this value, so two items with the same id count as one, and
     * the first one kept wins.
     */
    String id;
    String name;
    String intro_text;
    String link;
    String full_text;
    String external_id;
    String author;
    String created;
    String modified;
    String media;
    /**
     * The text of a JSON array such as [{"name":"coordinates","value":"40.6,22.9"}], parsed again
     * every time a field is looked up.
     */
    String extra_fields;
    /**
     * Also kept as the text of the JSON value, as optString returns it.
     */
    String extra_categories;
    String status;
    String pure_text;
    String cat_id;
    /**
     * Numeric so items can be ordered; 0 when the site omits it.
     */
    int ordering;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro_text() {
        return intro_text;
    }

    public void setIntro_text(String intro_text) {
        this.intro_text = intro_text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getFull_text() {
        return full_text;
    }

    public void setFull_text(String full_text) {
        this.full_text = full_text;
    }

    public String getExternal_id() {
        return external_id;
    }

    public void setExternal_id(String external_id) {
        this.external_id = external_id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getExtra_fields() {
        return extra_fields;
    }

    public void setExtra_fields(String extra_fields) {
        this.extra_fields = extra_fields;
    }

    public String getExtra_categories() {
        return extra_categories;
    }

    public void setExtra_categories(String extra_categories) {
        this.extra_categories = extra_categories;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPure_text() {
        return pure_text;
    }

    public void setPure_text(String pure_text) {
        this.pure_text = pure_text;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public int getOrdering() {
        return ordering;
    }

    public void setOrdering(int ordering) {
        this.ordering = ordering;
    }
}
