// Stand-in for XmlToJson's JsonToXml (fr.arnaudguyon.xmltojsonlib; not served): JSON to XML.
package fr.arnaudguyon.xmltojsonlib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Each JSON member becomes an element named by its key (an array repeats the element), a value
 * becomes its text; a member whose path ("/kml/xmlns") is forced becomes an attribute instead.
 */
public class JsonToXml {
    private final JSONObject json;
    private final Set<String> attributes;

    private JsonToXml(JSONObject json, Set<String> attributes) {
        this.json = json;
        this.attributes = attributes;
    }

    /** The XML document, children indented by the given number of spaces (0: on one line). */
    public String toFormattedString(int indent) {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        if (indent > 0) {
            out.append('\n');
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            write(out, key, json.opt(key), "/" + key, indent, 0);
        }
        return out.toString();
    }

    private void write(StringBuilder out, String name, Object value, String path, int indent, int depth) {
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                write(out, name, array.opt(i), path, indent, depth);
            }
            return;
        }
        String pad = indent > 0 ? " ".repeat(indent * depth) : "";
        out.append(pad).append('<').append(name);
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            StringBuilder children = new StringBuilder();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object child = object.opt(key);
                if (attributes.contains(path + "/" + key)) {
                    out.append(' ').append(key).append("=\"").append(escape(String.valueOf(child))).append('"');
                } else {
                    write(children, key, child, path + "/" + key, indent, depth + 1);
                }
            }
            if (children.length() == 0) {
                out.append("/>");
            } else {
                out.append('>').append(indent > 0 ? "\n" : "").append(children).append(pad).append("</").append(name).append('>');
            }
        } else if (value == null || value == JSONObject.NULL) {
            out.append("/>");
        } else {
            out.append('>').append(escape(String.valueOf(value))).append("</").append(name).append('>');
        }
        if (indent > 0) {
            out.append('\n');
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static class Builder {
        private final JSONObject json;
        private final Set<String> attributes = new HashSet<>();

        public Builder(String json) {
            try {
                this.json = new JSONObject(json);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        /** The member at this path ("/root/child/name") is written as an attribute of its parent. */
        public Builder forceAttribute(String path) {
            attributes.add(path);
            return this;
        }

        public JsonToXml build() {
            return new JsonToXml(json, attributes);
        }
    }
}
