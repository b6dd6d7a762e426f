/*
 * Defines the seven message types exchanged with the command server as hand-written
 * GeneratedMessage subclasses that do without an accessor table. A message and its builder find
 * their type by a fixed index into the shared file descriptor and keep field values in a TreeMap
 * keyed by field descriptor, which the reflective overrides read and write. Builders set fields by
 * number, build copies the map into an immutable message, and parseFrom runs a fresh builder's
 * mergeFrom over the bytes. The file descriptor has to exist before any message is built, parsed
 * or asked for its type.
 */
package com.welvidex.ftchat.client;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * 命令服务器的报文体（protobuf，business.proto）：
 * <pre>
 * message mobile_login_content   { optional string phone_num = 1; optional int32 need_stratey = 2;
 *                                  optional string specifiy_id = 3; optional string device_id = 4; optional string json_value = 5; }
 * message client_login_content   { optional string device_type = 1; optional string drugstore_id = 2; optional string mac = 3;
 *                                  optional string name = 4; optional int32 need_strategy = 5; }
 * message login_response_content { optional int32 rt_value = 1; }
 * message match_wait_content     { optional int32 wait_count = 1; }
 * message match_success_content  { optional int32 business_id = 1; optional string proxy_server_ip = 2;
 *                                  optional int32 proxy_server_port = 3; optional string druggist_account = 4; }
 * message match_failure_content  { optional int32 match_error = 1; }
 * message business_content       { optional int32 business_id = 1; optional int32 int_value = 2;
 *                                  optional string string_value = 3; optional string json_value = 4; }
 * </pre>
 * 字段按描述符保存，序列化、解析由 protobuf 的反射实现完成。
 */
public final class Business {
    /**
     * Only a holder for the descriptor and the nested message classes, so it is never
     * instantiated.
     */
    private Business() {
    }

