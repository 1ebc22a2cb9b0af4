/*
 * Parses and formats "name:value" tag strings. The static factories build "name:value" or
 * "regex:name:value" text, and isDomainTag compares a parsed name to DOMAIN_TAG.
 */
package tech.almevio.domain.parser.common;

import android.text.TextUtils;

public class Tag {

    public static final String DOMAIN_TAG = "doN";

    public static final String NAME_TAG = "stN";
    public static final String URI_TAG = "stU";
    public static final String PAGE_URL_TAG = "arS";

    private final String name;
    private final String value;

    public Tag(String tagString) {
        // "a:b:c" gives name "a" and value "b", and the rest is ignored; a string without a colon
        // yields an empty name and value.
        String[] allParts = TextUtils.split(tagString, ":");
        if (allParts.length > 1) {
            this.name = allParts[0];
            this.value = allParts[1];
        } else {
            this.name = "";
            this.value = "";
        }
    }

    private Tag(String tagName, String tagValue) {
        this.name = tagName;
        this.value = tagValue;
    }

    private String toTagString() {
        return String.format("%s:%s", name, value);
    }

    private String toRegexTagString() {
        // Parsing this output with the public constructor gives the name "regex", not the original
        // name.
        return String.format("regex:%s:%s", name, value);
    }

    public static String newRegexTag(String tagName, String tagValue) {
        return new Tag(tagName, tagValue).toRegexTagString();
    }

    public static String newTag(String tagName, String tagValue) {
        return new Tag(tagName, tagValue).toTagString();
    }

    public String getTagName() {
        return name;
    }

    public String getTagValue() {
        return value;
    }

    public boolean isDomainTag() {
        // TextUtils.equals also accepts a null name without throwing.
        return TextUtils.equals(Tag.DOMAIN_TAG, getTagName());
    }

}
