/*
 * Builds the descriptor for a schema named upgrade.proto when the class loads, from a compact
 * table of message specs covering eight types: KeyValue, Component, Popup, UpgNotice, PackInfo,
 * MobileInfo, UpgParam and UpgRet. The message helper turns each spec into a DescriptorProto, and
 * Descriptors.FileDescriptor.buildFrom validates the assembled file before the result is passed to
 * DescriptorAssigner. Message classes such as Upgrade$Component read the static descriptor and
 * accessor-table fields through getDescriptor and internalGetFieldAccessorTable.
 */
package com.uc.searchbox.update.pb;

import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;

public final class Upgrade {
    /**
     * Package-private so message classes in this package can read them; Upgrade$Component uses
     * componentDescriptor and componentAccessorTable.
     */
    static GeneratedMessage.FieldAccessorTable fieldAccessorTable;
    static GeneratedMessage.FieldAccessorTable upgradeAccessorTable;
    static GeneratedMessage.FieldAccessorTable componentAccessorTable;
    static GeneratedMessage.FieldAccessorTable verCodeAccessorTable;
    static GeneratedMessage.FieldAccessorTable verNameAccessorTable;
    static GeneratedMessage.FieldAccessorTable extraAccessorTable;
    static GeneratedMessage.FieldAccessorTable nestedAccessorTable;
    static GeneratedMessage.FieldAccessorTable itemAccessorTable;
    static Descriptors.Descriptor fieldDescriptor;
    static Descriptors.Descriptor upgradeDescriptor;
    static Descriptors.Descriptor verCodeDescriptor;
    static Descriptors.Descriptor verNameDescriptor;
    static Descriptors.Descriptor extraDescriptor;
    static Descriptors.Descriptor nestedDescriptor;
    static Descriptors.Descriptor itemDescriptor;
    static Descriptors.Descriptor componentDescriptor;
    static Descriptors.FileDescriptor fileDescriptor;

    static {
        // The schema comes from the messages' field numbers and types.
        DescriptorProtos.FileDescriptorProto.Builder file = DescriptorProtos.FileDescriptorProto.newBuilder()
                .setName("upgrade.proto");
        // A field's number comes from its position in the spec, so inserting or reordering entries
        // renumbers the later fields and breaks wire compatibility with existing data.
        file.addMessageType(message("KeyValue", "key", "s", "value", "s"));
        // Gives name = 1, ver_code = 2 and ver_name = 3, the numbers Upgrade$Component uses in its
        // field-number constants and parse tags.
        file.addMessageType(message("Component", "name", "s", "ver_code", "i", "ver_name", "s"));
        file.addMessageType(message("Popup", "header", "s", "image", "b", "body", "s", "footer", "s", "bgcolor", "i"));
        file.addMessageType(message("UpgNotice", "title", "s", "msg", "s", "iconl", "b", "iconr", "b"));
        // ver, bid and pfid are required fields 3, 4 and 5; every other PackInfo field is an
        // optional string.
        file.addMessageType(message("PackInfo", "sn", "s", "fr", "s", "ver", "!s", "bid", "!s", "pfid", "!s", "bseq", "s",
                "ch", "s", "prd", "s", "lang", "s", "btype", "s", "bmode", "s", "pver", "s", "sver", "s", "utdid", "s",
                "aid", "s", "bids", "s", "bidf", "s"));
        file.addMessageType(message("MobileInfo", "imei", "s", "ua", "s", "width", "i", "height", "i", "imsi", "s",
                "sms_no", "s", "rms_size", "s", "mac", "s"));
        // References such as ".PackInfo" carry a leading dot, which buildFrom treats as a fully
        // qualified name; the file sets no package, so they resolve to the types declared above.
        file.addMessageType(message("UpgParam", "pack_info", "!.PackInfo", "mobile_info", "!.MobileInfo", "udp_type", "i",
                "target_prod", "i", "key_val", "*.KeyValue", "target_product", "s", "components", "*.Component"));
        // upd_rst, upd_msg and url_type are required fields 1 to 3; key_val is repeated field 24,
        // and popup and notice are fields 25 and 26.
        file.addMessageType(message("UpgRet", "upd_rst", "!i", "upd_msg", "!s", "url_type", "!i", "url1", "s", "url2", "s",
                "plus_info", ".KeyValue", "content", "s", "version", "s", "description", "s", "url3", "s",
                "full_apk_size", "i", "add_size", "i", "reject_log", "s", "accept_log", "s", "confirm_btn", "s",
                "cancel_btn", "s", "match_pkname", "s", "silent_install", "i", "match_type", "i", "display_type", "i",
                "url4", "s", "publish_type", "i", "md5", "s", "key_val", "*.KeyValue", "popup", ".Popup",
                "notice", ".UpgNotice"));
        try {
            // No dependency files are passed, so every type reference must name a message in this
            // same file.
            new DescriptorAssigner().assignDescriptors(
                    Descriptors.FileDescriptor.buildFrom(file.build(), new Descriptors.FileDescriptor[0]));
        } catch (Descriptors.DescriptorValidationException e) {
            // A validation failure becomes an unchecked exception inside the static initializer,
            // so loading Upgrade fails with ExceptionInInitializerError.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Fields numbered from 1 in the given order: name, then type ("s" string, "b" bytes, "i" int32,
     * ".Name" a message, "*.Name" a repeated message; "!" in front for a required field).
     */
    private static DescriptorProtos.DescriptorProto message(String name, String... fields) {
        DescriptorProtos.DescriptorProto.Builder message = DescriptorProtos.DescriptorProto.newBuilder().setName(name);
        // Fields come in name/type pairs, so i steps by 2 and i / 2 + 1 is the field number (i = 0
        // gives 1, i = 4 gives 3); an odd-length list throws ArrayIndexOutOfBoundsException on its
        // last name.
        for (int i = 0; i < fields.length; i += 2) {
            String type = fields[i + 1];
            // Only the first character is checked for "*" or "!", so the two prefixes cannot be
            // combined; "*.KeyValue" becomes repeated and "!s" becomes required.
            DescriptorProtos.FieldDescriptorProto.Builder field = DescriptorProtos.FieldDescriptorProto.newBuilder()
                    .setName(fields[i]).setNumber(i / 2 + 1)
                    .setLabel(type.startsWith("*") ? DescriptorProtos.FieldDescriptorProto.Label.LABEL_REPEATED
                            : type.startsWith("!") ? DescriptorProtos.FieldDescriptorProto.Label.LABEL_REQUIRED
                            : DescriptorProtos.FieldDescriptorProto.Label.LABEL_OPTIONAL);
            // Message types are matched before the scalar suffixes so a type name ending in i or b
            // is not read as int32 or bytes; the substring keeps the dot, so "*.Component" gives
            // ".Component".
            if (type.contains(".")) {
                field.setType(DescriptorProtos.FieldDescriptorProto.Type.TYPE_MESSAGE).setTypeName(type.substring(type.indexOf('.')));
            } else if (type.endsWith("i")) {
                field.setType(DescriptorProtos.FieldDescriptorProto.Type.TYPE_INT32);
            } else if (type.endsWith("b")) {
                field.setType(DescriptorProtos.FieldDescriptorProto.Type.TYPE_BYTES);
            } else {
                // Any type not matched above, including "s" and "!s", becomes a string.
                field.setType(DescriptorProtos.FieldDescriptorProto.Type.TYPE_STRING);
            }
            message.addField(field);
        }
        return message.build();
    }

    public static Descriptors.FileDescriptor getFileDescriptor() {
        return Upgrade.fileDescriptor;
    }
}