    /**
     * Shared by every message and builder; each getDescriptorForType indexes into it, so it must
     * hold the built descriptor before any of them is used.
     */
    static Descriptors.FileDescriptor descriptor;

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        // Serialized descriptor for business.proto as escaped string literals; the field numbers
        // and type indexes used below are looked up in what it describes, so it must agree with
        // the schema in the class comment.
        String[] descriptorData = {
            "\012\016business.proto\042{\012\024mobile_login_content" +
            "\022\021\012\011phone_num\030\001 \001(\011\022\024\012\014need_stratey\030\002 \001(" +
            "\005\022\023\012\013specifiy_id\030\003 \001(\011\022\021\012\011device_id\030\004 \001(" +
            "\011\022\022\012\012json_value\030\005 \001(\011\042s\012\024client_login_co" +
            "ntent\022\023\012\013device_type\030\001 \001(\011\022\024\012\014drugstore_" +
            "id\030\002 \001(\011\022\013\012\003mac\030\003 \001(\011\022\014\012\004name\030\004 \001(\011\022\025\012\015n" +
            "eed_strategy\030\005 \001(\005\042*\012\026login_response_con" +
            "tent\022\020\012\010rt_value\030\001 \001(\005\042(\012\022match_wait_con" +
            "tent\022\022\012\012wait_count\030\001 \001(\005\042z\012\025match_succes" +
            "s_content\022\023\012\013business_id\030\001 \001(\005\022\027\012\017proxy_" +
            "server_ip\030\002 \001(\011\022\031\012\021proxy_server_port\030\003 \001" +
            "(\005\022\030\012\020druggist_account\030\004 \001(\011\042,\012\025match_fa" +
            "ilure_content\022\023\012\013match_error\030\001 \001(\005\042d\012\020bu" +
            "siness_content\022\023\012\013business_id\030\001 \001(\005\022\021\012\011i" +
            "nt_value\030\002 \001(\005\022\024\012\014string_value\030\003 \001(\011\022\022\012\012" +
            "json_value\030\004 \001(\011B&\012\032com.welvidex.ftchat." +
            "clientB\010Business"
        };
        // Runs once at class load: parses the data with no dependency files and hands the
        // resulting descriptor to the BusinessClosure assigner.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{}, new BusinessClosure());
    }

    /**
     * 报文体的公共部分：字段值按字段描述符保存
     */
    public abstract static class Content extends GeneratedMessage {
        /**
         * Position of this type in the descriptor's message list, copied from the builder: 0 for
         * mobile_login_content through 6 for business_content, in the order of the class comment.
         */
        private final int index;
        /**
         * Immutable sorted copy of the builder's values; field descriptors compare by field
         * number, so iteration and getAllFields follow number order.
         */
        private final Map<Descriptors.FieldDescriptor, Object> fields;
        /**
         * Unknown fields carried over from the builder, such as ones met while parsing.
         */
        private final UnknownFieldSet unknownFields;

        /**
         * The copy makes the message independent of its builder: setting or clearing fields on the
         * builder after build leaves messages already built unchanged.
         */
        Content(Builder<?, ?> builder) {
            super(builder);
            index = builder.index;
            unknownFields = builder.getUnknownFields();
            fields = Collections.unmodifiableMap(new TreeMap<Descriptors.FieldDescriptor, Object>(builder.fields));
        }

        /**
         * Maps a field number to its descriptor and reads it through getField. An unset field
         * yields the descriptor default, so getRtValue on a message parsed from empty bytes
         * returns 0, because the int32 default is an Integer 0, and the string getters return an
         * empty string.
         */
        Object get(int number) {
            return getField(getDescriptorForType().findFieldByNumber(number));
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            // Looks the type up on each call from the shared descriptor, so it depends on that
            // descriptor being set.
            return descriptor.getMessageTypes().get(index);
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            // No accessor table exists; the reflective methods here are overridden so they don't
            // need one, and any inherited path that still asks for it throws.
            throw new UnsupportedOperationException();
        }

        @Override
        public Map<Descriptors.FieldDescriptor, Object> getAllFields() {
            // Returns the unmodifiable map itself, so callers cannot change a built message
            // through it.
            return fields;
        }

        @Override
        public boolean hasField(Descriptors.FieldDescriptor field) {
            // Presence means the key was set on the builder, even to a default-looking value such
            // as 0.
            return fields.containsKey(field);
        }

        @Override
        public Object getField(Descriptors.FieldDescriptor field) {
            Object value = fields.get(field);
            // Falls back to the field's declared default when unset, so a known field never reads
            // as null.
            return value != null ? value : field.getDefaultValue();
        }

        @Override
        public UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        @Override
        public abstract Builder<?, ?> newBuilderForType();

        @Override
        protected Builder<?, ?> newBuilderForType(BuilderParent parent) {
            // The parent is ignored; every builder here stands alone.
            return newBuilderForType();
        }

        @Override
        public Builder<?, ?> toBuilder() {
            // Copies this message into a new builder of the same type through mergeFrom.
            return newBuilderForType().mergeFrom(this);
        }

        @Override
        public Content getDefaultInstanceForType() {
            // Builds an empty message on each call, so default instances match in content but are
            // not the same object.
            return newBuilderForType().buildPartial();
        }

        @SuppressWarnings("unchecked")
        public abstract static class Builder<M extends Content, B extends Builder<M, B>> extends GeneratedMessage.Builder<B> {
            /**
             * Fixed by each concrete Builder's constructor and passed on to the message it builds.
             */
            private final int index;
            /**
             * Mutable store behind every setter; buildPartial copies it into the message.
             */
            private final Map<Descriptors.FieldDescriptor, Object> fields = new TreeMap<Descriptors.FieldDescriptor, Object>();

            Builder(int index) {
                this.index = index;
            }

            /**
             * Resolves the number against this type's descriptor and stores the value as given,
             * without checking it against the field's type; the typed setters below pass a String
             * or boxed int to match.
             */
            B set(int number, Object value) {
                return setField(getDescriptorForType().findFieldByNumber(number), value);
            }

            @Override
            public abstract M buildPartial();

            @Override
            public M build() {
                // No check that fields are set, so build and buildPartial return the same thing;
                // every field in this schema is optional.
                return buildPartial();
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return descriptor.getMessageTypes().get(index);
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                throw new UnsupportedOperationException();
            }

            @Override
            public Map<Descriptors.FieldDescriptor, Object> getAllFields() {
                // A read-only view over the live map, so it reflects later setField and clearField
                // calls.
                return Collections.unmodifiableMap(fields);
            }

            @Override
            public boolean hasField(Descriptors.FieldDescriptor field) {
                return fields.containsKey(field);
            }

            @Override
            public Object getField(Descriptors.FieldDescriptor field) {
                Object value = fields.get(field);
                return value != null ? value : field.getDefaultValue();
            }

            @Override
            public B setField(Descriptors.FieldDescriptor field, Object value) {
                // Replaces any earlier value for the field and returns this builder for chaining.
                fields.put(field, value);
                return (B) this;
            }

            @Override
            public B clearField(Descriptors.FieldDescriptor field) {
                // After removal getField reports the default and hasField is false.
                fields.remove(field);
                return (B) this;
            }

            @Override
            public B clone() {
                // Goes through a built message and back, giving a separate builder that holds a
                // copy of the fields.
                return (B) buildPartial().toBuilder();
            }

            @Override
            public M getDefaultInstanceForType() {
                // The built message is discarded; only its empty default instance is returned.
                return (M) buildPartial().getDefaultInstanceForType();
            }
        }
    }

    public static final class mobile_login_content extends Content {
        mobile_login_content(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static mobile_login_content parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // Merges the bytes into a fresh builder and builds; malformed input surfaces as
            // InvalidProtocolBufferException, and fields missing from the bytes read as defaults.
            return newBuilder().mergeFrom(data).build();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static final class Builder extends Content.Builder<mobile_login_content, Builder> {
            Builder() {
                // Index 0 is this type's position in the descriptor; each sibling Builder passes
                // its own index, 1 to 6.
                super(0);
            }

            @Override
            public mobile_login_content buildPartial() {
                return new mobile_login_content(this);
            }

            public Builder setPhoneNum(String value) {
                // Setter field numbers follow the schema in the class comment, here phone_num as 1
                // through json_value as 5.
                return set(1, value);
            }

            public Builder setNeedStratey(int value) {
                return set(2, value);
            }

            public Builder setSpecifiyId(String value) {
                return set(3, value);
            }

            public Builder setDeviceId(String value) {
                return set(4, value);
            }

            public Builder setJsonValue(String value) {
                return set(5, value);
            }
        }
    }

    public static final class client_login_content extends Content {
        client_login_content(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static client_login_content parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).build();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static final class Builder extends Content.Builder<client_login_content, Builder> {
            Builder() {
                // Index 1, the second message type.
                super(1);
            }

            @Override
            public client_login_content buildPartial() {
                return new client_login_content(this);
            }

            public Builder setDeviceType(String value) {
                return set(1, value);
            }

            public Builder setDrugstoreId(String value) {
                return set(2, value);
            }

            public Builder setMac(String value) {
                return set(3, value);
            }

            public Builder setName(String value) {
                return set(4, value);
            }

            /**
             * Field 5 holds an int32, so the value goes in as a boxed Integer.
             */
            public Builder setNeedStrategy(int value) {
                return set(5, value);
            }
        }
    }

    public static final class login_response_content extends Content {
        login_response_content(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static login_response_content parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).build();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public int getRtValue() {
            // The cast relies on field 1 being int32, whose stored and default values are both
            // Integer.
            return (Integer) get(1);
        }

        public static final class Builder extends Content.Builder<login_response_content, Builder> {
            Builder() {
                super(2);
            }

            @Override
            public login_response_content buildPartial() {
                return new login_response_content(this);
            }
        }
    }

    public static final class match_wait_content extends Content {
        match_wait_content(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static match_wait_content parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).build();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public int getWaitCount() {
            // Same pattern: field 1 as an Integer, 0 when the server left it out.
            return (Integer) get(1);
        }

        public static final class Builder extends Content.Builder<match_wait_content, Builder> {
            Builder() {
                super(3);
            }

            @Override
            public match_wait_content buildPartial() {
                return new match_wait_content(this);
            }
        }
    }

    public static final class match_success_content extends Content {
        match_success_content(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static match_success_content parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).build();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public int getBusinessId() {
            // Getters read fields 1 to 4 by number; the string fields give empty strings and the
            // int fields 0 when absent.
            return (Integer) get(1);
        }

        public String getProxyServerIp() {
            return (String) get(2);
        }

        public int getProxyServerPort() {
            return (Integer) get(3);
        }

        public String getDruggistAccount() {
            return (String) get(4);
        }

        public static final class Builder extends Content.Builder<match_success_content, Builder> {
            Builder() {
                super(4);
            }

            @Override
            public match_success_content buildPartial() {
                return new match_success_content(this);
            }
        }
    }

    public static final class match_failure_content extends Content {
        match_failure_content(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static match_failure_content parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).build();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public int getMatchError() {
            // Field 1, 0 when the bytes carry no match_error.
            return (Integer) get(1);
        }

        public static final class Builder extends Content.Builder<match_failure_content, Builder> {
            Builder() {
                super(5);
            }

            @Override
            public match_failure_content buildPartial() {
                return new match_failure_content(this);
            }
        }
    }

    public static final class business_content extends Content {
        business_content(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static business_content parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).build();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public int getBusinessId() {
            // Unlike most types here, business_content has both getters and setters, so it can be
            // built as well as read field by field.
            return (Integer) get(1);
        }

        public int getIntValue() {
            return (Integer) get(2);
        }

        public String getStringValue() {
            return (String) get(3);
        }

        public String getJsonValue() {
            return (String) get(4);
        }

        public static final class Builder extends Content.Builder<business_content, Builder> {
            Builder() {
                super(6);
            }

            @Override
            public business_content buildPartial() {
                return new business_content(this);
            }

            /**
             * Setters use the same numbers the getters above read, 1 to 4.
             */
            public Builder setBusinessId(int value) {
                return set(1, value);
            }

            public Builder setIntValue(int value) {
                return set(2, value);
            }

            public Builder setStringValue(String value) {
                return set(3, value);
            }

            public Builder setJsonValue(String value) {
                return set(4, value);
            }
        }
    }
}
