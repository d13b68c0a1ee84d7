/*
 * Holds one category as Manager parses it from the site's JSON and DatabaseHelper stores it. Every
 * field is text except ordering. Manager reads the text fields with optString and ordering with
 * optInt, so a key the site leaves out becomes "" or 0 rather than null. MainActivity sorts parent
 * categories by ordering.
 */
package gr.brivetia.thessaloniki.Models;

/**
 * A category as the site serves it and the Categories and ParentCategories tables store it.
 */
public class Categories {

    /**
     * Kept as text even when the site sends a number, because optString converts it.
     */
    String id;
    String name;
    String type;
    String link;
    String image;
    String external_id;
    String features;
    String left_sibling;
    String right_sibling;
    String language;
    /**
     * Text like the other references, and "" when the site sends no parent.
     */
    String parent;
    /**
     * An int, so sorting compares numbers; optInt leaves it at 0 when the key is absent or not
     * numeric.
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getExternal_id() {
        return external_id;
    }

    public void setExternal_id(String external_id) {
        this.external_id = external_id;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getLeft_sibling() {
        return left_sibling;
    }

    public void setLeft_sibling(String left_sibling) {
        this.left_sibling = left_sibling;
    }

    public String getRight_sibling() {
        return right_sibling;
    }

    public void setRight_sibling(String right_sibling) {
        this.right_sibling = right_sibling;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public int getOrdering() {
        return ordering;
    }

    public void setOrdering(int ordering) {
        this.ordering = ordering;
    }
}
