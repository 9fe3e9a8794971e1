package de.micromata.opengis.kml.v_2_2_0.gx;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Play mode options for FlyTo.
 * <p>
 * Java-Klasse für playModeEnumType.
 * <p>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 * <pre>
 * &lt;simpleType name="playModeEnumType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="pause"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "playModeEnumType")
@XmlEnum
public enum PlayMode {

    /**
     * Binds the constant to the lowercase XML literal.
     */
    @XmlEnumValue("pause")
    PAUSE("pause");
    private final String value;

    PlayMode(String v) {
        value = v;
    }

    /**
     * Exact, case-sensitive match on the XML literal; any other string, including null, throws
     * IllegalArgumentException.
     */
    public static PlayMode fromValue(String v) {
        for (PlayMode c : PlayMode.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    public String getValue() {
        return value;
    }

}
