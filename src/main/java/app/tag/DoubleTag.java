/*
 * Concrete TaggedValue holding a Double, with a lookup that builds a tag from a tag-type name.
 */
package app.tag;

import tagtype.DoubleTagType;

import util.CollectionUtils;

public class DoubleTag extends TaggedValue<DoubleTagType, Double> {
    public DoubleTag(DoubleTagType tag) {
        super(tag, 0D);
    }

    public DoubleTag(DoubleTagType tag, Double value) {
        super(tag, value);
    }

    /**
     * Returns the first DoubleTagType whose name equals name, carrying value; with no match the
     * result is UNSET with 0, and value is dropped.
     */
    public static DoubleTag findByName(String name, double value) {
        for (DoubleTagType tag : DoubleTagType.values()) {
            if (CollectionUtils.isEqual(tag.getName(), name)) {
                return new DoubleTag(tag, value);
            }
        }
        return new DoubleTag(DoubleTagType.UNSET);
    }
}
