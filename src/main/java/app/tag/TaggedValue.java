/*
 * Pairs a TagType with a value; only the constructor sets the fields, so an instance does not
 * change afterwards.
 */
package app.tag;

import tagtype.TagType;

public class TaggedValue<T extends TagType, B> {
    private T tag;
    private B value;

    public TaggedValue(T tag, B value) {
        this.tag = tag;
        this.value = value;
    }

    public T getTag() {
        return tag;
    }

    public B getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Renders as {tag=..., value=...}, using each part's own toString.
        return "{" +
                "tag=" + tag +
                ", value=" + value +
                '}';
    }
}
