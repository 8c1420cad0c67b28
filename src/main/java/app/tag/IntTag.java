/*
 * TaggedValue holding an Integer; the one-argument constructor uses 0.
 */
package app.tag;

import tagtype.IntTagType;

public class IntTag extends TaggedValue<IntTagType, Integer> {
    public IntTag(IntTagType intTagType) {
        super(intTagType, 0);
    }

    public IntTag(IntTagType tag, int value) {
        super(tag, value);
    }
}
