/*
 * Flattens a category or an item into one row shape for the list adapter. MainActivity fills only
 * id, name, image and type for category rows, which leaves media, intro_text, cat_id and
 * extra_fields null on those rows.
 */
package gr.brivetia.thessaloniki.Models;

/**
 * One row of ListControllerAdapter: a category or an item, told apart by type.
 */
public class Mixed {

    String id;
    String name;
    String image;
    String type;
    String media;
    String intro_text;
    String cat_id;
    String extra_fields;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getIntro_text() {
        return intro_text;
    }

    public void setIntro_text(String intro_text) {
        this.intro_text = intro_text;
    }

    /**
     * cat_id can be set but has no getter in this class.
     */
    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getExtra_fields() {
        return extra_fields;
    }

    public void setExtra_fields(String extra_fields) {
        this.extra_fields = extra_fields;
    }
}
