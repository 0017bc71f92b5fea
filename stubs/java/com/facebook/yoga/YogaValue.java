// Stand-in for Yoga (com.facebook.yoga): the served aar needs its native engine, which does not load here.
package com.facebook.yoga;

public class YogaValue {
    /** The fork's mark for an unset value. */
    static final float UNDEFINED_VALUE = 1E21F;
    static final YogaValue UNDEFINED = new YogaValue(UNDEFINED_VALUE, YogaUnit.UNDEFINED);
    static final YogaValue AUTO = new YogaValue(UNDEFINED_VALUE, YogaUnit.AUTO);

    public final float value;
    public final YogaUnit unit;

    public YogaValue(float value, YogaUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    static YogaValue point(float value) {
        return new YogaValue(value, YogaUnit.POINT);
    }

    /** "undefined", "auto", "N%" or "N". */
    public static YogaValue parse(String s) {
        if (s == null) return null;
        if ("undefined".equals(s)) return UNDEFINED;
        if ("auto".equals(s)) return AUTO;
        if (s.endsWith("%")) return new YogaValue(Float.parseFloat(s.substring(0, s.length() - 1)), YogaUnit.PERCENT);
        return point(Float.parseFloat(s));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YogaValue)) return false;
        YogaValue other = (YogaValue) o;
        return unit == other.unit && (unit == YogaUnit.UNDEFINED || unit == YogaUnit.AUTO || Float.compare(value, other.value) == 0);
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(value) + unit.ordinal();
    }
}
