/*
 * Implements MessageLite by hand on top of a sorted map from field number to value, and only in
 * the writing direction. getSerializedSize and writeTo walk the fields in the same order and use
 * matching type cases. toByteArray sizes its buffer from the first and fills it with the second.
 * Builders wrap one message and build returns that same instance, so setter calls made after build
 * still change the built message.
 */
package com.almevia.mes.protos

import com.google.protobuf.ByteString
import com.google.protobuf.CodedOutputStream
import com.google.protobuf.Internal
import com.google.protobuf.MessageLite
import com.google.protobuf.Parser
import java.io.OutputStream

/**
 * Base of the MES messages: fields set by number, written in the protobuf wire format in number
 * order. The SDK only sends these messages, so they have no parser.
 */
open class ProtoMessage : MessageLite {
    /**
     * Keys stay in ascending order, so fields are written by number no matter which order they
     * were set in. Each value is either a single value or a list created by add.
     */
    private val fields = sortedMapOf<Int, Any>()

    /** Sets a field; null leaves it unset. */
    fun set(number: Int, value: Any?) = apply { if (value != null) fields[number] = value }

    /**
     * A number used with add must not already hold a single value from set, because the cast to
     * MutableList expects the list that add creates.
     */
    @Suppress("UNCHECKED_CAST")
    fun add(number: Int, value: Any) = apply { (fields.getOrPut(number) { mutableListOf<Any>() } as MutableList<Any>).add(value) }

    /**
     * Each list element is written as its own tag and value: an unpacked repeated field in
     * insertion order. Elements must be non-null.
     */
    private inline fun each(f: (Int, Any) -> Unit) =
        fields.forEach { (n, v) -> if (v is List<*>) v.forEach { f(n, it!!) } else f(n, v) }

    /**
     * Each Kotlin type picks its wire encoding: Int is written as int32 and Long as int64. Any
     * type not listed throws IllegalArgumentException, which names the field number.
     */
    override fun writeTo(output: CodedOutputStream) = each { n, v ->
        when (v) {
            is String -> output.writeString(n, v)
            is Boolean -> output.writeBool(n, v)
            is Int -> output.writeInt32(n, v)
            is Long -> output.writeInt64(n, v)
            is Float -> output.writeFloat(n, v)
            is Double -> output.writeDouble(n, v)
            is ByteArray -> output.writeByteArray(n, v)
            is Internal.EnumLite -> output.writeEnum(n, v.number)
            is MessageLite -> output.writeMessage(n, v)
            else -> throw IllegalArgumentException("field $n: ${v.javaClass}")
        }
    }

    /**
     * Must accept exactly the same types and encodings as writeTo; if the two drift apart,
     * toByteArray fails.
     */
    override fun getSerializedSize(): Int {
        var size = 0
        each { n, v ->
            size += when (v) {
                is String -> CodedOutputStream.computeStringSize(n, v)
                is Boolean -> CodedOutputStream.computeBoolSize(n, v)
                is Int -> CodedOutputStream.computeInt32Size(n, v)
                is Long -> CodedOutputStream.computeInt64Size(n, v)
                is Float -> CodedOutputStream.computeFloatSize(n, v)
                is Double -> CodedOutputStream.computeDoubleSize(n, v)
                is ByteArray -> CodedOutputStream.computeByteArraySize(n, v)
                is Internal.EnumLite -> CodedOutputStream.computeEnumSize(n, v.number)
                is MessageLite -> CodedOutputStream.computeMessageSize(n, v)
                else -> throw IllegalArgumentException("field $n: ${v.javaClass}")
            }
        }
        return size
    }

    override fun toByteArray(): ByteArray {
        val bytes = ByteArray(serializedSize)
        // checkNoSpaceLeft throws if writeTo filled less of the array than getSerializedSize
        // promised.
        CodedOutputStream.newInstance(bytes).also { writeTo(it) }.checkNoSpaceLeft()
        return bytes
    }

    override fun toByteString(): ByteString = ByteString.copyFrom(toByteArray())

    override fun writeTo(output: OutputStream) = output.write(toByteArray())

    /**
     * Writes the varint length first and then the body. flush is needed because CodedOutputStream
     * buffers when it writes to an OutputStream.
     */
    override fun writeDelimitedTo(output: OutputStream) {
        CodedOutputStream.newInstance(output).apply { writeUInt32NoTag(serializedSize); writeTo(this); flush() }
    }

    override fun isInitialized() = true

    /**
     * Returns a new empty message on every call.
     */
    override fun getDefaultInstanceForType(): MessageLite = ProtoMessage()

    override fun getParserForType(): Parser<out MessageLite> = throw UnsupportedOperationException("MES messages are only sent")

    override fun newBuilderForType(): MessageLite.Builder = throw UnsupportedOperationException("MES messages are only sent")

    override fun toBuilder(): MessageLite.Builder = throw UnsupportedOperationException("MES messages are only sent")
}

/** Builder of a message in the generated style: setters, then build(). */
open class ProtoBuilder<M : ProtoMessage>(protected val message: M) {
    fun build(): M = message
}

/**
 * getNumber equals the ordinal, so each UNSPECIFIED entry is 0, the zero value that proto3
 * requires as an enum's first entry.
 */
enum class ErrorCode : Internal.EnumLite {
    ERROR_CODE_UNSPECIFIED, ERROR_CODE_NO_ERROR, ERROR_CODE_NO_FILL;

    override fun getNumber() = ordinal
}

enum class SdkPlatform : Internal.EnumLite {
    SDK_PLATFORM_UNSPECIFIED, SDK_PLATFORM_ANDROID, SDK_PLATFORM_IOS;

    override fun getNumber() = ordinal
}

/** The get_ad event, as the SDK sends it. */
class GetAdEvent : ProtoMessage()
